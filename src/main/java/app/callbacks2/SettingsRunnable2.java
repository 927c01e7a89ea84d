/*
 * Runnable whose run calls SettingsActivity.dispatchShowToleranceInfo with the activity captured
 * at construction; it takes no other input.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

public final class SettingsRunnable2 implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        SettingsActivity.dispatchShowToleranceInfo(activity);
    }
}
