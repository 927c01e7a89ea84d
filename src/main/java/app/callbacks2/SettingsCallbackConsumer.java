/*
 * Relays an activity result, with the activity captured at construction, to the static
 * SettingsActivity.dispatchImportResult method.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SettingsCallbackConsumer implements ActivityResultCallback {
    public final SettingsActivity activity;

    public SettingsCallbackConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onActivityResult(Object result) {
        // The raw callback passes Object, so this cast throws ClassCastException for anything
        // other than an ActivityResult.
        SettingsActivity.dispatchImportResult(activity, (ActivityResult) result);
    }
}
