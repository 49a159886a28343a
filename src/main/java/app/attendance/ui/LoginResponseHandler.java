/*
 * Completes a login reply for MainActivity. On a "yes" token it writes the user code, remember-me
 * choice, display name, Aadhaar number, auth token and class range to the shared preferences,
 * clears the static retrofit field and starts DashboardActivity. Any other token shows the reply
 * message as a snackbar.
 */
package app.attendance.ui;

import android.content.Intent;

import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;

import in.zalralio.child.jvk.DashboardActivity;
import in.zalralio.child.jvk.MainActivity;
import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

/**
 * Stores the login session in the preferences and opens the dashboard on success.
 */
public class LoginResponseHandler implements ActivityHelper.ResultCallback {
    public final MainActivity activity;

    public LoginResponseHandler(MainActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        if (result.responseToken.equalsIgnoreCase("yes")) {
            // The editor is reached through the static AppPrefs.editor, so it has to be
            // initialised here before any put call.
            activity.sessionHelper.initPrefsEditor();
            AppPrefs.editor.putString("usercode", activity.usernameInput.getText().toString().trim());
            // Stored as the string "true" or "false", not as a boolean preference.
            AppPrefs.editor.putString("rememberMe", activity.rememberMeCheckBox.isChecked() ? "true" : "false");
            AppPrefs.editor.putString("username", result.displayName);
            AppPrefs.editor.putString("useraadhar", result.aadharNo);
            AppPrefs.editor.putString("JVKAuthToken", result.authToken);
            AppPrefs.editor.putString("minClass", result.minClass);
            AppPrefs.editor.putString("maxClass", result.maxClass);
            AppPrefs.editor.apply();
            WebServiceInstance.retrofit = null;
            activity.startActivity(new Intent(activity, DashboardActivity.class));
        } else {
            activity.sessionHelper.showSnackbar(result.responseMessage);
        }
    }
}
