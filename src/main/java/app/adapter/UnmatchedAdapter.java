/*
 * Shows a list of file names and marks highlighted rows with green text, a green background and a
 * check icon. The names are copied when the adapter is built, so later changes to the caller's
 * list do not appear. Highlights are keyed by row position and are replaced as a whole through
 * setHighlighted, which redraws every row.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnmatchedAdapter extends RecyclerView.Adapter<UnmatchedAdapter.TextHolder> {

    private List<String> names = new ArrayList<>();
    private Set<Integer> highlighted = new HashSet<>();

    public UnmatchedAdapter(List<String> names) {
        // A null list becomes an empty one, so getItemCount returns zero instead of throwing.
        this.names = names != null ? new ArrayList<>(names) : new ArrayList<>();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unmatched_file, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(TextHolder h, int position) {
        h.label.setText(names.get(position));
        // Both branches set text color, background and icon, so a recycled view never keeps the
        // look of its previous row.
        if (highlighted.contains(position)) {
            int green = ContextCompat.getColor(h.itemView.getContext(), R.color.green);
            h.label.setTextColor(green);
            h.itemView.setBackgroundColor(ContextCompat.getColor(h.itemView.getContext(), R.color.green_background));
            h.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
            // Index 0 of getCompoundDrawables is the left drawable, which is the check icon just
            // set; it is tinted the same green as the text.
            if (h.label.getCompoundDrawables()[0] != null) {
                h.label.getCompoundDrawables()[0].setTintList(ColorStateList.valueOf(green));
            }
        } else {
            h.label.setTextColor(ContextCompat.getColor(h.itemView.getContext(), android.R.color.tab_indicator_text));
            // A background color of 0 is fully transparent.
            h.itemView.setBackgroundColor(0);
            h.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setHighlighted(Set<Integer> rows) {
        // The set is stored as given, without copying, and its positions refer to the current
        // order of names. A null set clears every highlight.
        this.highlighted = rows != null ? rows : new HashSet<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView label;
        TextHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.file_name);
        }
    }
}
