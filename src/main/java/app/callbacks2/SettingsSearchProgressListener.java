/*
 * Forwards each WorkManager Data update received through WorkCallback, with the captured activity,
 * to SettingsActivity.dispatchSearchProgress; no filtering or copying of the data happens here.
 */
package app.callbacks2;

import androidx.work.Data;
import eu.ralvavik.lansavik.activities.SettingsActivity;

import app.util.WorkCallback;

public final class SettingsSearchProgressListener implements WorkCallback {
    public final SettingsActivity activity;

    public SettingsSearchProgressListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Data info) {
        SettingsActivity.dispatchSearchProgress(activity, info);
    }
}
