/*
 * Turns the result of a multi-file pick into owner.selectedFiles and then starts a batch on the
 * fragment. It handles three result shapes: a filePaths extra (local paths, or SMB entries loaded
 * on a background thread), a single data URI, or ClipData with several URIs. A fresh selection
 * list and logger are set on the fragment first, and startBatch later takes both over. Its Folder
 * source then finds the filled selection and opens BrivaLixActivity without scanning.
 */
package brivalix;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import eu.ralvavik.lansavik.R;

import app.model.FileItem;
import app.model.DocumentFileItem;

import app.smb.SmbIntents;

import app.util.MediaFileUtils;
import app.util.FileLogger;
import app.util.MiuiProps;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PickImageResultHandler implements ActivityResultCallback<ActivityResult> {
    final BrivaLixFragment owner;

    PickImageResultHandler(BrivaLixFragment brivaLixFragment) {
        this.owner = brivaLixFragment;
    }

    /**
     * Runs on the SMB executor. It adds the listed files to the selection, then posts
     * PickImageBatchRunnable to the UI thread if the fragment is still attached. Errors are
     * logged, and the executor is shut down either way.
     */
    private void loadSmbFiles(Intent intent, ExecutorService service) {
        try {
            List list = SmbIntents.listFromIntent(intent, this.owner.logger);
            this.owner.selectedFiles.addAll(list);
            FileLogger.writeDebugLog("[BrivaLix] SMB files loaded: " + list.size());
            if (this.owner.isAdded()) {
                this.owner.requireActivity().runOnUiThread(new PickImageBatchRunnable(this));
            }
        } catch (Exception e) {
            FileLogger.writeDebugLog("[BrivaLix] SMB error: " + e.getMessage());
            BrivaLixFragment.batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, "SMB: " + e.getMessage());
        }
        service.shutdown();
    }

    static void loadSmbFilesAccess(PickImageResultHandler handler, Intent intent, ExecutorService service) {
        handler.loadSmbFiles(intent, service);
    }

    static void startFolderBatchAccess(PickImageResultHandler handler) {
        BrivaLixFragment.startFolderBatchAccess(handler.owner);
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        onPickImageResult(obj);
    }


    public void onPickImageResult(ActivityResult activityResult) {
        StringBuilder append = new StringBuilder().append("[BrivaLix] pickImageLauncher: resultCode=").append(activityResult.getResultCode()).append(" hasData=");
        Intent intent = activityResult.getData();
        FileLogger.writeDebugLog(append.append(intent != null).toString());
        // -1 is RESULT_OK; any other result or a missing Intent only writes a debug line.
        if (activityResult.getResultCode() != -1 || activityResult.getData() == null) {
            FileLogger.writeDebugLog("[BrivaLix] pickImageLauncher: not RESULT_OK or no data → resultCode=" + activityResult.getResultCode());
        } else {
            Intent data = activityResult.getData();
            try {
                this.owner.selectedFiles = new ArrayList();
                this.owner.logger = new FileLogger(this.owner.context, FileLogger.LogType.BrivaLixDate);
                if (data.hasExtra("filePaths")) {
                    ArrayList arrayList = data.getStringArrayListExtra("filePaths");
                    FileLogger.writeDebugLog(new StringBuilder().append("[BrivaLix] pickImageLauncher: RESULT_FILEPATHS count=").append(arrayList != null ? Integer.valueOf(arrayList.size()) : "null").append(" isSMB=").append(SmbIntents.hasSmbExtras(data)).toString());
                    // SMB paths are listed on a single-thread executor so the main thread does not
                    // wait on the network; local paths are wrapped at once.
                    if (SmbIntents.hasSmbExtras(data)) {
                        ExecutorService smbExecutor = Executors.newSingleThreadExecutor();
                        smbExecutor.execute(new PickImageLoadRunnable(this, data, smbExecutor));
                    } else {
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            String path = (String) arrayList.get(i);
                            this.owner.selectedFiles.add(new FileItem(new File(path), this.owner.context, this.owner.logger));
                        }
                        FileLogger.writeDebugLog("[BrivaLix] local files added: " + arrayList.size());
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                } else if (data.getData() != null) {
                    FileLogger.writeDebugLog("[BrivaLix] pickImageLauncher: single URI=" + data.getData());
                    Uri uri = data.getData();
                    // When the URI resolves to a writable path, it is replaced by a plain FileItem
                    // for that path; otherwise the document wrapper is kept. Access to the URI is
                    // granted in both cases.
                    DocumentFileItem util2DC = new DocumentFileItem(DocumentFile.fromSingleUri(this.owner.context, uri), this.owner.context, this.owner.logger);
                    if (MediaFileUtils.canWriteFile(this.owner.context, util2DC.getPath2(), this.owner.logger)) {
                        ArrayList arrayList3 = this.owner.selectedFiles;
                        FileItem util2 = new FileItem(new File(util2DC.getPath2()), this.owner.context, this.owner.logger);
                        arrayList3.add(util2);
                    } else {
                        this.owner.selectedFiles.add(util2DC);
                    }
                    MediaFileUtils.grantUriAccess(this.owner.context, uri);
                    BrivaLixFragment.startFolderBatchAccess(this.owner);
                } else {
                    ClipData clipData = data.getClipData();
                    FileLogger.writeDebugLog(new StringBuilder().append("[BrivaLix] pickImageLauncher: clipData count=").append(clipData != null ? Integer.valueOf(clipData.getItemCount()) : "null").toString());
                    // A null ClipData adds nothing and starts no batch.
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri2 = clipData.getItemAt(i).getUri();
                            DocumentFileItem util2DC2 = new DocumentFileItem(DocumentFile.fromSingleUri(this.owner.context, uri2), this.owner.context, this.owner.logger);
                            if (MediaFileUtils.canWriteFile(this.owner.context, util2DC2.getPath2(), this.owner.logger)) {
                                ArrayList arrayList4 = this.owner.selectedFiles;
                                FileItem util22 = new FileItem(new File(util2DC2.getPath2()), this.owner.context, this.owner.logger);
                                arrayList4.add(util22);
                            } else {
                                this.owner.selectedFiles.add(util2DC2);
                            }
                            MediaFileUtils.grantUriAccess(this.owner.context, uri2);
                        }
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                }
            } catch (Exception e) {
                FileLogger.writeDebugLog("[BrivaLix] pickImageLauncher exception: " + e.getMessage());
                BrivaLixFragment.batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            }
        }
        // After any non-OK result, a hint dialog is shown when
        // MiuiProps.isMiuiOptimizationDisabled() returns true.
        if (activityResult.getResultCode() != -1 && MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.owner.context);
            builder.setMessage(this.owner.context.getResources().getString(R.string.disable_miui_optimization));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

}
