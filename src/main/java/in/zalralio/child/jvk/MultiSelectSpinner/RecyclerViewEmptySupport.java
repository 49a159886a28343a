/*
 * A RecyclerView that swaps places with an optional empty view. Setting an adapter or an empty
 * view, or the adapter reporting a full change, an insert or a removal, re-checks the item count.
 * When the count is zero, the empty view is shown and the list is hidden, and the reverse happens
 * otherwise. Range changes and moves are not observed, since they leave the count unchanged.
 */
package in.zalralio.child.jvk.MultiSelectSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * May stay null, in which case visibility is never touched.
     */
    public View emptyView;

    /**
     * Refreshes the empty state on a whole change and on items inserted or removed.
     */
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so a replaced adapter can no
        // longer toggle the views.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    // Shows the empty view instead of the list while the adapter has no items
    public void updateEmptyState() {

        // With no empty view or no adapter, nothing changes; with 0 items the empty view becomes
        // VISIBLE and the list GONE, and with 3 items the reverse.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
}
