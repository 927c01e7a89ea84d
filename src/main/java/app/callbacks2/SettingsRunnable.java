package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

/**
 * Calls dispatchStartBackup later, against the activity captured at construction.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.dispatchStartBackup(this.activity);
    }
}
