/*
 * Forwards each completed media scan's path and Uri, along with the activity, MediaItem,
 * FileLogger, flag and counter captured at construction, to SettingsActivity.dispatchMediaScanned.
 */
package app.callbacks2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import app.model.MediaItem;
import app.util.FileLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SettingsScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final SettingsActivity activity;
    public final MediaItem scanner;
    public final FileLogger task;
    public final AtomicBoolean flag;
    public final AtomicInteger counter;

    public SettingsScanListener(SettingsActivity activity, MediaItem scanner, FileLogger task, AtomicBoolean flag, AtomicInteger counter) {
        this.activity = activity;
        this.scanner = scanner;
        this.task = task;
        this.flag = flag;
        this.counter = counter;
    }

    @Override public void onScanCompleted(String path, Uri uri) {
        // Under the MediaScannerConnection contract the Uri is null when the scan failed, and it
        // is passed on unchecked. The AtomicBoolean and AtomicInteger are the creator's objects,
        // so any update made through them is seen by every other holder, including other listeners
        // built with the same pair.
        SettingsActivity.dispatchMediaScanned(activity, scanner, task, flag, counter, path, uri);
    }
}
