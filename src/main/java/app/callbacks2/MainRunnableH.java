/*
 * Runnable that passes the captured activity, boolean, path string and UUID to
 * MainActivity.relayReattachWorker; all four are final and fixed at construction, so every run
 * sees the same values.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

import java.util.UUID;

public final class MainRunnableH implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final String path;
    public final UUID uuid;

    public MainRunnableH(MainActivity activity, boolean flag, String path, UUID uuid) {
        this.activity = activity;
        this.flag = flag;
        this.path = path;
        this.uuid = uuid;
    }

    @Override public void run() {
        MainActivity.relayReattachWorker(activity, flag, path, uuid);
    }
}
