package eu.ralvavik.lansavik.fragments.belrizo;

import android.app.Activity;
import android.content.Intent;

import eu.ralvavik.lansavik.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.DocumentMediaSource;
import smb.SmbClient;
import smb.SmbIntentHelper;
import util.Logger;
import util.MiuiChecker;
import util.PreferencesUtil;

/**
 * Handles the folder picker result. It saves the chosen location under "edit_path", then refreshes
 * the file list, connecting to SMB first when the result is an SMB share.
 */
class FolderResultHandler implements k.b_2 {
    private final BelriZoMainFragment f;
    FolderResultHandler(BelriZoMainFragment f) { this.f = f; }

    @Override public void a(Object result) { onFolderResult((k.a_2) result); }

    public void onFolderResult(k.a_2 result) {
        Logger.debug("[BelriZo] selectFolderLauncher: resultCode=" + result.d() + " hasData=" + (result.c() != null));
        if (result.d() == Activity.RESULT_OK && result.c() != null) {
            Intent data = result.c();
            try {
                if (data.hasExtra("filePaths")) {
                    // Only the first entry of "filePaths" is used as the folder.
                    String directory = data.getStringArrayListExtra("filePaths").get(0);
                    Logger.debug("[BelriZo] selectFolderLauncher: directory=" + directory + " isSMB=" + SmbIntentHelper.isSmb(data));
                    // Saved before the SMB connect starts, so the path is stored even if
                    // connecting fails.
                    PreferencesUtil.get(f.context).edit().putString("edit_path", directory).apply();
                    if (SmbIntentHelper.isSmb(data)) {
                        // A single-thread executor per result keeps the network connect off the UI
                        // thread; connectSmb shuts it down when done.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> connectSmb(data, executor));
                    } else {
                        refreshList();
                    }
                } else {
                    Logger.debug("[BelriZo] selectFolderLauncher: system URI=" + data.getData());
                    androidx.documentfile.provider.a_2 doc = androidx.documentfile.provider.a_2.g(f.context, data.getData());
                    DocumentMediaSource documentMediaSource = new DocumentMediaSource(doc, f.context, f.logger);
                    // For a system picker result, the URI string, not a file path, is stored as
                    // "edit_path".
                    PreferencesUtil.get(f.context).edit().putString("edit_path", data.getData().toString()).apply();
                    refreshList();
                }
            } catch (Exception e) {
                Logger.debug("[BelriZo] selectFolderLauncher exception: " + e.getMessage());
                BelriZoMainFragment.messageLog.write(Logger.Level.ERROR, e.getMessage());
            }
        } else {
            Logger.debug("[BelriZo] selectFolderLauncher: not RESULT_OK → resultCode=" + result.d());
        }
        // Runs for any non-OK result, including a cancel, but only on MIUI, and shows the
        // disable_miui_optimization message.
        if (result.d() != Activity.RESULT_OK && MiuiChecker.isMiui()) {
            c8.b_2 dialog = new c8.b_2(f.context);
            dialog.i(f.context.getResources().getString(R.string.disable_miui_optimization));
            dialog.n(android.R.string.ok, null);
            dialog.v();
        }
    }

    private void refreshList() { BelriZoMainFragment.refreshFileList(f); }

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
            SmbClient.instance().connect(smb_address, smb_share, smb_domain, smb_user, smb_pass, smb_encrypt);
        } catch (Exception e) {
            // Connect failures are only logged; the list is still refreshed below.
            if (f.logger != null) f.logger.log("SMB connect: " + e.getMessage());
        }
        // Shutting down from inside its own task lets this task finish, and then the executor
        // thread ends.
        executor.shutdown();
        if (f.I0()) {
            f.Y1().runOnUiThread(() -> refreshList());
        }
    }
}
