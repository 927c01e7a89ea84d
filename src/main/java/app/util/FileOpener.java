package app.util;

import android.content.Context;

import eu.ralvavik.lansavik.activities.BeforeAfterPreviewActivity;

import java.util.List;

/**
 * Opens a preview list in the before/after gallery.
 */
public abstract class FileOpener {

    public static void open(Context context, List files) {
        BeforeAfterPreviewActivity.photos = files;
        context.startActivity(BeforeAfterPreviewActivity.createIntent(context, 0));
    }
}
