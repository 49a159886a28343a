/*
 * Shows a searchable list of child records with kits still pending, or a fixed message when there
 * are none. The list comes in through the constructor and is stored in the fragment arguments.
 * onCreateView reads it back from there, builds a KitsListAdapter for the recycler, and attaches a
 * text watcher that runs a KitsListFilter over that adapter as the search text changes.
 */
package app.kits;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import in.zalralio.child.jvk.R;

import java.util.ArrayList;

public class PendingKitsFragment extends Fragment {
    public RecyclerView pendingRecycler;
    public ArrayList<ChildRecord> pendingList;
    public KitsListAdapter adapter;
    public TextView noDataView;
    public ActivityHelper reportHelper;
    public EditText searchView;
    /** The system makes the fragment again with this one after a restart. */
    public PendingKitsFragment() {
    }

    /**
     * Sets the field, but onCreateView replaces it with the copy from the arguments, so the bundle
     * is what is actually shown.
     */
    public PendingKitsFragment(final ArrayList<ChildRecord> pendingList) {
        this.pendingList = pendingList;
        // Kept in the arguments too, so that a fragment made again gets the same list back
        Bundle arguments = new Bundle();
        arguments.putSerializable("pendingList", pendingList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activtiy_viewpendingfragment, container, false);
        // Reading from the bundle rather than the field works for both constructors, because the
        // field stays null after the no-argument one.
        pendingList = (ArrayList<ChildRecord>) getArguments().getSerializable("pendingList");
        reportHelper = new ActivityHelper(getActivity());
        pendingRecycler = view.findViewById(R.id.kits_list_recyclerview);
        noDataView = view.findViewById(R.id.nodata);
        searchView = view.findViewById(R.id.search);
        reportHelper.setupRecycler(getActivity(), pendingRecycler);
        // Only a non-empty list gets an adapter and a search watcher; with an empty one the search
        // field stays on screen but does nothing.
        if (pendingList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            pendingRecycler.setVisibility(View.VISIBLE);
            // The listener overrides nothing, so the adapter receives an empty callback object.
            adapter = new KitsListAdapter(getActivity(), pendingList, new KitsListAdapter.KitsListAdapterListener() {
            });
            pendingRecycler.setAdapter(adapter);

            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // charSequence holds the whole search text after the change, so each keystroke
                    // filters by the full query through a newly made KitsListFilter.
                    new KitsListFilter(adapter).filter(charSequence);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } else {
            noDataView.setVisibility(View.VISIBLE);
            // Unlike the given-kits list, this message has no wording that depends on the scheme
            // type.
            noDataView.setText(getActivity().getString(R.string.pending_kits_report_err));
            pendingRecycler.setVisibility(View.GONE);
        }
        return view;
    }
}
