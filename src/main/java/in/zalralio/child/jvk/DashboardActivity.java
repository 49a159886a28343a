/*
 * Acts as the menu that records which workflow the user picked and checks the RD service. Each of
 * the four tiles stores a distributionType (distribution or report) and a schemeType (B or J)
 * through saveSelection, then opens the class list, which reads distributionType to decide its
 * mode. The register-device tile asks the helper to query the service. onActivityResult handles
 * request code 3 by parsing the RD_SERVICE_INFO XML extra and shows a tick only when its status is
 * READY. Back asks for confirmation before returning to the main screen.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;

import in.zalralio.child.jvk.model.RDServiceInfo;

import org.simpleframework.xml.core.Persister;

public class DashboardActivity extends AppCompatActivity {

    public RelativeLayout booksDistributionLayout,booksReportLayout,registerDeviceLayout,tickLayout;
    public RelativeLayout jvkDistributionLayout,jvkReportLayout;
    public Activity activity = this;
    /**
     * Set from the last device status reply; false until a READY status arrives.
     */
    public boolean rdServiceReady = false;

    public ActivityHelper utils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        booksDistributionLayout = findViewById(R.id.books_distribution);
        booksReportLayout = findViewById(R.id.books_distribution_report);
        registerDeviceLayout = findViewById(R.id.register_device);
        // Shown when the service last reported READY.
        tickLayout = findViewById(R.id.tick_layout);
        jvkDistributionLayout = findViewById(R.id.jvk_distribution);
        jvkReportLayout = findViewById(R.id.jvk_distribution_report);

        utils = new ActivityHelper(activity);
        booksDistributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(DashboardActivity.this,"distribution","B");
                startActivity(new Intent(activity,ClassesListActivity.class));
            }
        });
        booksReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(DashboardActivity.this,"report","B");
                startActivity(new Intent(activity,ClassesListActivity.class));
            }
        });
        jvkDistributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(DashboardActivity.this,"distribution","J");
                startActivity(new Intent(activity,ClassesListActivity.class));

            }
        });

        jvkReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(DashboardActivity.this,"report","J");
                startActivity(new Intent(activity,ClassesListActivity.class));

            }
        });
        registerDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device query is launched only when the helper's service check passes;
                // otherwise the tile does nothing.
                if (utils.checkRdServices()) {
                    utils.launchFingerprintInfo();
                }
            }
        });
    }

    /**
     * Static, but it needs the given activity's utils to be initialized; it runs before starting
     * the class list so the new mode is stored first.
     */
    public static void saveSelection(DashboardActivity dashboardActivity,String type,String schemeType) {
        dashboardActivity.utils.initPrefsEditor();
        AppPrefs.editor.putString("distributionType", type);
        AppPrefs.editor.putString("schemeType", schemeType);
        AppPrefs.editor.apply();
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle(getString(R.string.exit));
        alertDialogBuilder.setMessage(getString(R.string.exit_msg));

        alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(activity, MainActivity.class);
                // Clearing the top and starting in a new task drops any screens above MainActivity
                // if it is already in the stack; finish then closes the dashboard itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // A null listener makes No simply dismiss the dialog.
        alertDialogBuilder.setNegativeButton(getString(R.string.no), null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK is inspected; anything else goes straight to the
        // superclass.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Missing data or a missing extra shows the failure dialog and returns before
                    // the superclass call.
                    if (data == null) {
                        utils.showInfoDialog(getString(R.string.rd_service_failed));
                        return;
                    }
                    String deviceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    if (deviceInfo == null) {
                        utils.showInfoDialog(getString(R.string.rd_service_failed));
                        return;
                    }

                    Persister serializer = new Persister();
                    // Simple XML maps the device-info string onto RDServiceInfo; invalid XML
                    // throws and reaches the catch, which asks the user to restart the service.
                    RDServiceInfo rdServiceInfo = serializer.read(RDServiceInfo.class, deviceInfo);
                    String riStatus = rdServiceInfo.status;
                    // A null status throws here and is handled as a restart case; the comparison
                    // ignores case, so "ready" also passes, while any other value clears the flag
                    // and shows the not-ready alert.
                    if (!riStatus.equalsIgnoreCase("READY")) {
                        utils.showInfoDialog(getString(R.string.device_not_ready_alert));
                        rdServiceReady = false;
                        return;
                    } else {
                        rdServiceReady = true;
                        // The tick also needs the helper's service check to pass again, so a READY
                        // reply alone can still leave it hidden.
                        if (utils.checkRdServices() && rdServiceReady) {
                            tickLayout.setVisibility(View.VISIBLE);
                        } else {
                            tickLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    utils.showInfoDialog(getString(R.string.restart_rd_service));
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
