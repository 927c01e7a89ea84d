/*
 * Runs a batch pass over files inside a WorkManager worker while showing a foreground progress
 * notification with a cancel action. doWork first posts an indeterminate foreground notification,
 * then processFiles works through file lists and counters held in static fields of
 * BrivaLixFragment. When the tasker_scan input is set, an extra pass runs first and some
 * counters are reset. Progress from the main pass comes back through reportProgress, which updates
 * the same notification id and publishes progress Data. Stopping the worker sets the static
 * GpsViewModel.stopRequested flag, which processFiles checks before the follow-up gallery
 * step.
 */
package eu.ralvavik.lansavik.workers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.tasker.TaskerConfig;

import java.util.ArrayList;

import app.ui.settings.ParseSettingsController;

import eu.ralvavik.lansavik.utils.Localization;

import app.viewmodel.GpsViewModel;

import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;

public class BrivaLixWorker extends Worker {
    /**
     * This context is wrapped by ContextLocaleWrapper, and all strings and notification builders
     * here use it.
     */
    Context appContext;
    private BrivaLixFragment.FixSource actionType;
    private NotificationManager notificationManager;

    public BrivaLixWorker(Context context, WorkerParameters params) {
        super(context, params);
        appContext = Localization.updateResources(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The input int indexes FixSource.values() directly and defaults to 1 when absent; a value
        // outside the enum range throws here, in the constructor.
        actionType = BrivaLixFragment.FixSource.values()[this.getInputData().getInt("action_type", 1)];
    }


    /**
     * Low importance with sound and vibration off keeps repeated progress updates quiet. Creating
     * a channel again with the same id is allowed, so this runs before every foreground
     * notification.
     */
    private void createProgressChannel() {
        String progressChannel = "iavdf_1337";
        NotificationChannel progressChannelNotification = new NotificationChannel(
                progressChannel,
                "Progress Notification",
                NotificationManager.IMPORTANCE_LOW
        );
        progressChannelNotification.setSound(null, null);
        progressChannelNotification.enableVibration(false);
        notificationManager.createNotificationChannel(progressChannelNotification);
    }

    /**
     * progress, count and indeterminate go straight into the notification text and setProgress;
     * doWork passes 0, 0 and true, which gives an indeterminate bar. The cancel action is keyed to
     * this worker's id. Notification id 1337 matches the one showProgressNotification posts under,
     * so later progress updates replace this notification instead of adding a second.
     */
    private ForegroundInfo createForegroundInfo(String progress, int count, int progressValue, boolean indeterminate) {
        // This PendingIntent can be used to cancel the worker
        PendingIntent cancelIntent = WorkManager.getInstance(this.getApplicationContext()).createCancelPendingIntent(this.getId());

        String progressChannel = "iavdf_1337";
        createProgressChannel();
        Intent notificationIntent = new Intent(appContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Tapping the notification brings the existing MainActivity to the front instead of
        // stacking a new instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Notification notification = new Notification.Builder(appContext, progressChannel)
                .setContentTitle(appContext.getString(R.string.app_name2))
                .setContentText(progress)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setProgress(count, progressValue, indeterminate)
                .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), cancelIntent)
                .build();
        return new ForegroundInfo(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /**
     * Callback handed to the main pass. It reads the "progress" count (0 if missing) and uses the
     * size of pendingFiles as the maximum. For example, progress 3 with 10 pending files shows
     * "(3/10)" and publishes progress_max 10.
     */
    private void reportProgress(final Data inputData) {
        final int i = inputData.getInt("progress", 0);
        final int pendingFilesSize = BrivaLixFragment.pendingFiles.size();
        showProgressNotification(appContext.getString(R.string.batch_process), pendingFilesSize, i);
        // Copies every incoming key and then adds the UI fields, so observers see both.
        final Data.Builder builder = new Data.Builder().putAll(inputData);
        builder.putBoolean("show_progress_bar", true);
        builder.putString("progress_message", appContext.getString(R.string.batch_process));
        builder.putInt("progress_max", pendingFilesSize);
        // The order is correct, noExif, wrong; observers read this array by position.
        builder.putIntArray("progress_counts", new int[]{BrivaLixFragment.correctCount.get(), BrivaLixFragment.noExifCount.get(), BrivaLixFragment.wrongCount.get()});
        final Data data = builder.build();
        // A failure to publish progress is swallowed so that it cannot abort the file pass.
        try {
            setProgressAsync(data);
        } catch (Exception ignored) {
        }
    }

    private void showProgressNotification(String message, int max, int progress) {
        Intent notificationIntent = new Intent(appContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        PendingIntent cancelIntent = WorkManager.getInstance(this.appContext).createCancelPendingIntent(this.getId());

        Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                .setContentTitle(appContext.getString(R.string.app_name2))
                .setContentText(message + " (" + progress + "/" + max + ")")
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setProgress(max, progress, false)
                .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), cancelIntent)
                .build();
        // Posting under the foreground notification's id updates that notification in place.
        notificationManager.notify(1337, notification);
    }

    private void processFiles() {
        try {
            TaskerConfig tasker = null;
            // The static tasker is taken and cleared, so a later run does not reuse it. This pass
            // works on a copy of filesToProcess and has a no-op progress callback.
            if (getInputData().getBoolean("tasker_scan", false)) {
                tasker = BrivaLixFragment.tasker;
                BrivaLixFragment.tasker = null;
                BrivaLixFragment.brivaLixDatesWithTasker(
                        appContext,
                        BrivaLixFragment.batchLogger,
                        new ArrayList<>(BrivaLixFragment.filesToProcess),
                        true,
                        false,
                        data -> {
                        },
                        false,
                        tasker
                );
                // Zeroes the fixed, skipped and error counters after the preliminary pass; the
                // counters that reportProgress publishes are not touched here.
                BrivaLixFragment.fixedCount.set(0);
                BrivaLixFragment.skippedCount.set(0);
                BrivaLixFragment.errorCount.set(0);
            }

            // The main pass runs only when forceFiles is non-empty and reports through
            // reportProgress. It gets the tasker taken above, or null when tasker_scan was false.
            if (!BrivaLixFragment.forceFiles.isEmpty()) {
                BrivaLixFragment.batchLogger.log("Files to process: " + BrivaLixFragment.forceFiles.size());
                BrivaLixFragment.brivaLixDatesWithTasker(
                        appContext,
                        BrivaLixFragment.batchLogger,
                        BrivaLixFragment.forceFiles,
                        false,
                        false,
                        this::reportProgress,
                        BrivaLixFragment.isForceFixEnabled(appContext),
                        tasker
                );
            }
            // After a stop request, both the follow-up step and the pause are skipped.
            if (!GpsViewModel.stopRequested) {
                // The gallery step needs a non-empty forceFiles, the parse setting turned on and a
                // source other than SingleFiles; otherwise the worker just waits 500 ms.
                if (!BrivaLixFragment.forceFiles.isEmpty() &&
                        ParseSettingsController.isForceReindex(appContext) &&
                        actionType != BrivaLixFragment.FixSource.SingleFiles)
                    BrivaLixFragment.fixFbInstaGallery(
                            this,
                            appContext,
                            BrivaLixFragment.forceFiles,
                            BrivaLixFragment.batchLogger,
                            actionType
                    );
                else Thread.sleep(500);
            }
        } catch (Exception e) {
            // Any Exception, including an interrupt during the sleep, is printed and logged to
            // batchLogger and not rethrown, so doWork still returns normally.
            e.printStackTrace();
            BrivaLixFragment.batchLogger.log(e.toString());
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // The flag is static, so code outside this worker instance that reads
        // GpsViewModel.stopRequested sees it; processFiles checks it before the follow-up
        // step.
        GpsViewModel.stopRequested = true;
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Run in the foreground while processing
        final String progress = appContext.getString(R.string.batch_process);
        // Foreground status is requested before any work starts. The returned future is not
        // awaited.
        this.setForegroundAsync(createForegroundInfo(progress, 0, 0, true));
        this.processFiles();
        // The same result is returned whether or not processFiles logged an exception, because it
        // handles its own exceptions.
        return ListenableWorker.Result.success();
    }
}
