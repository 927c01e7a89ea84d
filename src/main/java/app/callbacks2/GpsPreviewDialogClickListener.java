/*
 * Dialog button listener that passes the dialog and the clicked button's which code, plus the
 * captured GpsPreviewActivity, to the static GpsPreviewActivity.onOkClick.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.GpsPreviewActivity;

public final class GpsPreviewDialogClickListener implements DialogInterface.OnClickListener {
    public final GpsPreviewActivity activity;

    public GpsPreviewDialogClickListener(GpsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsPreviewActivity.onOkClick(this.activity, dialog, which);
    }
}
