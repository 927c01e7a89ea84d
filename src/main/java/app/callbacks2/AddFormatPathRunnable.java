/*
 * Runnable that binds an AddFormatActivity to one path string and, when run, calls
 * AddFormatActivity.onFormatChosen with both; the path is fixed at construction.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatPathRunnable implements Runnable {
    public final AddFormatActivity activity;
    public final String path;

    public AddFormatPathRunnable(AddFormatActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        AddFormatActivity.onFormatChosen(this.activity, this.path);
    }
}
