package app.adapter;

import android.widget.Filter;

import app.biometric.ChildRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the adapter to records whose childId or childName contains the query, ignoring case,
 * always searching allItems.
 */
public class StudentsFilter extends Filter {
    public final StudentsListAdapter adapter;

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        // An empty query restores allItems itself, the same list object, not a copy. The adapter
        // is left alone on this worker thread; publishResults hands it the list.
        List<ChildRecord> filtered = query.isEmpty() ? adapter.allItems : filterByQuery(query,adapter.allItems);
        FilterResults results = new FilterResults();
        results.values = filtered;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The result is assigned here, on the main thread, and the whole list is redrawn, since
        // positions may all have shifted.
        adapter.items = (List<ChildRecord>) (results.values);
        adapter.notifyDataSetChanged();
    }

    public StudentsFilter(StudentsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    private List<ChildRecord> filterByQuery(String query,List<ChildRecord> allStudents) {
        List<ChildRecord> filteredStudents = new ArrayList<>();
        query = query.toLowerCase();
        for (ChildRecord student : allStudents) {
            if (student.childId.toLowerCase().contains(query) || student.childName.toLowerCase().contains(query)) {
                filteredStudents.add(student);
            }
        }
        return filteredStudents;
    }
}
