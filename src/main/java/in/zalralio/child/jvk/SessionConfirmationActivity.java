/*
 * Quick re-login screen for a user whose name and code are already stored: only the password is
 * typed, and it goes with the stored user code, device ID and app version to the authentication
 * service, whose reply goes to a SessionResponseHandler. A new-user link opens a non-cancelable
 * confirm dialog; its yes button calls the logout service and, on a "yes" response token, clears
 * the stored prefs except the user code and remember-me choice before opening MainActivity. All
 * handlers share one ActivityHelper created in onCreate.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.attendance.ui.SessionResponseHandler;
import app.biometric.ActivityHelper;
import app.biometric.DialogUtils;

import retrofit2.Call;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

public class SessionConfirmationActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can pass it to helpers.
     */
    public Activity activity = this;
    public EditText passwordInput;
    public Button loginButton;
    public TextView newUserButton,userManual,vidyaKanukaText,welcomeUser;
    public ActivityHelper sessionHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_confirmation);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sessionHelper = new ActivityHelper(activity);
        sessionHelper.checkAndRequestPermissions();
        // initCache runs before any pref is read for the greeting and the web calls.
        sessionHelper.initCache();

        passwordInput = findViewById(R.id.password_login);
        vidyaKanukaText = findViewById(R.id.vidya_kanuka);
        welcomeUser = findViewById(R.id.welcome_user);
        loginButton = findViewById(R.id.login_btn);
        newUserButton = findViewById(R.id.new_user);
        userManual = findViewById(R.id.user_manual);
        vidyaKanukaText.setText(Html.fromHtml(getString(R.string.vidyakanuka)));
        // With username "guest" and code "G7" the text reads "Welcome back guest", then a new line
        // with two spaces and "(G7)!".
        welcomeUser.setText(new StringBuilder("Welcome back ").append(sessionHelper.getPref("username").toString()).append("\n  (")
                .append(sessionHelper.getPref("usercode").toString()).append(")!").toString());

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network the password is not checked and a no-internet dialog is shown
                // instead.
                if (DialogUtils.isNetworkAvailable(activity)){
                    boolean isValid = false;
                    if (sessionHelper.isEmpty(passwordInput)) {
                        sessionHelper.showSnackbar(getString(R.string.password_err));
                        passwordInput.requestFocus();
                    } else {
                        isValid = true;
                    }
                    if (isValid) {
                        // Unlike the first login, the service instance gets the stored
                        // JVKAuthToken, and the user code is the stored one, trimmed, so only the
                        // password comes from the screen.
                        Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(sessionHelper.getPref("JVKAuthToken").toString())
                                .authenticateUser(sessionHelper.getPref("usercode").toString().trim(),
                                       passwordInput.getText().toString().trim(), sessionHelper.getDeviceId(), sessionHelper.getAppVersionCode());
                        sessionHelper.loadWebServiceData(call, new SessionResponseHandler(SessionConfirmationActivity.this));
                    }
                }else {
                    DialogUtils.showDialog(activity,getString(R.string.no_internet_alert), getString(R.string.no_internet_alert_message), false);
                }

            }
        });
        userManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionHelper.openUserManual("https://manuals.example/docs/usermanual.pdf");
            }
        });
        newUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) keeps the dialog open until one of its own buttons
                // dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
                builder.setView(dialogView);
                TextView title = dialogView.findViewById(R.id.title_of_alert);
                title.setText(activity.getString(R.string.info));
                TextView message_text = dialogView.findViewById(R.id.message_of_alert);
                message_text.setText(getString(R.string.new_user_alert));
                builder.setCancelable(false);
                // dialog is final so the yes and no listeners can dismiss it; the buttons are
                // found on the inflated dialogView.
                final AlertDialog dialog = builder.create();
                dialog.show();
                Button yesButton = dialogView.findViewById(R.id.yes_button_alert);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout sends the stored user code untrimmed with the device ID, through
                        // a service instance built with the stored JVKAuthToken.
                        Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(sessionHelper.getPref("JVKAuthToken").toString())
                                .logout(sessionHelper.getPref("usercode").toString(),sessionHelper.getDeviceId());
                        sessionHelper.loadWebServiceData(call, new ActivityHelper.ResultCallback() {
                            @Override
                            public void onResponse(WebServiceObjects result) {
                                // Only a responseToken of "yes", in any case, counts as success.
                                // Either answer closes the dialog; anything else then shows the
                                // server message.
                                if (result.responseToken.equalsIgnoreCase("yes")) {
                                    dialog.dismiss();
                                    sessionHelper.showToast(result.responseMessage);
                                    // Both values are read before the clear so they can be written
                                    // back after it.
                                    sessionHelper.initPrefsEditor();
                                    String userCode = sessionHelper.getPref("usercode").toString();
                                    String rememberMe = sessionHelper.getPref("rememberMe").toString();
                                    // Clear the session but keep the user code and remember-me choice
                                    sessionHelper.getPrefsEditor().clear();
                                    sessionHelper.savePrefs();
                                    // A fresh editor is taken after the cleared state is saved,
                                    // and the two kept values are saved in a second pass.
                                    sessionHelper.initPrefsEditor();
                                    sessionHelper.getPrefsEditor().putString("usercode", userCode);
                                    sessionHelper.getPrefsEditor().putString("rememberMe", rememberMe);
                                    sessionHelper.savePrefs();
                                    startActivity(new Intent(activity, MainActivity.class));
                                }else {
                                    dialog.dismiss();
                                    sessionHelper.showToast(result.responseMessage);
                                    return;
                                }
                            }
                        });
                    }
                });
                // No only dismisses the dialog; nothing is sent or cleared.
                Button cancelButton = dialogView.findViewById(R.id.no_button_alert);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
