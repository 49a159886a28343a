/*
 * Binds child records to rows that show ID, name, kit counts, class, Aadhaar and gift status, and
 * a kit progress bar, and makes the list searchable. items is what is displayed and allItems is
 * the unfiltered source. Both start as the same list object passed to the constructor. getFilter
 * returns a StudentsFilter, which replaces items with a filtered list, or with allItems itself for
 * an empty query. Row clicks report the record's index field, not the row position, to the select
 * listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.biometric.ChildRecord;

import in.zalralio.child.jvk.R;

import java.util.List;

public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.StudentViewHolder> implements Filterable {
    public Activity activity;
    public interface StudentSelectListener {
        void onStudentSelected(int position);
    }

    /**
     * This is the displayed list, read by getItemCount, binding and row clicks. StudentsFilter
     * reassigns it to a filtered subset or back to allItems.
     */
    public List<ChildRecord> items;
    /**
     * This is the unfiltered source for every search and is the same object as the constructor's
     * list. Later changes the caller makes to that list therefore show up in later searches.
     */
    public List<ChildRecord> allItems;
    public StudentSelectListener selectListener;

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public @NonNull StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StudentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_students_list, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
        ChildRecord item = items.get(position);

        holder.childIdView.setText(item.childId);
        holder.childNameView.setText(item.childName);
        // These counts are strings, so setText shows them as given rather than treating them as
        // resource ids.
        holder.pendingKitsCountView.setText(item.pendingKits);
        holder.takenKitsCountView.setText(item.takenKits);
        holder.classView.setText(activity.getString(R.string.class_name)+": "+item.classId);

        // Only "t", in any case, shows the gift icon; any other value, e.g. "f", hides it.
        // totalReceivedKits, aadhaarAvailable and showClassId are all dereferenced here, so they
        // must be non-null.
        if (item.totalReceivedKits.equalsIgnoreCase("t")) {
            holder.giftsStatusView.setVisibility(View.VISIBLE);
        } else {
            holder.giftsStatusView.setVisibility(View.GONE);
        }
        if (item.aadhaarAvailable.equalsIgnoreCase("t")) {
            holder.aadhaarStatusView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_aadhar_avaliable));
        }
        else {
            holder.aadhaarStatusView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_aadhar_not_avaliable));
        }

        // Both "true" and "t" are accepted, ignoring case. The class text is set above regardless
        // of this test; only its visibility changes.
        if (item.showClassId.equalsIgnoreCase("true")||item.showClassId.equalsIgnoreCase("t")) {
            holder.classView.setVisibility(View.VISIBLE);

        } else {
            holder.classView.setVisibility(View.GONE);
        }

        // Progress is taken*100/total, truncated, e.g. "2" and "3" give 66.67, shown as 66. A
        // non-numeric value throws here; the row then shows no progress and the counts as given.
        // A "0" total divides without throwing: "0"/"0" gives 0 and "2"/"0" gives
        // Integer.MAX_VALUE.
        try {

            holder.progressBar.setProgress((int) (Double.parseDouble(item.takenKits) * 100
                    / Double.parseDouble(item.totalKits)));
            holder.progressText.setText(item.takenKits + "/" + item.totalKits);

        } catch (Exception e) {
            holder.progressBar.setProgress(0);
            holder.progressText.setText(item.takenKits + "/" + item.totalKits);
            e.printStackTrace();
        }

    }

    public StudentsListAdapter(Activity activity,List<ChildRecord> items, StudentSelectListener listener) {
        this.items = items;
        this.allItems = items;
        this.selectListener = listener;
        this.activity = activity;
    }
    @Override
    public Filter getFilter() {
        // A new filter is created on each call. It keeps no list of its own and reads allItems
        // from this adapter on every search.
        return new StudentsFilter(this);
    }
    public class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView childIdView,childNameView,takenKitsCountView,pendingKitsCountView,classView,progressText;
        public ImageView aadhaarStatusView,giftsStatusView;
        public ProgressBar progressBar;
        public StudentViewHolder(View itemView) {
            super(itemView);
            childIdView = itemView.findViewById(R.id.child_id);
            childNameView = itemView.findViewById(R.id.child_name);
            takenKitsCountView = itemView.findViewById(R.id.taken_gifts_count);
            pendingKitsCountView = itemView.findViewById(R.id.pending_gifts_count);
            aadhaarStatusView = itemView.findViewById(R.id.aadhar_status);
            classView = itemView.findViewById(R.id.child_class);
            giftsStatusView = itemView.findViewById(R.id.gifts_status);
            progressBar  = itemView.findViewById(R.id.progress_bar_items);
            progressText = itemView.findViewById(R.id.txt_progress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // Suppose a search narrows the list to one child whose index is 4. Tapping row
                    // 0 then reports 4, so the listener can look the child up in the full list.
                    selectListener.onStudentSelected(items.get(getAdapterPosition()).index);
                }
            });
        }
    }
}
