/*
 * Toggles one row of the multi-select list: it updates the row's checkbox, the item's selected
 * flag and the shared MultiSelectDialog.selectedIds together, then asks the adapter to rebind that
 * row.
 */
package app.model;

import android.view.View;

public class ItemCheckListener implements View.OnClickListener {
    public final SelectAdapter adapter;
    public final SelectAdapter.SelectViewHolder holder;


    public ItemCheckListener(SelectAdapter adapter, SelectAdapter.SelectViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.checkBox.isChecked()) {
            MultiSelectDialog.selectedIds.add(adapter.items.get(holder.getAdapterPosition()).getId());
            holder.checkBox.setChecked(true);
            // The flag is kept in step because SelectAdapter re-adds flagged items to selectedIds
            // on every bind.
            adapter.items.get(holder.getAdapterPosition()).selected = true;
        } else {
            Integer id = adapter.items.get(holder.getAdapterPosition()).getId();
            for (int i = 0; i < MultiSelectDialog.selectedIds.size(); i++) {
                if (id.equals(MultiSelectDialog.selectedIds.get(i)))
                    MultiSelectDialog.selectedIds.remove(i);
            }
            holder.checkBox.setChecked(false);
            // Clearing the flag stops the next bind from adding the id back.
            adapter.items.get(holder.getAdapterPosition()).selected = false;
        }
        adapter.notifyItemRangeChanged(holder.getAdapterPosition(), 1);
    }
}
