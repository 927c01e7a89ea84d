/*
 * Shows the saved date format masks as draggable rows and lets the user edit, remove and reorder
 * them. After each change the list is stored under the mask_multiple preference key. Each row
 * pairs its starting index, used as the stable drag ID, with the mask text. Tapping a label opens
 * a dialog where a mask can be typed or picked from a preset drop-down; confirming replaces the
 * row's text but keeps its ID. Deleting removes the row from the list, saves, and then notifies
 * the view.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.woxthebox.draglistview.DragItemAdapter;

import app.util.Prefs;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;
import java.util.List;

public class FormatAdapter extends DragItemAdapter<Pair<Integer, String>, FormatAdapter.FormatHolder> {
    /**
     * Adapter handling drag and drop. Used for arranging date format masks
     */
    Context context;
    private final LayoutInflater inflater;
    public List<Pair<Integer, String>> items = new ArrayList<>();

    public FormatAdapter(Context context, ArrayList<String> entries) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadItems(entries);
    }

    /**
     * Pairs each mask with its starting index, so three masks get IDs 0, 1 and 2 no matter how
     * they are later dragged.
     */
    private void loadItems(ArrayList<String> entries) {
        List<Pair<Integer, String>> positionPairs = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            positionPairs.add(new Pair<>(i, entries.get(i)));
        }
        setItemList(positionPairs);
        items = getItemList();
    }

    @Override
    /**
     * Return unique dragged item ID. First item in the pair is unique
     */
    public long getUniqueItemId(int position) {
        // Auto-unboxes the original index. This is not the row's current position once rows have
        // been dragged.
        return mItemList.get(position).first;
    }

    /**
     * Writes the masks in their current on-screen order, joined by a single separator character.
     * IDs are not stored, so the next load numbers the masks from zero again.
     */
    public void saveFormats() {
        List<Pair<Integer, String>> currentList = getItemList();
        ArrayList<String> strings = new ArrayList<>();
        for (Pair<Integer, String> pair : currentList) {
            strings.add(pair.second);
        }
        String result = TextUtils.join("\u00bf", strings);
        Prefs.getPrefs(context).edit().putString("mask_multiple", result).commit();
    }

    public void bindItem(final FormatHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final String format = mItemList.get(position).second;
        holder.label.setText(format);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, because
                // drags and deletes move rows after binding.
                FormatAdapter.openFormatEditor(FormatAdapter.this, format, holder, holder.getAdapterPosition());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // getAdapterPosition returns a negative value while a row is being removed or laid
                // out. The bounds check ignores clicks in that state.
                if (index < 0 || index >= items.size()) {
                    return;
                }
                // The row is removed before saving so the stored string no longer contains it.
                // notifyItemRemoved then animates only that row.
                items.remove(index);
                saveFormats();
                notifyItemRemoved(index);
            }
        });
    }

    static void openFormatEditor(FormatAdapter formatAdapter, String f, FormatHolder holder, int position) {
        formatAdapter.showFormatDialog(f, holder, position);
    }

    /**
     * position is the row index taken at click time. Nothing here tracks drags made while the
     * dialog is open; only bounds are checked on OK.
     */
    private void showFormatDialog(String f, final FormatHolder holder, final int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.enter_format, null);
        final TextInputEditText enterFormat = v.findViewById(R.id.enter_format);
        final AutoCompleteTextView parseFormat = v.findViewById(R.id.parse_date_format);
        parseFormat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Each branch index matches the order of the formats list built below. The chosen
                // preset pattern is copied into the edit field, and the drop-down text is cleared
                // so only the edit field holds the mask.
                if (position == 0) {
                    enterFormat.setText("'yyyyMMdd'-WA");
                } else if (position == 1) {
                    enterFormat.setText("yyyyMMdd_HHmmss");
                } else if (position == 2) {
                    enterFormat.setText("yyyyMMdd-HHmmss");
                } else if (position == 3) {
                    enterFormat.setText("yyyyMMddHHmmss");
                } else if (position == 4) {
                    enterFormat.setText("yyyy-MM-dd-HH-mm-ss");
                } else if (position == 5) {
                    enterFormat.setText("'<epoch_ms>'");
                } else if (position == 6) {
                    enterFormat.setText("'<epoch_s>'");
                }
                parseFormat.setText("");
            }
        });
        // These are display labels for the presets. Their order sets the index handled in
        // onItemClick above, so adding or reordering one means changing both places together.
        List<String> formats = new ArrayList<>();
        formats.add(context.getString(R.string.whatsapp_format2));
        formats.add(context.getString(R.string.camera_format));
        formats.add(context.getString(R.string.screenshot_format));
        formats.add(context.getString(R.string.common_format));
        formats.add(context.getString(R.string.format_other_common));
        formats.add(context.getString(R.string.format_epoch_ms));
        formats.add(context.getString(R.string.format_epoch_s));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item,
                formats.toArray(new String[formats.size()]));
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        parseFormat.setAdapter(adapter);
        // Pre-fills the field with the row's current mask so the user edits it instead of retyping
        // it.
        enterFormat.setText(f);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(v);
        // Not cancelable, so only the OK and Cancel buttons close the dialog.
        builder.setCancelable(false);
        builder.setTitle(R.string.set_format);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Guards against the list having shrunk since the dialog opened, for example
                // through a delete.
                if (position < 0 || position >= mItemList.size()) {
                    return;
                }
                // When the drop-down reports no highlighted entry (-1), the typed field is used;
                // otherwise the drop-down's own text is taken.
                String result = parseFormat.getListSelection() == -1 ? enterFormat.getEditableText().toString() : parseFormat.getEditableText().toString();
                result = result.trim();
                // Keeps the pair's original ID and swaps only the text, so the row's drag identity
                // does not change. After trimming, an empty mask is stored as it is.
                mItemList.set(position, new Pair<>(mItemList.get(position).first, result));
                holder.label.setText(result);
                saveFormats();
                notifyItemChanged(position);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        // Focus is requested after show, so the mask field is active once the dialog is on screen.
        enterFormat.requestFocus();
    }


    @Override
    public FormatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reorder, parent, false);
        return new FormatHolder(view);
    }

    @Override
    public void onBindViewHolder(FormatHolder holder, int position) {
        bindItem(holder, position);
    }

    public class FormatHolder extends DragItemAdapter.ViewHolder {
        TextView label;
        View deleteButton;

        FormatHolder(View itemView) {
            // As in the date-order rows, drags start from the handle view rather than by long
            // press.
            super(itemView, R.id.handle, false);
            label = itemView.findViewById(R.id.item);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

}
