package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/**
 * Runs {@link FilePickerActivity#hideProgressBar} for the captured activity.
 */
public final class ActivityRefreshTask implements Runnable {
    /**
     * The activity is held until the task runs or is dropped.
     */
    public final FilePickerActivity activity;

    public ActivityRefreshTask(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // hideProgressBar receives the activity captured at creation.
        FilePickerActivity.hideProgressBar(activity);
    }
}
