package app.callbacks2;

import androidx.work.b_2;
import eu.ralvavik.lansavik.activities.SettingsActivity;

import tasks.ProgressListener;

public final class SettingsSearchProgressListener implements ProgressListener {
    public final SettingsActivity activity;

    public SettingsSearchProgressListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onUpdate(b_2 info) {
        // Each update is forwarded as is; no filtering or deduplication of repeated values happens
        // here.
        SettingsActivity.dispatchSearchProgress(activity, info);
    }
}
