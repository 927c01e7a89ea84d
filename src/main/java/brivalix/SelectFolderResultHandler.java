package brivalix;

import android.content.Intent;

import eu.ralvavik.lansavik.R;

import smb.SmbConnector;
import smb.SmbUtil;

import util.Logger;
import util.MiuiChecker;
import util.PreferencesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the folder picker result. The chosen folder is stored under fix_path_v2, and startBatch
 * then scans that path.
 */
class SelectFolderResultHandler implements k.b_2 {
    final BrivaLixFragment owner;

    SelectFolderResultHandler(BrivaLixFragment brivaLixFragment) {
        this.owner = brivaLixFragment;
    }

    /**
     * Runs on its own thread. A failed connection is only logged, and the folder batch still
     * starts on the UI thread.
     */
    private void connectSmb(Intent intent, ExecutorService service) {
        try {
            String server = intent.getStringExtra("smb_server");
            String share = intent.getStringExtra("smb_share");
            String domain = intent.getStringExtra("smb_domain");
            String username = intent.getStringExtra("smb_username");
            String password = intent.getStringExtra("smb_password");
            boolean encryptData = intent.getBooleanExtra("smb_encrypt_data", true);
            SmbConnector.getInstance().connect(server, share, domain, username, password, encryptData);
        } catch (Exception e) {
            BrivaLixFragment.batchLogger.log(Logger.Level.ERROR, "SMB connect: " + e.getMessage());
        }
        service.shutdown();
        if (this.owner.I0()) {
            this.owner.Y1().runOnUiThread(() -> BrivaLixFragment.startFolderBatchAccess(this.owner));
        }
    }

    @Override
    public void a(Object obj) {
        onSelectFolderResult((k.a_2) obj);
    }


    public void onSelectFolderResult(k.a_2 activityResult) {
        Logger.debug(new StringBuilder().append("[BrivaLix] selectFolderLauncher: resultCode=").append(activityResult.d()).append(" hasData=").append(activityResult.c() != null).toString());
        if (activityResult.d() != -1 || activityResult.c() == null) {
            Logger.debug("[BrivaLix] selectFolderLauncher: not RESULT_OK → resultCode=" + activityResult.d());
        } else {
            Intent data = activityResult.c();
            try {
                if (data.hasExtra("filePaths")) {
                    // Only the first path is used as the folder.
                    String str = (String) data.getStringArrayListExtra("filePaths").get(0);
                    Logger.debug("[BrivaLix] selectFolderLauncher: directory=" + str + " isSMB=" + SmbUtil.isSmb(data));
                    // The path is saved before the batch starts because startBatch reads it from
                    // preferences. An empty path stops the batch.
                    PreferencesUtil.get(this.owner.context).edit().putString("fix_path_v2", str).apply();
                    if (SmbUtil.isSmb(data)) {
                        ExecutorService smbExecutor = Executors.newSingleThreadExecutor();
                        smbExecutor.execute(() -> connectSmb(data, smbExecutor));
                    } else {
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                } else {
                    Logger.debug("[BrivaLix] selectFolderLauncher: system URI=" + data.getData());
                    // A system-picker tree URI is stored as a string; scanFiles then treats it as
                    // a content URI.
                    PreferencesUtil.get(this.owner.context).edit().putString("fix_path_v2", data.getData().toString()).apply();
                    BrivaLixFragment.startFolderBatchAccess(this.owner);
                }
            } catch (Exception e) {
                Logger.debug("[BrivaLix] selectFolderLauncher exception: " + e.getMessage());
                BrivaLixFragment.batchLogger.log(Logger.Level.ERROR, e.getMessage());
            }
        }
        if (activityResult.d() != -1 && MiuiChecker.isMiui()) {
            c8.b_2 builder = new c8.b_2(this.owner.context);
            builder.i(this.owner.context.getResources().getString(R.string.disable_miui_optimization));
            builder.n(android.R.string.ok, null);
            builder.v();
        }
    }

}
