/*
 * Binds SelectItem rows with a name and a checkbox, highlighting the current search text inside
 * each name. The checkbox state comes from the static MultiSelectDialog.selectedIds rather than
 * from the item alone: binding first adds any item flagged selected to that list, then checks the
 * box if its id is present. Each bind gives the row a fresh ItemCheckListener that toggles both.
 */
package app.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.zalralio.child.jvk.R;

import java.util.ArrayList;

public class SelectAdapter extends RecyclerView.Adapter {
    public ArrayList<SelectItem> items = new ArrayList<>();
    public Context context;
    /**
     * Set by MultiSelectDialog to the lowercased search text; an empty string means no highlight.
     */
    public String query = "";

    public SelectAdapter(ArrayList<SelectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SelectViewHolder workHolder = (SelectViewHolder) holder;

        // Highlighting needs at least two characters; a one-letter query shows the plain name.
        if (!query.equals("") && query.length() > 1) {
            String itemName = items.get(position).name;
            SpannableString WordtoSpan = new SpannableString(itemName);
            // The match is found in the lowercased name, but the span is laid on the original
            // text, so case is kept: query "ar" in "Karan" gives start 1 and end 3, colouring
            // "ar".
            int start = itemName.toLowerCase().indexOf(query);
            int end = query.length() + start;
            ColorStateList myColorStateList = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{
                            ContextCompat.getColor(context, R.color.colorAccent),
                    }
            );

            WordtoSpan.setSpan(new TextAppearanceSpan(null,
                            Typeface.NORMAL, -1, myColorStateList, null),
                    itemName.toLowerCase().indexOf(query),
                    end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            workHolder.nameView.setText(WordtoSpan);

        } else {
            workHolder.nameView.setText(items.get(position).name);

        }
        if (items.get(position).selected) {
            // The contains check keeps a row bound many times from adding its id more than once.
            if (!MultiSelectDialog.selectedIds.contains(items.get(position).getId()))
                MultiSelectDialog.selectedIds.add(items.get(position).getId());
        }

        Integer id = items.get(position).getId();
        boolean isSelected = false;
        for (int i = 0; i < MultiSelectDialog.selectedIds.size(); i++) {
            if (id.equals(MultiSelectDialog.selectedIds.get(i))) {
                isSelected = true;
                break;
            }
        }
        // Both branches set the box, since a recycled row may carry the previous row's check.
        if (isSelected) {
            workHolder.checkBox.setChecked(true);
        } else {
            workHolder.checkBox.setChecked(false);
        }
        workHolder.container.setOnClickListener(new ItemCheckListener(this, workHolder));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout container;
        public AppCompatCheckBox checkBox;

        public SelectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.dialog_item_name);
            checkBox = itemView.findViewById(R.id.dialog_item_checkbox);
            container = itemView.findViewById(R.id.main_container);
        }
    }

}
