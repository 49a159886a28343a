/*
 * Shows a searchable list of child records that have been given kits, or a message when there are
 * none. The list comes in through the constructor and is stored in the fragment arguments.
 * onCreateView reads it back from there, builds the views, and wires a text watcher that runs a
 * KitsFilter over the adapter as the search text changes. When the list is empty, the message
 * wording depends on the "schemeType" preference.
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

public class GivenKitsFragment extends Fragment {
    public RecyclerView kitsRecycler;
    public TextView noDataView;
    public ArrayList<ChildRecord> kitsList;
    public KitsAdapter adapter;
    public EditText searchView;
    public ActivityHelper reportHelper;
    /** The system makes the fragment again with this one after a restart. */
    public GivenKitsFragment() {
    }

    /**
     * Sets the field, but onCreateView overwrites it with the copy read from the arguments, so the
     * bundle is the copy that counts.
     */
    public GivenKitsFragment(final ArrayList<ChildRecord> kitsList) {
        this.kitsList = kitsList;
        // Kept in the arguments too, so that a fragment made again gets the same list back
        Bundle arguments = new Bundle();
        arguments.putSerializable("kitsList", kitsList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_viewgivenfragment, container, false);
        // Reading from the bundle rather than the field covers both constructors, because the
        // field is still null after the no-argument one.
        kitsList = (ArrayList<ChildRecord>) getArguments().getSerializable("kitsList");
        reportHelper = new ActivityHelper(getActivity());
        // Runs before the getPref lookup in the empty-list branch below.
        reportHelper.initCache();
        kitsRecycler = view.findViewById(R.id.kits_list_recyclerview);
        noDataView = view.findViewById(R.id.nodata);
        searchView = view.findViewById(R.id.search);
        reportHelper.setupRecycler(getActivity(), kitsRecycler);

        // A non-empty list shows the recycler and hides the message; an empty one does the reverse
        // and never attaches an adapter or search watcher.
        if (kitsList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            kitsRecycler.setVisibility(View.VISIBLE);
            // The listener overrides nothing, so the adapter gets an empty callback object.
            adapter = new KitsAdapter(getActivity(), kitsList, new KitsAdapter.KitsAdapterListener() {
            });
            kitsRecycler.setAdapter(adapter);
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // charSequence is the whole text of the search field after the change, so each
                    // keystroke filters by the full query; a new KitsFilter is made every time.
                    new KitsFilter(adapter).filter(charSequence);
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
            String errMsg;
            // A "schemeType" of "B", in any case, prefixes the message with "Books "; any other
            // value gives "JVK Kits ".
            if(reportHelper.getPref("schemeType").toString().equalsIgnoreCase("B")){
            errMsg = "Books "+ getActivity().getString(R.string.given_kits_report_err);
            }else{
            errMsg = "JVK Kits "+ getActivity().getString(R.string.given_kits_report_err);
            }
            noDataView.setText(errMsg);
            kitsRecycler.setVisibility(View.GONE);
        }
        return view;
    }
}
