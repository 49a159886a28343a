/*
 * Login screen that sends a typed user code and password, with the device ID and app version, to
 * the authentication service, and checks a fingerprint RD service on request. onCreate builds one
 * ActivityHelper that every handler shares for prefs, dialogs and web calls. Each resume runs a
 * root check, and a positive result leaves only an OK button that goes to the home screen and
 * closes this activity. The RD service result comes back through onActivityResult as XML, which is
 * parsed to colour the device-status line and pick a ready or not-ready dialog.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.attendance.ui.LoginResponseHandler;
import app.biometric.ActivityHelper;
import app.biometric.DialogUtils;

import retrofit2.Call;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.model.RDServiceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can pass it to helpers without writing
     * MainActivity.this.
     */
    public Activity activity = this;
    public EditText usernameInput, passwordInput;
    public Button loginButton, registerDeviceButton;
    public ActivityHelper sessionHelper;
    public TextView rememberMeText, userManual, vidyaKanukaText, deviceStatus;
    public CheckBox rememberMeCheckBox;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sessionHelper = new ActivityHelper(activity);
        sessionHelper.checkAndRequestPermissions();
        // initCache runs before the first getPref call below.
        sessionHelper.initCache();
        // Any stored username other than "-", in any case, opens the confirmation screen; this
        // activity is not finished, so its views are still set up below.
        if (!sessionHelper.getPref("username").toString().equalsIgnoreCase("-")) {
            startActivity(new Intent(activity,SessionConfirmationActivity.class));
        }
        usernameInput = findViewById(R.id.username_login);
        passwordInput = findViewById(R.id.password_login);
        rememberMeCheckBox = findViewById(R.id.remember_me);
        deviceStatus = findViewById(R.id.device_status);
        loginButton = findViewById(R.id.login_btn);
        registerDeviceButton = findViewById(R.id.register_device);
        rememberMeText = findViewById(R.id.remember_me_text);
        userManual = findViewById(R.id.user_manual);
        vidyaKanukaText = findViewById(R.id.vidya_kanuka);
        // Tapping the label toggles the checkbox, so the text acts as part of the tick control.
        rememberMeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked());
            }
        });
        vidyaKanukaText.setText(Html.fromHtml(getString(R.string.vidyakanuka)));

        // Only a rememberMe pref equal to "true", ignoring case, restores the saved user code and
        // ticks the box; any other value just clears the box.
        if (sessionHelper.getPref("rememberMe").toString().equalsIgnoreCase("true")){
            usernameInput.setText(sessionHelper.getPref("usercode").toString());
            rememberMeCheckBox.setChecked(true);
        }else {
            rememberMeCheckBox.setChecked(false);
        }
        userManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionHelper.openUserManual("https://manuals.example/docs/usermanual.pdf");
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Network is checked first; with no connection no field is validated and a
                // no-internet dialog is shown instead.
                if (DialogUtils.isNetworkAvailable(activity)){
                    boolean isValid = false;
                    // Username is checked before password, so only the first empty field gets a
                    // snackbar and focus.
                    if (sessionHelper.isEmpty(usernameInput)) {
                        sessionHelper.showSnackbar(getString(R.string.username_err));
                        usernameInput.requestFocus();
                    } else if (sessionHelper.isEmpty(passwordInput)) {
                        sessionHelper.showSnackbar(getString(R.string.password_err));
                        passwordInput.requestFocus();
                    } else {
                        isValid = true;
                    }
                    // Both fields are trimmed before sending, and the reply goes to a
                    // LoginResponseHandler built on this activity.
                    if (isValid) {
                        // No session token exists before the first login
                        Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance("-")
                                .authenticateUser(usernameInput.getText().toString().trim(),
                                        passwordInput.getText().toString().trim(), sessionHelper.getDeviceId(), sessionHelper.getAppVersionCode());
                        sessionHelper.loadWebServiceData(call, new LoginResponseHandler(MainActivity.this));
                    }
                }else {
                    DialogUtils.showDialog(activity,getString(R.string.no_internet_alert), getString(R.string.no_internet_alert_message), false);
                }

            }
        });
        registerDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fingerprint info screen is launched only when checkRdServices returns true.
                if (sessionHelper.checkRdServices())
                    sessionHelper.launchFingerprintInfo();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rooted if built with test keys, a known su binary exists, or "which su" finds one
        boolean isRooted = true;
        String buildTags = Build.TAGS;
        // A null Build.TAGS is treated like tags without test-keys.
        if (!(buildTags != null && buildTags.contains("test-keys"))) {
            String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                    "/data/local/su", "/su/bin/su"};
            boolean suFileFound = false;
            // Stops at the first path that exists, since one match is enough.
            for (String path : suPaths) {
                if (new File(path).exists()) {
                    suFileFound = true;
                    break;
                }
            }
            if (!suFileFound) {
                Process process = null;
                try {
                    // Rooted only if which prints at least one line; any failure to start or read
                    // the process, such as a missing which binary, counts as not rooted.
                    process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    isRooted = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                } catch (Throwable t) {
                    isRooted = false;
                } finally {
                    // process stays null if exec threw, so destroy runs only for a started
                    // process.
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }
        if (isRooted) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            AlertDialog dialog = alert.create();
            dialog.setTitle(getString(R.string.alert));
            dialog.setMessage(getString(R.string.rooted_device_alert));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Sends the user to the home screen in a new task and finishes this activity;
                    // the check runs again on every later resume.
                    Intent setIntent = new Intent(Intent.ACTION_MAIN);
                    setIntent.addCategory(Intent.CATEGORY_HOME);
                    setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(setIntent);
                    finish();
                }
            };
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",dialogClickListener);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 3 with RESULT_OK is handled here; every other result goes straight to
        // the superclass.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                // A missing intent and a missing RD_SERVICE_INFO extra both give the same failure
                // dialog.
                if (data == null) {
                    sessionHelper.showInfoDialog(getString(R.string.rd_service_failed));
                    return;
                }
                String deviceInfo = data.getStringExtra("RD_SERVICE_INFO");
                if (deviceInfo == null) {
                    sessionHelper.showInfoDialog(getString(R.string.rd_service_failed));
                    return;
                }
                // The extra is XML read into RDServiceInfo by Simple XML; a parse error, or a null
                // status reaching equalsIgnoreCase, falls into the catch below.
                Serializer serializer = new Persister();
                RDServiceInfo rdServiceInfo = serializer.read(RDServiceInfo.class, deviceInfo);
                deviceStatus.setText("Device Status :" + rdServiceInfo.status);
                // Matching ignores case: a status of "Ready" gives violet text and the ready
                // dialog, any other value gives red text and the not-ready dialog.
                if (rdServiceInfo.status.equalsIgnoreCase("ready")){
                    deviceStatus.setTextColor(getResources().getColor(R.color.voilet));
                }else deviceStatus.setTextColor(getResources().getColor(R.color.red));
                if (!rdServiceInfo.status.equalsIgnoreCase("READY")) {
                    sessionHelper.showInfoDialog(getString(R.string.device_not_ready_alert));
                    return;
                } else {
                    sessionHelper.showInfoDialog(getString(R.string.rd_device_ready));
                }
            } catch (Exception e) {
                // The exception message is appended to the restart prompt; this return and the
                // ones above skip the superclass call.
                sessionHelper.showInfoDialog(getString(R.string.restart_rd_service) + " " + e.getMessage());
                e.printStackTrace();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and every activity below it in the task with the same
        // affinity, rather than returning to an earlier screen.
        finishAffinity();
    }

}
