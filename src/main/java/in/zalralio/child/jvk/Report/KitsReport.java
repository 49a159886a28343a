/*
 * Shows one child's kit or book issue details. onCreate binds the views, sets a heading from the
 * scheme type and the selected student id, and, when online, requests the child details report
 * using the student id, usercode, device id, class id and scheme type from preferences. The
 * response goes to a KitsDetailsBinder built with this activity, so the public view fields and
 * lists here are its working state. Offline, only a no-internet dialog appears and nothing is
 * requested.
 */
package in.zalralio.child.jvk.Report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;

import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;
import app.biometric.DialogUtils;

import app.kits.KitsDetailsBinder;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;
import java.util.List;

public class KitsReport extends AppCompatActivity {

    /**
     * Every view field is assigned in onCreate before the binder is created, so it finds them
     * already looked up.
     */
    public TextView kitsDetailsView;
    public TextView childNameView, uidView, childClassView, mobileNoView;
    public TextView issuedBooksView, issuedBooksLabelView, issuedWorkbooksView, issuedWorkbooksLabelView;
    public TextView motherNameView;
    public LinearLayout addItemsList, callGuardianLayout;
    public int nextCardId = 700000;
    public String motherUid;
    public ActivityHelper session;
    public Activity context = this;
    public ArrayList<LinearLayout> itemLayouts = new ArrayList<>();
    public List<View> itemViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitsreport);

        mobileNoView = findViewById(R.id.mobile_no);
        callGuardianLayout = findViewById(R.id.call_guardian);
        motherNameView = findViewById(R.id.mother_gaurdian_name);
        LinearLayout givenReportLayout = findViewById(R.id.layout_givenreport);
        uidView = findViewById(R.id.uid);
        childClassView = findViewById(R.id.child_class);
        issuedBooksView = findViewById(R.id.issued_books);
        issuedBooksLabelView = findViewById(R.id.issued_books_label);
        issuedWorkbooksView = findViewById(R.id.issued_workbooks);
        issuedWorkbooksLabelView = findViewById(R.id.issued_workbooks_label);
        childNameView = findViewById(R.id.child_name);
        kitsDetailsView = findViewById(R.id.kits_details);
        addItemsList = findViewById(R.id.add_items_list);

        session = new ActivityHelper(context);
        // Permissions are requested and the preference cache initialised before the first getPref
        // read below.
        session.checkAndRequestPermissions();
        session.initCache();

        //Updating Text
        String oTitle = session.getPref("schemeType").toString().
                equalsIgnoreCase("B") ?getString(R.string.book_details)
                :getString(R.string.kit_details);

        // With schemeType "b" or "B" the heading is the book_details text, a space and the student
        // id; any other scheme uses the kit_details text.
        kitsDetailsView.setText(oTitle + " " + session.getPref(AppPrefs.studentIdKey).toString());

        if (DialogUtils.isNetworkAvailable(context)) {

            // Every argument is read from preferences and passed as a string, except the device
            // id, which comes from the helper.
            Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(
                            session.getPref("JVKAuthToken").toString())
                    .childDetailsReport(session.getPref(AppPrefs.studentIdKey).toString(),
                            session.getPref("usercode").toString(),
                            session.getDeviceId(),
                            session.getPref("classId").toString(),
                            session.getPref("schemeType").toString());

            // Nothing further is done here; filling the screen is left to the binder once the call
            // returns.
            session.loadWebServiceData(call, new KitsDetailsBinder(this));

        } else {
            DialogUtils.showDialog(context,
                    this.getString(R.string.no_internet_alert),
                    this.getString(R.string.no_internet_alert_message), false);
        }

    }

}
