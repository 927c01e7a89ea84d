package app.filepicker.ui;

import tellarix.unicorn.filepicker.smb.SmbConnectionInfo;
import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import java.util.concurrent.ExecutorService;

/**
 * Runs {@link FilePickerActivity#callConnectSmbInBackground} with the captured values.
 */
public final class ActivityLoadTask implements Runnable {
    /**
     * Keeps the activity alive while the task is queued.
     */
    public final FilePickerActivity activity;
    public final SmbConnectionInfo connection;
    /**
     * All captured values are final, so a later change to the caller's path does not reach callConnectSmbInBackground.
     */
    public final String path;
    public final ExecutorService executor;

    public ActivityLoadTask(FilePickerActivity activity, SmbConnectionInfo connection, String path,
                            ExecutorService executor) {
        this.activity = activity;
        this.connection = connection;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // Arguments are passed in the same order as the constructor's parameters.
        FilePickerActivity.callConnectSmbInBackground(activity, connection, path, executor);
    }
}
