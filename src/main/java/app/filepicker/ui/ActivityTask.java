package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/**
 * Runs {@link FilePickerActivity#callComputeCounts} for the captured activity.
 */
public final class ActivityTask implements Runnable {
    /**
     * The activity is held until the task runs or is dropped.
     */
    public final FilePickerActivity activity;

    public ActivityTask(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // callComputeCounts receives the activity captured at creation.
        FilePickerActivity.callComputeCounts(activity);
    }
}
