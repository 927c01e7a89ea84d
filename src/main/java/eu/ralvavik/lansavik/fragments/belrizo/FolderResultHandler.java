/*
 * Handles the folder picker's result for the BelriZo screen: it saves the chosen location under
 * the edit_path preference and refreshes the fragment's file list. When the result carries
 * filePaths, the first path is stored. If the intent also has SMB extras, a single-thread executor
 * connects to the share before refreshing on the UI thread; otherwise the refresh runs at once. A
 * result without filePaths is treated as a tree URI, and its string is stored instead. Other
 * classes reach the private refresh and connect steps through the static invoke methods.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.app.Activity;
import android.content.Intent;

import eu.ralvavik.lansavik.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.DocumentFileItem;
import app.smb.SmbConnection;
import app.smb.SmbIntents;
import app.util.FileLogger;
import app.util.MiuiProps;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.Prefs;

class FolderResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * The owning fragment, which supplies the context, the pending logger and the attachment
     * state.
     */
    private final BelriZoMainFragment f;
    FolderResultHandler(BelriZoMainFragment f) { this.f = f; }

    @Override public void onActivityResult(ActivityResult result) { onFolderResult(result); }

    public void onFolderResult(ActivityResult result) {
        FileLogger.writeDebugLog("[BelriZo] selectFolderLauncher: resultCode=" + result.getResultCode() + " hasData=" + (result.getData() != null));
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            try {
                if (data.hasExtra("filePaths")) {
                    // Only the first entry is used. An empty or missing list throws, and the
                    // exception is caught below before edit_path is written.
                    String directory = data.getStringArrayListExtra("filePaths").get(0);
                    FileLogger.writeDebugLog("[BelriZo] selectFolderLauncher: directory=" + directory + " isSMB=" + SmbIntents.hasSmbExtras(data));
                    Prefs.getPrefs(f.context).edit().putString("edit_path", directory).apply();
                    if (SmbIntents.hasSmbExtras(data)) {
                        // A fresh executor is made for each result; connectSmb shuts it down after
                        // its single task.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new FolderResultTask(this, data, executor));
                    } else {
                        refreshList();
                    }
                } else {
                    FileLogger.writeDebugLog("[BelriZo] selectFolderLauncher: system URI=" + data.getData());
                    DocumentFile doc = DocumentFile.fromTreeUri(f.context, data.getData());
                    DocumentFileItem documentMediaSource = new DocumentFileItem(doc, f.context, f.pendingLogger);
                    // Here edit_path receives the URI string rather than a file-system path.
                    Prefs.getPrefs(f.context).edit().putString("edit_path", data.getData().toString()).apply();
                    refreshList();
                }
            } catch (Exception e) {
                FileLogger.writeDebugLog("[BelriZo] selectFolderLauncher exception: " + e.getMessage());
                BelriZoMainFragment.logger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            }
        } else {
            FileLogger.writeDebugLog("[BelriZo] selectFolderLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
        }
        // Runs for any non-OK result, including a cancel, when the MiuiProps check reports true.
        // It shows an informational dialog with a single OK button.
        if (result.getResultCode() != Activity.RESULT_OK && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(f.context);
            dialog.setMessage(f.context.getResources().getString(R.string.disable_miui_optimization));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    private void refreshList() { BelriZoMainFragment.refreshFileList(f); }
    static void invokeRefresh(FolderResultHandler h) { h.refreshList(); }
    static void invokeSmbConnect(FolderResultHandler h, Intent data, ExecutorService executor) { h.connectSmb(data, executor); }

    // Connects to the selected SMB share off the UI thread, then refreshes the list if still attached.
    private void connectSmb(Intent data, ExecutorService executor) {
        try {
            String smb_address = data.getStringExtra("smb_server");
            String smb_share = data.getStringExtra("smb_share");
            String smb_domain = data.getStringExtra("smb_domain");
            String smb_user = data.getStringExtra("smb_username");
            String smb_pass = data.getStringExtra("smb_password");
            // Encryption defaults to on when the extra is absent.
            boolean smb_encrypt = data.getBooleanExtra("smb_encrypt_data", true);
            SmbConnection.getInstance().connect(smb_address, smb_share, smb_domain, smb_user, smb_pass, smb_encrypt);
        } catch (Exception e) {
            if (f.pendingLogger != null) f.pendingLogger.log("SMB connect: " + e.getMessage());
        }
        executor.shutdown();
        // The isAdded check covers the fragment being detached while the connection ran, since
        // requireActivity would throw in that case.
        if (f.isAdded()) {
            f.requireActivity().runOnUiThread(new FolderRefreshTask(this));
        }
    }
}
