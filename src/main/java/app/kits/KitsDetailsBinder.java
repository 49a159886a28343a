/*
 * Fills the kit details screen of a KitsReport from a web service answer. onResponse writes the
 * student's fields into the report's views. It shows a call option only when the device has a SIM
 * and the mother's number has a plausible length. It then inflates one card per kit into the
 * report's addItemsList. motherUid, nextCardId, itemLayouts and itemViews are fields of the report
 * that this method updates, so cards from a later response are added after the existing ones
 * rather than replacing them.
 */
package app.kits;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.biometric.ActivityHelper;
import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.Report.KitsReport;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;

import java.util.ArrayList;

/**
 * Handed to ActivityHelper as a result callback; it keeps no state of its own, and writes only
 * into the report it was built with.
 */
public class KitsDetailsBinder implements ActivityHelper.ResultCallback {
    public final KitsReport report;
    public KitsDetailsBinder(KitsReport reports){
        this.report = reports;
    }


    @Override
    public void onResponse(final WebServiceObjects objects) {
        // A refused answer carries no details: its message is shown and the screen closes.
        if (!objects.responseToken.equalsIgnoreCase("yes")) {
            report.session.showToast(objects.responseMessage);
            report.finish();
            return;
        }
        final String uid = objects.studentDetails.getMotherId();
        // The full ID is stored on the report, while the view gets a masked copy, for example
        // 123456789012 shows as ********9012.
        report.motherUid = uid;

        // Mask the first eight characters of the ID; a shorter one is a placeholder such as "-"
        report.uidView.setText(uid.length() < 8 ? uid : "********" + uid.substring(8));
        report.childNameView.setText(objects.studentDetails.getChildName());
        report.motherNameView.setText(objects.studentDetails.getMotherName());
        report.mobileNoView.setText(objects.studentDetails.getMotherMobileNumber());
        report.childClassView.setText(objects.studentDetails.getChildClass());
        // The issued titles arrive as ready-made strings and are shown as they are.
        report.issuedBooksView.setText(objects.issuedTitles);
        report.issuedWorkbooksView.setText(objects.issuedWorkTitles);

        // The heading for each title list is hidden when that list's text is empty, so an empty
        // section leaves no stray label.
        if (objects.issuedTitles.isEmpty() && objects.issuedTitles.equalsIgnoreCase("")) {
            report.issuedBooksLabelView.setVisibility(View.GONE);
        } else {
            report.issuedBooksLabelView.setVisibility(View.VISIBLE);
        }
        if (objects.issuedWorkTitles.isEmpty() && objects.issuedWorkTitles.equalsIgnoreCase("")) {
            report.issuedWorkbooksLabelView.setVisibility(View.GONE);
        } else {
            report.issuedWorkbooksLabelView.setVisibility(View.VISIBLE);
        }

        // The call row needs a SIM card, a number other than "-" and a length from 10 to 13
        // characters inclusive. For example, a 10-digit number or one with a 3-character prefix
        // qualifies, while "-" or 9 digits hides the row.
        if (report.session.hasSimCard() && !objects.studentDetails.getMotherMobileNumber().equalsIgnoreCase("-")
                && (objects.studentDetails.getMotherMobileNumber().length() >= 10
                && objects.studentDetails.getMotherMobileNumber().length() <= 13)) {
            report.callGuardianLayout.setVisibility(View.VISIBLE);
            report.callGuardianLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials straight away instead of opening the dialer, so it is
                    // built only after checkAndRequestPermissions returns true.
                    if (report.session.checkAndRequestPermissions()) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + objects.studentDetails.getMotherMobileNumber()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (ContextCompat.checkSelfPermission(report.context,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            // Request code 10 identifies this request in the activity's permission
                            // result callback.
                            ActivityCompat.requestPermissions(report.context, new String[]{Manifest.permission.CALL_PHONE}, 10);
                        }
                        report.context.startActivity(callIntent);
                    }
                }
            });
        } else {
            report.callGuardianLayout.setVisibility(View.GONE);
        }
        LayoutInflater mInflater;
        ArrayList<WebServiceObjects.kitsDetails> kitsList = objects.studentDetails.kitsList;
        TextView itemText, itemId, itemDate;
        ImageView iconStatusImg;
        for (int i = 0; i < kitsList.size() - 1; i++) {
            // Each kit gets a fresh copy of the card layout, inflated with no parent; it is
            // attached to addItemsList further down.
            mInflater = (LayoutInflater) report.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View aView = mInflater.inflate(R.layout.activity_kitsavailable_list, null);
            LinearLayout itemCard = aView.findViewById(R.id.card_holder);
            // The card gets the current nextCardId as its id, which the end of the loop increments.
            // Cards built in one pass therefore get consecutive ids, such as 100, 101, 102. The
            // lookups below search through that id.
            itemCard.setId(report.nextCardId);

            report.itemLayouts.add(itemCard);

            // View.findViewById returns the view itself when its own id matches, so the first
            // lookup returns itemCard and each chain finds a child inside this card.
            itemText = itemCard.findViewById(report.nextCardId).findViewById(R.id.item_name);
            itemId = itemCard.findViewById(report.nextCardId).findViewById(R.id.item_id);
            iconStatusImg = itemCard.findViewById(report.nextCardId).findViewById(R.id.img_givenstatus);
            itemDate = itemCard.findViewById(report.nextCardId).findViewById(R.id.item_date);
            // Kits marked "NO" with a "-" date get the reject icon, name and id, and no date. Kits
            // marked "YES" get name and received date. Any other combination, such as "NO" with a
            // real date, keeps the layout's defaults.
            if (kitsList.get(i).getIsGiven().equalsIgnoreCase("NO") && kitsList.get(i).getReceivedDate().equalsIgnoreCase("-")) {

                itemDate.setVisibility(View.GONE);
                itemText.setText(kitsList.get(i).getKitName());
                itemId.setText(kitsList.get(i).getKitId());
                iconStatusImg.setImageDrawable(report.context.getResources().getDrawable(R.drawable.ic_reject));
                itemDate.setVisibility(View.GONE);
            } else if (kitsList.get(i).getIsGiven().equalsIgnoreCase("YES")) {
                itemId.setVisibility(View.VISIBLE);
                itemText.setText(kitsList.get(i).getKitName());
                itemDate.setText(kitsList.get(i).getReceivedDate());
            }
            // The index is the card's own position in itemLayouts, such as 0 for the first card
            // and 2 for the third, so the cards keep the order of the kit list.
            report.addItemsList.addView(aView, report.itemLayouts.size() - 1);

            report.itemViews.add(aView);
            // Incremented only after all four lookups above, which depend on the card still having
            // this id.
            report.nextCardId++;
        }
    }
}
