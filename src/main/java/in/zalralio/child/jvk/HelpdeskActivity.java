/*
 * Shows the device ID and loads help-desk data from the web service into a list. onCreate requests
 * permissions and prepares the recycler. If a network is available, it then runs the help-desk
 * call with a client built from the stored JVKAuthToken and hands the response to a handler that
 * is given this activity; otherwise it shows the no-internet dialog.
 */
package in.zalralio.child.jvk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.ui.HelpdeskResponseHandler;
import app.adapter.ContactAdapter;
import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import app.biometric.DialogUtils;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;

import java.util.ArrayList;

public class HelpdeskActivity extends AppCompatActivity{
    public RecyclerView helpdeskList;
    public ArrayList<ChildRecord> helpdeskItems = new ArrayList<>();
    public ContactAdapter adapter;
    public ProgressDialog progressDialog;
    public ActivityHelper utils;
    public TextView noDataText,deviceIdText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk);
        utils = new ActivityHelper(this);
        utils.checkAndRequestPermissions();
        noDataText = findViewById(R.id.no_data_found);
        helpdeskList = findViewById(R.id.helpdesk_list);
        deviceIdText = findViewById(R.id.device_id_display);
        // Displayed before any network check, so it appears even when offline.
        deviceIdText.setText("Your Device ID is : " + utils.getDeviceId());
        utils.setupRecycler(getApplicationContext(), helpdeskList);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so Back cannot dismiss it while it is showing; here it is only
        // configured, not shown.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pls_wait));
        if (DialogUtils.isNetworkAvailable(this)) {
            utils.loadWebServiceData(WebServiceInstance.getWebServiceInstance(utils.getPref("JVKAuthToken").toString()).getHelpDesk(), new HelpdeskResponseHandler(this));
        } else {
            DialogUtils.showDialog(this, getString(R.string.no_internet_alert), getString(R.string.no_internet_alert_message), true);
        }
    }

}
