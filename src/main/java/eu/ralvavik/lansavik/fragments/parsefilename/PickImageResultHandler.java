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

import app.dialog.RoundedAlertDialogBuilder;
import media.DateTakenMediaItem;

/**
 * Handles the result of the image picker: rebuilds the owner's pending file list from a path list,
 * a multi-item clip or a single URI, then starts a scan.
 */
class PickImageResultHandler implements activityresult.ResultListener {

    final ParseFilenameMainFragment owner;

    PickImageResultHandler(ParseFilenameMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        handlePickResult((activityresult.ActivityResultInfo) result);
    }

    public void handlePickResult(activityresult.ActivityResultInfo result) {
        util.Logger.log("[ParseFilename] pickImageLauncher: resultCode=" + result.getResultCode()
                + " hasData=" + (result.getIntent() != null));

        // A null intent counts as a failed pick even when the result code is RESULT_OK.
        if (result.getResultCode() == Activity.RESULT_OK && result.getIntent() != null) {
            Intent data = result.getIntent();
            // Replaced, not cleared, so items from an earlier pick never carry over; the logger is
            // created first because every item below takes it.
            owner.pendingFiles = new ArrayList<>();
            owner.pendingLogger = new util.Logger(owner.context, util.Logger.Type.ParseFileNames);

            if (data.hasExtra("filePaths")) {
                ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                util.Logger.log("[ParseFilename] RESULT_FILEPATHS count=" + (paths != null ? paths.size() : "null")
                        + " isSMB=" + smb.SmbIntentHelper.isSmbIntent(data));

                // Set to 1 for the whole path list, whatever its size.
                ParseFilenameMainFragment.getViewModel(owner).setFileCount(1);
                if (smb.SmbIntentHelper.isSmbIntent(data)) {
                    // SMB reads run on their own single-thread executor off the UI thread; the
                    // task shuts it down when done, so each pick gets a fresh one.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new IntentExecutorRunnable(this, data, executor));
                } else {
                    for (String filePath : paths) {
                        owner.pendingFiles.add(new DateTakenMediaItem(new File(filePath), owner.context, owner.pendingLogger));
                    }
                    util.Logger.log("[ParseFilename] local files added: " + paths.size());
                    ParseFilenameMainFragment.invokeScanFiles(owner);
                    ParseFilenameMainFragment.getViewModel(owner).notifyFilesChanged();
                }
            } else if (data.getData() == null) {
                // With no single URI, the picked items arrive as clip data; if that is also null,
                // nothing is added and no scan starts.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    ParseFilenameMainFragment.getViewModel(owner).setFileCount(clipData.getItemCount());
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri mediaUri = clipData.getItemAt(i).getUri();
                        androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.f(owner.context, mediaUri);
                        media.DocumentMediaSource documentMediaSource = new media.DocumentMediaSource(docFile, owner.context, owner.pendingLogger);
                        // Prefer a plain file item when the document's path can be read directly
                        if (util.ExifScanner.canAccessFile(owner.context, documentMediaSource.getFilePath(), owner.pendingLogger)) {
                            // Uses the document's file path only after canAccessFile confirms it;
                            // otherwise the document source itself is queued.
                            owner.pendingFiles.add(new DateTakenMediaItem(new File(documentMediaSource.getFilePath()), owner.context, owner.pendingLogger));
                        } else {
                            owner.pendingFiles.add(documentMediaSource);
                        }
                        // Called for every URI, whether it was queued as a file or as a document.
                        util.ExifScanner.persistUriPermission(owner.context, mediaUri);
                    }
                    ParseFilenameMainFragment.invokeScanFiles(owner);
                }
            } else {
                util.Logger.log("[ParseFilename] single URI=" + data.getData());
                ParseFilenameMainFragment.getViewModel(owner).setFileCount(1);
                Uri mediaUri = data.getData();
                androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.f(owner.context, mediaUri);
                media.DocumentMediaSource documentMediaSource = new media.DocumentMediaSource(docFile, owner.context, owner.pendingLogger);
                if (util.ExifScanner.canAccessFile(owner.context, documentMediaSource.getFilePath(), owner.pendingLogger)) {
                    owner.pendingFiles.add(new DateTakenMediaItem(new File(documentMediaSource.getFilePath()), owner.context, owner.pendingLogger));
                } else {
                    owner.pendingFiles.add(documentMediaSource);
                }
                util.ExifScanner.persistUriPermission(owner.context, mediaUri);
                ParseFilenameMainFragment.invokeScanFiles(owner);
                ParseFilenameMainFragment.getViewModel(owner).notifyFilesChanged();
            }
        } else {
            util.Logger.log("[ParseFilename] pickImageLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
        }

        // Shown on any result that is not RESULT_OK, including a cancelled pick, and only on MIUI.
        if (result.getResultCode() != Activity.RESULT_OK && util.MiuiChecker.isMiui()) {
            RoundedAlertDialogBuilder alert = new RoundedAlertDialogBuilder(owner.context);
            alert.setMessage(owner.context.getResources().getString(R.string.disable_miui_optimization));
            alert.setNeutralButton(android.R.string.ok, null);
            alert.show();
        }
    }

    /**
     * Runs on the executor thread. If reading throws, nothing is added and no scan is started, but
     * the executor is still shut down.
     */
    private void loadSmbFiles(Intent data, ExecutorService executor) {
        try {
            List smbItems = smb.SmbIntentHelper.readSmbFiles(data, owner.pendingLogger);
            owner.pendingFiles.addAll(smbItems);
            util.Logger.log("[ParseFilename] SMB files loaded: " + smbItems.size());
            // The scan is posted to the UI thread only when owner.I0() holds; otherwise the loaded
            // items stay pending without a scan.
            if (owner.I0()) {
                owner.Y1().runOnUiThread(
                        new ReceiverCallRunnable(this));
            }
        } catch (Exception e) {
            util.Logger.log("[ParseFilename] SMB error: " + e.getMessage());
            if (owner.pendingLogger != null)
                owner.pendingLogger.report("SMB: " + e.getMessage());
        }
        executor.shutdown();
    }

    private void finishFileLoad() {
        ParseFilenameMainFragment.invokeScanFiles(owner);
        ParseFilenameMainFragment.getViewModel(owner).notifyFilesChanged();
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
