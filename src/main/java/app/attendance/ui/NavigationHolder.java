package app.attendance.ui;

import app.biometric.ActivityHelper;

import in.zalralio.child.jvk.StudentAttendanceActivity;

/**
 * Holds the kit issue screen for NavigateOnClickListener, which leaves it for the screen that
 * opened it.
 */
public class NavigationHolder implements ActivityHelper.Marker {
    public final StudentAttendanceActivity screen;

    public NavigationHolder(StudentAttendanceActivity screen) {
        this.screen = screen;
    }
}
