/*
 * Finds files to back up or restore and runs either a backup export or a restore, keeping the
 * screen's status and progress views current. Both flows run the same pipeline on a background
 * executor: FileFinder.find, then ImageRegistry.processFiles, then a filter that keeps only files
 * with NoExif status whose names the filename parser cannot read. Backup stores that list in
 * backupFiles and passes it to BackupManager.export once the user has picked a target directory.
 * Restore passes it to BackupManager.restore along with the chosen backup file. Every UI update is
 * posted to the main thread and first checks isFinishing, because a worker can finish after the
 * activity is closing.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Data;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import app.util.FileLogger;
import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.LocaleWrapper;

import app.model.FileItem;
import app.model.DateCheckResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.viewmodel.GpsViewModel;

import backup.BackupManifestIo;

import app.databinding.ActivityMigrationBackupBinding;

import app.callbacks2.BackupCallbackConsumer;
import app.callbacks2.BackupClickListener;
import app.callbacks2.BackupDialogClickListener;
import app.callbacks2.BackupListRunnableI;
import app.callbacks2.BackupListRunnableT;
import app.callbacks2.BackupProgressListener;
import app.callbacks2.BackupRunnableA;
import app.callbacks2.BackupRunnableM;
import app.callbacks2.BackupRunnableU;
import app.callbacks2.BackupStreamRunnable;
import app.callbacks2.BackupTaskRunnable;
import app.callbacks2.BackupUriRunnable;
import app.callbacks2.BackupWorkConsumer;
import app.callbacks2.BackupWorkConsumerG;
import app.callbacks2.BackupWorkConsumerP;
import app.callbacks2.MigrationBackupClickListener;
import app.callbacks2.MigrationBackupCountRunnable;
import app.callbacks2.MigrationBackupFinishRunnable;
import app.callbacks2.MigrationBackupItemsRunnable;
import app.callbacks2.MigrationBackupListRunnable;
import app.callbacks2.MigrationBackupProgressRunnable;
import app.callbacks2.MigrationBackupResetRunnable;
import app.callbacks2.MigrationBackupRunnable;

public class MigrationBackupActivity extends BaseActivity
{
    private ActivityMigrationBackupBinding binding;

    /**
     * One worker thread, so a scan, an export and a restore never overlap; a task queued later
     * waits for the current one to finish.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that workers can hand their results and progress back to the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ActivityResultLauncher<Intent> exportLauncher;
    private ActivityResultLauncher<Intent> importLauncher;

    /**
     * Holds File objects (a raw list). It is filled by onScanComplete and read by runBackupExport,
     * so an export only sees files if a scan has already completed.
     */
    private ArrayList backupFiles = new ArrayList();

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The context is wrapped before the superclass attaches it, so strings loaded by this
        // activity use the locale LocaleWrapper selects.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityMigrationBackupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.migration_backup);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started.
        exportLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new BackupCallbackConsumer(this));

        importLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onImportResult);

        binding.buttonBackup.setOnClickListener(new MigrationBackupClickListener(this));
        binding.buttonRestore.setOnClickListener(new BackupClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    // --- UI actions ---

    private void onBackupClicked(View v)
    {
        startScan();
    }

    private void startScan()
    {
        // Both buttons are disabled so that a second scan or a restore cannot be queued while
        // this one runs.
        binding.buttonBackup.setEnabled(false);
        binding.buttonRestore.setEnabled(false);
        // The static counters, lists and cancel flag are shared through ImageRegistry and
        // PreviewViewModel, so they are reset here to keep values from an earlier run out of this
        // one.
        GpsViewModel.cancelled = false;
        showStatus(getString(R.string.search_files), false, 0, 0);
        BrivaLixFragment.correctCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.errorCount.set(0);
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.wrongCount.set(0);
        BrivaLixFragment.filesToProcess = new ArrayList<>();
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList<>());
        BrivaLixFragment.pendingFiles = new ArrayList<>();
        FileLogger log = new FileLogger(this, FileLogger.LogType.BrivaLixDate);
        BrivaLixFragment.batchLogger = log;
        // The log is captured in the lambda and also published as ImageRegistry.currentLog, so the
        // worker and anything reading the registry see the same log.
        executor.execute(new BackupTaskRunnable(this, log));
    }

    private void runScan(FileLogger log)
    {
        try
        {
            ArrayList fileEntries = MediaFileUtils.queryAllMediaFiles(this, log, new BackupWorkConsumerG(this));
            BrivaLixFragment.filesToProcess = fileEntries;
            // The found list is posted before processing starts, so its size can serve as the
            // maximum of the preview progress bar.
            handler.post(new BackupListRunnableI(this, fileEntries));

            ArrayList entries = BrivaLixFragment.brivaLixDates(
                    this, log, fileEntries, true, true,
                    new BackupWorkConsumer(this, fileEntries), false);

            ArrayList filesToBackup = new ArrayList<>();
            if (entries != null)
            {
                for (Object item : entries)
                {
                    DateCheckResult entry = (DateCheckResult) item;
                    // A file is kept only if it has NoExif status and its name cannot be parsed.
                    // If processFiles returns null, the list stays empty and the "no files" result
                    // is shown.
                    if (entry.status == DateCheckResult.DateStatus.NoExif &&
                            !ParseFilenameMainFragment.matchesKnownFormat(this, entry.file.getName()))
                    {
                        filesToBackup.add(entry.file);
                    }
                }
            }

            handler.post(new BackupListRunnableT(this, filesToBackup));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure in finding, processing or filtering files produces the same generic
            // error toast.
            handler.post(new BackupRunnableM(this));
        }
    }

    private void onScanComplete(ArrayList files)
    {
        if (isFinishing())
            return;
        // The list is stored so that runBackupExport can read it after the directory picker
        // returns.
        backupFiles = files;
        if (files.isEmpty())
        {
            showResultViews();
            binding.statusContainer.setVisibility(View.VISIBLE);
            binding.resultTitle.setText(R.string.wizard_scan_result);
            binding.resultText.setVisibility(View.VISIBLE);
            binding.resultText.setText(R.string.migration_backup_no_files);
            binding.buttonBackup.setEnabled(true);
            binding.buttonRestore.setEnabled(true);
        }
        else
        {
            showResultViews();
            binding.statusContainer.setVisibility(View.VISIBLE);
            binding.resultTitle.setText(R.string.wizard_scan_result);
            binding.resultText.setVisibility(View.VISIBLE);
            binding.resultText.setText(getString(R.string.wizard_step_4_files_remaining, files.size()));
            // When there are files to back up, the directory picker opens right away; the backup
            // itself starts in onExportResult.
            launchExportPicker();
        }
    }

    private void onScanFailed()
    {
        if (isFinishing())
            return;
        showResultViews();
        binding.buttonBackup.setEnabled(true);
        binding.buttonRestore.setEnabled(true);
        Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void onExportResult(ActivityResult result)
    {
        // A cancelled picker or a result without data only enables the buttons again.
        if (result.getResultCode() != RESULT_OK || result.getData() == null)
        {
            binding.buttonBackup.setEnabled(true);
            binding.buttonRestore.setEnabled(true);
            return;
        }

        Intent data = result.getData();
        // Locale.US keeps the date digits ASCII whatever the device locale is, giving names like
        // iavdf_migration_backup_ followed by yyyy-MM-dd and .json.
        String filename = "iavdf_migration_backup_" +
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".json";

        try
        {
            Uri fileUri;
            // The picker returns either a "filePaths" extra, whose first entry is used as the
            // directory and a BackupFileWriter creates the file there, or a tree URI, in which
            // case a JSON document is created through DocumentFile. Both paths end in one Uri.
            if (data.hasExtra("filePaths"))
            {
                ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                String path = paths.get(0);
                File file = new File(path, filename);
                FileLogger log = new FileLogger(this, FileLogger.LogType.BrivaLixDate);
                FileItem writer = new FileItem(file, this, log);
                fileUri = writer.getUri();
            }
            else if (data.getData() != null)
            {
                DocumentFile dir = DocumentFile.fromTreeUri(this, data.getData());
                if (dir == null)
                    throw new IllegalStateException("Invalid tree URI");
                DocumentFile created = dir.createFile("application/json", filename);
                if (created == null)
                    throw new IllegalStateException("Could not create file");
                fileUri = created.getUri();
            }
            else
            {
                binding.buttonBackup.setEnabled(true);
                binding.buttonRestore.setEnabled(true);
                return;
            }

            startBackupWrite(fileUri);
        }
        catch (Exception e)
        {
            // Every failure while preparing the target, including a missing path list, is reported
            // as an invalid directory.
            binding.buttonBackup.setEnabled(true);
            binding.buttonRestore.setEnabled(true);
            Toast.makeText(this, R.string.invalid_directory, Toast.LENGTH_SHORT).show();
        }
    }

    private void startBackupWrite(Uri fileUri)
    {
        // A determinate bar is used, with a maximum equal to the number of files to back up.
        // showStatus falls back to a spinner when that number is 0.
        showStatus(getString(R.string.migration_backup_creating), true, 0, backupFiles.size());
        executor.execute(new BackupUriRunnable(this, fileUri));
    }

    private void runBackupExport(Uri fileUri)
    {
        try
        {
            // The content resolver opens both file and content URIs, so both picker result shapes
            // can be written through this single path.
            OutputStream os = getContentResolver().openOutputStream(fileUri);
            if (os == null)
                throw new Exception("Cannot open output");
            try
            {
                BackupManifestIo.writeManifest(this, backupFiles, os,
                        new BackupProgressListener(this));
            }
            finally
            {
                // The stream is closed in finally, so it is released even when export throws. The
                // exception still reaches the outer catch and triggers onBackupFailed.
                os.close();
            }

            // The count is read on the worker before posting, so the completion message reports
            // the size of the list that was exported.
            int count = backupFiles.size();
            handler.post(new BackupRunnableU(this, count));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            handler.post(new BackupRunnableA(this));
        }
    }

    private void onBackupDone(int count)
    {
        if (isFinishing())
            return;
        showResultViews();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.resultTitle.setText(R.string.wizard_step_completed);
        binding.resultText.setVisibility(View.VISIBLE);
        binding.resultText.setText(getString(R.string.migration_backup_done, count));
        binding.buttonBackup.setEnabled(true);
        binding.buttonRestore.setEnabled(true);
    }

    private void onBackupFailed()
    {
        if (isFinishing())
            return;
        showResultViews();
        binding.buttonBackup.setEnabled(true);
        binding.buttonRestore.setEnabled(true);
        Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void onRestoreClicked(View v)
    {
        showImportHintDialog();
    }

    private void showImportHintDialog()
    {
        // A hint dialog comes before the file picker. Cancel only dismisses it, and Continue opens
        // the picker.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.migration_backup_import_hint_title)
                .setMessage(R.string.migration_backup_import_hint_message)
                .setPositiveButton(R.string.migration_backup_import_continue,
                        new BackupDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // --- Import flow ---

    private void launchImportPicker()
    {
        FilePickerLauncher.pickJsonFile(this, false, importLauncher);
    }

    private void onImportResult(ActivityResult result)
    {
        if (result.getResultCode() != RESULT_OK || result.getData() == null)
            return;

        Intent data = result.getData();
        // The stream opened here is owned by runImport, which closes it after the restore.
        InputStream is = null;

        try
        {
            if (data.hasExtra("filePaths"))
            {
                ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                String path = paths.get(0);
                is = new FileInputStream(new File(path));
            }
            else if (data.getData() != null)
            {
                is = getContentResolver().openInputStream(data.getData());
            }

            // If the result carried neither a path nor a URI, nothing is imported.
            if (is == null)
                return;

            startImport(is);
        }
        catch (Exception e)
        {
            // A path list without entries or a file that cannot be opened lands here and shows the
            // import error.
            Toast.makeText(this, R.string.wizard_step_4_import_error, Toast.LENGTH_LONG).show();
        }
    }

    private void startImport(InputStream is)
    {
        // Both buttons are disabled because a restore shares the executor and the static registry
        // state with a backup.
        binding.buttonBackup.setEnabled(false);
        binding.buttonRestore.setEnabled(false);
        GpsViewModel.cancelled = false;
        showStatus(getString(R.string.search_files), false, 0, 0);
        BrivaLixFragment.correctCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.errorCount.set(0);
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.wrongCount.set(0);
        BrivaLixFragment.filesToProcess = new ArrayList<>();
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList<>());
        BrivaLixFragment.pendingFiles = new ArrayList<>();
        FileLogger log = new FileLogger(this, FileLogger.LogType.BrivaLixDate);
        BrivaLixFragment.batchLogger = log;
        executor.execute(new BackupStreamRunnable(this, log, is));
    }

    private void runImport(FileLogger log, InputStream backupStream)
    {
        try
        {
            // Restore repeats the backup scan and filter, so the backup is matched against the
            // current set of files with NoExif status and unparseable names.
            ArrayList fileEntries = MediaFileUtils.queryAllMediaFiles(this, log, new BackupWorkConsumerP(this));
            BrivaLixFragment.filesToProcess = fileEntries;
            handler.post(() -> showImportPreviewStart(fileEntries));

            ArrayList entries = BrivaLixFragment.brivaLixDates(
                    this, log, fileEntries, true, true,
                    workInfo -> onImportPreviewWorkProgress(fileEntries, workInfo), false);

            ArrayList allFiles = new ArrayList<>();
            if (entries != null)
            {
                for (Object item : entries)
                {
                    DateCheckResult entry = (DateCheckResult) item;
                    if (entry.status == DateCheckResult.DateStatus.NoExif &&
                            !ParseFilenameMainFragment.matchesKnownFormat(this, entry.file.getName()))
                    {
                        allFiles.add(entry.file);
                    }
                }
            }

            // This total is both the maximum of the restore progress bar and the denominator of
            // the final message. For example, 7 restored out of 10 candidates shows 7 and 10.
            int totalFiles = allFiles.size();
            handler.post(() -> showRestoreStart(totalFiles));

            if (backupStream == null)
                throw new Exception("Cannot open backup file");
            BackupManifestIo.RestoreResult result;
            try
            {
                result = BackupManifestIo.restoreTimestamps(this, backupStream, allFiles,
                        (current, total) -> onRestoreWorkProgress(current, total));
            }
            finally
            {
                // The backup stream is closed once restore has returned or thrown.
                backupStream.close();
            }

            handler.post(() -> onRestoreDone(result, totalFiles));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            handler.post(new MigrationBackupRunnable(this));
        }
    }

    private void onRestoreDone(BackupManifestIo.RestoreResult result, int totalFiles)
    {
        if (isFinishing())
            return;
        showResultViews();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.resultTitle.setText(R.string.wizard_step_completed);
        binding.resultText.setVisibility(View.VISIBLE);
        // restoredCount comes from BackupManager's result, and totalFiles is the number of
        // candidates that were found.
        binding.resultText.setText(getString(R.string.wizard_step_4_restore_result, result.restoredCount, totalFiles));
        binding.buttonBackup.setEnabled(true);
        binding.buttonRestore.setEnabled(true);
    }

    private void onRestoreFailed()
    {
        if (isFinishing())
            return;
        showResultViews();
        binding.buttonBackup.setEnabled(true);
        binding.buttonRestore.setEnabled(true);
        Toast.makeText(this, R.string.wizard_step_4_import_error, Toast.LENGTH_LONG).show();
    }

    private void launchExportPicker()
    {
        FilePickerLauncher.pickDirectoryFromActivity(this, exportLauncher);
    }

    /**
     * The result title and text are hidden and the status line is shown. A determinate bar is used
     * only when max is positive; otherwise the indeterminate spinner is shown, so an empty list
     * never produces a bar with a maximum of 0.
     */
    private void showStatus(String text, boolean determinate, int progress, int max)
    {
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.resultTitle.setVisibility(View.GONE);
        binding.resultText.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(text);

        if (determinate && max > 0)
        {
            binding.progressIndeterminate.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setMax(max);
            binding.progressBar.setProgress(progress);
        }
        else
        {
            binding.progressBar.setVisibility(View.GONE);
            binding.progressIndeterminate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress views are hidden and only the title is shown. Each caller then decides whether
     * to show the result text.
     */
    private void showResultViews()
    {
        binding.statusText.setVisibility(View.GONE);
        binding.progressIndeterminate.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.resultTitle.setVisibility(View.VISIBLE);
    }

    // --- Progress callbacks ---

    private void onSearchWorkProgress(Data workInfo)
    {
        // The work data is not used; this callback only restores the plain "searching" status on
        // the main thread.
        handler.post(new MigrationBackupFinishRunnable(this));
    }

    private void showSearchStatusFromWork()
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.search_files), false, 0, 0);
    }

    private void onPreviewWorkProgress(ArrayList previewList, Data workInfo)
    {
        try
        {
            // The progress value is read from the work Data, defaulting to 0. Any exception is
            // swallowed, so a bad progress update never stops processing.
            int progress = workInfo.getInt("progress", 0);
            handler.post(new MigrationBackupItemsRunnable(this, progress, previewList));
        }
        catch (Exception ignored)
        {
        }
    }

    private void showPreviewStart(ArrayList previewList)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.generating_preview), true, 0, previewList.size());
    }

    private void updatePreviewProgress(int progress, ArrayList previewList)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.generating_preview), true, progress, previewList.size());
    }

    private void onSearchWorkStarted(Data workInfo)
    {
        handler.post(new MigrationBackupResetRunnable(this));
    }

    private void showSearchStatus()
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.search_files), false, 0, 0);
    }

    private void onImportPreviewWorkProgress(ArrayList previewList, Data workInfo)
    {
        try
        {
            int progress = workInfo.getInt("progress", 0);
            handler.post(new MigrationBackupListRunnable(this, progress, previewList));
        }
        catch (Exception ignored)
        {
        }
    }

    private void showImportPreviewStart(ArrayList previewList)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.generating_preview), true, 0, previewList.size());
    }

    private void updateImportPreviewProgress(int progress, ArrayList previewList)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.generating_preview), true, progress, previewList.size());
    }

    private void onRestoreWorkProgress(int item, int total)
    {
        // Called on the worker thread by BackupManager.restore, so it posts to the main thread
        // instead of touching views directly.
        handler.post(new MigrationBackupProgressRunnable(this, item, total));
    }

    private void showRestoreStart(int filesToRestore)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.wizard_step_4_restoring), true, 0, filesToRestore);
    }

    private void updateRestoreProgress(int current, int total)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.wizard_step_4_restoring), true, current, total);
    }

    private void onBackupWorkProgress(int current, int total)
    {
        // Called on the worker thread by BackupManager.export, so it posts to the main thread
        // instead of touching views directly.
        handler.post(new MigrationBackupCountRunnable(this, current, total));
    }

    private void showBackupProgress(int current, int total)
    {
        if (isFinishing())
            return;
        showStatus(getString(R.string.migration_backup_creating), true, current, total);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // shutdownNow interrupts the running scan or transfer. Removing pending callbacks drops UI
        // updates that are already queued, so none of them run after destruction.
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
    }

    /** The bridges through which the listener and runnable classes of app.callbacks2 reach this screen. */
    public static void callOnSaveResult(MigrationBackupActivity activity, ActivityResult result) {
        activity.onExportResult(result);
    }

    public static void callOnBackupClick(MigrationBackupActivity activity, View view) {
        activity.onBackupClicked(view);
    }

    public static void callOnImportClick(MigrationBackupActivity activity, View view) {
        activity.onRestoreClicked(view);
    }

    public static void callOnImportHintOk(MigrationBackupActivity activity, DialogInterface dialog, int which) {
        activity.launchImportPicker();
    }

    public static void callRunScan(MigrationBackupActivity activity, FileLogger log) {
        activity.runScan(log);
    }

    public static void callOnSearchWorkProgress(MigrationBackupActivity activity, Data workInfo) {
        activity.onSearchWorkProgress(workInfo);
    }

    public static void callShowPreviewStart(MigrationBackupActivity activity, ArrayList previewList) {
        activity.showPreviewStart(previewList);
    }

    public static void callOnScanWorkProgress(MigrationBackupActivity activity, ArrayList previewList, Data workInfo) {
        activity.onPreviewWorkProgress(previewList, workInfo);
    }

    public static void callOnScanFinished(MigrationBackupActivity activity, ArrayList files) {
        activity.onScanComplete(files);
    }

    public static void callOnScanFailed(MigrationBackupActivity activity) {
        activity.onScanFailed();
    }

    public static void callWriteBackup(MigrationBackupActivity activity, Uri fileUri) {
        activity.runBackupExport(fileUri);
    }

    public static void callPostBackupProgress(MigrationBackupActivity activity, int current, int total) {
        activity.onBackupWorkProgress(current, total);
    }

    public static void callShowBackupDone(MigrationBackupActivity activity, int count) {
        activity.onBackupDone(count);
    }

    public static void callShowBackupError(MigrationBackupActivity activity) {
        activity.onBackupFailed();
    }

    public static void callRunImport(MigrationBackupActivity activity, FileLogger log, InputStream backupStream) {
        activity.runImport(log, backupStream);
    }

    public static void callOnSearchWorkStarted(MigrationBackupActivity activity, Data workInfo) {
        activity.onSearchWorkStarted(workInfo);
    }

    public static void callShowImportError(MigrationBackupActivity activity) {
        activity.onRestoreFailed();
    }

    public static void callShowSearchingDone(MigrationBackupActivity activity) {
        activity.showSearchStatusFromWork();
    }

    public static void callShowSearching(MigrationBackupActivity activity) {
        activity.showSearchStatus();
    }

    public static void callShowPreviewProgressFromIndex(MigrationBackupActivity activity, int progress, ArrayList previewList) {
        activity.updatePreviewProgress(progress, previewList);
    }

    public static void callShowPreviewProgressAt(MigrationBackupActivity activity, int progress, ArrayList previewList) {
        activity.updateImportPreviewProgress(progress, previewList);
    }

    public static void callShowRestoreProgress(MigrationBackupActivity activity, int current, int total) {
        activity.updateRestoreProgress(current, total);
    }

    public static void callShowBackupProgress(MigrationBackupActivity activity, int current, int total) {
        activity.showBackupProgress(current, total);
    }
}
