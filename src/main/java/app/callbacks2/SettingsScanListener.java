package app.callbacks2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import media.MediaFile;
import tasks.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SettingsScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final SettingsActivity activity;
    public final MediaFile scanner;
    public final Logger task;
    public final AtomicBoolean flag;
    public final AtomicInteger counter;

    public SettingsScanListener(SettingsActivity activity, MediaFile scanner, Logger task, AtomicBoolean flag, AtomicInteger counter) {
        this.activity = activity;
        this.scanner = scanner;
        this.task = task;
        this.flag = flag;
        this.counter = counter;
    }

    /**
     * Called once per scanned file; uri is null if that scan failed. The flag and counter are
     * shared objects, so every callback sees the same state.
     */
    @Override public void onScanCompleted(String path, Uri uri) {
        SettingsActivity.dispatchMediaScanned(activity, scanner, task, flag, counter, path, uri);
    }
}
