/*
 * Turns a file-picker result into the BelriZo fragment's initialFiles list and then refreshes that
 * list. Each OK result starts a new list and a new pending logger, then takes one of three routes:
 * explicit file paths, a single content URI, or clip data holding several URIs. Explicit paths
 * become local FileItems, or SMB files loaded on a single-thread executor. A picked URI becomes a
 * plain FileItem when its resolved path is writable and stays a DocumentFileItem otherwise, with
 * URI access granted in both cases. The SMB route remembers the list object it started with and
 * drops its results if a newer pick has replaced that list.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.FileItem;
import app.model.SmbFile2;
import app.model.DocumentFileItem;
import app.smb.SmbIntents;
import app.util.MediaFileUtils;
import app.util.FileLogger;
import app.util.MiuiProps;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class PickImageResultHandler implements ActivityResultCallback<ActivityResult> {
    private final BelriZoMainFragment f;
    PickImageResultHandler(BelriZoMainFragment f) { this.f = f; }

    @Override public void onActivityResult(ActivityResult result) { onImageResult(result); }

    public void onImageResult(ActivityResult result) {
        FileLogger.writeDebugLog("[BelriZo] pickImageLauncher: resultCode=" + result.getResultCode() + " hasData=" + (result.getData() != null));
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            try {
                // The list is replaced rather than cleared, which lets a pending SMB load detect
                // that a newer pick has superseded it.
                f.initialFiles = new ArrayList<>();
                f.pendingLogger = new FileLogger(f.context, FileLogger.LogType.BelriZo);
                if (data.hasExtra("filePaths")) {
                    ArrayList<String> files = data.getStringArrayListExtra("filePaths");
                    FileLogger.writeDebugLog("[BelriZo] pickImageLauncher: RESULT_FILEPATHS count=" + (files != null ? files.size() : "null") + " isSMB=" + SmbIntents.hasSmbExtras(data));
                    if (SmbIntents.hasSmbExtras(data)) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new PickImageResultTask(this, data, executor));
                    } else {
                        // Local paths are wrapped and refreshed on the calling thread. A null
                        // files list throws here and is caught below.
                        for (String file : files) f.initialFiles.add(new FileItem(new File(file), f.context, f.pendingLogger));
                        FileLogger.writeDebugLog("[BelriZo] local files added: " + files.size());
                        refreshList();
                    }
                } else if (data.getData() != null) {
                    FileLogger.writeDebugLog("[BelriZo] pickImageLauncher: single URI=" + data.getData());
                    Uri uri = data.getData();
                    DocumentFile doc = DocumentFile.fromSingleUri(f.context, uri);
                    DocumentFileItem mediaSource = new DocumentFileItem(doc, f.context, f.pendingLogger);
                    // If the resolved path is writable, a File-based item is used; otherwise the
                    // URI-backed DocumentFileItem is kept.
                    if (MediaFileUtils.canWriteFile(f.context, mediaSource.getPath2(), f.pendingLogger)) {
                        f.initialFiles.add(new FileItem(new File(mediaSource.getPath2()), f.context, f.pendingLogger));
                    } else {
                        f.initialFiles.add(mediaSource);
                    }
                    MediaFileUtils.grantUriAccess(f.context, uri);
                    refreshList();
                } else {
                    ClipData clipData = data.getClipData();
                    FileLogger.writeDebugLog("[BelriZo] pickImageLauncher: clipData count=" + (clipData != null ? clipData.getItemCount() : "null"));
                    // With no paths, no data URI and no clip data, the list stays empty and no
                    // refresh runs.
                    if (clipData != null) {
                        // Each clip item follows the same writable-path rule as the single-URI
                        // route, and access is granted for each item.
                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            DocumentFile doc = DocumentFile.fromSingleUri(f.context, uri);
                            DocumentFileItem mediaSource = new DocumentFileItem(doc, f.context, f.pendingLogger);
                            if (MediaFileUtils.canWriteFile(f.context, mediaSource.getPath2(), f.pendingLogger)) {
                                f.initialFiles.add(new FileItem(new File(mediaSource.getPath2()), f.context, f.pendingLogger));
                            } else {
                                f.initialFiles.add(mediaSource);
                            }
                            MediaFileUtils.grantUriAccess(f.context, uri);
                        }
                        refreshList();
                    }
                }
            } catch (Exception e) {
                FileLogger.writeDebugLog("[BelriZo] pickImageLauncher exception: " + e.getMessage());
                // An exception stops the remaining items; entries already added stay in f.initialFiles
                // and no refresh runs.
                f.pendingLogger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            }
        } else {
            FileLogger.writeDebugLog("[BelriZo] pickImageLauncher: not RESULT_OK or no data → resultCode=" + result.getResultCode());
        }
        // Same dialog rule as the folder handler: any non-OK result shows it when the MiuiProps
        // check reports true.
        if (result.getResultCode() != Activity.RESULT_OK && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(f.context);
            dialog.setMessage(f.context.getResources().getString(R.string.disable_miui_optimization));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    private void refreshList() { BelriZoMainFragment.refreshFileList(f); }
    static void invokeRefresh(PickImageResultHandler h) { h.refreshList(); }
    static void invokeLoadSmb(PickImageResultHandler h, Intent data, ExecutorService executor) { h.loadSmbFiles(data, executor); }

    // Loads the picked SMB files off the UI thread, then refreshes the list if still attached.
    private void loadSmbFiles(Intent data, ExecutorService executor) {
        // The identity of the list at the start of this load, compared with == on the main thread
        // to spot a newer pick.
        final Object target = f.initialFiles;
        try {
            List<SmbFile2> _smbFiles = SmbIntents.listFromIntent(data, f.pendingLogger);
            // Results are added on the main thread, where activity results are delivered, so
            // initialFiles is only changed on that thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // For example, pick A starts a slow SMB load and pick B then replaces
                // initialFiles. When A's files arrive, target no longer matches, so they are
                // discarded and no refresh runs.
                if (f.initialFiles != target) return;
                f.initialFiles.addAll(_smbFiles);
                if (f.isAdded()) new PickImageRefreshTask(this).run();
            });
            // This log runs right after the post, so it can appear before the files are actually
            // added.
            FileLogger.writeDebugLog("[BelriZo] SMB files loaded: " + _smbFiles.size());
        } catch (Exception e) {
            FileLogger.writeDebugLog("[BelriZo] SMB error: " + e.getMessage());
            if (f.pendingLogger != null) f.pendingLogger.log("SMB: " + e.getMessage());
        }
        // The executor is shut down after its single task, whether loading succeeded or failed.
        executor.shutdown();
    }
}
