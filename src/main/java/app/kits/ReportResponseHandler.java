/*
 * Handles the class report answer for a ViewReport screen. A "yes" token appends the total and the
 * label lines to text views. It then sorts child rows into pendingReports or issuedReports by
 * their received flag, and builds the view pager and tab strip over those two lists. Any other
 * token shows a dialog with the server message, and its single button closes the screen. Rows are
 * appended to lists owned by the report, so the pager sees whatever those lists already held.
 */
package app.kits;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.Report.ViewReport;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;

/**
 * Given to ActivityHelper as a result callback; all output goes into the fields and views of the
 * ViewReport passed in.
 */
public class ReportResponseHandler implements ActivityHelper.ResultCallback {

    public final ViewReport report;

    public ReportResponseHandler(ViewReport reports) {
        this.report = reports;
    }

    @Override
    public void onResponse(final WebServiceObjects objects) {

        if (objects.responseToken.equalsIgnoreCase("yes")) {

            // append adds to any text already in the view rather than replacing it.
            report.totalStudentsView.append("Total Students for class " + report.session.getPref("classId") + " is " + objects.totalStudents);
            ArrayList<WebServiceObjects.ReceivedList> receivedList = objects.getReceivedListBean;
            for (int i = 0; i < receivedList.size() - 1; i++) {
                // Each entry becomes one line of the form "label: value".
                report.kitsDetailsReportView.append(receivedList.get(i).getLabelName() + ": " + receivedList.get(i).getLabelValue() + "\n");
            }
            ArrayList<WebServiceObjects.ChildDetails> kitsList = objects.getChildDetailsBean;
            ChildRecord model;
            // Each model's index is its position within its own list. For example, rows flagged f,
            // t, f get pending indices 0 and 1 and issued index 0.
            int pendingCount = 0, issuedCount = 0;
            for (int j = 0; j < kitsList.size() - 1; j++) {
                model = new ChildRecord();
                model.childId = kitsList.get(j).getChildId();
                model.childName = kitsList.get(j).getChildName();
                model.giftsStatus = kitsList.get(j).getTotalReceivedKits();
                model.pendingGiftsCount = kitsList.get(j).getPendingItems();
                model.takenGiftsCount = kitsList.get(j).getReceivedItems();
                model.classId = kitsList.get(j).getChildClass();
                model.totalGiftsCount = kitsList.get(j).getTotalKits();
                // The flag is compared case-insensitively, and a row whose flag is neither "f" nor
                // "t" goes into neither list.
                if (kitsList.get(j).getTotalReceivedKits().equalsIgnoreCase("f")) {
                    model.index = pendingCount;
                    report.pendingReports.add(model);
                    ++pendingCount;
                }else if (kitsList.get(j).getTotalReceivedKits().equalsIgnoreCase("t")) {
                    model.index = issuedCount;
                    report.issuedReports.add(model);
                    ++issuedCount;
                }
            }


            // The pager is built only after both lists are filled, because the adapter receives
            // the lists when it is created.
            report.viewPager = report.findViewById(R.id.viewpager);

            // The two lists and titles are passed in matching order. issuedReports pairs with the
            // "ISSUED" title and pendingReports with "PENDING". Scheme "B" prefixes both titles
            // with "BOOKS ", and anything else uses "JVK ".
            ViewReport.ReportPagerAdapter pagerAdapter = new ViewReport.ReportPagerAdapter(report.getSupportFragmentManager(), report.issuedReports, report.pendingReports, new String[]{((report.session.getPref("schemeType").toString().equalsIgnoreCase("B")) ? "BOOKS " : "JVK ") + "ISSUED", ((report.session.getPref("schemeType").toString().equalsIgnoreCase("B")) ? "BOOKS " : "JVK ") + "PENDING"});


            report.viewPager.setAdapter(pagerAdapter);

// Give the TabLayout the ViewPager
            report.tabLayout = report.findViewById(R.id.tabs);
            // Links the tabs to the pager, so selecting a tab switches the page and swiping
            // updates the tab.
            report.tabLayout.setupWithViewPager(report.viewPager);
            // Every callback is empty, so this listener changes nothing about tab behaviour.
            report.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }


                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });

        } else {
            // The dialog uses the report's own layout, and it is built on report.activity rather
            // than the report itself.
            AlertDialog.Builder builder = new AlertDialog.Builder(report.activity);
            View dialogView = report.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
            builder.setView(dialogView);
            ((TextView) dialogView.findViewById(R.id.title_of_alert)).setText(report.activity.getString(R.string.info));
            ((TextView) dialogView.findViewById(R.id.message_of_alert)).setText(objects.responseMessage);
            // Hiding the no button leaves the yes button as the only way out.
            dialogView.findViewById(R.id.no_button_alert).setVisibility(View.GONE);
            // With cancelling off, back and outside taps do not close the dialog, so the screen
            // always ends through the button below.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.show();
            dialogView.findViewById(R.id.yes_button_alert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The report closes once the message is acknowledged, since it has no data to
                    // show.
                    report.finish();
                }
            });

        }
    }
}
