package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import activityresult.ActivityResultInfo;
import activityresult.ResultListener;

public final class SettingsCallbackConsumerB implements ResultListener {
    public final SettingsActivity activity;

    public SettingsCallbackConsumerB(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Object result) {
        // Same cast rule as the import consumer: non-ActivityResultInfo results throw, null is
        // passed on.
        SettingsActivity.dispatchExportResult(activity, (ActivityResultInfo) result);
    }
}
