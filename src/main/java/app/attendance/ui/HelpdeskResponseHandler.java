/*
 * Turns a helpdesk service reply into the contact list of HelpdeskActivity. The first bean of the
 * reply is a status record. On a "yes" token the remaining beans become ChildRecord entries, a new
 * ContactAdapter is bound and the list is shown. Otherwise the list is hidden, the no-data text is
 * shown and the first bean's message is toasted.
 */
package app.attendance.ui;

import android.view.View;

import app.adapter.ContactAdapter;
import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;

import in.zalralio.child.jvk.HelpdeskActivity;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;

/**
 * Fills the helpdesk contact list from the service response; the first entry carries the response status.
 */
public class HelpdeskResponseHandler implements ActivityHelper.ResultCallback {
    public final HelpdeskActivity activity;

    public HelpdeskResponseHandler(HelpdeskActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        ArrayList<WebServiceObjects.HelpDeskBean> helpDeskBeans = result.getHelpDeskBean;
        // The reply must hold at least one bean, or get(0) throws IndexOutOfBoundsException.
        if (helpDeskBeans.get(0).responsetoken.equalsIgnoreCase("yes")) {
            // Clearing first keeps repeated replies from appending duplicates; the loop starts at
            // 1 to skip the status bean, so a reply of four beans gives three contacts.
            activity.helpdeskItems.clear();
            for (int j = 1; j < helpDeskBeans.size(); j++) {
                ChildRecord item = new ChildRecord();
                item.category = helpDeskBeans.get(j).getCategory();
                item.name = helpDeskBeans.get(j).getName();
                item.mobileNumber = helpDeskBeans.get(j).getMobile();
                item.designation = helpDeskBeans.get(j).getDesignation();
                activity.helpdeskItems.add(item);
            }
            activity.adapter = new ContactAdapter(activity, activity.helpdeskItems);
            activity.helpdeskList.setAdapter(activity.adapter);
            activity.noDataText.setVisibility(View.GONE);
            activity.helpdeskList.setVisibility(View.VISIBLE);
        } else {
            activity.noDataText.setVisibility(View.VISIBLE);
            activity.helpdeskList.setVisibility(View.GONE);
            activity.utils.showToast(helpDeskBeans.get(0).responsemessage);
        }
    }
}
