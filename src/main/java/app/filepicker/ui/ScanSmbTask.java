package app.filepicker.ui;

import tellarix.unicorn.filepicker.smb.SmbSession;
import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import java.util.concurrent.ExecutorService;

/**
 * Runs {@link FilePickerActivity#disconnectAndShutdown} with the captured values.
 */
public final class ScanSmbTask implements Runnable {
    /**
     * Both values are captured when the task is created and passed to disconnectAndShutdown unchanged when it runs.
     */
    public final SmbSession connection;
    public final ExecutorService executor;

    public ScanSmbTask(SmbSession connection, ExecutorService executor) {
        this.connection = connection;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // Static call, so this task holds no activity reference.
        FilePickerActivity.disconnectAndShutdown(connection, executor);
    }
}
