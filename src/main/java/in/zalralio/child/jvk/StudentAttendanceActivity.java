/*
 * Shows one student's details and a list of checkable kit or book items, and holds a submission
 * until the biometric device is ready and a capture is started. onCreate loads the child's details
 * and wires the buttons. The fingerprint button sets fPrint and submitPending only through the
 * session helper. The iris button opens the RD iris info activity with request code 3. On a READY
 * result for code 3 with submitPending set, the screen collects the checked ids, requires one
 * checked item, optionally confirms a partial issue, then calls startCapture. PID results from
 * request codes 2 and 1 go to the fingerprint and iris Aadhaar authentication calls.
 * submitAttendance builds the saveKitsData request from the shared fields.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import retrofit2.Call;

import app.attendance.ui.AlertResponseHandler;
import app.attendance.ui.AuthRetryFallbackResponseHandler;
import app.attendance.ui.AuthRetryResponseHandler;
import app.attendance.ui.StudentDetailsResponseHandler;
import app.biometric.AppPrefs;
import app.biometric.DialogUtils;
import app.biometric.FinishOnClickListener;
import app.biometric.ActivityHelper;
import app.model.MultiSelectDialog;
import app.model.SelectItem;

import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.model.PidData;
import in.zalralio.child.jvk.model.RDServiceInfo;
import in.zalralio.child.jvk.model.Resp;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class StudentAttendanceActivity extends AppCompatActivity {
    //Multi select
    public MultiSelectDialog textbooksDialog;
    public MultiSelectDialog workbooksDialog;
    public ActivityHelper session;
    /**
     * All of these are bound in onCreate. childClassView's trimmed text is later sent as the class
     * in saveKitsData.
     */
    public TextView uidView, childNameView, genderView, motherGuardianNameView, mobileNumberView, kitsDetailsView, childClassView
            , issuedBooksView, issuedBooksTitleView, issuedWorkBooksView, issuedWorkBooksTitleView;
    public Button submitBioButton, submitIrisButton;
    public LinearLayout addItemsList, callGuardianLayout;
    public Activity activity = this;
    /**
     * Sent with the PID data in both the fingerprint and the iris Aadhaar authentication requests.
     */
    public String aadhaarNumber = "";
    public int nextCardId = 700000;
    /**
     * Only its size is read here. When the size is zero, collectCheckedIds skips the rebuild and
     * hasCheckedItem reports nothing checked.
     */
    public ArrayList<LinearLayout> kitCards = new ArrayList<>();
    /**
     * Only the number of entries matters here. Each entry advances the child index into
     * addItemsList.
     */
    public List<View> addViewsToLayout = new ArrayList<>();
    /**
     * Stays null until collectCheckedIds runs with a non-empty kitCards.
     */
    public StringBuilder checkedKitIds = null;
    /**
     * Either button sets it to true, and onCreate resets it to false. The READY branch of the code
     * 3 result does nothing unless it is true.
     */
    public boolean submitPending = false;
    /**
     * True for fingerprint and false for iris. startCapture uses it to choose the capture call,
     * and submitAttendance uses it to send "FMR" or "IIR".
     */
    public boolean fPrint = true;
    public int givenKitsCount = 0;
    /**
     * In scheme "B" this id is removed from the submitted kit ids when the textbooks are only
     * partly issued.
     */
    public String textbookKitId = "";
    /**
     * The size of this list is compared with knowIssuedBooksList. Equal sizes count as full issue,
     * and the difference is the number of missing titles. The list is sent as JSON barcodes.
     */
    public ArrayList<Integer> idsOfknowIssuedBooks = new ArrayList<>();
    public ArrayList<Integer> idsOfManuallyIssuedBooks = new ArrayList<>();
    public ArrayList<SelectItem> knowIssuedBooksList = new ArrayList<>();
    /**
     * Each flag decides whether its barcode JSON is sent and whether the pre-capture confirmation
     * lists that category.
     */
    public boolean isTextbooksIssued = false, isWorkBooksIssued = false;
    /**
     * The workbook counterpart of textbookKitId. It is removed from the kit ids in scheme "B" when
     * the workbooks are partly issued.
     */
    public String workbookKitId = "";
    /**
     * Compared with knownIssuedWorkBooksList in the same way as the textbook lists.
     */
    public ArrayList<Integer> idsOfKnownWorkBooks = new ArrayList<>();
    public ArrayList<Integer> idsOfManuallyAssignedWorkBooks = new ArrayList<>();
    public ArrayList<SelectItem> knownIssuedWorkBooksList = new ArrayList<>();

    /**
     * Called from the confirmation dialog's yes button and from the no-confirmation path once the
     * device reports READY.
     */
    public static void reCapture(StudentAttendanceActivity activity) {
        activity.startCapture();
    }

    /**
     * Builds the saveKitsData request from the activity state and the checked items. The barcode
     * lists are serialised to JSON before collectCheckedIds runs. checkedKitIds is only rebuilt
     * when kitCards has entries.
     */
    public static void submitAttendance(StudentAttendanceActivity activity) {
        String textbooksBarcodes = new Gson().toJson(activity.idsOfknowIssuedBooks);
        String workBooksBarcodes = new Gson().toJson(activity.idsOfKnownWorkBooks);
        activity.collectCheckedIds();
        String kitIds = activity.checkedKitIds.toString();
        // For scheme "B", a partly issued list drops its kit id from the kit ids. For
        // example, checkedKitIds "5#X#7#" with textbookKitId "X" becomes "5#7#".
        if (activity.session.getPref("schemeType").toString().equalsIgnoreCase("B")) {
            if (activity.knowIssuedBooksList.size() != activity.idsOfknowIssuedBooks.size()) {
                kitIds = kitIds.replace(activity.textbookKitId + "#", "");
            }
            if (activity.knownIssuedWorkBooksList.size() != activity.idsOfKnownWorkBooks.size()) {
                kitIds = kitIds.replace(activity.workbookKitId + "#", "");
            }
        }
        // The auth token comes from preferences. Barcode JSON is sent only when its issued flag is
        // set, and an empty string is sent otherwise.
        Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(activity.session.getPref("JVKAuthToken").toString())
                .saveKitsData(activity.session.getPref(AppPrefs.studentIdKey).toString()
                        , activity.childClassView.getText().toString().trim()
                        , activity.isTextbooksIssued ? textbooksBarcodes : ""
                        , activity.isWorkBooksIssued ? workBooksBarcodes : ""
                        , kitIds
                        , activity.session.getDeviceId()
                        , activity.fPrint ? "FMR" : "IIR"
                        , activity.session.getPref("usercode").toString()
                        , activity.session.getPref("schemeType").toString());
        // AlertResponseHandler receives the saveKitsData response.
        activity.session.loadWebServiceData(call, new AlertResponseHandler(activity));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        // The session must exist before any getPref or getDeviceId call below.
        session = new ActivityHelper(activity);
        session.checkAndRequestPermissions();
        session.initCache();
        uidView = findViewById(R.id.uid);
        childNameView = findViewById(R.id.child_name);
        genderView = findViewById(R.id.gender);
        motherGuardianNameView = findViewById(R.id.mother_gaurdian_name);
        mobileNumberView = findViewById(R.id.mobile_no);
        kitsDetailsView = findViewById(R.id.kits_details);
        addItemsList = findViewById(R.id.add_items_list);
        callGuardianLayout = findViewById(R.id.call_guardian);
        submitBioButton = findViewById(R.id.submit_bio_btn);
        childClassView = findViewById(R.id.child_class);
        issuedBooksView = findViewById(R.id.issued_books);
        issuedBooksTitleView = findViewById(R.id.issued_books_label);
        issuedWorkBooksView = findViewById(R.id.issued_workbooks);
        issuedWorkBooksTitleView = findViewById(R.id.issued_workbooks_label);
        submitIrisButton = findViewById(R.id.submit_iris_btn);
        // The details are requested only when the network is available. Otherwise only the
        // no-internet dialog is shown, and the detail views are not filled here.
        if (DialogUtils.isNetworkAvailable(activity)) {
            Call<WebServiceObjects> call = WebServiceInstance.getWebServiceInstance(session.getPref("JVKAuthToken").toString())
                    .childDetails(session.getPref(AppPrefs.studentIdKey).toString()
                            , session.getPref("usercode").toString()
                            , session.getDeviceId()
                            , session.getPref("classId").toString()
                            , session.getPref("schemeType").toString());
            session.loadWebServiceData(call, new StudentDetailsResponseHandler(this));
        } else
            DialogUtils.showDialog(activity, getString(R.string.no_internet_alert),
                    getString(R.string.no_internet_alert_message), false);
        submitPending = false;
        // The heading uses kit_details unless the scheme is "B", in which case it uses
        // book_details, followed by the student id. For example, scheme "B" with student id 12
        // shows the book_details text followed by " 12".
        kitsDetailsView.setText((!session.getPref("schemeType").toString().equalsIgnoreCase("B") ? getString(R.string.kit_details) : getString(R.string.book_details)) + " " + session.getPref(AppPrefs.studentIdKey).toString());

        submitBioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fPrint is set even when the RD service check fails. submitPending is set only
                // when the check passes.
                fPrint = true;

                if (session.checkRdServices()) {
                    submitPending = true;
                    session.launchFingerprintInfo();
                }
            }
        });
        // The iris button is visible only on devices the session reports as special.
        if (session.isSpecialDevice()) {
            submitIrisButton.setVisibility(View.VISIBLE);
        } else {
            submitIrisButton.setVisibility(View.GONE);
        }
        submitIrisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fPrint = false;
                // submitPending is set before the device and permission checks, so it stays true
                // even when the iris path stops at a dialog.
                submitPending = true;

                if (session.isSpecialDevice()) {
                    if (session.hasIrisPermission(StudentAttendanceActivity.this.activity)) {
                        Intent rdIntent = new Intent();
                        PackageManager pm = getPackageManager();
                        // queryIntentActivities with flags 0 finds any installed activity that
                        // handles this action. An empty result leads to the update dialog instead
                        // of a launch.
                        rdIntent.setAction("in.gov.uidai.rdservice.iris.INFO");
                        //check package is installed or not
                        List<ResolveInfo> rdInfo = pm.queryIntentActivities(rdIntent, 0);
                        if (rdInfo.size() > 0) {
                            // The progress dialog is shown before the launch and is dismissed when
                            // the request code 3 result arrives.
                            session.showProgress(false);
                            AppPrefs.progressDialog.show();
                            startActivityForResult(rdIntent, 3);
                        } else {
                            session.showInfoDialog(getString(R.string.update_rd_for_iris));
                        }
                    } else {
                        // Without iris permission, IrisActivationActivity opens with code 999. If
                        // permission is still missing when it returns, this activity finishes.
                        startActivityForResult(new Intent(activity, IrisActivationActivity.class), 999);
                    }
                }

            }
        });
    }

    /**
     * Rebuilds checkedKitIds as the trimmed ids of checked, enabled items, each followed by "#".
     * For example, ids 4 and 9 give "4#9#". addViewsToLayout only drives the count, so
     * addItemsList needs at least that many children. With an empty kitCards, checkedKitIds
     * keeps its previous value.
     */
    public final void collectCheckedIds() {
        if (kitCards.size() > 0) {
            checkedKitIds = new StringBuilder();
            int j = 0;
            for (View addView : addViewsToLayout) {
                CheckBox checkBox = addItemsList.getChildAt(j).findViewById(R.id.item_status);
                TextView kitIdView = addItemsList.getChildAt(j).findViewById(R.id.item_id);
                // A checked box that is disabled is skipped, so its id is never submitted.
                if (checkBox.isChecked() && checkBox.isEnabled()) {
                    checkedKitIds.append(kitIdView.getText().toString().trim() + "#");
                }
                j++;
            }

        }
    }

    public final void startCapture() {
        // With network available, fPrint chooses the capture method. Without it, only the
        // no-internet dialog is shown.
        if (DialogUtils.isNetworkAvailable(activity)) {
            if (fPrint)
                session.captureFingerPrint();
            else
                session.captureIrisPrint();
        } else
            DialogUtils.showDialog(activity, getString(R.string.no_internet_alert),
                    getString(R.string.no_internet_alert_message), false);
    }

    /**
     * Returns true on the first checked, enabled item. If none is found, including when kitCards
     * is empty, it shows the not-checked dialog and returns false.
     */
    public final boolean hasCheckedItem() {
        boolean isChecked = false;
        if (kitCards.size() > 0) {
            int j = 0;

            for (View addView : addViewsToLayout) {
                CheckBox checkBox = addItemsList.getChildAt(j).findViewById(R.id.item_status);
                session.log("itemStatus ->" + checkBox);
                if (checkBox.isChecked() && checkBox.isEnabled()) {
                    isChecked = true;
                    break;

                }

                j++;
            }
        }
        if (!isChecked)
            session.showInfoDialog(getString(R.string.not_checked_err));
        return isChecked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 3 is the RD iris info launched by the iris button. A result other than
        // RESULT_OK shows nothing and falls through to super.
        if (requestCode == 3) {
            // Closes the progress dialog opened before the launch.
            if (AppPrefs.progressDialog.isShowing())
                AppPrefs.progressDialog.dismiss();
            String rdStatus = "";
            if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        String rdServiceInfoXml = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfoXml != null) {
                            // Simple XML's Persister parses the RD_SERVICE_INFO extra into
                            // RDServiceInfo. Its status is compared case-insensitively with
                            // "READY".
                            Serializer serializer = new Persister();
                            RDServiceInfo rdServiceInfo = serializer.read(RDServiceInfo.class, rdServiceInfoXml);
                            rdStatus = rdServiceInfo.status;
                            if (rdStatus.equalsIgnoreCase("READY")) {
                                if (submitPending) {
                                    // checkedKitIds must be current before submitAttendance
                                    // reads it after capture.
                                    collectCheckedIds();

                                    if (hasCheckedItem()) {


                                        // When neither category is issued, capture starts directly
                                        // without confirmation.
                                        if (isTextbooksIssued || isWorkBooksIssued) {
                                            String message = "";
                                            if (isTextbooksIssued) {
                                                // The full count is compared with the known ids. For
                                                // example, 10 listed titles and 7 known ids give the
                                                // partial_issued text followed by "(3 titles)".
                                                message += "Textbooks Status - " + (knowIssuedBooksList.size() == idsOfknowIssuedBooks.size()
                                                        ? getString(R.string.full_issued) : getString(R.string.partial_issued) + " " + "(" + (knowIssuedBooksList.size() - idsOfknowIssuedBooks.size()) + " titles)");
                                            }

                                            if (isWorkBooksIssued) {
                                                // Breaks come from html_line_break because the text
                                                // is rendered with Html.fromHtml.
                                                message += getString(R.string.html_line_break);
                                                message += "\nWorkbooks Status - " + (knownIssuedWorkBooksList.size() == idsOfKnownWorkBooks.size() ? getString(R.string.full_issued) : getString(R.string.partial_issued) + "(" + (knownIssuedWorkBooksList.size() - idsOfKnownWorkBooks.size()) + " titles)");
                                                message += getString(R.string.html_line_break);
                                            }

                                            message += getString(R.string.html_line_break);
                                            message += "\nAre you sure you want to submit?";

                                            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                                            View mView = this.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
                                            builder.setView(mView);
                                            TextView titleOfAlert = mView.findViewById(R.id.title_of_alert);
                                            titleOfAlert.setText(this.activity.getString(R.string.info));
                                            TextView messageOfAlert = mView.findViewById(R.id.message_of_alert);
                                            messageOfAlert.setText(Html.fromHtml(message));
                                            // The dialog is not cancelable, so only the yes and no
                                            // buttons close it.
                                            builder.setCancelable(false);
                                            final AlertDialog dialog = builder.create();
                                            dialog.show();
                                            Button yesBtn = mView.findViewById(R.id.yes_button_alert);
                                            yesBtn.setText(getString(R.string.yes));
                                            yesBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    // Starts capture. The no button only dismisses the
                                                    // dialog and leaves submitPending true.
                                                    reCapture(StudentAttendanceActivity.this);
                                                }
                                            });

                                            Button noBtn = mView.findViewById(R.id.no_button_alert);
                                            noBtn.setText(getString(R.string.no));
                                            noBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });


                                        } else
                                            reCapture(StudentAttendanceActivity.this);
                                    }
                                }
                            } else {
                                // Returning here skips the super call at the end of the method.
                                session.showInfoDialog(getString(R.string.device_not_ready_alert));
                                return;
                            }
                        } else {
                            session.showInfoDialog(getString(R.string.rd_service_failed));
                            return;
                        }
                    } else {
                        session.showInfoDialog(getString(R.string.rd_service_failed));
                        return;
                    }
                } catch (Exception ex) {
                    // Any read or parse failure in this block shows the restart message together
                    // with the exception text.
                    session.showInfoDialog(getString(R.string.restart_rd_service) + " " + ex.getMessage());
                    ex.printStackTrace();
                    return;
                }
            }

        } else if (requestCode == 2) {
            try {
                if (resultCode == RESULT_OK && data != null) {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        Call<WebServiceObjects> call = WebServiceInstance.getAadharWebServiceInstance()
                                .authenticateBioAadharData(aadhaarNumber, pidData);
                        session.loadWebServiceData(call, new AuthRetryResponseHandler(this));
                    }
                }
            } catch (Exception e) {
                String errorMessage = getString(R.string.pid_deseralise_err);
                // Built on the session's activity. Its only button is handled by
                // FinishOnClickListener.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(session.activity);
                alertBuilder.setTitle(session.activity.getString(R.string.alert));
                alertBuilder.setMessage(errorMessage);
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(session.activity.getString(R.string.ok), new FinishOnClickListener(session));
                alertBuilder.create().show();
            }
        } else if (requestCode == 999) {
            // Returning from IrisActivationActivity still without iris permission closes this
            // screen.
            if (!session.hasIrisPermission(activity)) {
                finish();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String pidData = data.getStringExtra("PID_DATA");
            if (pidData != null) {
                try {
                    Resp resp = new Persister().read(PidData.class, pidData)._Resp;
                    if (resp.errCode.equalsIgnoreCase("0")) {
                        authenticateIris(pidData);
                    } else {
                        session.showInfoDialog("RD Service Information " + resp.errInfo);
                    }
                } catch (Exception e) {
                    session.showInfoDialog(getString(R.string.pid_deseralise_err));
                    e.printStackTrace();
                }
            }
        }
        // Reached for every request code, except after the early returns in the READY checks.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the PID data, the Aadhaar number and the device id to the iris endpoint.
     * AuthRetryFallbackResponseHandler handles the reply.
     */
    public void authenticateIris(String pidData) {
        Call<WebServiceObjects> call = WebServiceInstance.getAadharWebServiceInstance().authenticateIrisAadharData(aadhaarNumber, pidData, session.getDeviceId());
        session.loadWebServiceData(call, new AuthRetryFallbackResponseHandler(this));
    }

    @Override
    public void onBackPressed() {
        Intent backIntent = null;
        // The target comes from the "callingActivity" preference, matched case-insensitively
        // against the simple class names. Any other value just finishes this activity.
        // super.onBackPressed is not called, so this method does not finish the activity when it
        // starts a target.
        if (session.getPref("callingActivity").toString().equalsIgnoreCase(StudentsListActivity.class.getSimpleName())) {
            backIntent = new Intent(activity, StudentsListActivity.class);
        } else if (session.getPref("callingActivity").toString().equalsIgnoreCase(ClassesListActivity.class.getSimpleName())) {
            backIntent = new Intent(activity, ClassesListActivity.class);
        } else
            finish();
        if (backIntent != null)
            startActivity(backIntent);
    }

}
