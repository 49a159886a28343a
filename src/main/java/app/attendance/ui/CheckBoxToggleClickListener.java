/*
 * Flips a kit card's check box when its name is tapped, so the tap fires the box's own
 * checked-change listener just as tapping the box would.
 */
package app.attendance.ui;

import android.view.View;
import android.widget.CheckBox;

import in.zalralio.child.jvk.StudentAttendanceActivity;

/**
 * Toggles the kit's check box when its name is tapped.
 */
public class CheckBoxToggleClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxToggleClickListener(StudentAttendanceActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
