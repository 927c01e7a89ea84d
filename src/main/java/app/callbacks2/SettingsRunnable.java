package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

/**
 * Calls dispatchShowReindexInfo later, against the activity captured at construction.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.dispatchShowReindexInfo(this.activity);
    }
}
