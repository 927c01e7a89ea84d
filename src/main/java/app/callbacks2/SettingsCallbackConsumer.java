package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import activityresult.ActivityResultInfo;
import activityresult.ResultListener;

public final class SettingsCallbackConsumer implements ResultListener {
    public final SettingsActivity activity;

    public SettingsCallbackConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Object result) {
        // The cast throws ClassCastException for any result that is not an ActivityResultInfo;
        // null passes through.
        SettingsActivity.dispatchImportResult(activity, (ActivityResultInfo) result);
    }
}
