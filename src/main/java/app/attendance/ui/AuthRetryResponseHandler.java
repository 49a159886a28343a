/*
 * Reacts to an authentication reply for the attendance screen by submitting attendance when the
 * parsed status equals 100, or by toasting the reply's reason otherwise.
 */
package app.attendance.ui;

import app.biometric.ActivityHelper;

import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentAttendanceActivity;

/**
 * Continues with the attendance submission when authentication succeeded (status 100).
 */
public class AuthRetryResponseHandler implements ActivityHelper.ResultCallback {
    public final StudentAttendanceActivity activity;

    public AuthRetryResponseHandler(StudentAttendanceActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        // The status arrives as a string, and parseInt throws NumberFormatException when it is not
        // numeric.
        if (Integer.parseInt(result.authStatus) == 100) {
            StudentAttendanceActivity.submitAttendance(activity);
        } else {
            activity.session.showToast(result.authReason);
        }
    }
}
