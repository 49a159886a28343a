/*
 * Handles the child-list web-service response for StudentsListActivity. On a "yes" token it
 * rebuilds the activity's students list from the response beans, keeping only children whose
 * total-received flag is "f" and numbering them in their index field. It then installs a new
 * StudentsListAdapter and hooks the search field to its filter. On any other token it shows the
 * response message. Selecting a child with Aadhaar available stores its ID, class and caller name
 * in preferences and opens StudentAttendanceActivity.
 */
package app.attendance.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapter.StudentsListAdapter;
import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;
import app.biometric.ChildRecord;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentAttendanceActivity;
import in.zalralio.child.jvk.StudentsListActivity;

public class ChildListResponseHandler implements ActivityHelper.ResultCallback {
    public final StudentsListActivity activity;
    /** Called when the callback (ActivityHelper) will have a response/result */
    @Override
    public void onResponse(WebServiceObjects responseObjects) {

        if (responseObjects.responseToken.equalsIgnoreCase("yes")) {
            activity.noDataView.setVisibility(View.GONE);
            activity.studentsRecyclerView.setVisibility(View.VISIBLE);
            // The list is cleared in place, not replaced, so students stays the very list that the
            // new adapter wraps.
            activity.students.clear();

            int position = 0;
            // the last entry of the response is not taken over
            for (int i = 0; i < responseObjects.getChildDetailsBean.size()-1; i++) {
                // Only beans flagged "f", in any case, are kept. These records therefore never
                // carry "t", and the adapter always hides their gift icon.
                if (responseObjects.getChildDetailsBean.get(i).getTotalReceivedKits().equalsIgnoreCase("f")) {
                    ChildRecord record = new ChildRecord();
                    record.aadhaarAvailable = (responseObjects.getChildDetailsBean.get(i).getAadhaarAvailable());
                    record.childId = (responseObjects.getChildDetailsBean.get(i).getChildId());
                    record.childName = (responseObjects.getChildDetailsBean.get(i).getChildName());
                    record.pendingKits = (responseObjects.getChildDetailsBean.get(i).getPendingItems());
                    record.takenKits = (responseObjects.getChildDetailsBean.get(i).getReceivedItems());
                    record.totalReceivedKits = (responseObjects.getChildDetailsBean.get(i).getTotalReceivedKits());
                    record.classId = (responseObjects.getChildDetailsBean.get(i).getChildClass());
                    record.totalKits = (responseObjects.getChildDetailsBean.get(i).getTotalKits());
                    record.showClassId = (activity.session.getPref("showClassId").toString());
                    // position counts kept records only, so index equals the record's place in
                    // students. For example, if beans 0 and 2 are kept, they get index 0 and 1.
                    record.index = (position);
                    activity.students.add(record);
                    position++;
                }
            }
            if (activity.students.size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.studentsRecyclerView.setVisibility(View.GONE);
            activity.noDataView.setText(activity.getString(R.string.no_pending_kits));
            }
            activity.studentsAdapter = new StudentsListAdapter(activity.activity, activity.students,
                    new StudentsListAdapter.StudentSelectListener() {
                        @Override
                        public void onStudentSelected(int position) {
                            // position is the record's index, which matches its place in students.
                            // This lookup therefore holds even while the search filter shows a
                            // subset.
                            if (activity.students.get(position).aadhaarAvailable.equalsIgnoreCase("T")) {
                                try {
                                    activity.session.initPrefsEditor();
                                    AppPrefs.editor.putString(AppPrefs.studentIdKey, activity.students.get(position).childId);
                                    AppPrefs.editor.putString("classId", activity.students.get(position).classId);
                                    AppPrefs.editor.putString("callingActivity", "StudentsListActivity");
                                    AppPrefs.editor.apply();
                                    activity.startActivity(new Intent(activity.activity, StudentAttendanceActivity.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                activity.session.showSnackbar(activity.getString(R.string.aadhaar_details_not_found));
                            }
                        }
                    });
            activity.studentsRecyclerView.setAdapter(activity.studentsAdapter);
            // The watcher reads activity.studentsAdapter at typing time, so it filters whichever
            // adapter was set most recently.
            activity.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    activity.studentsAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) { }
            });
        } else {
            // Any token other than "yes" (ignoring case) shows responseMessage both as a snackbar
            // and as the empty-state text. The existing students list and adapter are left as they
            // were.
            activity.noDataView.setVisibility(View.VISIBLE);
            activity.studentsRecyclerView.setVisibility(View.GONE);
            activity.session.showSnackbar(responseObjects.responseMessage);
            activity.noDataView.setText(responseObjects.responseMessage);
        }
    }

    /** Ctor. */
    public ChildListResponseHandler(StudentsListActivity activity) {
        this.activity = activity;
    }
}
