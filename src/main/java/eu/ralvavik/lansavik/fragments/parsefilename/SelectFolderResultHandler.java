/*
 * Handles the folder-picker result by saving the chosen folder in the "parse_path" preference and
 * then rescanning. For a local path or a system URI the scan runs right away. For an SMB folder, a
 * connection is made on a single-thread executor with credentials taken from the intent extras,
 * and the scan is posted to the UI thread afterwards. A non-OK result can also show a dialog about
 * MIUI optimization.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import eu.ralvavik.lansavik.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.smb.SmbIntents;
import app.smb.SmbConnection;
import app.util.FileLogger;
import app.util.MediaFileUtils;
import app.util.MiuiProps;
import app.util.Prefs;

class SelectFolderResultHandler implements ActivityResultCallback<ActivityResult> {

    final ParseFilenameMainFragment owner;

    SelectFolderResultHandler(ParseFilenameMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        handleFolderResult((ActivityResult) result);
    }

    public void handleFolderResult(ActivityResult result) {
        FileLogger.writeDebugLog("[ParseFilename] selectFolderLauncher: resultCode=" + result.getResultCode()
                + " hasData=" + (result.getData() != null));

        // Any exception in this block is only logged, and it skips the scan.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            try {
                Uri uri;
                if (data.hasExtra("filePaths")) {
                    // Only the first path is used as the folder; an empty or missing list throws,
                    // which the catch below logs.
                    String directory = data.getStringArrayListExtra("filePaths").get(0);
                    FileLogger.writeDebugLog("[ParseFilename] selectFolderLauncher: directory=" + directory
                            + " isSMB=" + SmbIntents.hasSmbExtras(data));
                    // The folder is both remembered through MediaFileUtils and stored as the
                    // "parse_path" string.
                    MediaFileUtils.rememberFolder(owner.context, directory);
                    Prefs.getPrefs(owner.context)
                            .edit()
                            .putString("parse_path", directory)
                            .apply();
                    if (SmbIntents.hasSmbExtras(data)) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new SecondIntentExecutorRunnable(this, data, executor));
                        // Returning here skips the immediate scan; connectSmb posts the scan once
                        // the connection attempt ends.
                        return;
                    }
                } else {
                    uri = data.getData();
                    FileLogger.writeDebugLog("[ParseFilename] selectFolderLauncher: system URI=" + uri);
                    // A null URI throws in uri.toString() before the preference is written, and
                    // the catch logs it.
                    Prefs.getPrefs(owner.context)
                            .edit()
                            .putString("parse_path", uri.toString())
                            .apply();
                }
                ParseFilenameMainFragment.invokeScanFiles(owner);
            } catch (Exception e) {
                FileLogger.writeDebugLog("[ParseFilename] selectFolderLauncher exception: " + e.getMessage());
            }
        } else {
            FileLogger.writeDebugLog("[ParseFilename] selectFolderLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
        }

        // Shown on any non-OK result when MiuiProps.isMiuiOptimizationDisabled() returns true,
        // never after an OK result.
        if (result.getResultCode() != Activity.RESULT_OK && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(owner.context);
            alert.setMessage(owner.context.getResources().getString(R.string.disable_miui_optimization));
            alert.setNeutralButton(android.R.string.ok, null);
            alert.show();
        }
    }

    private void refreshFileList() {
        ParseFilenameMainFragment.invokeScanFiles(owner);
    }

    /**
     * Runs on the executor thread. If the "smb_encrypt_data" extra is absent, encryption defaults
     * to true.
     */
    private void connectSmb(Intent data, ExecutorService executor) {
        try {
            String ip = data.getStringExtra("smb_server");
            String share = data.getStringExtra("smb_share");
            String domain = data.getStringExtra("smb_domain");
            String username = data.getStringExtra("smb_username");
            String password = data.getStringExtra("smb_password");
            boolean encrypt = data.getBooleanExtra("smb_encrypt_data", true);
            SmbConnection.getInstance().connect(ip, share, domain, username, password, encrypt);
        } catch (Exception e) {
            FileLogger.writeDebugLog("[ParseFilename] SMB connect error: " + e.getMessage());
            if (owner.pendingLogger != null)
                owner.pendingLogger.log("SMB connect: " + e.getMessage());
        }
        // Shut down before the UI post, so the executor is released even when the fragment is no
        // longer added.
        executor.shutdown();
        // The refresh is posted after a failed connect as well, but only while the fragment is
        // still attached.
        if (owner.isAdded()) {
            owner.requireActivity().runOnUiThread(
                    new SecondReceiverCallRunnable(this));
        }
    }

    // Entry point for the UI-thread callback after connecting
    public static void runRefreshFileList(SelectFolderResultHandler handler) {
        handler.refreshFileList();
    }

    // Entry point for the background SMB connection task
    public static void runConnectSmb(SelectFolderResultHandler handler, Intent data, ExecutorService executor) {
        handler.connectSmb(data, executor);
    }
}
