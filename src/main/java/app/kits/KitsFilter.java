package app.kits;

import android.widget.Filter;

import app.biometric.ChildRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows KitsAdapter.items to children whose id or name contains the query, ignoring case.
 */
public class KitsFilter extends Filter {
    public final KitsAdapter adapter;

    public KitsFilter(KitsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        final List<ChildRecord> filterList;
        String query = constraint.toString();
        // An empty query restores the full list. A null constraint throws on toString.
        if (query.isEmpty()) {
            filterList = adapter.allItems;
        } else {
            List<ChildRecord> temp = new ArrayList<>();
            // Searches allItems each time, so every query is matched against the full list,
            // not the previous result.
            for (ChildRecord item : adapter.allItems) {
                if (item.childId.toLowerCase().contains(query.toLowerCase()) || item.childName.toLowerCase().contains(query.toLowerCase())) {
                    temp.add(item);
                }
            }
            filterList = temp;
        }

        // Handed to the adapter only in publishResults, on the main thread.
        FilterResults results = new FilterResults();
        results.values = filterList;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.items = ((List<ChildRecord>) results.values);
        this.adapter.notifyDataSetChanged();
    }


}
