/*
 * Shows a searchable, checkable list in a dialog and reports the chosen ids and names to a
 * SelectionListener. Callers set the public fields and call setItems before the dialog is shown,
 * since onCreateDialog builds the adapter from items and preselectedIds. Checking rows is done by
 * ItemCheckListener and SelectAdapter, which write into the static selectedIds; onClick then
 * checks that list against minSelect and maxSelect on done, or restores it from originalIds on
 * cancel. Searching swaps the adapter's list without touching selections.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import in.zalralio.child.jvk.MultiSelectSpinner.RecyclerViewEmptySupport;
import in.zalralio.child.jvk.R;

import java.util.ArrayList;

public class MultiSelectDialog extends AppCompatDialogFragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    public ArrayList<SelectItem> items = new ArrayList<>();
    /**
     * Static, so SelectAdapter and ItemCheckListener reach it; each opening starts it afresh, so
     * one dialog's ids never count in another's. originalIds holds the snapshot that cancel
     * restores.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<>();
    public Spanned title;
    /**
     * Title text size in scaled pixels, applied with COMPLEX_UNIT_SP.
     */
    public float titleSize = 25;
    public SelectAdapter adapter;
    public SelectionListener listener;
    public TextView titleView;
    public TextView doneButton;
    public TextView cancelButton;
    public TextView errorView;
    public String doneText = "DONE";
    public String cancelText = "CANCEL";
    public ArrayList<Integer> preselectedIds = new ArrayList<>();
    /**
     * Ids as last confirmed by done; cancel copies these back into selectedIds.
     */
    public ArrayList<Integer> originalIds = new ArrayList<>();
    /**
     * Copy of the full item list from setItems; search never narrows it, so done reports every
     * selected item, including ones the current search hides.
     */
    public ArrayList<SelectItem> visibleItems = new ArrayList<>();
    public int minSelect = 1;
    public String minMessage = null;
    /**
     * 0 means unset: setItems then raises it to the item count.
     */
    public int maxSelect = 0;
    public String maxMessage = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            // Worked case: minSelect 1, maxSelect 3. With 0 selected the min message is shown;
            // with 4, the max message; 1 to 3 confirm and dismiss.
            if (selectedIds.size() >= minSelect) {
                errorView.setText("");
                if (selectedIds.size() <= maxSelect) {
                    errorView.setText("");
                    originalIds = new ArrayList<>(selectedIds);
                    if (listener != null) {
                        ArrayList<String> selectedStrings = new ArrayList<>();

                        // Names follow the order of visibleItems, not the order in which rows were
                        // checked.
                        for (int i = 0; i < visibleItems.size(); i++) {
                            if (isSelected(visibleItems.get(i).getId()))
                                selectedStrings.add(visibleItems.get(i).name);
                        }
                        String strBuilder = "";
                        for (int i = 0; i < visibleItems.size(); i++) {
                            if (isSelected(visibleItems.get(i).getId()))
                                strBuilder = strBuilder + ", " + visibleItems.get(i).name;

                        }
                        // Each name was prefixed with ", ", so dropping the first character turns
                        // ", A, B" into " A, B".
                        strBuilder = strBuilder.length() > 0 ? strBuilder.substring(1) : strBuilder;
                        listener.onDone(selectedIds, selectedStrings, strBuilder);
                    }
                    this.dismiss();
                } else {
                    String youCanOnly = requireContext().getString(R.string.you_can_only_select_upto);
                    String options = requireContext().getString(R.string.options);
                    String option = requireContext().getString(R.string.option);

                    // Picks the plural string for more than one: maxSelect 3 gives the max string,
                    // then 3, then the plural options string; a set maxMessage replaces the whole
                    // text.
                    errorView.setText(maxMessage == null ? (maxSelect > 1) ?
                            youCanOnly + " " + maxSelect + " " + options :
                            youCanOnly + " " + maxSelect + " " + option :
                            maxMessage);

                }
            } else {
                String pleaseSelectAtLeast = requireContext().getString(R.string.please_select_atleast);
                String options = requireContext().getString(R.string.options);
                String option = requireContext().getString(R.string.option);

                errorView.setText(minMessage == null ? (minSelect > 1) ?
                        pleaseSelectAtLeast + " " + minSelect + " " + options :
                        pleaseSelectAtLeast + " " + minSelect + " " + option :
                        minMessage);


            }
        }
        if (v.getId() == R.id.cancel) {
            // selectedIds is restored only when a listener is set; the dialog is dismissed either
            // way.
            if (listener != null) {
                selectedIds.clear();
                selectedIds.addAll(originalIds);
                listener.onCancel();
            }
            this.dismiss();

        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Shows only the items whose name contains the text, ignoring case, and hands the text to the
     * adapter, which highlights it in the names.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Lowercased once here; SelectAdapter relies on the query already being lowercase when it
        // looks for it in a lowercased name.
        String query = newText.toLowerCase();
        ArrayList<SelectItem> shown = new ArrayList<>();
        for (SelectItem item : items) {
            if (item.name.toLowerCase().contains(query)) {
                shown.add(item);
            }
        }
        adapter.items = shown;
        adapter.query = query;
        adapter.notifyDataSetChanged();
        return true;
    }

    public interface SelectionListener {

        void onCancel();

        void onDone(ArrayList<Integer> selectedIds, ArrayList<String> strings, String data);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        // requestFeature has to run before setContentView, which the platform enforces by throwing
        // otherwise.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_multi_select);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerViewEmptySupport recyclerView = dialog.findViewById(R.id.recycler_view);
        SearchView searchView = dialog.findViewById(R.id.search_view);
        titleView = dialog.findViewById(R.id.title);
        doneButton = dialog.findViewById(R.id.done);
        cancelButton = dialog.findViewById(R.id.cancel);
        errorView = dialog.findViewById(R.id.error_msg);
        recyclerView.setEmptyView(dialog.findViewById(R.id.list_empty1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        doneButton.setText(doneText.toUpperCase());
        cancelButton.setText(cancelText.toUpperCase());
        // Each opening starts the shared selection afresh, from this dialog's items alone.
        selectedIds.clear();
        // Resets, then sets, each item's flag from preselectedIds; SelectAdapter turns those flags
        // into selectedIds entries as rows are bound.
        items = markSelected(items, preselectedIds);
        adapter = new SelectAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        searchView.setOnQueryTextListener(this);
        // Expands the search field at once, then removes its focus so it does not start focused.
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        return dialog;
    }

    /**
     * Changes the items in place and returns the same list; the Integer id is unboxed for ==, so
     * values are compared, not references.
     */
    public final ArrayList<SelectItem> markSelected(ArrayList<SelectItem> list, ArrayList<Integer> selectedIds) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).selected = false;
            for (int a = 0; a < selectedIds.size(); a++) {
                if (selectedIds.get(a) == list.get(i).getId()) {
                    list.get(i).selected = true;
                }
            }
        }
        return list;
    }

    /**
     * Linear search of the shared selection using equals, so boxed ids compare by value.
     */
    public final boolean isSelected(Integer id) {
        for (int i = 0; i < selectedIds.size(); i++) {
            if (id.equals(selectedIds.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Must be called before the dialog is created; it also snapshots visibleItems, so items later
     * added to or removed from the list are not seen there.
     */
    public MultiSelectDialog setItems(ArrayList<SelectItem> items) {
        this.items = items;
        visibleItems = new ArrayList<>(this.items);
        if (this.maxSelect == 0)
            this.maxSelect = items.size();
        return this;
    }
}
