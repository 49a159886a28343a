/*
 * Dials the bound record's mobile number when a row's call button is clicked, starting the system
 * call screen through the adapter's activity. If CALL_PHONE is not yet granted, it only requests
 * the permission and returns without dialing.
 */
package app.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.biometric.ChildRecord;

public class CallClickListener implements View.OnClickListener {
    public final ContactAdapter adapter;
    public final ChildRecord student;

    public void onClick(View clickView) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + student.mobileNumber));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
// check permission
        if (ContextCompat.checkSelfPermission(adapter.activity, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Request code 10 is what the activity's permission-result callback receives. Nothing
            // in this listener places the call after the grant, so dialing needs another click.
            ActivityCompat.requestPermissions(adapter.activity, new String[]{Manifest.permission.CALL_PHONE}, 10);
            return;
        }
        adapter.activity.startActivity(callIntent);

    }

    public CallClickListener(ContactAdapter adapter, ChildRecord student) {
        this.adapter = adapter;
        this.student = student;
    }
}
