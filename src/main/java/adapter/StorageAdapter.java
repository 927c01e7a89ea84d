/*
 * Shows each storage in the spinner as its name with its icon at the start edge, for both the
 * closed spinner and its drop-down list. The stock adapter inflates or reuses the row, and one
 * shared bind step then fills it, so both views always look alike.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import storage.StorageDirectory;

/** The storage spinner's entries: each storage's icon and name. */
public class StorageAdapter extends ArrayAdapter<StorageDirectory> {
    /**
     * The closed spinner uses the platform's simple_spinner_item row and the open list uses
     * simple_spinner_dropdown_item; bind relies on the root of both being a TextView.
     */
    public StorageAdapter(Context context, ArrayList<StorageDirectory> storages) {
        super(context, android.R.layout.simple_spinner_item, storages);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Overwrites the text the stock adapter set, so the storage's name is shown. A recycled
     * convertView is filled again here, so every field must be set on each call.
     */
    private View bind(View view, int position) {
        StorageDirectory storage = getItem(position);
        TextView text = (TextView) view;
        text.setText(storage.getName());
        // getIcon is a drawable resource id placed at the start edge, which is the left in
        // left-to-right layouts; an id of 0 shows no icon.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(storage.getIcon(), 0, 0, 0);
        // The gap of 16 is in pixels, not dp, so it looks narrower on dense screens.
        text.setCompoundDrawablePadding(16);
        return view;
    }
}
