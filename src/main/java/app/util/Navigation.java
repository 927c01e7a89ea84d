/*
 * Static entry points that open the date filter dialog or the file preview screen by handing off
 * to those classes.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import app.datefilter.DateFilterDialog;
import app.model.MediaItem;
import eu.ralvavik.lansavik.activities.FilePreviewActivity;

public abstract class Navigation {

    public static void showDialog(
            LayoutInflater inflater,
            FragmentManager fragmentManager,
            Context context,
            String tag,
            DateFilterDialog.FilterListener filterListener
    ) {
        DateFilterDialog dialog = new DateFilterDialog(tag, filterListener);
        // The dialog is added without a fragment tag; the tag argument only goes to the dialog's
        // constructor.
        dialog.show(fragmentManager, null);
    }

    public static void openFilePreview(Context context, MediaItem item) {
        FilePreviewActivity.start(context, item);
    }
}
