/*
 * Forwards every checked-state change in a MaterialButtonToggleGroup to
 * BeforeAfterPreviewActivity.onThumbnailToggle with the captured activity and adapter. The group
 * calls this for unchecking as well as checking, and no filtering happens here, so isChecked
 * reaches the callee as both false and true.
 */
package app.callbacks2;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.adapter.DateGroupAdapter;
import eu.ralvavik.lansavik.activities.BeforeAfterPreviewActivity;

public final class PreviewToggleListenerB implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final BeforeAfterPreviewActivity activity;
    /**
     * Named loader, but its type is DateGroupAdapter.
     */
    public final DateGroupAdapter loader;

    public PreviewToggleListenerB(BeforeAfterPreviewActivity activity, DateGroupAdapter loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        BeforeAfterPreviewActivity.onThumbnailToggle(activity, loader, group, checkedId, isChecked);
    }
}
