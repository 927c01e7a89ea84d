/*
 * Forwards each click, with the clicked view and the captured activity, to the static
 * FilePreviewActivity.invokeOnLocationClicked method; it keeps no state besides the activity.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.FilePreviewActivity;

public final class FilePreviewClickListener implements View.OnClickListener {
    public final FilePreviewActivity activity;

    public FilePreviewClickListener(FilePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        FilePreviewActivity.invokeOnLocationClicked(activity, view);
    }
}
