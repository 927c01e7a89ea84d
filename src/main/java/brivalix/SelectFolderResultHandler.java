/*
 * Stores the folder the user picked in the fix_path_v2 preference and starts a Folder batch, which
 * scans that path. A filePaths result gives a local or SMB directory, and its first entry is used;
 * otherwise the data URI string is stored. For SMB folders the shared connection is opened on a
 * background thread before SelectFolderBatchRunnable is posted to the UI thread.
 */
package brivalix;

import android.content.Intent;

import eu.ralvavik.lansavik.R;

import app.smb.SmbConnection;
import app.smb.SmbIntents;

import app.util.FileLogger;
import app.util.MiuiProps;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.Prefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SelectFolderResultHandler implements ActivityResultCallback<ActivityResult> {
    final BrivaLixFragment owner;

    SelectFolderResultHandler(BrivaLixFragment brivaLixFragment) {
        this.owner = brivaLixFragment;
    }

    /**
     * Connects the shared SmbConnection with the credentials carried in the result extras, with
     * encryption on unless the extra says otherwise. A failed connect is only logged, and the
     * runnable is still posted if the fragment is attached.
     */
    private void connectSmb(Intent intent, ExecutorService service) {
        try {
            String server = intent.getStringExtra("smb_server");
            String share = intent.getStringExtra("smb_share");
            String domain = intent.getStringExtra("smb_domain");
            String username = intent.getStringExtra("smb_username");
            String password = intent.getStringExtra("smb_password");
            boolean encryptData = intent.getBooleanExtra("smb_encrypt_data", true);
            SmbConnection.getInstance().connect(server, share, domain, username, password, encryptData);
        } catch (Exception e) {
            BrivaLixFragment.batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, "SMB connect: " + e.getMessage());
        }
        service.shutdown();
        if (this.owner.isAdded()) {
            this.owner.requireActivity().runOnUiThread(new SelectFolderBatchRunnable(this));
        }
    }

    static void connectSmbServerAccess(SelectFolderResultHandler handler, Intent intent, ExecutorService service) {
        handler.connectSmb(intent, service);
    }

    static void startFolderBatchAccessFromSmb(SelectFolderResultHandler handler) {
        BrivaLixFragment.startFolderBatchAccess(handler.owner);
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        onSelectFolderResult(obj);
    }


    public void onSelectFolderResult(ActivityResult activityResult) {
        FileLogger.writeDebugLog(new StringBuilder().append("[BrivaLix] selectFolderLauncher: resultCode=").append(activityResult.getResultCode()).append(" hasData=").append(activityResult.getData() != null).toString());
        if (activityResult.getResultCode() != -1 || activityResult.getData() == null) {
            FileLogger.writeDebugLog("[BrivaLix] selectFolderLauncher: not RESULT_OK → resultCode=" + activityResult.getResultCode());
        } else {
            Intent data = activityResult.getData();
            try {
                if (data.hasExtra("filePaths")) {
                    // Only the first path is used; an empty list throws and ends in the catch
                    // below.
                    String str = (String) data.getStringArrayListExtra("filePaths").get(0);
                    FileLogger.writeDebugLog("[BrivaLix] selectFolderLauncher: directory=" + str + " isSMB=" + SmbIntents.hasSmbExtras(data));
                    // Saved before connecting, since startBatch and scanFiles read the folder from
                    // this preference rather than from the Intent.
                    Prefs.getPrefs(this.owner.context).edit().putString("fix_path_v2", str).apply();
                    if (SmbIntents.hasSmbExtras(data)) {
                        ExecutorService smbExecutor = Executors.newSingleThreadExecutor();
                        smbExecutor.execute(new SelectFolderConnectRunnable(this, data, smbExecutor));
                    } else {
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                } else {
                    FileLogger.writeDebugLog("[BrivaLix] selectFolderLauncher: system URI=" + data.getData());
                    // The tree URI is stored as text; scanFiles picks its branch from the form of
                    // this string.
                    Prefs.getPrefs(this.owner.context).edit().putString("fix_path_v2", data.getData().toString()).apply();
                    BrivaLixFragment.startFolderBatchAccess(this.owner);
                }
            } catch (Exception e) {
                FileLogger.writeDebugLog("[BrivaLix] selectFolderLauncher exception: " + e.getMessage());
                BrivaLixFragment.batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            }
        }
        if (activityResult.getResultCode() != -1 && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.owner.context);
            builder.setMessage(this.owner.context.getResources().getString(R.string.disable_miui_optimization));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

}
