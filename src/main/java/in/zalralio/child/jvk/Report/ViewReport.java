/*
 * Lists the children of the current class, split into those whose kits were issued and those still
 * pending. onCreate requests the child list report using the usercode, class id, mother UID,
 * device id and scheme type from preferences, and passes this activity to a ReportResponseHandler
 * to handle the result. ReportPagerAdapter turns an issued list and a pending list into two tabs,
 * backed by GivenKitsFragment and PendingKitsFragment. Tapping the basic-details area shows or
 * hides the details text with a slide animation.
 */
package in.zalralio.child.jvk.Report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;

import app.kits.GivenKitsFragment;
import app.kits.PendingKitsFragment;
import app.kits.ReportResponseHandler;
import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import app.biometric.DialogUtils;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;

public class ViewReport extends AppCompatActivity {

    public Activity activity = this;
    public TextView totalStudentsView, kitsDetailsReportView;
    public RelativeLayout basicDetailsLayout;
    public ActivityHelper session;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Both lists start empty, and nothing in this class adds to them.
     */
    public ArrayList<ChildRecord> issuedReports = new ArrayList<>();
    public ArrayList<ChildRecord> pendingReports = new ArrayList<>();

    public int kitsDetailsHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewreports);

        session = new ActivityHelper(activity);
        session.checkAndRequestPermissions();
        session.initCache();

        totalStudentsView = findViewById(R.id.total_students);
        kitsDetailsReportView = findViewById(R.id.kits_details_report);
        basicDetailsLayout = findViewById(R.id.basic_details);

        // Read during onCreate, before the view has gone through a layout pass, and just before it
        // is hidden.
        kitsDetailsHeight = kitsDetailsReportView.getHeight();
        kitsDetailsReportView.setVisibility(View.GONE);

        basicDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden → shown, and slides translationY to kitsDetailsHeight over 2000 ms; shown
                // → hidden at once, since GONE is set before the slide back to 0 starts.
                if (kitsDetailsReportView.
                        getVisibility() == View.GONE) {
                    kitsDetailsReportView.setVisibility(View.VISIBLE);
                    kitsDetailsReportView.animate().
                            translationY(kitsDetailsHeight).setDuration(2000);
                } else {
                    kitsDetailsReportView.setVisibility(View.GONE);
                    kitsDetailsReportView.animate().
                            translationY(0).setDuration(2000);
                }
            }
        });

        if (DialogUtils.isNetworkAvailable(activity)) {

            Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(
                            session.getPref("JVKAuthToken").toString())
                    .childListReport(session.getPref("usercode").toString(),
                            session.getPref("classId").toString(), session.getPref("motherUID").toString(),
                            session.getDeviceId(), session.getPref("schemeType").toString());

            // The handler receives this activity, giving it access to the public fields above.
            session.loadWebServiceData(call, new ReportResponseHandler(this));


        } else {
            // Without network no request is sent, and issuedReports and pendingReports stay empty.
            DialogUtils.showDialog(activity,
                    this.getString(R.string.no_internet_alert),
                    this.getString(R.string.no_internet_alert_message), false);
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity; it keeps the list and array
     * references passed in rather than copies.
     */
    public static class ReportPagerAdapter extends FragmentPagerAdapter {

        public String[] tab_titles;
        public ArrayList<ChildRecord> issuedReportList;
        public ArrayList<ChildRecord> pendingReportList;

        public ReportPagerAdapter(FragmentManager supportFragmentManager,
                                  ArrayList<ChildRecord> issuedReports,
                                  ArrayList<ChildRecord> pendingReports, String[] tab_titles) {
            super(supportFragmentManager);
            this.issuedReportList = issuedReports;
            this.pendingReportList = pendingReports;
            this.tab_titles = tab_titles;
        }

        /**
         * The first tab lists the children whose kits were all issued, the second those still
         * pending.
         */
        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the issued list and every other position gets the pending list;
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
            return position == 0 ? new GivenKitsFragment(issuedReportList) : new PendingKitsFragment(pendingReportList);
        }

        @Override
        public int getCount() {
            // The tab count follows the titles array, so two titles give two tabs; a third title
            // would show the pending list again.
            return tab_titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each position must be below tab_titles.length, which getCount guarantees for the
            // pager.
            return tab_titles[position];
        }


    }


}
