/*
 * Opens a non-cancellable sort dialog on click; its button and item listeners get this object and
 * read the fragment and pixel offset back from it. The fragment's sortMode is seeded from
 * preferences here and then changed by item clicks.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import app.util.Prefs;

import java.util.ArrayList;

class SortDialogListener implements View.OnClickListener {
    final WhatsAppPreviewFragment fragment;
    final int pixelOffset;

    SortDialogListener(WhatsAppPreviewFragment fragment, int pixelOffset) {
        this.fragment = fragment;
        this.pixelOffset = pixelOffset;
    }

    @Override
    public void onClick(View v) {
        // Reset on every open so a choice left from a closed dialog does not carry over; 2 is used
        // when the preference is unset.
        fragment.sortMode = Prefs.getPrefs(fragment.context).getInt("whatsapp_sort", 2);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.context);
        builder.setCancelable(false);
        builder.setTitle(R.string.order_images);
        builder.setPositiveButton(R.string.ascending, new AscendingClickListener(this));
        builder.setNegativeButton(R.string.descending, new DescendingClickListener(this));
        builder.setNeutralButton(android.R.string.no, null);
        String[] order_options = fragment.context.getResources().getStringArray(R.array.order_fixdate);
        ArrayList<String> showstrings = new ArrayList<>();
        for (String s : order_options) {
            // Colons are stripped for display only; positions still match the array, so item
            // indices stay valid.
            showstrings.add(s.replace(":", ""));
        }
        builder.setSingleChoiceItems((CharSequence[]) showstrings.toArray(new String[showstrings.size()]),
                Prefs.getPrefs(fragment.context).getInt("whatsapp_sort", 2), new SortChoiceListener(this));
        builder.show();
    }
}
