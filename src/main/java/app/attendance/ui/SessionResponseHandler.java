/*
 * Completes a session confirmation reply. On a "yes" token it stores the display name, Aadhaar
 * number and auth token in the shared preferences, clears the static retrofit field and opens
 * DashboardActivity; otherwise it shows the reply message in a snackbar.
 */
package app.attendance.ui;

import android.content.Intent;

import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;

import in.zalralio.child.jvk.DashboardActivity;
import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.SessionConfirmationActivity;

/**
 * Stores the renewed session in the preferences and opens the dashboard on success.
 */
public class SessionResponseHandler implements ActivityHelper.ResultCallback {
    public final SessionConfirmationActivity activity;

    public SessionResponseHandler(SessionConfirmationActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        if (result.responseToken.equalsIgnoreCase("yes")) {
            activity.sessionHelper.initPrefsEditor();
            AppPrefs.editor.putString("username", result.displayName);
            AppPrefs.editor.putString("useraadhar", result.aadharNo);
            AppPrefs.editor.putString("JVKAuthToken", result.authToken);
            AppPrefs.editor.apply();
            // The static retrofit field is cleared only after apply, once the renewed auth token
            // is in the preferences.
            WebServiceInstance.retrofit = null;
            activity.startActivity(new Intent(activity.activity, DashboardActivity.class));
        } else {
            activity.sessionHelper.showSnackbar(result.responseMessage);
        }
    }
}
