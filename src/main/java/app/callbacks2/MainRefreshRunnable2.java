/*
 * Runnable that calls MainActivity.relaySetupDrawer with the activity captured at construction
 * each time it is run.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainRefreshRunnable2 implements Runnable {
    public final MainActivity activity;

    public MainRefreshRunnable2(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        MainActivity.relaySetupDrawer(activity);
    }
}
