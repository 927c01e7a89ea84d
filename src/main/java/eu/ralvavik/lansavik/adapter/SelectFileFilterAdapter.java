/*
 * Feeds a list of file names to a filterable view, showing only names that contain the typed text
 * regardless of case. The constructor keeps a fixed copy of all names plus a separate displayed
 * list. The filter builds its matches from the fixed copy and replaces the displayed list, and
 * getCount, getItem and getView read only that displayed list.
 */
package eu.ralvavik.lansavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFileFilterAdapter extends ArrayAdapter<String> implements Filterable {
    private final List<String> filenames;
    private final int resource;
    private final LayoutInflater mInflater;
    Context mContext;
    private ArrayList<String> filesnamesFiltered;

    public SelectFileFilterAdapter(@NonNull Context context, @NonNull List<String> objects) {
        // The list passed to the base class is not what gets shown, because count and item lookups
        // are overridden to read the filtered list.
        super(context, R.layout.simple_list_item, objects);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filenames = new ArrayList<>(objects);
        filesnamesFiltered = new ArrayList<>(objects);
        resource = R.layout.simple_list_item;
    }

    public class ViewHolder {
        TextView textView;
    }

    @Override
    public int getCount() {
        return filesnamesFiltered.size();
    }

    @Override
    public String getItem(int i) {
        return filesnamesFiltered.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final String item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
            holder = new ViewHolder();
            // The row layout must provide a TextView with id text1, or the cast and setText fail.
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(item.toString());

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<String> suggestions = new ArrayList<>();
            if (constraint != null) {
                for (String name : filenames) {
                    // Example: typing img matches IMG_01.jpg and photo_img.png. An empty
                    // constraint matches every name, because every string contains the empty
                    // string.
                    if (name.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(name);
                    }
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint returns a copy of every name.
                filterResults.values = new ArrayList<>(filenames);
                filterResults.count = filenames.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                notifyDataSetChanged();
                return;
            }

            // This runs on the main thread, so swapping the displayed list and then notifying
            // keeps the view and getCount in step.
            filesnamesFiltered = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    };
}
