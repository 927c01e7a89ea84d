/*
 * Runnable carrying an activity, a raw Set and an int index; the Set is kept by reference, not
 * copied, so changes made to it before run() are what AddFormatActivity.onMatchesCounted receives.
 */
package app.callbacks2;

import java.util.Set;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatSetRunnable implements Runnable {
    public final AddFormatActivity activity;
    public final Set paths;
    public final int index;

    public AddFormatSetRunnable(AddFormatActivity activity, Set paths, int index) {
        this.activity = activity;
        this.paths = paths;
        this.index = index;
    }

    @Override
    public final void run() {
        AddFormatActivity.onMatchesCounted(this.activity, this.paths, this.index);
    }
}
