/*
 * On click, reads the stored "callingActivity" name and opens the student list or the class list
 * screen to match. Any other value finishes the current screen. The holder it uses is passed in as
 * an ActivityHelper.Marker.
 */
package app.biometric;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.attendance.ui.NavigationHolder;

import in.zalralio.child.jvk.ClassesListActivity;
import in.zalralio.child.jvk.StudentsListActivity;

public class NavigateOnClickListener implements View.OnClickListener {

    public final ActivityHelper.Marker navigationHolder;
    public final AlertDialog dialog;

    public NavigateOnClickListener(ActivityHelper activityHelper, ActivityHelper.Marker navigationHolder, AlertDialog dialog) {
        this.navigationHolder=navigationHolder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {

        // The cast throws ClassCastException if the Marker passed in is not a NavigationHolder.
        NavigationHolder nh=(NavigationHolder)this.navigationHolder;

        // The comparison ignores case. Any value other than the two activity names falls through
        // to finishing the screen.
        if(nh.screen.session.getPref("callingActivity").toString().equalsIgnoreCase("StudentsListActivity")){
            nh.screen.startActivity(new Intent(nh.screen.activity,StudentsListActivity.class));
        }

        else if(nh.screen.session.getPref("callingActivity").toString().equalsIgnoreCase("ClassesListActivity")){
            nh.screen.startActivity(new Intent(nh.screen.activity,ClassesListActivity.class));
        }

        else
        {
            nh.screen.finish();
        }

    }
}
