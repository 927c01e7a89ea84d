/*
 * Shows a drag-reorderable list of format strings in which each row can be edited through a dialog
 * or deleted, and saves the whole list to shared preferences after every edit or delete. The
 * constructor pairs each string with its starting index, and that index serves as the row's stable
 * id while rows move. applyChanges reads the base adapter's list in its current order, so edits
 * and deletes must change that same list before it is called.
 */
package eu.ralvavik.lansavik.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.woxthebox.draglistview.DragItemAdapter;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ReorderListMultipleFormatsAdapter extends DragItemAdapter<Pair<Integer, String>, ReorderListMultipleFormatsAdapter.ViewHolder> {
    /**
     * Filled by setItems with the list returned by getItemList. The delete handler removes from
     * this list and then saves, so it must stay the base adapter's list and not become a copy.
     */
    public List<Pair<Integer, String>> mItems = new ArrayList<>();
    Context mContext;
    FloatingActionButton _fabAdd;
    DocumentFile _deleteDir;
    private final LayoutInflater mInflater;

    public ReorderListMultipleFormatsAdapter(Context context, ArrayList<String> strings) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setItems(strings);
    }

    /**
     * Opens a dialog filled with the row's text. OK stores the trimmed input in the pair at
     * position, keeps its id, updates the row, saves and notifies; Cancel changes nothing.
     */
    private void editFormat(String format, final ViewHolder holder, final int position) {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.enter_format, null);
        final TextInputEditText enterFormat = promptsView.findViewById(R.id.enter_format);

        enterFormat.setText(format);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setView(promptsView);
        builder.setCancelable(false);
        builder.setTitle(R.string.set_format);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position was read when the row was tapped. It may be -1, or past the end, if
                // the row was unbound or the list shrank while the dialog was open.
                if (position < 0 || position >= mItemList.size())
                    return;

                String format = enterFormat.getEditableText().toString().trim();
                mItemList.set(position, new Pair<>(mItemList.get(position).first, format));

                holder.format.setText(format);
                applyChanges();
                notifyItemChanged(position);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
        enterFormat.requestFocus();
    }

    /**
     * Example: ["a", "b"] becomes (0, "a"), (1, "b"), and each id stays with its string after any
     * reorder.
     */
    private void setItems(ArrayList<String> list) {
        ArrayList<Pair<Integer, String>> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(new Pair<>(i, list.get(i)));
        }
        setItemList(items);
        mItems = getItemList();
    }

    public void applyChanges() {
        List<Pair<Integer, String>> items = getItemList();
        List<String> formats = new ArrayList<>();
        for (Pair<Integer, String> item : items) {
            formats.add(item.second);
        }

        // Joins the entries in list order with ¿ between them, so ["x", "y"] is stored as x¿y and
        // an empty list as an empty string; commit writes synchronously.
        String formatsString = TextUtils.join("¿", formats);
        Helper.getSharedPreferences(mContext).edit()
                .putString("mask_multiple", formatsString)
                .commit();
    }

    @Override
    public long getUniqueItemId(int position) {
        // Returns the pair's starting index, which edits and reorders never change, so the drag
        // list can track a row while it moves.
        return mItemList.get(position).first;
    }

    @Override
    public ReorderListMultipleFormatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reorder, parent, false);
        return new ReorderListMultipleFormatsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final String format = mItemList.get(position).second;
        holder.format.setText(format);
        holder.format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, since drags and
                // deletes may have moved the row.
                editFormat(format, holder, holder.getBindingAdapterPosition());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getBindingAdapterPosition();
                // -1 means the holder is no longer tied to a row, for example while its removal is
                // still animating.
                if (adapterPosition < 0)
                    return;
                mItems.remove(adapterPosition);
                applyChanges();
                notifyItemRemoved(adapterPosition);
            }
        });
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView format;
        View delete;

        ViewHolder(final View view) {
            // Dragging starts from the view with id handle, and false turns off starting a drag by
            // long press.
            super(view, R.id.handle, false);
            format = view.findViewById(R.id.format);
            delete = view.findViewById(R.id.delete);
        }
    }
}
