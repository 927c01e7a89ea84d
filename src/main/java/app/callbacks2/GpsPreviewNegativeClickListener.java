/*
 * Dialog button listener that sends every click, with its dialog and which code, to
 * GpsPreviewActivity.onViewLogClickStatic for the activity given at construction; it does not
 * check which.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.GpsPreviewActivity;

public final class GpsPreviewNegativeClickListener implements DialogInterface.OnClickListener {
    public final GpsPreviewActivity activity;

    public GpsPreviewNegativeClickListener(GpsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsPreviewActivity.onViewLogClickStatic(this.activity, dialog, which);
    }
}
