/*
 * Puts the names of the found items into a dialog, one per line, under a plural title that counts
 * them. The OK button has no listener, so it only closes the dialog.
 */
package utils;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.MediaItem;

import java.util.ArrayList;

/**
 * Shows the files that a search found.
 */
public class ItemActions {
    public static void show(Context context, ArrayList result) {
        StringBuilder names = new StringBuilder();
        for (Object item : result) {
            // The list is raw, so each element is cast here; any element that is not a MediaItem
            // throws ClassCastException before the dialog appears.
            names.append(((MediaItem) item).getName()).append('\n');
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle(context.getResources().getQuantityString(eu.ralvavik.lansavik.R.plurals.fbinsta_files_found, result.size(), result.size()))
                .setMessage(names.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
