/*
 * A dialog button listener that finishes the activity held by the given ActivityHelper, whichever
 * button is pressed.
 */
package app.biometric;

import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final ActivityHelper owner;

    public FinishOnClickListener(ActivityHelper activityHelper) {

        owner = activityHelper;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.activity.finish();

    }
}
