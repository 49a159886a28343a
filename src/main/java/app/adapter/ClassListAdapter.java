/*
 * Shows one row per record in a RecyclerView, inflating a caller-supplied row layout and writing
 * each record's classId into its class_sno text view. A row click reports the record's own index
 * field to the listener, not the row's adapter position, so the listener must resolve it against
 * whatever list that index was assigned from.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.biometric.ChildRecord;

import in.zalralio.child.jvk.R;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {
    public int rowLayoutId;
    public List<ChildRecord> items;

    public interface ClassSelectListener {
        void onClassSelected(int position);
    }

    public ClassSelectListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public @NonNull ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // rowLayoutId must contain a view with id class_sno; otherwise serialNumberView is null
        // and onBindViewHolder throws on setText.
        return new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        ChildRecord item = items.get(position);
        holder.serialNumberView.setText(item.classId);
    }
    public ClassListAdapter(List<ChildRecord> items, int rowLayoutId, ClassSelectListener listener) {
        this.items = items;
        this.listener = listener;
        this.rowLayoutId = rowLayoutId;
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public TextView serialNumberView;
        public ClassViewHolder(View itemView) {
            super(itemView);
            serialNumberView = itemView.findViewById(R.id.class_sno);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // A record whose index is 7 but which sits in row 0 reports 7, not 0.
                    listener.onClassSelected(items.get(getAdapterPosition()).index);
                }
            });
        }
    }
}
