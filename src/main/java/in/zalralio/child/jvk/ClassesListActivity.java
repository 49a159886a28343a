/*
 * Lets the user choose a class from a range stored in preferences, then opens the student list for
 * it, or the class report in report mode. onCreate expands the minClass..maxClass preferences into
 * ChildRecord entries that back both the two-column grid and the class spinners. A class can be
 * chosen three ways: tapping a grid cell, scanning a code after picking a class, or entering an
 * identifier with its type and class. Each path writes classId and motherUID through the shared
 * AppPrefs editor before starting the next screen, and the scan and search paths also write
 * showClassId and selectionType.
 */
package in.zalralio.child.jvk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.adapter.ClassListAdapter;
import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;
import app.biometric.ChildRecord;
import app.biometric.DialogUtils;

import in.zalralio.child.jvk.Report.ViewReport;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ClassesListActivity extends AppCompatActivity {

    public RecyclerView classesRecyclerView;
    public ClassListAdapter classesAdapter;
    public TextView noDataText,getDetailsText;
    public EditText searchEditText;
    public RelativeLayout searchLayout,scanQrLayout;
    public Spinner classSpinnerQr,classSpinner;
    public Spinner uidSpinner;
    public LinearLayout qrLayout;

    /**
     * One record per class number, in ascending order; row n of a class spinner maps to element n
     * minus one here.
     */
    public ArrayList<ChildRecord> classList = new ArrayList<>();
    /**
     * Running counter that gives each generated record its zero-based position.
     */
    public int nextIndex = 0;
    public Activity activity = this;
    public ActivityHelper utils;

    public IntentIntegrator scanner;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null when the result does not belong to the scanner, in which case only the
        // superclass handles it.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() != null && !result.getContents().isEmpty()) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    docBuilderFactory.setExpandEntityReferences(false);
                    DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
                    // The scanned text must be XML; malformed content throws and lands in the
                    // outer catch with the parse-error toast.
                    Document document = builder.parse(new InputSource(new StringReader(result.getContents())));
                    document.getDocumentElement().normalize();
                    // Takes the uid attribute of the first PrintLetterBarcodeData element; if the
                    // element or attribute is absent, the chained calls throw a
                    // NullPointerException, which is handled the same way.
                    String mUid = document.getElementsByTagName("PrintLetterBarcodeData").item(0).getAttributes()
                            .getNamedItem("uid").getTextContent();
                    try {
                        utils.initPrefsEditor();
                        // The class comes from the QR-side spinner: with minClass 1 and spinner
                        // row 3, this reads classList.get(2), which is class "3". A bad index
                        // throws, and the inner catch shows the parse-error toast.
                        AppPrefs.editor.putString("classId", classList.get(classSpinnerQr.getSelectedItemPosition() - 1).classId);
                        AppPrefs.editor.putString("showClassId", "-");
                        AppPrefs.editor.putString("motherUID", mUid);
                        // Fixed as "1", the same value the search path stores when the
                        // identifier-type spinner is at row 1.
                        AppPrefs.editor.putString("selectionType", "1");
                        AppPrefs.editor.apply();
                        startActivity(new Intent(activity, StudentsListActivity.class));
                    } catch (final Exception e) {
                        utils.showToast(getString(R.string.parse_error));
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    utils.showToast(getString(R.string.parse_error));
                    e.printStackTrace();
                }

            } else {
                utils.showToast("Result Not Found");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_list);
        // Keeps the keyboard hidden on entry even though the screen has a search field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        utils = new ActivityHelper(activity);
        utils.initCache();
        nextIndex = 0;
        classesRecyclerView = findViewById(R.id.classes_list_recyclerview);
        noDataText = findViewById(R.id.nodata);
        searchEditText = findViewById(R.id.search_uid_or_rollid);
        getDetailsText = findViewById(R.id.get_details);
        searchLayout = findViewById(R.id.search_uid_or_rollid_layout);
        classSpinner = findViewById(R.id.class_selection);
        classSpinnerQr = findViewById(R.id.class_selection_qr);
        scanQrLayout = findViewById(R.id.scan_qr_layout);
        uidSpinner = findViewById(R.id.uid_selection);
        qrLayout = findViewById(R.id.qr_layout);

        // Created once and reused; the scan button only calls initiateScan after its spinner check
        // passes, and the result arrives in onActivityResult.
        scanner = new IntentIntegrator(this);
        scanner.addExtra("SCAN_ORIENTATION_LOCKED", false);
        scanner.addExtra("BARCODE_IMAGE_ENABLED", true);

        // two-column grid of classes
        classesRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        classesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both bounds are kept as strings; "-" marks an unset range and is tested before any
        // numeric parsing.
        String minClass = utils.getPref("minClass").toString();
        String maxClass = utils.getPref("maxClass").toString();


        if (minClass.equalsIgnoreCase("-") || maxClass.equalsIgnoreCase("-")) {
            noDataText.setVisibility(View.VISIBLE);
            classesRecyclerView.setVisibility(View.GONE);
            noDataText.setText("Class list not found");
            searchLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            classesRecyclerView.setVisibility(View.VISIBLE);
            classList.clear();
            try {
                // If a bound is not numeric, this throws and the catch leaves classList empty and
                // the spinners without adapters, yet the grid below is still created over the
                // empty list.
                int startClass = Integer.parseInt(minClass);
                int endClass = Integer.parseInt(maxClass);
                // Inclusive range: minClass 3 and maxClass 5 give records "3", "4" and "5" with
                // indexes 0, 1 and 2; if minClass exceeds maxClass, the list stays empty.
                for (int i = startClass; i <= endClass; i++) {
                    final ChildRecord classObj = new ChildRecord();
                    classObj.classId = String.valueOf(i);
                    classObj.index = nextIndex++;
                    classList.add(classObj);
                }
                classSpinner.setAdapter(utils.createSpinnerAdapter(utils.buildRange(startClass, endClass, false, 0, false, "", true), R.color.white));
                classSpinnerQr.setAdapter(utils.createSpinnerAdapter(utils.buildRange(startClass, endClass, false, 0, false, "", true), R.color.voilet));
                uidSpinner.setAdapter(utils.createSpinnerAdapter(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.uid_type))), R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }

            classesAdapter = new ClassListAdapter(classList, R.layout.adapter_classes_list, new ClassListAdapter.ClassSelectListener() {
                @Override
                public void onClassSelected(int position) {
                    // The whole class is listed, so no mother filter applies. Report mode opens
                    // the class report instead of the distribution list.
                    utils.initPrefsEditor();
                    AppPrefs.editor.putString("classId", classList.get(position).classId);
                    AppPrefs.editor.putString("motherUID", "-");
                    AppPrefs.editor.apply();
                    // distributionType is written by the dashboard; "report" routes to ViewReport,
                    // and any other value routes to the student list.
                    boolean report = utils.getPref("distributionType").toString().equalsIgnoreCase("report");
                    startActivity(new Intent(activity, report ? ViewReport.class : StudentsListActivity.class));
                }
            });
            classesRecyclerView.setAdapter(classesAdapter);
            searchLayout.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.VISIBLE);
        }

        // Applied after the range branch, so report mode always hides the search and scan panels
        // regardless of how the range turned out.
        if (utils.getPref("distributionType").toString().equalsIgnoreCase("report")) {
            searchLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.VISIBLE);
        }

        scanQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class must be chosen before scanning because the result handler reads this
                // spinner's selection; otherwise the spinner is opened for the user.
                if (utils.isSpinnerUnselected(classSpinnerQr)) {
                    utils.showSnackbar(getString(R.string.select_class_err));
                    classSpinnerQr.performClick();
                } else {
                    scanner.initiateScan();
                }

            }
        });

        getDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order type, class, text; only the first failing one is
                // reported and focused.
                boolean isOk = false;
                if (utils.isSpinnerUnselected(uidSpinner)) {
                    utils.showSnackbar(getString(R.string.select_type_err));
                    uidSpinner.performClick();
                } else if (utils.isSpinnerUnselected(classSpinner)) {
                    utils.showSnackbar(getString(R.string.select_class_err));
                    classSpinner.performClick();
                } else if (utils.isEmpty(searchEditText)) {
                    utils.showSnackbar(getString(R.string.search_uid_err));
                    searchEditText.requestFocus();
                } else {
                    isOk = true;
                }
                if (isOk){
                    // Without a network the user sees a dialog and stays on this screen.
                    if (DialogUtils.isNetworkAvailable(activity)) {
                        try {
                            utils.initPrefsEditor();
                            // Same minus-one lookup as the scan path, against the search-side
                            // class spinner.
                            AppPrefs.editor.putString("classId", classList.get(classSpinner.getSelectedItemPosition() - 1).classId);
                            AppPrefs.editor.putString("showClassId", "-");
                            // Stores the identifier-type spinner row as text; for example, row 2
                            // becomes "2".
                            AppPrefs.editor.putString("selectionType", String.valueOf(uidSpinner.getSelectedItemPosition()));
                            AppPrefs.editor.putString("motherUID", searchEditText.getText().toString().trim());
                            AppPrefs.editor.apply();
                            startActivity(new Intent(activity, StudentsListActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.showDialog(activity, getString(R.string.no_internet_alert), getString(R.string.no_internet_alert_message), false);
                    }
                }
            }
        });


    }



    @Override
    public void onBackPressed() {
        // Back always opens the dashboard rather than running the default back behaviour.
        startActivity(new Intent(activity, DashboardActivity.class));
    }
}
