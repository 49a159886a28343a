/*
 * Handles a tap on a KitsListAdapter row: it records the row's child id and class id through the
 * adapter's helper, then opens the KitsReport activity.
 */
package app.kits;

import android.content.Intent;
import android.view.View;

import app.biometric.AppPrefs;
import in.zalralio.child.jvk.Report.KitsReport;

public class KitsItemClickListener implements View.OnClickListener {
    public final KitsListAdapter adapter;
    public final KitsListAdapter.KitsListViewHolder holder;
    public final int position;

    public KitsItemClickListener(KitsListAdapter adapter, KitsListAdapter.KitsListViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.studentIdKey = holder.idView.getText().toString();

        adapter.helper.initPrefsEditor();
        // The id text is parsed as an int, so a non-numeric id throws here, before anything is
        // saved or the report starts.
        adapter.helper.updateKitsPrefs(AppPrefs.studentIdKey, Integer.parseInt(holder.idView.getText().toString()));

        adapter.helper.updateClassId(adapter.items.get(position).classId);
        adapter.helper.updateCallingActivity("StudentsListActivity");

        // The updates run between initPrefsEditor and savePrefs, and the report starts only after
        // savePrefs returns.
        adapter.helper.savePrefs();

        v.getContext().startActivity(new Intent(adapter.activity, KitsReport.class));
    }
}
