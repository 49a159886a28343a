/*
 * Shows ChildRecord rows in a RecyclerView with id, name, pending and taken counts, a status icon
 * shown only for status "t", and a progress bar of taken over total gifts. items is the list
 * displayed and allItems the full list from construction; KitsListFilter reads allItems and
 * publishes a replacement items list, after which the whole view is rebound. Taps on a row's
 * content layout go to KitsItemClickListener, which reads the bound holder and position.
 */
package app.kits;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.biometric.ActivityHelper;
import app.biometric.ChildRecord;
import in.zalralio.child.jvk.R;

import java.util.List;

public class KitsListAdapter extends RecyclerView.Adapter implements View.OnClickListener, Filterable {

    /**
     * Displayed rows; may be allItems itself or a filtered copy, and every position the adapter
     * hands out indexes this list.
     */
    public List<ChildRecord> items;
    /**
     * Starts as the very list passed in, not a copy, and is never reassigned here, so it stays the
     * source for every filter pass.
     */
    public List<ChildRecord> allItems;
    public KitsListAdapterListener listener;
    public Activity activity;
    public ActivityHelper helper;


    public KitsListAdapter(Activity activity, List<ChildRecord> items, KitsListAdapterListener listener) {
        this.items = items;
        this.allItems = this.items;
        this.listener = listener;
        this.activity = activity;
        // Created once per adapter; KitsItemClickListener reaches it through the adapter to store
        // the chosen child before the report opens.
        this.helper = new ActivityHelper(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KitsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kits_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final KitsListViewHolder myViewHolder = (KitsListViewHolder) holder;
        ChildRecord item = items.get(position);
        myViewHolder.idView.setText(item.childId);
        myViewHolder.nameView.setText(item.childName);
        myViewHolder.pendingView.setText(item.pendingGiftsCount);
        myViewHolder.takenView.setText(item.takenGiftsCount);

        // Rebinding replaces the click listener, so a recycled view never keeps a listener
        // pointing at its former position.
        myViewHolder.contentLayout.setOnClickListener(new KitsItemClickListener(this, myViewHolder, position));

        if (item.giftsStatus.equalsIgnoreCase("t")) {
            myViewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            // GONE must be set explicitly: a recycled view may arrive with the icon still visible
            // from an earlier row.
            myViewHolder.statusView.setVisibility(View.GONE);
        }

        // On a parse failure the row shows no progress and the counts as given, not the values
        // from the row's previous binding.
        try {
            double takenCount = Double.parseDouble(item.takenGiftsCount);
            double totalCount = Double.parseDouble(item.totalGiftsCount);

            // A worked case: taken "3", total "4" gives 75.0, set as 75; fractions are dropped by
            // the cast, not rounded.
            double percentage = (takenCount * 100.00) / totalCount;
            myViewHolder.progressBar.setProgress((int) percentage);
            myViewHolder.progressText.setText(item.takenGiftsCount + "/" + item.totalGiftsCount);

        } catch (Exception e) {
            // Reached for a count that is null or not a number, since parseDouble throws for both.
            myViewHolder.progressBar.setProgress(0);
            myViewHolder.progressText.setText(item.takenGiftsCount + "/" + item.totalGiftsCount);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new KitsListFilter(this);
    }

    @Override
    public void onClick(View v) {

    }

    public class KitsListViewHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView nameView;
        public RelativeLayout contentLayout;
        public TextView takenView;
        public TextView pendingView;
        public ImageView statusView;
        public ProgressBar progressBar;
        public TextView progressText;


        public KitsListViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.child_id);
            nameView = itemView.findViewById(R.id.child_name);
            contentLayout = itemView.findViewById(R.id.content_layout);
            takenView = itemView.findViewById(R.id.taken_gifts_count);
            pendingView = itemView.findViewById(R.id.pending_gifts_count);
            statusView = itemView.findViewById(R.id.gifts_status);

            progressBar = itemView.findViewById(R.id.progress_bar_items);
            progressText = itemView.findViewById(R.id.txt_progress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // the clicked item is looked up, but the listener declares no callback
                        ChildRecord item = items.get(KitsListViewHolder.this.getAdapterPosition());
                        int itemId = item.id;
                    }
                }
            });
        }
    }


    public interface KitsListAdapterListener {
    }
}
