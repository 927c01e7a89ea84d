/*
 * Turns the result of a file-picking activity into the fragment's pending file list and then
 * starts a scan. Three kinds of result are handled: local paths in a "filePaths" extra, SMB paths
 * in that same extra, and system document URIs (one URI or a ClipData list). Every accepted result
 * replaces the owner's pendingFiles and pendingLogger, fills the list, and finishes with
 * invokeScanFiles followed by hiding the view model. SMB items are listed on a single-thread
 * executor, and that scan and hide are then posted back to the UI thread.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.FileItem;
import app.model.DocumentFileItem;
import app.smb.SmbIntents;
import app.util.FileLogger;
import app.util.MediaFileUtils;
import app.util.MiuiProps;

/**
 * Callback registered for the picker launcher; owner supplies context, the pending list and
 * logger, and the view model.
 */
class PickImageResultHandler implements ActivityResultCallback<ActivityResult> {

    final ParseFilenameMainFragment owner;

    PickImageResultHandler(ParseFilenameMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        handlePickResult((ActivityResult) result);
    }

    /**
     * A cancelled result, or an OK result without data, adds nothing and does not scan.
     */
    public void handlePickResult(ActivityResult result) {
        FileLogger.writeDebugLog("[ParseFilename] pickImageLauncher: resultCode=" + result.getResultCode()
                + " hasData=" + (result.getData() != null));

        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // A fresh list and logger are made on every accepted result, so items from an earlier
            // pick are dropped, and each item built below shares this one logger.
            owner.pendingFiles = new ArrayList<>();
            owner.pendingLogger = new FileLogger(owner.context, FileLogger.LogType.ParseFileNames);

            // The "filePaths" extra is checked first, so it wins over any URI or ClipData in the
            // same intent.
            if (data.hasExtra("filePaths")) {
                ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                FileLogger.writeDebugLog("[ParseFilename] RESULT_FILEPATHS count=" + (paths != null ? paths.size() : "null")
                        + " isSMB=" + SmbIntents.hasSmbExtras(data));

                // The maximum is set to 1 here whether the extra holds one path or many.
                ParseFilenameMainFragment.getViewModel(owner).setMax(1);
                if (SmbIntents.hasSmbExtras(data)) {
                    // The executor is handed to the task so loadSmbFiles can shut it down once it
                    // is done; the scan for this case runs later, from finishFileLoad.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new IntentExecutorRunnable(this, data, executor));
                } else {
                    for (String filePath : paths) {
                        owner.pendingFiles.add(new FileItem(new File(filePath), owner.context, owner.pendingLogger));
                    }
                    FileLogger.writeDebugLog("[ParseFilename] local files added: " + paths.size());
                    ParseFilenameMainFragment.invokeScanFiles(owner);
                    ParseFilenameMainFragment.getViewModel(owner).hide();
                }
            } else if (data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // The maximum follows the item count, so picking 3 images sets it to 3.
                    ParseFilenameMainFragment.getViewModel(owner).setMax(clipData.getItemCount());
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri mediaUri = clipData.getItemAt(i).getUri();
                        androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(owner.context, mediaUri);
                        DocumentFileItem documentMediaSource = new DocumentFileItem(docFile, owner.context, owner.pendingLogger);
                        // Prefer a plain file item when the document's path can be read directly
                        if (MediaFileUtils.canWriteFile(owner.context, documentMediaSource.getPath2(), owner.pendingLogger)) {
                            owner.pendingFiles.add(new FileItem(new File(documentMediaSource.getPath2()), owner.context, owner.pendingLogger));
                        } else {
                            owner.pendingFiles.add(documentMediaSource);
                        }
                        // Access to each URI is granted after its item is added, whichever item
                        // type was chosen.
                        MediaFileUtils.grantUriAccess(owner.context, mediaUri);
                    }
                    // The scan starts only after every clip item is in the list.
                    ParseFilenameMainFragment.invokeScanFiles(owner);
                    ParseFilenameMainFragment.getViewModel(owner).hide();
                }
            } else {
                // A single-URI result goes through the same choice between a plain file item and
                // the document item as the clip branch.
                FileLogger.writeDebugLog("[ParseFilename] single URI=" + data.getData());
                ParseFilenameMainFragment.getViewModel(owner).setMax(1);
                Uri mediaUri = data.getData();
                androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(owner.context, mediaUri);
                DocumentFileItem documentMediaSource = new DocumentFileItem(docFile, owner.context, owner.pendingLogger);
                if (MediaFileUtils.canWriteFile(owner.context, documentMediaSource.getPath2(), owner.pendingLogger)) {
                    owner.pendingFiles.add(new FileItem(new File(documentMediaSource.getPath2()), owner.context, owner.pendingLogger));
                } else {
                    owner.pendingFiles.add(documentMediaSource);
                }
                MediaFileUtils.grantUriAccess(owner.context, mediaUri);
                ParseFilenameMainFragment.invokeScanFiles(owner);
                ParseFilenameMainFragment.getViewModel(owner).hide();
            }
        } else {
            FileLogger.writeDebugLog("[ParseFilename] pickImageLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
        }

        // This check is separate from the branches above: any non-OK result shows the dialog when
        // MiuiProps.isMiuiOptimizationDisabled() returns true, while an OK result with no data
        // never does.
        if (result.getResultCode() != Activity.RESULT_OK && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(owner.context);
            alert.setMessage(owner.context.getResources().getString(R.string.disable_miui_optimization));
            alert.setNeutralButton(android.R.string.ok, null);
            alert.show();
        }
    }

    /**
     * Runs on the executor thread. If listing throws, the error goes to the debug log and, when
     * one exists, to the pending logger, and no scan is posted.
     */
    private void loadSmbFiles(Intent data, ExecutorService executor) {
        try {
            List smbItems = SmbIntents.listFromIntent(data, owner.pendingLogger);
            // Items are added to the list created in handlePickResult.
            owner.pendingFiles.addAll(smbItems);
            FileLogger.writeDebugLog("[ParseFilename] SMB files loaded: " + smbItems.size());
            // The scan is posted to the UI thread only when owner.isAdded() holds; otherwise the loaded
            // items stay pending without a scan.
            if (owner.isAdded()) {
                owner.requireActivity().runOnUiThread(
                        new ReceiverCallRunnable(this));
            }
        } catch (Exception e) {
            FileLogger.writeDebugLog("[ParseFilename] SMB error: " + e.getMessage());
            if (owner.pendingLogger != null)
                owner.pendingLogger.log("SMB: " + e.getMessage());
        }
        // Placed after the try/catch so the single-use executor is shut down on both success and
        // failure.
        executor.shutdown();
    }

    /**
     * Runs on the UI thread and ends the SMB case with the same scan-then-hide steps used by the
     * local branches.
     */
    private void finishFileLoad() {
        ParseFilenameMainFragment.invokeScanFiles(owner);
        ParseFilenameMainFragment.getViewModel(owner).hide();
    }

    // Entry point for the background SMB loading task
    public static void runLoadSmbFiles(PickImageResultHandler handler, Intent data, ExecutorService executor) {
        handler.loadSmbFiles(data, executor);
    }

    // Entry point for the UI-thread callback after SMB loading
    public static void runFinishLoading(PickImageResultHandler handler) {
        handler.finishFileLoad();
    }
}
