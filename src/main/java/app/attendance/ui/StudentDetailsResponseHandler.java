/*
 * Fills the attendance screen from a student details reply. On a "yes" token it masks and shows
 * the identifier, fills the name, gender, guardian, mobile and class fields, and shows or hides
 * the issued-title headings. It offers a call button when the guardian number is usable, then
 * inflates one card per kit into the activity's list. KitCheckChangeListener and
 * CheckBoxToggleClickListener are wired to each card whose check box stays enabled. The card count
 * and the already-given kits decide whether the submit button shows. Any other token toasts the
 * message and finishes the activity.
 */
package app.attendance.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.biometric.ActivityHelper;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentAttendanceActivity;

import java.util.ArrayList;

/**
 * Shows the student details and renders one card per kit from the service response.
 */
public class StudentDetailsResponseHandler implements ActivityHelper.ResultCallback {
    public final StudentAttendanceActivity activity;

    public StudentDetailsResponseHandler(StudentAttendanceActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        if (result.responseToken.equalsIgnoreCase("yes")) {
            // The mother id is stored unmasked on the activity as aadhaarNumber; only the view
            // shows the masked form.
            final String uuid = result.studentDetails.getMotherId();
            activity.aadhaarNumber = uuid;
            // The id needs at least eight characters, or substring throws. replaceAll takes the
            // first eight characters as a pattern and replaces its matches with eight asterisks,
            // so a 12-digit id shows only its last four digits.
            String maskedUid = uuid.replaceAll(uuid.substring(0, 8), "********");
            activity.uidView.setText(maskedUid);
            activity.childNameView.setText(result.studentDetails.getChildName());
            activity.genderView.setText("( " + result.studentDetails.getChildGender() + " )");
            activity.motherGuardianNameView.setText(result.studentDetails.getMotherName());
            activity.mobileNumberView.setText(result.studentDetails.getMotherMobileNumber());
            activity.childClassView.setText(result.studentDetails.getChildClass());

            activity.issuedBooksView.setText(result.issuedTitles);
            activity.issuedWorkBooksView.setText(result.issuedWorkTitles);

            // Both tests check for an empty string, so the heading hides only when the titles are
            // empty.
            if (result.issuedTitles.isEmpty() && result.issuedTitles.equalsIgnoreCase("")) {
                activity.issuedBooksTitleView.setVisibility(View.GONE);
            } else {
                activity.issuedBooksTitleView.setVisibility(View.VISIBLE);
            }

            if (result.issuedWorkTitles.isEmpty() && result.issuedWorkTitles.equalsIgnoreCase("")) {
                activity.issuedWorkBooksTitleView.setVisibility(View.GONE);
            } else {
                activity.issuedWorkBooksTitleView.setVisibility(View.VISIBLE);
            }

            // The call option appears only on a device with a SIM card, and only when the number
            // is not "-" and is 10 to 13 characters long; a 10-digit number passes, a 5-digit one
            // does not.
            if (activity.session.hasSimCard() && !result.studentDetails.getMotherMobileNumber().equalsIgnoreCase("-") &&
                    result.studentDetails.getMotherMobileNumber().length() >= 10 &&
                    result.studentDetails.getMotherMobileNumber().length() <= 13) {
                activity.callGuardianLayout.setVisibility(View.VISIBLE);
                activity.callGuardianLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The call intent is built only after checkAndRequestPermissions returns
                        // true; the extra CALL_PHONE check requests that permission with request
                        // code 10 while it is still missing.
                        if (activity.session.checkAndRequestPermissions()) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + result.studentDetails.getMotherMobileNumber()));
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if (ContextCompat.checkSelfPermission(activity.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request for the permissions
                                ActivityCompat.requestPermissions(activity.activity, new String[]{Manifest.permission.CALL_PHONE}, 10);
                            }
                            activity.activity.startActivity(callIntent);
                        }
                    }
                });
            } else {
                activity.callGuardianLayout.setVisibility(View.GONE);
            }
            // render kits list
            ArrayList<WebServiceObjects.kitsDetails> kitsList = result.studentDetails.kitsList;
            ArrayList<WebServiceObjects.TextbookDetails> textbookDetails = result.getTextbookDetailsBean;
            ArrayList<WebServiceObjects.WorkBookDetails> workbookDetails = result.getWorkbookDetailsBean;
            // The loop stops one short of the list size, so the last kit entry gets no card; five
            // kits give four cards, and the submit-button test below uses the same size - 1 bound.
            for (int k = 0; k < kitsList.size() - 1; k++) {
                View itemView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.adapter_items_list, null);
                LinearLayout cardLayout = itemView.findViewById(R.id.card_holder);
                // Each card takes the current nextCardId. findViewById on the card with its own id
                // returns the card itself, so the lookups below stay inside this card. The id is
                // bumped at the end of the iteration.
                cardLayout.setId(activity.nextCardId);
                activity.kitCards.add(cardLayout);
                CheckBox checkBox = cardLayout.findViewById(activity.nextCardId).findViewById(R.id.item_status);
                TextView nameView = cardLayout.findViewById(activity.nextCardId).findViewById(R.id.item_name);
                TextView idView = cardLayout.findViewById(activity.nextCardId).findViewById(R.id.item_id);
                LinearLayout spinnerLayout = cardLayout.findViewById(activity.nextCardId).findViewById(R.id.spinner_layout);
                TextView spinnerView = cardLayout.findViewById(activity.nextCardId).findViewById(R.id.textbooks_spinner);
                nameView.setText(kitsList.get(k).getKitName());
                idView.setText(kitsList.get(k).getKitId());
                // Kits not yet given start with an enabled check box. A selectable kit whose name
                // starts with T or W records its id as the textbook or workbook kit id. It is then
                // disabled and marked in dark green when the matching title list is null or empty.
                if (kitsList.get(k).getIsGiven().equalsIgnoreCase("NO")) {
                    activity.session.setCheckBoxEnabled(checkBox, true);
                    if (kitsList.get(k).getSelectionFlag().equalsIgnoreCase("true")) {
                        if (kitsList.get(k).getKitName().substring(0, 1).equalsIgnoreCase("T")) {
                            activity.textbookKitId = kitsList.get(k).getKitId();
                            if (textbookDetails == null || textbookDetails.size() == 0) {
                                activity.session.setCheckBoxEnabled(checkBox, false);
                                nameView.setTextColor(activity.getResources().getColor(R.color.dark_green));
                                nameView.append(" (No textbook titles available)");
                            }
                        }
                        if (kitsList.get(k).getKitName().substring(0, 1).equalsIgnoreCase("W")) {
                            activity.workbookKitId = kitsList.get(k).getKitId();
                            if (workbookDetails == null || workbookDetails.size() == 0) {
                                activity.session.setCheckBoxEnabled(checkBox, false);
                                nameView.setTextColor(activity.getResources().getColor(R.color.dark_green));
                                nameView.append(" (No workbook titles available)");
                            }
                        }
                    }
                } else {
                    // Kits already given are counted, shown checked and disabled; setChecked runs
                    // before any listener is attached, so no listener fires for them.
                    activity.givenKitsCount++;
                    checkBox.setChecked(true);
                    activity.session.setCheckBoxEnabled(checkBox, false);
                    nameView.setTextColor(activity.getResources().getColor(R.color.dark_green));
                }
                // Listeners go only on check boxes left enabled, so a disabled card gets no
                // handler on its box or its name.
                if (checkBox.isEnabled()) {
                    checkBox.setOnCheckedChangeListener(new KitCheckChangeListener(activity, kitsList, k, textbookDetails,
                            checkBox, workbookDetails, spinnerLayout, spinnerView));
                    nameView.setOnClickListener(new CheckBoxToggleClickListener(activity, checkBox));
                }
                // The insert index equals the number of cards already in kitCards before this one,
                // so cards keep the order of the kit list.
                activity.addItemsList.addView(itemView, activity.kitCards.size() - 1);
                activity.addViewsToLayout.add(itemView);
                activity.nextCardId++;
            }
            // The submit button hides when every rendered card is an already-given kit: five kits
            // give four cards, and four given kits hide it. givenKitsCount is an activity field
            // that this method only increments.
            if (activity.givenKitsCount >= kitsList.size() - 1) {
                activity.submitBioButton.setVisibility(View.GONE);
            } else {
                activity.submitBioButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.session.showToast(result.responseMessage);
            activity.finish();
        }
    }
}
