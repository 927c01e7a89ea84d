package brivalix;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import eu.ralvavik.lansavik.R;

import model.DateTakenMediaItem;
import model.DocumentMediaSource;

import smb.SmbUtil;

import util.ExifScanner;
import util.Logger;
import util.MiuiChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the file picker result. It accepts a "filePaths" extra (local or SMB), a single data
 * URI, or ClipData with several URIs. Each accepted shape fills the owner's selectedFiles and
 * starts a batch.
 */
class PickImageResultHandler implements k.b_2 {
    final BrivaLixFragment owner;

    PickImageResultHandler(BrivaLixFragment brivaLixFragment) {
        this.owner = brivaLixFragment;
    }

    /**
     * Runs on its own thread. Files are appended to the owner's list, and the batch is started
     * back on the UI thread, only while the fragment check passes. Failures are logged and nothing
     * starts.
     */
    private void loadSmbFiles(Intent intent, ExecutorService service) {
        try {
            List list = SmbUtil.loadFiles(intent, this.owner.logger);
            this.owner.selectedFiles.addAll(list);
            Logger.debug("[BrivaLix] SMB files loaded: " + list.size());
            if (this.owner.I0()) {
                this.owner.Y1().runOnUiThread(() -> BrivaLixFragment.startFolderBatchAccess(this.owner));
            }
        } catch (Exception e) {
            Logger.debug("[BrivaLix] SMB error: " + e.getMessage());
            BrivaLixFragment.batchLogger.log(Logger.Level.ERROR, "SMB: " + e.getMessage());
        }
        service.shutdown();
    }

    @Override
    public void a(Object obj) {
        onPickImageResult((k.a_2) obj);
    }


    public void onPickImageResult(k.a_2 activityResult) {
        StringBuilder append = new StringBuilder().append("[BrivaLix] pickImageLauncher: resultCode=").append(activityResult.d()).append(" hasData=");
        Intent intent = activityResult.c();
        Logger.debug(append.append(intent != null).toString());
        if (activityResult.d() != -1 || activityResult.c() == null) {
            Logger.debug("[BrivaLix] pickImageLauncher: not RESULT_OK or no data → resultCode=" + activityResult.d());
        } else {
            Intent data = activityResult.c();
            try {
                // A fresh list and logger are created per pick. startBatch consumes both and then
                // clears them.
                this.owner.selectedFiles = new ArrayList();
                this.owner.logger = new Logger(this.owner.context, Logger.Source.BrivaLixDate);
                if (data.hasExtra("filePaths")) {
                    ArrayList arrayList = data.getStringArrayListExtra("filePaths");
                    Logger.debug(new StringBuilder().append("[BrivaLix] pickImageLauncher: RESULT_FILEPATHS count=").append(arrayList != null ? Integer.valueOf(arrayList.size()) : "null").append(" isSMB=").append(SmbUtil.isSmb(data)).toString());
                    if (SmbUtil.isSmb(data)) {
                        ExecutorService smbExecutor = Executors.newSingleThreadExecutor();
                        smbExecutor.execute(() -> loadSmbFiles(data, smbExecutor));
                    } else {
                        // Local paths are wrapped directly as files. The batch starts
                        // synchronously after all are added.
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            String path = (String) arrayList.get(i);
                            this.owner.selectedFiles.add(new DateTakenMediaItem(new File(path), this.owner.context, this.owner.logger));
                        }
                        Logger.debug("[BrivaLix] local files added: " + arrayList.size());
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                } else if (data.getData() != null) {
                    Logger.debug("[BrivaLix] pickImageLauncher: single URI=" + data.getData());
                    Uri uri = data.getData();
                    DocumentMediaSource util2DC = new DocumentMediaSource(DocumentFile.f(this.owner.context, uri), this.owner.context, this.owner.logger);
                    // A URI whose path is reachable as a plain file is wrapped as a file.
                    // Otherwise the document source is kept.
                    if (ExifScanner.canAccessPath(this.owner.context, util2DC.getPath(), this.owner.logger)) {
                        ArrayList arrayList3 = this.owner.selectedFiles;
                        DateTakenMediaItem util2 = new DateTakenMediaItem(new File(util2DC.getPath()), this.owner.context, this.owner.logger);
                        arrayList3.add(util2);
                    } else {
                        this.owner.selectedFiles.add(util2DC);
                    }
                    // Read permission is persisted so the URI still works when the worker
                    // processes it later.
                    ExifScanner.persistUriPermission(this.owner.context, uri);
                    BrivaLixFragment.startFolderBatchAccess(this.owner);
                } else {
                    ClipData clipData = data.getClipData();
                    Logger.debug(new StringBuilder().append("[BrivaLix] pickImageLauncher: clipData count=").append(clipData != null ? Integer.valueOf(clipData.getItemCount()) : "null").toString());
                    // Null ClipData means nothing was chosen, so no batch starts.
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri2 = clipData.getItemAt(i).getUri();
                            DocumentMediaSource util2DC2 = new DocumentMediaSource(DocumentFile.f(this.owner.context, uri2), this.owner.context, this.owner.logger);
                            if (ExifScanner.canAccessPath(this.owner.context, util2DC2.getPath(), this.owner.logger)) {
                                ArrayList arrayList4 = this.owner.selectedFiles;
                                DateTakenMediaItem util22 = new DateTakenMediaItem(new File(util2DC2.getPath()), this.owner.context, this.owner.logger);
                                arrayList4.add(util22);
                            } else {
                                this.owner.selectedFiles.add(util2DC2);
                            }
                            ExifScanner.persistUriPermission(this.owner.context, uri2);
                        }
                        BrivaLixFragment.startFolderBatchAccess(this.owner);
                    }
                }
            } catch (Exception e) {
                Logger.debug("[BrivaLix] pickImageLauncher exception: " + e.getMessage());
                BrivaLixFragment.batchLogger.log(Logger.Level.ERROR, e.getMessage());
            }
        }
        // On any non-OK result on MIUI, a hint about the system optimization setting is shown.
        if (activityResult.d() != -1 && MiuiChecker.isMiui()) {
            c8.b_2 builder = new c8.b_2(this.owner.context);
            builder.i(this.owner.context.getResources().getString(R.string.disable_miui_optimization));
            builder.n(android.R.string.ok, null);
            builder.v();
        }
    }

}
