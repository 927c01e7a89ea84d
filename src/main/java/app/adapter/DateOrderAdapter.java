/*
 * Presents a list of date-order entries as draggable rows and writes the chosen order back to
 * preferences. The constructor pairs each entry with its starting index, which then serves as the
 * row's stable drag ID, and hands the pairs to the drag library's item list. Reordering happens
 * inside the library. saveOrder reads the current list back and stores only the strings, joined by
 * a single separator character, under the pref_dates_order key. Rows show the text only, and their
 * delete control is hidden.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import app.util.Prefs;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateOrderAdapter extends DragItemAdapter<Pair<Integer, String>, DateOrderAdapter.OrderHolder> {
    /**
     * Adapter handling drag and drop. Used for arranging the date order
     */
    Context context;
    private final LayoutInflater inflater;
    public List<Pair<Integer, String>> items = new ArrayList();

    public DateOrderAdapter(Context context, ArrayList<String> entries) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadItems(entries);
    }

    /**
     * Pairs each entry with its starting index: entries [a, b] become (0, a) and (1, b). The index
     * travels with the text through drags, so each ID stays unique.
     */
    private void loadItems(ArrayList<String> entries) {
        List<Pair<Integer, String>> positionPairs = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            positionPairs.add(new Pair<>(Integer.valueOf(i), entries.get(i)));
        }
        setItemList(positionPairs);
        // items is assigned from the library's list once loading is done, so outside code reads
        // through the same getItemList call the adapter uses.
        items = getItemList();
    }

    @Override
    /**
     * Return unique dragged item ID. First item in the pair is unique
     */
    public long getUniqueItemId(int position) {
        // Returns the original index held in the pair rather than the current position, so a row
        // keeps its ID wherever it is dragged.
        return ((Integer) mItemList.get(position).first).intValue();
    }

    /**
     * The integer IDs are dropped here, so entries are numbered from zero again the next time the
     * adapter is built from the stored string.
     */
    public void saveOrder() {
        List<Pair<Integer, String>> currentList = getItemList();
        ArrayList<String> strings = new ArrayList();
        Iterator it = currentList.iterator();
        while (it.hasNext()) {
            strings.add((String) ((Pair) it.next()).second);
        }
        String result = TextUtils.join("\u00bf", strings);
        Prefs.getPrefs(context).edit().putString("pref_dates_order", result).commit();
    }

    public void bindItem(final OrderHolder holder, int position) {
        // The base binding runs first so the library can prepare drag state for this holder. The
        // delete control is then hidden, because these entries can only be reordered.
        super.onBindViewHolder(holder, position);
        final String format = mItemList.get(position).second;
        holder.deleteButton.setVisibility(View.GONE);
        holder.label.setText(format);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reorder, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        bindItem(holder, position);
    }

    public class OrderHolder extends DragItemAdapter.ViewHolder {
        TextView label;
        View deleteButton;

        OrderHolder(View itemView) {
            // R.id.handle names the drag handle inside the row. false turns off long-press
            // dragging, so drags start from the handle.
            super(itemView, R.id.handle, false);
            label = itemView.findViewById(R.id.item);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

}
