/*
 * Runs a wizard step that searches for files and then fixes their gallery dates in a WorkManager
 * job, showing progress through an activity-scoped PreviewViewModel. The search button runs
 * FileFinder on a one-off executor and passes any results to FileOpener. The fix button goes
 * through a warning dialog and a confirmation dialog, searches on a background thread, stores the
 * list in FbInstaGalleryFixFragment.pendingFiles, and enqueues WizardGalleryFixWorker. observeWork
 * turns the worker's progress Data into view-model updates and, when the job ends, shows either
 * the done state or the fix button again. The running flag and the static
 * PreviewViewModel.stopRequested are shared between the fragment and the worker.
 */
package eu.ralvavik.lansavik.fragments.wizard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.WizardActivity;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileLogger;
import app.util.MediaFileUtils;
import utils.ItemActions;
import app.util.DialogObserver;
import eu.ralvavik.lansavik.utils.Localization;

import viewmodel.WizardViewModel;
import app.viewmodel.GpsViewModel;

import callbacks.ReattachableFragment;

import app.databinding.GalleryFixStepBinding;

import app.fixdate.wizard.GalleryFixButtonClickListener;
import app.fixdate.wizard.GalleryFixCallback;
import app.fixdate.wizard.GalleryFixClickListener;
import app.fixdate.wizard.GalleryFixDialogClickListener;
import app.fixdate.wizard.GalleryFixDoneRunnable;
import app.fixdate.wizard.GalleryFixErrorRunnable;
import app.fixdate.wizard.GalleryFixExecutorRunnable;
import app.fixdate.wizard.GalleryFixListRunnable;
import app.fixdate.wizard.GalleryFixListRunnable2;
import app.fixdate.wizard.GalleryFixProgressListener;
import app.fixdate.wizard.GalleryFixResultCallback;
import app.fixdate.wizard.GalleryFixResultRunnable;
import app.fixdate.wizard.GalleryFixStartRunnable;
import app.fixdate.wizard.GalleryFixStartRunnable2;
import app.fixdate.wizard.GalleryFixStateObserver;
import app.fixdate.wizard.GalleryFixStatusCallback;
import app.fixdate.wizard.GalleryFixTaskRunnable;
import app.fixdate.wizard.GalleryFixUuidRunnable;

public class WizardStepGalleryFixFragment extends Fragment implements ReattachableFragment {

    /**
     * Attached to every fix request through addTag, so all requests from this step carry this
     * class name as a tag.
     */
    public static final String TAG = WizardStepGalleryFixFragment.class.getName();
    private Context context;
    private GalleryFixStepBinding binding;
    private WizardViewModel fixViewModel;
    private GpsViewModel progressViewModel;
    private WorkManager workManager;
    // True while a fix is running (UI state guard).
    private boolean running = false;

    /**
     * running is set by startFix and reattachWork, and cleared when the observed work finishes,
     * when no files are found, or when the search throws.
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public void reattach(UUID id) {
        // Null ids are ignored. The rest is posted to the main looper because reattachWork touches
        // the binding and the view model, and the caller may not be on the UI thread.
        if (id == null) return;
        new Handler(Looper.getMainLooper()).post(new GalleryFixUuidRunnable(this, id));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding exists only between this call and onDestroyView, which sets it to null, so
        // code that runs later has to check it.
        binding = GalleryFixStepBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four fields are set only here, so no handler that uses them may run before the view
        // is created. Both view models are scoped to the activity, so they are shared with its
        // other fragments and outlive this fragment's view.
        context = requireContext();
        workManager = WorkManager.getInstance(context);
        fixViewModel = new ViewModelProvider(requireActivity()).get(WizardViewModel.class);
        progressViewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, progressViewModel);

        binding.btnPreview.setOnClickListener(new GalleryFixClickListener(this));
        binding.btnRun.setOnClickListener(new GalleryFixButtonClickListener(this));
    }

    public static void reattachWorkBridge(WizardStepGalleryFixFragment fragment, UUID id) {
        fragment.reattachWork(id);
    }

    public static void onSearchClickBridge(WizardStepGalleryFixFragment fragment, View view) {
        fragment.onSearchClicked(view);
    }

    public static void onFixClickBridge(WizardStepGalleryFixFragment fragment, View view) {
        fragment.onFixClicked(view);
    }

    public static void onWorkInfoBridge(WizardStepGalleryFixFragment fragment, WorkInfo info) {
        fragment.onWorkInfo(info);
    }

    public static void onConfirmationClickBridge(WizardStepGalleryFixFragment fragment, DialogInterface dialog, int which) {
        fragment.showConfirmationDialog();
    }

    public static void searchFilesBridge(WizardStepGalleryFixFragment fragment, ExecutorService ex) {
        fragment.searchFiles(ex);
    }

    public static void postProgressBridge(WizardStepGalleryFixFragment fragment, Data data) {
        fragment.postProgress(data);
    }

    public static void handleFilesBridge(WizardStepGalleryFixFragment fragment, ArrayList files) {
        fragment.onFilesFound(files);
    }

    public static void hideProgressBridge(WizardStepGalleryFixFragment fragment) {
        fragment.onSearchFailed();
    }

    public static void updateProgressBridge(WizardStepGalleryFixFragment fragment, Data data) {
        fragment.updateProgress(data);
    }

    public static void searchFacebookFilesBridge(WizardStepGalleryFixFragment fragment, FileLogger log, ExecutorService ex) {
        fragment.searchFbFiles(log, ex);
    }

    public static void updateWorkInfoBridge(WizardStepGalleryFixFragment fragment, Data data) {
        fragment.postSearchProgress(data);
    }

    public static void onNoFilesFoundBridge(WizardStepGalleryFixFragment fragment) {
        fragment.onNoFilesFound();
    }

    public static void enqueueBatchWorkBridge(WizardStepGalleryFixFragment fragment, ArrayList files) {
        fragment.enqueueWorker(files);
    }

    public static void onSearchCancelledBridge(WizardStepGalleryFixFragment fragment) {
        fragment.onSearchError();
    }

    public static void showSearchProgressBridge(WizardStepGalleryFixFragment fragment, Data data) {
        fragment.updateSearchProgress(data);
    }

    private void onSearchClicked(View view) {
        startSearch();
    }

    /**
     * Gallery fix: warns Samsung users first, then asks for confirmation.
     */
    private void onFixClicked(View view) {
        checkSamsungGallery();
    }

    /**
     * Marks the step as running and disables the fix button before observing, so a second job
     * can't be started while the attached one is still running. Any exception is only logged.
     */
    private void reattachWork(UUID workId) {
        try {
            running = true;
            if (binding != null) binding.btnRun.setEnabled(false);
            progressViewModel.show(workId, getClass().getName());
            progressViewModel.setCancelable(false);
            observeWork(workId);
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), "Failed to reattach running work", e);
        }
    }

    /**
     * The observer is tied to the view lifecycle owner, so it stops when the view is destroyed and
     * must be registered again through reattachWork. The keys it reads match the ones the worker
     * writes in reportBatchProgress and reportSearching.
     */
    private void observeWork(UUID workId) {
        workManager.getWorkInfoByIdLiveData(workId)
                .observe(getViewLifecycleOwner(), new GalleryFixStateObserver(this));
    }

    private void onWorkInfo(WorkInfo info) {
                    if (info != null) {
                        Data progress = info.getProgress();
                        int p = progress.getInt("progress", 0);
                        // Zero values are skipped, so an update without progress or max leaves the
                        // bar as it is. For example, an early WorkInfo with empty Data changes
                        // neither value.
                        if (p > 0) progressViewModel.setProgress(p);
                        int pm = progress.getInt("progress_max", 0);
                        if (pm > 0) progressViewModel.setMax(pm);
                        boolean show_progress_bar = progress.getBoolean("show_progress_bar", false);
                        // The flag is passed through unchanged: the search phase writes false, and
                        // batch updates default to true.
                        progressViewModel.setProgressBarVisible(show_progress_bar);
                        String message = progress.getString("progress_message");
                        if (message != null) progressViewModel.setMessage(message);
                        progressViewModel.setCancelable(false);

                        // Only a SUCCEEDED run with no stop request shows the done screen. A
                        // failed or cancelled run, or one after onStopped set stopRequested, only
                        // re-enables the fix button.
                        if (info.getState().isFinished()) {
                            progressViewModel.hide();
                            running = false;
                            if (info.getState() == WorkInfo.State.SUCCEEDED
                                    && !GpsViewModel.stopRequested) {
                                fixViewModel.setFixSucceeded(true);
                                showDone();
                            } else if (binding != null) {
                                binding.btnRun.setEnabled(true);
                            }
                        }
                    }
    }

    /**
     * Kept as a field so the checkbox listener, which is created before the dialog exists, can
     * reach the dialog's positive button when the box is ticked.
     */
    AlertDialog confirmDialog;

    private void checkSamsungGallery() {
        // The manufacturer match ignores case. On a match, OK in the warning dialog opens the
        // confirmation dialog and Cancel ends the flow. Other devices go straight to the
        // confirmation dialog.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            new MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.samsung_gallery_warning_title)
                    .setMessage(R.string.samsung_gallery_warning_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new GalleryFixDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        showConfirmationDialog();
    }

    private void showConfirmationDialog() {
        // Inflated without a parent because the dialog supplies the container through setView.
        View view = getLayoutInflater().inflate(R.layout.fb_confirmation, null);
        CheckBox checkBox = view.findViewById(R.id.fb_confirm);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
            }
        });
        confirmDialog = new MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.important_please_read)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startFix();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
        confirmDialog.show();
        // Done after show() because AlertDialog creates its buttons only once it is shown. OK
        // stays disabled until the checkbox is ticked, and unticking it disables OK again.
        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Attaches with a null id, so the progress UI is not tied to any work. FileFinder runs with a
     * null log on a single-thread executor that the task shuts down itself.
     */
    private void startSearch() {
        progressViewModel.show(null, getClass().getName());
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(getString(R.string.search_files));
        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.execute(new GalleryFixExecutorRunnable(this, ex));
    }

    private void searchFiles(ExecutorService ex) {
            try {
                ArrayList<String> files = MediaFileUtils.queryAllMediaFiles(context, null, new GalleryFixStatusCallback(this));
                // requireActivity throws once the fragment is detached, so in that case the
                // results or the failure are dropped instead.
                if (isAdded()) {
                    requireActivity().runOnUiThread(new GalleryFixListRunnable2(this, files));
                } else {
                    progressViewModel.hide();
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(new GalleryFixStartRunnable2(this));
                } else {
                    progressViewModel.hide();
                }
            }
            // Shutting down from inside the task lets the executor's thread end after this single
            // task, and the executor takes no further tasks.
            ex.shutdown();
    }

    /**
     * FileFinder calls this on the background thread, so each update is moved to the UI thread,
     * and only while the fragment is still added.
     */
    private void postProgress(Data data) {
        if(isAdded())
            requireActivity().runOnUiThread(new GalleryFixErrorRunnable(this, data));
    }

    private void updateProgress(Data progressData) {
        int processed = progressData.getInt("progress", 0);
        progressViewModel.setProgress(processed);
    }

    /**
     * An empty list only shows a toast. Otherwise the whole list is handed to FileOpener.
     */
    private void onFilesFound(ArrayList<String> files) {
        progressViewModel.hide();
        if (files.isEmpty()) {
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            ItemActions.show(context, files);
        }
    }

    private void onSearchFailed() {
        progressViewModel.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Swaps the fix button for the done icon and message, and records in fixViewModel that the
     * done state was shown.
     */
    private void showDone() {
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_gallery_fix_done);
        binding.statusFilesFixed.setVisibility(View.VISIBLE);
        binding.statusFilesFixed.setText(R.string.wizard_gallery_fix_completed);
        binding.btnRun.setVisibility(View.GONE);
        fixViewModel.setDoneShown(true);
    }

    /**
     * stopRequested is reset first so a stop from an earlier run can't suppress this run's done
     * screen. The button is disabled before the background search starts, so repeated taps can't
     * start a second run.
     */
    private void startFix() {
        GpsViewModel.stopRequested = false;

        running = true;
        binding.btnRun.setEnabled(false);

        // A new log is published through the static ImageRegistry.currentLog before any search or
        // fix code runs.
        final FileLogger log = new FileLogger(context, FileLogger.LogType.FbbInstaGalleryFix);
        BrivaLixFragment.batchLogger = log;

        progressViewModel.setMessage(getString(R.string.search_files));
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setCancelable(false);
        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.execute(new GalleryFixTaskRunnable(this, log, ex));
    }

    /**
     * Runs on the executor thread. Each outcome (no files, files found, exception) posts its
     * follow-up to the main looper, because each one touches the binding or the view model.
     */
    private void searchFbFiles(FileLogger log, ExecutorService ex) {
        // Phase 1: search for files
        try {
            ArrayList<String> fbFiles = MediaFileUtils.queryAllMediaFiles(context, log, new GalleryFixResultCallback(this));

            if (fbFiles.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new GalleryFixDoneRunnable(this));
                ex.shutdown();
                return;
            }
            // Save for the worker to pick up
            FbInstaGalleryFixFragment.pendingFiles = fbFiles;
            new Handler(Looper.getMainLooper()).post(new GalleryFixListRunnable(this, fbFiles));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new GalleryFixStartRunnable(this));
        }
        ex.shutdown();
    }

    private void postSearchProgress(Data progressData) {
        try {
            // Posting is best effort, so any exception here is swallowed and the search goes on.
            new Handler(Looper.getMainLooper()).post(new GalleryFixResultRunnable(this, progressData));
        } catch (Exception ignored) {
        }
    }

    /**
     * Each search update sets determinate mode and the search message again along with the
     * processed count.
     */
    private void updateSearchProgress(Data data) {
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(context.getString(R.string.search_files));
        progressViewModel.setProgress(data.getInt("progress", 0));
    }

    /**
     * Undoes startFix's UI state: hides the progress UI, clears running and re-enables the fix
     * button before the toast.
     */
    private void onNoFilesFound() {
        progressViewModel.hide();
        running = false;
        binding.btnRun.setEnabled(true);
        Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id is generated here and given to both the view model and the request through setId, so
     * the UI attaches before the job is enqueued and observeWork watches the same job. The maximum
     * starts at the list size (e.g. 250 files gives max 250) until the worker publishes
     * progress_max.
     */
    private void enqueueWorker(ArrayList<String> files) {
        // Create the work request
        UUID workId = UUID.randomUUID();
        progressViewModel.show(workId, WizardStepGalleryFixFragment.class.getName());
        progressViewModel.setMessage(getString(R.string.batch_process));
        progressViewModel.setProgressBarVisible(true);
        progressViewModel.setMax(files.size());
        progressViewModel.setCancelable(false);
        // The input Data is empty, so the worker gets its files by its own means rather than from
        // the request.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WizardGalleryFixWorker.class)
                .setInputData(Data.EMPTY)
                .addTag(TAG)
                .setId(workId)
                .build();

        workManager.enqueue(workRequest);
        observeWork(workId);
    }

    /**
     * Same reset as onNoFilesFound but without a toast; the exception was only printed.
     */
    private void onSearchError() {
        progressViewModel.hide();
        running = false;
        binding.btnRun.setEnabled(true);
    }

    /**
     * Background worker for the gallery fix wizard step.
     */
    public static class WizardGalleryFixWorker extends Worker {

        /**
         * All notification text and the worker's log use the context returned by
         * LocaleWrapper.wrap.
         */
        private final Context appContext;
        private final NotificationManager notificationManager;

        public WizardGalleryFixWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
            appContext = Localization.updateResources(context);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        @NonNull
        public Result doWork() {
            // Promotes the worker to the foreground with an indeterminate notification before the
            // long work starts, without waiting on the returned future. The result is always
            // success, because performFix catches every exception and records failures only in the
            // log.
            setForegroundAsync(buildNotification(appContext.getString(R.string.batch_process), 0, 0, true));
            performFix();
            return Result.success();
        }

        /**
         * Searches again with its own log and then applies the fix. It returns early on a stop
         * request, a null list or an empty list. fixInProgress brackets applyFix, and the inner
         * catch makes sure the flag is cleared even when applyFix throws.
         */
        private void performFix() {
            System.currentTimeMillis();
            final FileLogger log = new FileLogger(appContext, FileLogger.LogType.FbbInstaGalleryFix);
            BrivaLixFragment.batchLogger = log;

            try {
                // Phase 1: Search for files
                ArrayList<String> files = MediaFileUtils.queryAllMediaFiles(appContext, log, new GalleryFixCallback(this));

                // stopRequested is checked between the search and fix phases; onStopped sets it
                // when WorkManager stops the work.
                if (GpsViewModel.stopRequested || files == null || files.isEmpty())
                    return;

                // Phase 2: Apply fix
                FbInstaGalleryFixFragment.reinserting = true;

                try {
                    FbInstaGalleryFixFragment.reinsertIntoMediaStore(appContext, files, log, new GalleryFixProgressListener(this));
                } catch (Exception e) {
                    log.log("Wizard: ApplyFaceBookFix_Not_Reliabe failed: " + e.getMessage());
                }

                FbInstaGalleryFixFragment.reinserting = false;
            } catch (Exception e) {
                e.printStackTrace();
                log.log("Wizard worker error: " + e.toString());
            }
        }

        /**
         * Normalises applyFix's progress for both the notification and the UI. progress_max comes
         * from the data when it is an Integer, otherwise from pendingFiles. For example,
         * progress=40 with no max and 120 pending files gives "(40/120)" in the notification and
         * publishes progress_max=120.
         */
        public static void searchProgressWorkBridge(WizardGalleryFixWorker worker, Data data) {
            worker.reportSearching(data);
        }

        public static void updateProgressWorkBridge(WizardGalleryFixWorker worker, Data data) {
            worker.reportBatchProgress(data);
        }

        private void reportBatchProgress(Data data) {
            int progressValue = data.getInt("progress", 0);
            int progressMax;
            if (data.hasKeyWithValueOfType("progress_max", Integer.class)) {
                progressMax = data.getInt("progress_max", FbInstaGalleryFixFragment.pendingFiles.size());
            } else {
                progressMax = FbInstaGalleryFixFragment.pendingFiles.size();
            }
            showProgressNotification(appContext.getString(R.string.batch_process), progressMax, progressValue);

            Data.Builder outputData = new Data.Builder().putAll(data);
            // show_progress_bar defaults to true when it is missing or not a Boolean.
            // show_stop_button is always false.
            boolean showProgressBar = data.hasKeyWithValueOfType("show_progress_bar", Boolean.class)
                    ? data.getBoolean("show_progress_bar", true) : true;
            outputData.putBoolean("show_progress_bar", showProgressBar);
            outputData.putInt("progress_max", progressMax);
            outputData.putBoolean("show_stop_button", false);
            outputData.putString("progress_message", data.getString("progress_message"));
            try {
                // A failed progress publish is ignored so that it can't abort the fix.
                setProgressAsync(outputData.build());
            } catch (Exception ignored) {}
        }

        /**
         * Forces show_progress_bar to false, so observeWork switches to determinate mode while
         * searching, and replaces any message with the search text.
         */
        private void reportSearching(Data data) {
            Data.Builder outputData = new Data.Builder().putAll(data);
            outputData.putBoolean("show_progress_bar", false);
            outputData.putString("progress_message", appContext.getString(R.string.search_files));
            try {
                setProgressAsync(outputData.build());
            } catch (Exception ignored) {}
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // Sets the shared static flag that performFix reads between phases and observeWork
            // reads to hold back the done screen. startFix clears it for the next run.
            GpsViewModel.stopRequested = true;
        }

        /**
         * Creates the channel before building, since the notification is posted on that channel
         * id. Tapping opens WizardActivity with reattach_wizard_worker, and SINGLE_TOP with
         * REORDER_TO_FRONT brings an existing instance forward. The cancel action uses
         * WorkManager's cancel intent for this worker's id.
         */
        private ForegroundInfo buildNotification(String text, int max, int progress, boolean indeterminate) {
            PendingIntent intentCancel = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());

            createChannel();
            Intent intentOpen = new Intent(appContext, WizardActivity.class);
            intentOpen.putExtra("reattach_wizard_worker", true);
            intentOpen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request code 1 with FLAG_UPDATE_CURRENT makes this and showProgressNotification
            // share one PendingIntent whose extras are refreshed. FLAG_IMMUTABLE is required for
            // PendingIntents on recent Android releases.
            PendingIntent pendingOpen = PendingIntent.getActivity(appContext, 1, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final String NOTIFICATION_CHANNEL_ID = "iavdf_1337";
            android.app.Notification notification = new android.app.Notification.Builder(appContext, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(text)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingOpen)
                    .setProgress(max, progress, indeterminate)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intentCancel)
                    .build();
            // The same id is used in showProgressNotification, so its notify call replaces this
            // foreground notification instead of adding a second one.
            final int NOTIFICATION_ID = 1338;
            return new ForegroundInfo(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        private void createChannel() {
            final String NOTIFICATION_CHANNEL_ID = "iavdf_1337";
            // Low importance with no sound or vibration keeps frequent updates quiet. Calling
            // createNotificationChannel again for an existing id leaves its settings in place.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Progress Notification",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        /**
         * Rebuilds the whole notification in determinate mode on every batch update, and
         * setOnlyAlertOnce keeps updates after the first from alerting. It depends on
         * buildNotification having already created the channel.
         */
        private void showProgressNotification(String text, int max, int progress) {
            Intent intentOpen = new Intent(appContext, WizardActivity.class);
            intentOpen.putExtra("reattach_wizard_worker", true);
            intentOpen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pendingOpen = PendingIntent.getActivity(appContext, 1, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent intentCancel = WorkManager.getInstance(appContext).createCancelPendingIntent(getId());
            final String NOTIFICATION_CHANNEL_ID = "iavdf_1337";
            android.app.Notification notification = new android.app.Notification.Builder(appContext, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(text + " (" + progress + "/" + max + ")")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingOpen)
                    .setOnlyAlertOnce(true)
                    .setProgress(max, progress, false)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intentCancel)
                    .build();
            final int NOTIFICATION_ID = 1338;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
