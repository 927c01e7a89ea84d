/*
 * Runs a Tasker-triggered Fix Modified or Parse Filename job and reports its outcome as a
 * broadcast. onReceive turns the plugin bundle into a TaskerConfig. On a new single-thread
 * executor, collectFiles resets the static state of BrivaLixFragment and ParseFilenameMainFragment
 * and scans the folder. startFixWork or startParseWork then stores the files and config in those
 * statics and enqueues a WorkManager request. A main-thread observer waits for a finished state,
 * then reads the static counters and calls broadcastResult.
 */
package eu.ralvavik.lansavik.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Data;

import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.workers.BrivaLixWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.smb.SmbIntents;

import app.util.LocaleWrapper;
import app.util.MediaFileUtils;
import app.util.FileLogger;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Receives the "fire" intent from Tasker when the action is triggered.
 * Runs the Fix Modified or Parse Filename operation with config from
 * the Tasker bundle, then broadcasts the result.
 *
 * Flow:
 * 1. We parse config values from the bundle
 * 2. On a background thread we scan the folder and set the static fragment fields
 * 3. We enqueue the work (BrivaLix or ParseFilename)
 * 4. We observe the WorkInfo until completion
 * 5. We broadcast ACTION_TASKER_FINISHED with the result and the counts
 */
public class TaskerPluginFireReceiver extends BroadcastReceiver {

    private static final String TAG = "TaskerPluginFireReceiver";

    // Action of the broadcast sent when a Tasker-triggered run finishes
    public static final String ACTION_TASKER_FINISHED =
            "eu.ralvavik.lansavik.ACTION_TASKER_FINISHED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wrapped context is used for the logger, the folder scan and every result broadcast.
        Context localizedContext = LocaleWrapper.wrap(context);
        // Tasker delivers the action's settings under this locale-plugin bundle key; without it no
        // run is attempted.
        Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundle == null) {
            Log.e(TAG, "No bundle received from Tasker");
            // The action type is still unknown here, so the error broadcast carries an empty
            // action type and zero counts.
            broadcastResult(localizedContext, "error", "", 0, 0, "No configuration bundle");
            return;
        }

        // Only the exact value "fix_modified" selects the fix path in this class, so any other
        // string, for example "parse_filename", runs the parse path.
        String actionType = bundle.getString("tasker_action_type", "fix_modified");
        String folderUri = bundle.getString("tasker_path_uri", "");

        Log.i(TAG, "Tasker action: " + actionType);

        // The config comes only from the bundle and builder defaults, and it is built on the
        // receiving thread before the background task starts.
        TaskerConfig config = buildConfig(bundle, actionType);
        // A new executor is created on every fire, and each one runs exactly one task before it is
        // shut down.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            try {
                // The log type follows the same "fix_modified" test as the rest of the class.
                FileLogger logger = new FileLogger(localizedContext,
                        actionType.equals("fix_modified")
                                ? FileLogger.LogType.BrivaLixDate
                                : FileLogger.LogType.ParseFileNames, false);
                // The same logger is given to both fragments whichever action runs.
                BrivaLixFragment.batchLogger = logger;
                ParseFilenameMainFragment.logger = logger;

                // collectFiles clears the fragments' counters and lists before scanning, so those
                // statics must not be filled before this call.
                List files = collectFiles(localizedContext, folderUri, actionType, config, logger);

                // An empty or null file list ends the run with an error broadcast and 0/0 counts,
                // and no work is enqueued.
                if (files == null || files.isEmpty()) {
                    broadcastResult(localizedContext, "error", actionType, 0, 0, "No files found");
                    // Shut down here because the return skips the shutdown at the end of the
                    // lambda.
                    executor.shutdown();
                    return;
                }

                Log.i(TAG, "Files found: " + files.size());

                if (actionType.equals("fix_modified")) {
                    startFixWork(localizedContext, files, logger, config);
                } else {
                    startParseWork(localizedContext, files, logger, config);
                }

            } catch (Exception e) {
                Log.e(TAG, "Tasker execution error", e);
                // Any exception before enqueueing is reported with an error count of 1;
                // getMessage() may be null, in which case the message extra is null.
                broadcastResult(localizedContext, "error", actionType, 0, 1, e.getMessage());
            }
            // Shutdown runs once the observer has been posted, not when the work finishes. The
            // result broadcast comes later from the main-thread observer.
            executor.shutdown();
        });
    }

    /**
     * Build TaskerConfig from the Tasker bundle; fields not included in the bundle
     * keep the builder defaults.
     */
    private TaskerConfig buildConfig(Bundle bundle, String actionType) {
        // Starts from builder defaults rather than SharedPreferences. Shared fields such as
        // parseTolerance, datesOrder and useExifTool, and all fields of the other branch, are
        // never taken from the bundle.
        TaskerConfig.Builder builder = new TaskerConfig.Builder();

        if (actionType.equals("fix_modified")) {
            builder.fixForce = bundle.getBoolean("tasker_fix_force", false);
            builder.fixAutoTimezone =
                    bundle.getBoolean("tasker_fix_auto_timezone", false);
            builder.fixIgnoreTimeChange =
                    bundle.getBoolean("tasker_fix_ignore_time_change", true);
            builder.fixSetUtcDate =
                    bundle.getBoolean("tasker_fix_set_utc_date", false);
            // The bundle fallback here is true, unlike the builder's false default, so a bundle
            // without this key scans subfolders.
            builder.fixScanSubfolders =
                    bundle.getBoolean("tasker_fix_scan_subfolders", true);
        } else {
            builder.parseForce = bundle.getBoolean("tasker_parse_force", false);
            builder.parseMask = bundle.getString("tasker_parse_mask",
                    "yyyyMMdd_HHmmss\u00bfyyyyMMdd-HHmmss\u00bfyyyyMMddHHmmss\u00bfyyyy-MM-dd-HH-mm-ss\u00bfyyyy-MM-dd_HH-mm-ss");
            builder.parseOverwrite =
                    bundle.getBoolean("tasker_parse_overwrite", false);
            builder.parseSetExif =
                    bundle.getBoolean("tasker_parse_set_exif", true);
            builder.parseForceExif =
                    bundle.getBoolean("tasker_parse_force_exif", false);
            builder.parseUseModifiedDate =
                    bundle.getBoolean("tasker_parse_use_modified_date", true);
            builder.parseIgnoreTimeChange =
                    bundle.getBoolean("tasker_parse_ignore_time_change", true);
            builder.parseOnlyWithoutMetadata =
                    bundle.getBoolean("tasker_parse_only_without_metadata", false);
            builder.parseExifOnly =
                    bundle.getBoolean("tasker_parse_exif_only", false);
            builder.parseScanSubfolders =
                    bundle.getBoolean("tasker_parse_scan_subfolders", true);
        }

        return builder.build();
    }

    /**
     * Must run after collectFiles, which resets these same statics. The file list is copied into a
     * new list, and forceFiles is replaced with an empty synchronized list.
     */
    private void startFixWork(Context context, List files, FileLogger logger, TaskerConfig config) {
        // Set static fields in BrivaLixFragment
        BrivaLixFragment.filesToProcess = new ArrayList<>(files);
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList<>());
        BrivaLixFragment.tasker = config;

        // Build work data
        Data workData = new Data.Builder()
                .putInt("action_type", BrivaLixFragment.FixSource.SingleFiles.ordinal())
                .putBoolean("tasker_scan", true)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BrivaLixWorker.class)
                .setInputData(workData)
                .addTag("TaskerBrivaLix")
                .build();

        // Enqueue and observe
        WorkManager.getInstance(context).enqueue(workRequest);
        // The observer fires on every state change. sendFixResult ignores unfinished states, so
        // only a finished run leads to a broadcast.
        // LiveData is observed on the main thread only; this runs on the receiver's executor
        new Handler(Looper.getMainLooper()).post(() -> observeUntilFinished(WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.getId()),
                workInfo -> sendFixResult(context, workInfo)));
    }

    /** Hands each change of the work on to onChange, and drops the observer once the work is finished. */
    private static void observeUntilFinished(LiveData<WorkInfo> liveData, Observer<WorkInfo> onChange) {
        // observeForever has no lifecycle owner, so the observer stays registered until it removes
        // itself here.
        liveData.observeForever(new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // The observer is removed before the finished state is forwarded, so the final
                // state is still delivered to onChange once. Null values are forwarded too, and
                // the send methods ignore them.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    liveData.removeObserver(this);
                }
                onChange.onChanged(workInfo);
            }
        });
    }

    /**
     * Mirrors startFixWork for the parse worker, but its input data carries only the tasker_scan
     * flag and no action type.
     */
    private void startParseWork(Context context, List files, FileLogger logger, TaskerConfig config) {
        // Set static fields in ParseFilenameMainFragment
        ParseFilenameMainFragment.foundFiles = new ArrayList<>(files);
        ParseFilenameMainFragment.filesToFix = Collections.synchronizedList(new ArrayList<>());
        ParseFilenameMainFragment.taskerParams = config;

        Data workData = new Data.Builder()
                .putBoolean("tasker_scan", true)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ParseFilenameMainFragment.ParseFilenameWorker.class)
                .setInputData(workData)
                .addTag("TaskerParseFilename")
                .build();

        WorkManager.getInstance(context).enqueue(workRequest);
        // LiveData is observed on the main thread only; this runs on the receiver's executor
        new Handler(Looper.getMainLooper()).post(() -> observeUntilFinished(WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.getId()),
                workInfo -> sendParseResult(context, workInfo)));
    }

    /**
     * Collect files from the folder URI.
     */
    private List collectFiles(Context context, String folderUri, String actionType,
                                    TaskerConfig config, FileLogger logger) {
        // Reset static state
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList<>());
        // Both fragments are reset whatever the action, so counters left by an earlier run cannot
        // appear in this run's result broadcast.
        BrivaLixFragment.filesToProcess = new ArrayList<>();
        BrivaLixFragment.pendingFiles = new ArrayList<>();
        BrivaLixFragment.wrongCount.set(0);
        BrivaLixFragment.correctCount.set(0);
        BrivaLixFragment.noExifCount.set(0);
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.errorCount.set(0);
        BrivaLixFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());
        ParseFilenameMainFragment.filesToFix = Collections.synchronizedList(new ArrayList<>());
        ParseFilenameMainFragment.foundFiles = new ArrayList<>();
        ParseFilenameMainFragment.changedCount.set(0);
        ParseFilenameMainFragment.skippedCount.set(0);
        ParseFilenameMainFragment.errorCount.set(0);

        // With the bundle defaults from buildConfig this is true unless the Tasker action turned
        // it off.
        boolean scanSubfolders;
        if (actionType.equals("fix_modified")) {
            scanSubfolders = config.fixScanSubfolders;
        } else {
            scanSubfolders = config.parseScanSubfolders;
        }

        return scanPath(context, folderUri, scanSubfolders, logger);
    }

    /**
     * Scan a specific folder URI for media files.
     */
    private List scanPath(Context context, String folderUri, boolean scanSubfolders, FileLogger logger) {
        // Try as content URI first (SAF)
        try {
            // Tried first; any exception while opening the tree is swallowed, and the same string
            // is then tried as an SMB URL or a file path.
            if (MediaFileUtils.isExternalStorageDocumentPath(folderUri)) {
                Uri uri = Uri.parse(folderUri);
                androidx.documentfile.provider.DocumentFile docFile =
                        androidx.documentfile.provider.DocumentFile.fromTreeUri(context, uri);
                if (docFile != null && docFile.exists()) {
                    // The trailing lambda ignores every value passed to it.
                    return MediaFileUtils.scanDocumentTree(context, docFile, scanSubfolders, logger, data -> {});
                }
            }
        } catch (Exception ignored) {}

        // Then as a path handled by PathScanner, else as a file path
        try {
            // SMB URLs are listed through SmbIntents and never reach the File check below.
            if (SmbIntents.isSmbUrl(folderUri)) {
                return SmbIntents.listFolder(folderUri, scanSubfolders, logger, context, null);
            }
            // Anything else is treated as a local path; a folder that does not exist falls through
            // to the empty list.
            File folder = new File(folderUri);
            if (folder.exists()) {
                return MediaFileUtils.scanFiles(context, folder, scanSubfolders, logger, data -> {});
            }
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Folder scan error: " + e.getMessage());
        }

        // An empty list makes onReceive broadcast "No files found".
        return new ArrayList<>();
    }

    private void sendFixResult(Context context, WorkInfo status) {
        // Only a finished state sends a broadcast. SUCCEEDED maps to "success", and the other
        // finished states, FAILED and CANCELLED, map to "error".
        if (status == null || !status.getState().isFinished()) return;
        String result = status.getState() == WorkInfo.State.SUCCEEDED ? "success" : "error";
        // Counts come from the fragment statics, not from the WorkInfo. For example, 3 fixed and 1
        // error give processed_count 3 and the message "Fixed 3, errors 1".
        int fixed = BrivaLixFragment.fixedCount.get();
        int errors = BrivaLixFragment.errorCount.get();

        broadcastResult(context, result, "fix_modified",
                fixed, errors, String.format("Fixed %d, errors %d",
                        BrivaLixFragment.fixedCount.get(),
                        BrivaLixFragment.errorCount.get()));
    }

    private void sendParseResult(Context context, WorkInfo status) {
        if (status == null || !status.getState().isFinished()) return;
        String result = status.getState() == WorkInfo.State.SUCCEEDED ? "success" : "error";
        // changedCount is reported as processed_count, and skippedCount is left out of the
        // broadcast.
        int changed = ParseFilenameMainFragment.changedCount.get();
        int errors = ParseFilenameMainFragment.errorCount.get();

        broadcastResult(context, result, "parse_filename",
                changed, errors, String.format("Processed %d, errors %d",
                        ParseFilenameMainFragment.changedCount.get(),
                        ParseFilenameMainFragment.errorCount.get()));
    }

    /**
     * Broadcast the result of a run with its counts and message.
     */
    private void broadcastResult(Context context, String result, String actionType,
                                  int processed, int errors, String message) {
        // The intent carries only the action, so any receiver registered for
        // ACTION_TASKER_FINISHED gets it. It holds two String extras (result, action_type), two
        // int extras (processed_count, error_count) and the String message.
        Intent resultIntent = new Intent(ACTION_TASKER_FINISHED);
        resultIntent.putExtra("result", result);
        resultIntent.putExtra("action_type", actionType);
        resultIntent.putExtra("processed_count", processed);
        resultIntent.putExtra("error_count", errors);
        resultIntent.putExtra("message", message);
        context.sendBroadcast(resultIntent);
        Log.i(TAG, "Tasker finished: " + result + " - " + message);
    }
}
