/*
 * Runnable that, when executed, calls MainActivity.relayShowWelcomeIfNeeded for the activity it
 * was built with.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.relayShowWelcomeIfNeeded(this.activity);
    }
}
