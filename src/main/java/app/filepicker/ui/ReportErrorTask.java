package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/**
 * Runs {@link FilePickerActivity#callShowSmbError} with the captured activity and error.
 */
public final class ReportErrorTask implements Runnable {
    public final FilePickerActivity activity;
    /**
     * The exception is captured as thrown and handed to callShowSmbError unchanged when the task runs.
     */
    public final Exception error;

    public ReportErrorTask(FilePickerActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        // callShowSmbError receives the activity and the error.
        FilePickerActivity.callShowSmbError(activity, error);
    }
}
