package eu.ralvavik.lansavik.fragments.belrizo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.DateTakenMediaItem;
import media.DocumentMediaSource;
import smb.SmbIntentHelper;
import util.ExifScanner;
import util.Logger;
import util.MiuiChecker;

/**
 * Handles the image picker result in three forms: a "filePaths" list (local or SMB), a single data
 * URI, or ClipData holding several URIs.
 */
class PickImageResultHandler implements k.b_2 {
    private final BelriZoMainFragment f;
    PickImageResultHandler(BelriZoMainFragment f) { this.f = f; }

    @Override public void a(Object result) { onImageResult((k.a_2) result); }

    public void onImageResult(k.a_2 result) {
        Logger.debug("[BelriZo] pickImageLauncher: resultCode=" + result.d() + " hasData=" + (result.c() != null));
        if (result.d() == Activity.RESULT_OK && result.c() != null) {
            Intent data = result.c();
            try {
                // Each result replaces the previous selection and logger rather than adding to
                // them.
                f.files = new ArrayList<>();
                f.logger = new Logger(f.context, Logger.Category.BelriZo);
                if (data.hasExtra("filePaths")) {
                    ArrayList<String> files = data.getStringArrayListExtra("filePaths");
                    Logger.debug("[BelriZo] pickImageLauncher: RESULT_FILEPATHS count=" + (files != null ? files.size() : "null") + " isSMB=" + SmbIntentHelper.isSmb(data));
                    if (SmbIntentHelper.isSmb(data)) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        // SMB files load on a background executor, and the list refresh happens
                        // there after loading, not here.
                        executor.execute(() -> loadSmbFiles(data, executor));
                    } else {
                        // Local paths become DateTakenMediaItem directly, with no readability
                        // check.
                        for (String file : files) f.files.add(new DateTakenMediaItem(new File(file), f.context, f.logger));
                        Logger.debug("[BelriZo] local files added: " + files.size());
                        refreshList();
                    }
                } else if (data.getData() != null) {
                    Logger.debug("[BelriZo] pickImageLauncher: single URI=" + data.getData());
                    Uri uri = data.getData();
                    androidx.documentfile.provider.a_2 doc = androidx.documentfile.provider.a_2.f(f.context, uri);
                    DocumentMediaSource mediaSource = new DocumentMediaSource(doc, f.context, f.logger);
                    // When EXIF can be read from the resolved path, the file is wrapped by path;
                    // otherwise the document source itself is kept.
                    if (ExifScanner.isReadable(f.context, mediaSource.getPath(), f.logger)) {
                        f.files.add(new DateTakenMediaItem(new File(mediaSource.getPath()), f.context, f.logger));
                    } else {
                        f.files.add(mediaSource);
                    }
                    // Permission for the URI is revoked after wrapping, in both the readable and
                    // the fallback case.
                    ExifScanner.revokePermission(f.context, uri);
                    refreshList();
                } else {
                    ClipData clipData = data.getClipData();
                    Logger.debug("[BelriZo] pickImageLauncher: clipData count=" + (clipData != null ? clipData.getItemCount() : "null"));
                    // With no filePaths, no data URI and no ClipData, nothing is added and the
                    // list is not refreshed.
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            androidx.documentfile.provider.a_2 doc = androidx.documentfile.provider.a_2.f(f.context, uri);
                            DocumentMediaSource mediaSource = new DocumentMediaSource(doc, f.context, f.logger);
                            if (ExifScanner.isReadable(f.context, mediaSource.getPath(), f.logger)) {
                                f.files.add(new DateTakenMediaItem(new File(mediaSource.getPath()), f.context, f.logger));
                            } else {
                                f.files.add(mediaSource);
                            }
                            ExifScanner.revokePermission(f.context, uri);
                        }
                        // Refreshed once after all ClipData items are processed, not per item.
                        refreshList();
                    }
                }
            } catch (Exception e) {
                Logger.debug("[BelriZo] pickImageLauncher exception: " + e.getMessage());
                // An exception stops the remaining items; entries already added stay in f.files
                // and no refresh runs.
                BelriZoMainFragment.messageLog.write(Logger.Level.ERROR, e.getMessage());
            }
        } else {
            Logger.debug("[BelriZo] pickImageLauncher: not RESULT_OK or no data → resultCode=" + result.d());
        }
        // As in the folder handler, a non-OK result on MIUI shows the disable_miui_optimization
        // message.
        if (result.d() != Activity.RESULT_OK && MiuiChecker.isMiui()) {
            c8.b_2 dialog = new c8.b_2(f.context);
            dialog.i(f.context.getResources().getString(R.string.disable_miui_optimization));
            dialog.n(android.R.string.ok, null);
            dialog.v();
        }
    }

    private void refreshList() { BelriZoMainFragment.refreshFileList(f); }

    // Loads the picked SMB files off the UI thread, then refreshes the list if still attached.
    private void loadSmbFiles(Intent data, ExecutorService executor) {
        try {
            List<DateTakenMediaItem> _smbFiles = SmbIntentHelper.loadFiles(data, f.logger);
            // If loadFiles throws, both the add and the refresh are skipped and the error is only
            // logged.
            f.files.addAll(_smbFiles);
            Logger.debug("[BelriZo] SMB files loaded: " + _smbFiles.size());
            if (f.I0()) {
                f.Y1().runOnUiThread(() -> refreshList());
            }
        } catch (Exception e) {
            Logger.debug("[BelriZo] SMB error: " + e.getMessage());
            if (f.logger != null) f.logger.log("SMB: " + e.getMessage());
        }
        // Reached after success or failure, so the executor thread always ends.
        executor.shutdown();
    }
}
