/*
 * Runnable that calls MainActivity.relayShowNewBadge with the activity captured at construction
 * whenever it is run.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainRunnableR implements Runnable {
    public final MainActivity activity;

    public MainRunnableR(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        MainActivity.relayShowNewBadge(activity);
    }
}
