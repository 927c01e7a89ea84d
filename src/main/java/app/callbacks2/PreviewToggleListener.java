/*
 * Forwards every checked-state change in a MaterialButtonToggleGroup to
 * BeforeAfterPreviewActivity.onGalleryToggle with the captured activity and adapter. The group
 * calls this for unchecking as well as checking, and no filtering happens here, so isChecked
 * reaches the callee as both false and true.
 */
package app.callbacks2;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.adapter.PhotoDateAdapter;
import eu.ralvavik.lansavik.activities.BeforeAfterPreviewActivity;

public final class PreviewToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final BeforeAfterPreviewActivity activity;
    /**
     * Named selection, but its type is PhotoDateAdapter.
     */
    public final PhotoDateAdapter selection;

    public PreviewToggleListener(BeforeAfterPreviewActivity activity, PhotoDateAdapter selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        BeforeAfterPreviewActivity.onGalleryToggle(activity, selection, group, checkedId, isChecked);
    }
}
