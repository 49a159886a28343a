/*
 * Loads the children for the class stored in preferences and shows them in a RecyclerView.
 * onCreate configures the recycler through the session helper. When online, it requests either the
 * plain child list or a filtered list, chosen by the "motherUID" preference. The reply goes to
 * ChildListResponseHandler. Back navigation always opens the classes list.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StudentsListAdapter;
import app.attendance.ui.ChildListResponseHandler;
import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import app.biometric.DialogUtils;

import retrofit2.Call;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;

public class StudentsListActivity extends AppCompatActivity {
    public Activity activity = this;
    public ArrayList<ChildRecord> students = new ArrayList<>();
    public StudentsListAdapter studentsAdapter;
    public RecyclerView studentsRecyclerView;
    public TextView noDataView;
    public ActivityHelper session;
    public EditText searchField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_list);
        // Keeps the soft keyboard hidden on entry even though the screen has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        session = new ActivityHelper(activity);
        session.initCache();
        studentsRecyclerView = findViewById(R.id.students_list_recyclerview);
        noDataView = findViewById(R.id.nodata);
        searchField = findViewById(R.id.search);


        // The recycler is set up before the request, so it exists when the response handler runs.
        session.setupRecycler(getApplicationContext(), studentsRecyclerView);
        if (DialogUtils.isNetworkAvailable(activity)) {
            // A "motherUID" value of "-" selects childList. Any other value selects
            // childListFilter, which also sends the "selectionType" preference.
            Call<WebServiceObjects> call =
                    session.getPref("motherUID").toString().equalsIgnoreCase("-") ? WebServiceInstance.getWebServiceInstance(session.getPref("JVKAuthToken").toString()).childList(session.getPref("usercode").toString(),
                            session.getPref("classId").toString(),
                            session.getPref("motherUID").toString(),
                            session.getDeviceId(),
                            session.getPref("schemeType").toString()) :
                            WebServiceInstance.getWebServiceInstance(session.getPref("JVKAuthToken").toString()).childListFilter(session.getPref("usercode").toString(),
                                    session.getPref("classId").toString(),
                                    session.getPref("motherUID").toString(),
                                    session.getDeviceId(),
                                    session.getPref("selectionType").toString(),
                                    session.getPref("schemeType").toString());
            session.loadWebServiceData(call, new ChildListResponseHandler(this));
        } else
            DialogUtils.showDialog(activity, getString(R.string.no_internet_alert),
                    getString(R.string.no_internet_alert_message), false);
    }

    @Override
    public void onBackPressed() {
        // Always opens ClassesListActivity, whatever "callingActivity" holds. super is not called,
        // so this activity is not finished here.
        startActivity(new Intent(activity, ClassesListActivity.class));
    }
}
