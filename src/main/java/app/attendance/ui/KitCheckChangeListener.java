/*
 * Reacts to a kit card's check box on the attendance screen. For a selectable kit whose name
 * starts with T or W, it records on the activity whether textbooks or workbooks are issued. When
 * the box becomes checked, it shows the card's selection layout, fills the activity's title and id
 * lists from the details once, and opens a MultiSelectDialog that writes the chosen ids back to
 * the activity. Unchecking, or any change on a kit that is not selectable, hides the layout.
 * Tapping the layout's title view reopens the dialog stored on the activity.
 */
package app.attendance.ui;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.MultiSelectDialog;
import app.model.SelectItem;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentAttendanceActivity;

import java.util.ArrayList;

/**
 * Opens the textbook or workbook selection dialog when a selectable kit is checked.
 */
public class KitCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final StudentAttendanceActivity activity;
    public final ArrayList kitsList;
    /**
     * Position of this card's kit in kitsList; on every change it is used to read the kit's
     * selection flag and name.
     */
    public final int index;
    /**
     * May be null, and a null list turns a check on a T kit into an error snackbar instead of a
     * dialog; the workbook list below behaves the same for W kits.
     */
    public final ArrayList textbookList;
    public final CheckBox checkBox;
    public final ArrayList workbookList;
    /**
     * The card's spinner layout and its title view: shown and filled when the box is checked,
     * hidden otherwise.
     */
    public final LinearLayout layout;
    public final TextView titleView;

    public KitCheckChangeListener(StudentAttendanceActivity activity,
                                  ArrayList kitsList,
                                  int index, ArrayList textbookList,
                                  CheckBox checkBox, ArrayList workbookList,
                                  LinearLayout layout, TextView titleView) {
        this.activity = activity;
        this.kitsList = kitsList;
        this.index = index;
        this.textbookList = textbookList;
        this.checkBox = checkBox;
        this.workbookList = workbookList;
        this.layout = layout;
        this.titleView = titleView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The kit name needs at least one character, or substring(0, 1) throws, and the T and W
        // tests ignore case. The issued flag follows the box on both checking and unchecking, but
        // only when the matching details list is not null.
        if (((WebServiceObjects.kitsDetails) kitsList.get(index)).getSelectionFlag().equalsIgnoreCase("true")) {
            if (((WebServiceObjects.kitsDetails) kitsList.get(index)).getKitName().substring(0, 1).equalsIgnoreCase("T")) {
                if (textbookList != null) {
                    activity.isTextbooksIssued = checkBox.isChecked();
                }
            }
            if (((WebServiceObjects.kitsDetails) kitsList.get(index)).getKitName().substring(0, 1).equalsIgnoreCase("W")) {
                if (workbookList != null) {

                    activity.isWorkBooksIssued = checkBox.isChecked();
                }
            }
        }
        // A checked, selectable kit whose name starts with neither T nor W changes nothing here:
        // the layout is neither shown nor hidden.
        if (checkBox.isChecked() && ((WebServiceObjects.kitsDetails) kitsList.get(index)).getSelectionFlag().equalsIgnoreCase("true")) {
            if (((WebServiceObjects.kitsDetails) kitsList.get(index)).getKitName().substring(0, 1).equalsIgnoreCase("T")) {
                if (textbookList != null) {
                    layout.setVisibility(View.VISIBLE);
                    titleView.setText(activity.getString(R.string.textbooks));
                    // The activity's lists are filled only while they are empty, so checking again
                    // after a cancel reuses the earlier items and ids instead of adding
                    // duplicates.
                    if (activity.knowIssuedBooksList.size() == 0) {
                        // The bound stops one short of the list size, so the last details entry
                        // gets no item; with four textbooks, the first three become items, and
                        // each of those ids is also preselected and counted as known. An id that
                        // fails parseInt throws before any add, so that entry is skipped and the
                        // loop goes on.
                        for (int k = 0; k < (textbookList.size() - 1); k++) {
                            try {
                                activity.knowIssuedBooksList.add(
                                        new SelectItem(Integer.parseInt(((WebServiceObjects.TextbookDetails) textbookList.get(k)).getTextbookId()),
                                                ((WebServiceObjects.TextbookDetails) textbookList.get(k)).getTextbookTitle()
                                        )
                                );
                                activity.idsOfManuallyIssuedBooks.add(Integer.parseInt(((WebServiceObjects.TextbookDetails) textbookList.get(k)).getTextbookId()));
                                activity.idsOfknowIssuedBooks.add(Integer.parseInt(((WebServiceObjects.TextbookDetails) textbookList.get(k)).getTextbookId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    MultiSelectDialog dialog = new MultiSelectDialog();
                    dialog.title = Html.fromHtml(activity.getResources().getString(R.string.textbooks_missing));
                    dialog.doneText = activity.getResources().getString(R.string.ok);
                    dialog.cancelText = activity.getResources().getString(R.string.cancel);
                    // preselectedIds is the activity's own list, while originalIds is a copy of
                    // the preselection as it stands when the dialog opens; the dialog then needs
                    // between one and textbookList.size() selections.
                    dialog.preselectedIds = activity.idsOfManuallyIssuedBooks;
                    dialog.originalIds = new ArrayList<>(dialog.preselectedIds);
                    dialog.minSelect = 1;
                    dialog.maxSelect = textbookList.size();
                    dialog.setItems(activity.knowIssuedBooksList);
                    dialog.listener = new MultiSelectDialog.SelectionListener() {
                        @Override
                        public void onDone(ArrayList<Integer> selectedIds, ArrayList<String> names, String commaSeparatedNames) {
                            activity.idsOfknowIssuedBooks.clear();
                            titleView.setText(commaSeparatedNames);
                            activity.idsOfknowIssuedBooks.addAll(selectedIds);
                        }

                        @Override
                        public void onCancel() {
                            // Unchecking calls this listener again. That path hides the layout and
                            // sets isTextbooksIssued to false.
                            checkBox.setChecked(false);
                        }
                    };
                    // Storing the dialog on the activity lets the title click below reopen the
                    // latest one; every check builds a new dialog and sets a new click listener.
                    activity.textbooksDialog = dialog;
                    activity.textbooksDialog.show(
                            activity.getSupportFragmentManager(),
                            activity.getResources().getString(R.string.textbooks_missing)
                    );
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.textbooksDialog.show(
                                    activity.getSupportFragmentManager(),
                                    activity.getResources().getString(R.string.textbooks_missing)
                            );
                        }
                    });
                } else {
                    // With no textbook details, the box stays checked and only a snackbar explains
                    // the error.
                    activity.session.showSnackbar(activity.getString(R.string.textbooks_err));
                }
            }
            // The workbook path mirrors the textbook one, using the activity's workbook lists and
            // ids, the workbook dialog and the workbook texts.
            if (((WebServiceObjects.kitsDetails) kitsList.get(index)).getKitName().substring(0, 1).equalsIgnoreCase("W")) {
                if (workbookList != null) {
                    layout.setVisibility(View.VISIBLE);
                    titleView.setText(activity.getString(R.string.workbooks));
                    // Filled only while empty and, as for textbooks, from every entry but the
                    // last; an entry whose id fails parseInt is skipped.
                    if (activity.knownIssuedWorkBooksList.size() == 0) {
                        for (int k = 0; k < (workbookList.size() - 1); k++) {
                            try {
                                activity.knownIssuedWorkBooksList.add(new SelectItem(Integer.parseInt(((WebServiceObjects.WorkBookDetails) workbookList.get(k)).getWorkbookId()),
                                        ((WebServiceObjects.WorkBookDetails) workbookList.get(k)).getWorkbookTitle()
                                ));
                                activity.idsOfManuallyAssignedWorkBooks.add(Integer.parseInt(((WebServiceObjects.WorkBookDetails) workbookList.get(k)).getWorkbookId()));
                                activity.idsOfKnownWorkBooks.add(Integer.parseInt(((WebServiceObjects.WorkBookDetails) workbookList.get(k)).getWorkbookId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    MultiSelectDialog dialog = new MultiSelectDialog();
                    dialog.title = Html.fromHtml(activity.getResources().getString(R.string.workbooks_missing));
                    dialog.doneText = activity.getResources().getString(R.string.ok);
                    dialog.cancelText = activity.getResources().getString(R.string.cancel);
                    // The preselection is the activity's live list, and originalIds copies it at
                    // this moment; the dialog needs between one and workbookList.size()
                    // selections.
                    dialog.preselectedIds = activity.idsOfManuallyAssignedWorkBooks;
                    dialog.originalIds = new ArrayList<>(dialog.preselectedIds);
                    dialog.minSelect = 1;
                    dialog.maxSelect = workbookList.size();
                    dialog.setItems(activity.knownIssuedWorkBooksList);
                    dialog.listener = new MultiSelectDialog.SelectionListener() {
                        @Override
                        public void onDone(ArrayList<Integer> selectedIds, ArrayList<String> titles, String commaSeparatedNames) {
                            // Done swaps the known workbook ids for the chosen ones and puts the
                            // chosen titles in the title view.
                            activity.idsOfKnownWorkBooks.clear();
                            titleView.setText(commaSeparatedNames);
                            activity.idsOfKnownWorkBooks.addAll(selectedIds);
                        }

                        @Override
                        public void onCancel() {
                            // Unchecking calls this listener again. That path hides the layout and
                            // sets isWorkBooksIssued to false.
                            checkBox.setChecked(false);
                        }
                    };
                    // Kept on the activity so the title click reopens the dialog built on the
                    // latest check.
                    activity.workbooksDialog = dialog;
                    activity.workbooksDialog.show(
                            activity.getSupportFragmentManager(),
                            activity.getResources().getString(R.string.workbooks_missing)
                    );
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.workbooksDialog.show(
                                    activity.getSupportFragmentManager(),
                                    activity.getResources().getString(R.string.workbooks_missing)
                            );
                        }
                    });
                } else {
                    // A null workbook list leaves the box checked and only shows a snackbar.
                    activity.session.showSnackbar(activity.getString(R.string.workbooks_err));
                }
            }
        } else {
            // The title text and the activity's id lists are left as they were when the layout is
            // hidden.
            layout.setVisibility(View.GONE);
        }
    }
}
