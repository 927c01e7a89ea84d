/*
 * Lists language choices as (key, label) pairs in a ListView, each with a radio button that is
 * checked when its key equals the current selection. Tapping a row stores that key and redraws the
 * list, so only one radio stays checked. getSelected returns the chosen key for the caller to
 * apply.
 */
package app.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;
    private String selected;

    public LanguageAdapter(Context context, ArrayList<Pair<String, String>> items, String selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; a new row is inflated with no parent.
        if (convertView == null)
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_item, null);

        final Pair<String, String> item = (Pair<String, String>) items.get(position);
        TextView tv_name = convertView.findViewById(R.id.name);
        RadioButton rb = convertView.findViewById(R.id.radio);
        tv_name.setText(item.second);
        // Compares on the key, so each pair's first value must be non-null.
        rb.setChecked(item.first.equals(selected));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new choice is only held here until read back through getSelected.
                selected = item.first;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
