/*
 * Shows a grouped preview of the files pending in ArchiveState, then runs the real processing,
 * both as background workers whose progress flows back into PreviewViewModel. When the view is
 * created, a non-empty ArchiveState.pendingFiles starts ArchivePreviewWorker, which fills
 * ArchiveState.previewGroups; on completion showPreview binds those groups to the expandable list.
 * The action button asks for an output folder unless ArchiveState.outputFolderChosen is set.
 * processArchive then passes a directory path or tree URI as input data to ArchiveProcessWorker
 * and finishes the host when it completes. Both workers publish progress under the same four keys,
 * share ArchiveState static fields with the fragment, and set PreviewViewModel.stopRequested from
 * their g() override.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.activities.MainActivity;

import app.model.FileItem;
import app.model.DocumentFileItem;
import app.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.util.FileLogger;
import app.util.DensityUtils;
import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import eu.ralvavik.lansavik.utils.Localization;
import app.util.MiuiProps;

import app.viewmodel.GpsViewModel;

import androidx.navigation.NavController;

import app.ui.scroll.ExpandableFastScroller;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

import app.fixer.ui.PreviewListAdapter;

import app.databinding.ArchivePreviewBinding;
import app.callbacks.ArchivePreviewProcessCallback;
import app.callbacks.ArchivePreviewWorkerCallback;

/**
 * Preview for processing Facebook/Instagram archives
 */
public class ArchivePreviewFragment extends Fragment {

    /**
     * Set from R() in a1 and used for every resource lookup, dialog and inflation, so everything
     * reading it relies on a1 having run.
     */
    Context context;
    /**
     * Result of R() cast to ArchiveHost; the cast throws if the host does not implement that
     * interface.
     */
    HostActivity host;

    /**
     * Receives progress, maximum, message and bar visibility from both workers and is reset when
     * either finishes; it is also passed to FragmentHelper.observeViewModel in v1.
     */
    private GpsViewModel viewModel;
    /**
     * Non-null only between a1 and d1; showEmptyState, startPreview and showPreview return early
     * when it is null, which guards callbacks that run after d1 has cleared it.
     */
    private ArchivePreviewBinding binding;

    /**
     * Both work requests are passed to its d method and observed through its g method, each with
     * the UUID created for that request.
     */
    private WorkManager workManager;
    /**
     * Registered in v1 through W1 and handed to FilePickerLauncher.launchFolderPicker; its results
     * arrive in handlePickerResult.
     */
    private ActivityResultLauncher pickerLauncher;

    /**
     * Fills the fields before inflating, so context, host, workManager and viewModel are ready for
     * everything v1 sets up; the binding is inflated without attaching to container and its root
     * is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = ((HostActivity) getActivity());
        context = getActivity();
        workManager = WorkManager.getInstance(requireContext());

        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        binding = ArchivePreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Drops the binding after the superclass call so the null checks in the display methods skip
     * work once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Wires the views in a fixed order: fast scroller, picker launcher, button listeners, then the
     * initial list state. The choice between the empty state and a preview run is made once, here,
     * from ArchiveState.pendingFiles, and a null list is treated like an empty one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Use FragmentHelper for standard observation pattern
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        // Setup FastScroller for ExpandableListView (if present)
        try {
            // Any exception from here to the end of the block, including from the view lookup or
            // inflation, is swallowed, leaving the list without a fast scroller.
            ExpandableListView elv = binding.batchPreview.previewList;
            View child = view.findViewById(eu.ralvavik.lansavik.R.id.fastscroller_container_elv);
            // Only proceeds when the lookup returned a ViewGroup; instanceof is also false when
            // findViewById returned null.
            if (elv != null && child instanceof ViewGroup) {
                ExpandableFastScroller fastScrollerBuilder = new ExpandableFastScroller(context);
                // The helper is added before the thumb view so it sits at child index 0, which is
                // what showPreview checks before calling refresh.
                View v = LayoutInflater.from(context).inflate(eu.ralvavik.lansavik.R.layout.unicorn_fastscroll_thumbview, (ViewGroup) child, false);
                ((ViewGroup) child).addView(fastScrollerBuilder);
                ((ViewGroup) child).addView(v);
                fastScrollerBuilder.setExpandableListView(elv);
                fastScrollerBuilder.setThumbView(v);
            }
        } catch (Exception ignored) {
        }

        // Setup picker launcher for output folder selection
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Every result, including a cancelled pick, is forwarded to
                    // handlePickerResult.
                    handlePickerResult(result);
                });

        // Action button click - starts processing
        binding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chosen output folder the user must confirm a dialog before the picker
                // opens, and cancelling starts nothing. With one, processArchive gets null, so the
                // worker receives neither dir_path nor tree_uri.
                if (!ArchiveMediaProcessor.busy) {
                    MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
                    alertDialog.setMessage(context.getResources().getString(eu.ralvavik.lansavik.R.string.select_fb_outputfolder));
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FilePickerLauncher.pickDirectory(ArchivePreviewFragment.this, context, pickerLauncher);
                        }
                    });
                    alertDialog.setNegativeButton(android.R.string.cancel, null);
                    alertDialog.show();
                } else {
                    // Start processing
                    processArchive(null);
                }
            }
        });

        // Back button click - back to menu
        binding.buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates only when navController.s() is non-null and its n() equals the
                // SecondFragment id; from any other destination the click does nothing.
                NavController navController = NavHostFragment.findNavController(ArchivePreviewFragment.this);

                //Return to main menu
                if (navController.getCurrentDestination() != null) {
                    if (navController.getCurrentDestination().getId() == eu.ralvavik.lansavik.R.id.SecondFragment) {
                        navController.navigate(eu.ralvavik.lansavik.R.id.action_SecondFragment_to_FirstFragment);
                    }
                }
            }
        });

        DensityUtils.dpToPixels(40.0F, context);

        // Content visibility
        binding.batchPreview.sort.setVisibility(View.GONE);
        binding.batchPreview.previewList.setVisibility(View.VISIBLE);

        // Preview generation starts only when there are files; otherwise the empty state is shown
        // and this screen never fills previewGroups.
        if (ArchiveMediaProcessor.archiveFiles == null || ArchiveMediaProcessor.archiveFiles.size() == 0) {
            showEmptyState();
        } else {
            // Start background preview generation
            startPreview();
        }
    }

    /**
     * Handle picker result for output folder selection
     */
    private void handlePickerResult(ActivityResult result) {
        // Accepted only when d() equals RESULT_OK and c() carries an Intent; everything else goes
        // to the cancel branch.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent intent = result.getData();

            // A filePaths extra takes priority over the Intent's data URI; only the first path is
            // used, so the list is expected to hold at least one entry.
            if (intent.hasExtra("filePaths")) {
                // File was selected, use as directory
                ArrayList<String> paths = intent.getStringArrayListExtra("filePaths");
                String dirPath = paths.get(0);
                // ArchiveState.archiveLogger at this point is whichever log the most recently
                // constructed worker stored there.
                processArchive(new FileItem(new File(dirPath), context, ArchiveMediaProcessor.logger));
            } else {
                // Tree URI was selected
                DocumentFile selectedDir = DocumentFile.fromTreeUri(context, intent.getData());
                // processArchive runs before takePermission; it only builds and hands off the
                // request, and the worker later rebuilds the folder from the URI string.
                processArchive(new DocumentFileItem(selectedDir, context, ArchiveMediaProcessor.logger));
                MediaFileUtils.grantUriAccess(context, intent.getData());
            }
        } else {
            // Cancelled - check MIUI
            if (MiuiProps.isMiuiOptimizationDisabled()) {
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
                alert.setMessage(context.getResources().getString(eu.ralvavik.lansavik.R.string.disable_miui_optimization));
                alert.setPositiveButton(android.R.string.ok, null);
                alert.show();
            }
        }
    }

    /**
     * Start processing the archive - delegates to Worker
     */
    private void processArchive(MediaItem selectedDir) {
        ArchiveMediaProcessor.logger.log("Start processing archive");

        // A null ArchiveState.pendingFiles is treated like an empty one.
        if (ArchiveMediaProcessor.archiveFiles == null || ArchiveMediaProcessor.archiveFiles.size() == 0) {
            // The dialog cannot be dismissed with back or outside taps; its only button finishes
            // the host when R() is non-null.
            new MaterialAlertDialogBuilder(context)
                    .setMessage(eu.ralvavik.lansavik.R.string.no_files_to_process)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) getActivity().finish();
                        }
                    })
                    .show();
            return;
        }

        // Pass output folder to worker
        String dirPath = null;
        String treeUri = null;
        // At most one string is set: a BackupFileWriter gives its path, a DocumentFileItem its
        // tree URI, and null or any other FileItem leaves both null. Example: picking a tree gives
        // treeUri as that URI's text and dirPath null, so the worker takes its DocumentFile
        // branch.
        if (selectedDir instanceof FileItem) {
            dirPath = selectedDir.getPath2();
        } else if (selectedDir instanceof DocumentFileItem) {
            treeUri = selectedDir.getUri().toString();
        }

        // Create worker to process archive
        androidx.work.Data inputData = new androidx.work.Data.Builder()
                .putString("dir_path", dirPath)
                .putString("tree_uri", treeUri)
                .build();

        // One UUID ties together trackWork, the i call on the builder and observeProcessWork, so
        // the status observed belongs to this request.
        UUID uuid = java.util.UUID.randomUUID();
        viewModel.show(uuid, getClass().getName());
        viewModel.setMessage(context.getString(eu.ralvavik.lansavik.R.string.batch_process));

        // The string given to a is the class name with a .process suffix, while the preview
        // request uses the bare class name.
        OneTimeWorkRequest workRequest = (OneTimeWorkRequest)
                ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(ArchiveProcessWorker.class)).addTag(getClass().getName() + ".process")).setId(uuid))
                        .setInputData(inputData)
                        .build();
        // Observation is set up before the request is passed to workManager.d, the same order
        // startPreview uses.
        observeProcessWork(uuid);
        workManager.enqueue(workRequest);
    }

    /**
     * Show empty state
     */
    private void showEmptyState() {
        // Returns early when I0() is false or the binding is gone, so late worker callbacks never
        // touch cleared views.
        if (!isAdded())
            return;

        if (binding == null)
            return;

        binding.batchPreview.previewList.setVisibility(View.GONE);
        binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
        binding.batchPreview.noFiles.setText(eu.ralvavik.lansavik.R.string.no_files_to_process);
        // Only the label changes; the click listener set in v1 stays the same.
        binding.buttonNext.setText(eu.ralvavik.lansavik.R.string.close);
    }

    /**
     * Start preview generation in a background worker
     */
    private void startPreview() {
        // Same guards as showEmptyState plus a null context check, because context.getString is
        // needed for the initial message.
        if (!isAdded())
            return;

        if (binding == null)
            return;

        if (context == null)
            return;

        UUID uuid = java.util.UUID.randomUUID();
        viewModel.show(uuid, getClass().getName());
        viewModel.setMessage(context.getString(eu.ralvavik.lansavik.R.string.batch_process));

        // The request carries no input data; the worker reads its files from
        // ArchiveState.pendingFiles and writes its result to ArchiveState.previewGroups.
        OneTimeWorkRequest workRequest = (OneTimeWorkRequest)
                new OneTimeWorkRequest.Builder(ArchivePreviewWorker.class)
                        .addTag(getClass().getName())
                        .setId(uuid)
                        .build();
        observePreviewWork(uuid);
        workManager.enqueue(workRequest);
    }

    /**
     * Observe progress from ArchiveProcessWorker
     */
    private void observeProcessWork(UUID uuid) {
        // Registers an observer with D0() as owner; every status for this UUID is handed to
        // handleProcessProgress.
        workManager.getWorkInfoByIdLiveData(uuid)
                .observe(getViewLifecycleOwner(), info -> {
                    handleProcessProgress(info);
                });
    }

    /**
     * Same as observeProcessWork, but routes updates to handlePreviewProgress, which shows the
     * list instead of finishing the host.
     */
    private void observePreviewWork(UUID uuid) {
        workManager.getWorkInfoByIdLiveData(uuid)
                .observe(getViewLifecycleOwner(), workInfo -> {
                    handlePreviewProgress(workInfo);
                });
    }

    /**
     * Handle progress updates from ArchivePreviewWorker
     */
    private void handlePreviewProgress(WorkInfo workInfo) {
        // Missing keys read as -1 and only positive values are applied, so absent or zero progress
        // leaves the view model's current value. Example: data with progress 0 and progress_max 50
        // sets only the maximum to 50; a later update with progress 12 sets progress to 12.
        if (workInfo != null) {
            androidx.work.Data progress = workInfo.getProgress();
            int prog = progress.getInt("progress", -1);
            if (prog > 0) viewModel.setProgress(prog);

            int preMax = progress.getInt("progress_max", -1);
            if (preMax > 0) viewModel.setMax(preMax);

            String msg = progress.getString("progress_message");
            if (msg != null) viewModel.setMessage(msg);

            // A missing show_progress_bar key counts as true.
            boolean show_bar = progress.getBoolean("show_progress_bar", true);
            viewModel.setProgressBarVisible(show_bar);
        }

        // When worker completes, show preview
        if (workInfo != null && workInfo.getState().isFinished()) {
            viewModel.hide();
            showPreview();
        }
    }

    /**
     * Reads the same keys with the same rules as handlePreviewProgress; only the completion step
     * differs.
     */
    private void handleProcessProgress(WorkInfo workInfo) {
        if (workInfo != null) {
            androidx.work.Data progress = workInfo.getProgress();
            int prog = progress.getInt("progress", -1);
            if (prog > 0) viewModel.setProgress(prog);

            int preMax = progress.getInt("progress_max", -1);
            if (preMax > 0) viewModel.setMax(preMax);

            String msg = progress.getString("progress_message");
            if (msg != null) viewModel.setMessage(msg);

            boolean show_bar = progress.getBoolean("show_progress_bar", true);
            viewModel.setProgressBarVisible(show_bar);
        }

        // When worker completes, close the activity
        if (workInfo != null && workInfo.getState().isFinished()) {
            // On completion the host is finished only while I0() holds and R() is non-null.
            viewModel.hide();
            if (isAdded() && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Show the preview data
     */
    private void showPreview() {
        if (!isAdded())
            return;

        if (binding == null)
            return;

        // Check if stop was requested
        if (GpsViewModel.stopRequested) {
            if (getActivity() != null) getActivity().finish();
            return;
        }

        viewModel.hide();
        binding.batchPreview.previewListLayout.setVisibility(View.VISIBLE);

        // Check if we have data to show
        if (ArchiveMediaProcessor.pending.size() > 0) {
            binding.batchPreview.noFiles.setVisibility(View.GONE);
            viewModel.hide();

            // Create adapter with grouped files
            PreviewListAdapter adapter = new PreviewListAdapter(
                    this,
                    context,
                    ArchiveMediaProcessor.pending,
                    ArchiveMediaProcessor.logger
            );

            binding.batchPreview.previewList.setAdapter(adapter);

            // Update fast scroller with new data
            ViewGroup fastScrollContainer = binding.batchPreview.fastscrollerContainer;
            // Only refreshes when child 0 of the container is a FastScrollHelper, which v1
            // arranges by adding the helper before the thumb.
            if (fastScrollContainer != null && fastScrollContainer.getChildAt(0) instanceof ExpandableFastScroller) {
                ((ExpandableFastScroller) fastScrollContainer.getChildAt(0)).requestShow();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Marker interface with no methods; a1 casts the result of R() to it.
     */
    public interface HostActivity {
    }

    /**
     * Worker to generate preview in background thread
     */
    public static class ArchivePreviewWorker extends Worker {

        /**
         * Locale-wrapped copy of the constructor's context, used for every string and the
         * notification, while notificationManager comes from the unwrapped context.
         */
        private Context context;
        private FileLogger archiveLogger;
        private NotificationManager notificationManager;

        /**
         * Constructing the worker replaces ArchiveState.archiveLogger with a new Archive-type log,
         * so FileItems the fragment creates later write to the log of the most recently created
         * worker.
         */
        public ArchivePreviewWorker(Context context, WorkerParameters params) {
            super(context, params);
            this.context = Localization.updateResources(context);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            archiveLogger = new FileLogger(this.context, FileLogger.LogType.Archive);
            ArchiveMediaProcessor.logger = archiveLogger;
        }

        /**
         * Sets the shared PreviewViewModel.stopRequested after the superclass call; showPreview
         * then finishes the host instead of listing groups.
         */
        @Override
        public void onStopped() {
            super.onStopped();
            GpsViewModel.stopRequested = true;
        }

        /**
         * h is given the initial indeterminate notification before any work starts. Files come
         * from ArchiveState.pendingFiles; with none, previewGroups is left unchanged.
         */
        @Override
        public androidx.work.ListenableWorker.Result doWork() {
            // Start foreground notification
            setForegroundAsync(buildProgressNotification(context.getString(eu.ralvavik.lansavik.R.string.batch_process), 0, 0, true));
            try {
                if (ArchiveMediaProcessor.archiveFiles.size() > 0) {
                    setProgressData(0, ArchiveMediaProcessor.archiveFiles.size(), context.getString(eu.ralvavik.lansavik.R.string.generating_preview), true);

                    // Passes a null output folder and true as the third argument; these are the
                    // two differences from the call in ArchiveProcessWorker.
                    ArchiveMediaProcessor.pending = ArchiveMediaProcessor.processFiles(
                            context,
                            null,
                            true,
                            new ArchivePreviewWorkerCallback(this)
                    );
                }
            } catch (Exception e) {
                // Exceptions are only logged, and the method returns the same value as on success,
                // whereas ArchiveProcessWorker returns a_2.a() on failure.
                archiveLogger.log("ERROR: " + e);
            }

            return androidx.work.ListenableWorker.Result.success();
        }

        /**
         * Uses only the progress key of the callback data, defaulting to 0, and always takes
         * pendingFiles.size() as the maximum. Example: with 50 pending files and callback progress
         * 12, it publishes 12 of 50 with the generating_preview text.
         */
        private void updateProgress(androidx.work.Data progress) {
            int current = progress.getInt("progress", 0);
            setProgressData(current, ArchiveMediaProcessor.archiveFiles.size(), context.getString(eu.ralvavik.lansavik.R.string.generating_preview), true);
        }

        /**
         * Builds the data that the fragment's progress handlers read and passes it to i; a null
         * message is omitted, so the fragment keeps its previous message.
         */
        private void setProgressData(int progress, int max, String message, boolean showBar) {
            androidx.work.Data.Builder builder = new androidx.work.Data.Builder();
            builder.putInt("progress", progress);
            builder.putInt("progress_max", max);
            if (message != null) builder.putString("progress_message", message);
            builder.putBoolean("show_progress_bar", showBar);
            setProgressAsync(builder.build());
        }

        /**
         * Create notification channel for progress
         */
        private void createProgressChannel() {
            // Low importance with sound and vibration off; both workers use the same channel id,
            // and Android allows creating an existing channel again.
            NotificationChannel channel = new NotificationChannel(
                    "iavdf_1337", "Progress Notification", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        /**
         * Build progress notification for foreground
         */
        private androidx.work.ForegroundInfo buildProgressNotification(String contentText, int progress, int progressMax, boolean indeterminate) {
            // The cancel action's PendingIntent is obtained for this worker's own UUID from d().
            UUID uuid = getId();
            PendingIntent cancelIntent = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(uuid);

            // Create notification channel
            createProgressChannel();

            // Content intent for main activity
            Intent main = new Intent(context, MainActivity.class);
            // These flags bring an existing MainActivity to the front rather than stacking a new
            // instance.
            int flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            main.setFlags(flag);

            // FLAG_IMMUTABLE is required on newer Android versions; with request code 0,
            // FLAG_UPDATE_CURRENT reuses and updates any matching PendingIntent, including one
            // made by the other worker.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(context, "iavdf_1337")
                    .setContentTitle(context.getString(eu.ralvavik.lansavik.R.string.app_name2))
                    .setContentText(contentText)
                    .setOngoing(true)
                    .setSmallIcon(eu.ralvavik.lansavik.R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(contentIntent)
                    .setProgress(progress, progressMax, indeterminate)
                    .addAction(android.R.drawable.ic_delete, context.getString(android.R.string.cancel), cancelIntent)
                    .build();

            // Both workers use this same id and the data-sync foreground service type.
            int id = 1337;
            return new androidx.work.ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        public static void onProgressData(ArchivePreviewWorker worker, androidx.work.Data progress) {
            worker.updateProgress(progress);
        }
    }

    /**
     * Worker to process the archive in background thread
     */
    public static class ArchiveProcessWorker extends Worker {

        private Context context;
        private FileLogger archiveLogger;
        private NotificationManager notificationManager;

        /**
         * Like the preview worker's constructor, it replaces ArchiveState.archiveLogger with its
         * own new log.
         */
        public ArchiveProcessWorker(Context context, WorkerParameters params) {
            super(context, params);
            this.context = Localization.updateResources(context);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            archiveLogger = new FileLogger(this.context, FileLogger.LogType.Archive);
            ArchiveMediaProcessor.logger = archiveLogger;
        }

        /**
         * Sets the same shared stop flag as ArchivePreviewWorker after the superclass call.
         */
        @Override
        public void onStopped() {
            super.onStopped();
            GpsViewModel.stopRequested = true;
        }

        @Override
        public androidx.work.ListenableWorker.Result doWork() {
            // Start foreground notification
            setForegroundAsync(buildProgressNotification(context.getString(eu.ralvavik.lansavik.R.string.batch_process), 0, 0, true));
            try {
                // Get output folder from input data
                String dirPath = getInputData().getString("dir_path");
                String treeUri = getInputData().getString("tree_uri");

                MediaItem selectedDir = null;
                if (dirPath != null) {
                    selectedDir = new FileItem(new File(dirPath), context, archiveLogger);
                } else if (treeUri != null) {
                    selectedDir = new DocumentFileItem(DocumentFile.fromTreeUri(context, Uri.parse(treeUri)), context, archiveLogger);
                }
                archiveLogger.log("Files to process: " + ArchiveMediaProcessor.archiveFiles.size());

                // The returned value is discarded; false is the third argument here, where the
                // preview worker passes true.
                ArchiveMediaProcessor.processFiles(
                        context,
                        selectedDir,
                        false,
                        new ArchivePreviewProcessCallback(this)
                );
            } catch (Exception e) {
                // On failure the message is logged at ERROR level and a_2.a() is returned instead
                // of a_2.b().
                archiveLogger.logWithLevel(FileLogger.LogLevel.ERROR, "Process failed: " + e.getMessage());
                return androidx.work.ListenableWorker.Result.failure();
            }

            return androidx.work.ListenableWorker.Result.success();
        }

        /**
         * Same as the preview worker's version, but the message is batch_process, the text the
         * fragment set when it started this request.
         */
        private void updateProgress(androidx.work.Data progress) {
            int current = progress.getInt("progress", 0);
            setProgressData(current, ArchiveMediaProcessor.archiveFiles.size(), context.getString(eu.ralvavik.lansavik.R.string.batch_process), true);
        }

        /**
         * Same keys and null-message rule as the preview worker, so handleProcessProgress reads
         * the data exactly as handlePreviewProgress does.
         */
        private void setProgressData(int progress, int max, String message, boolean showBar) {
            androidx.work.Data.Builder builder = new androidx.work.Data.Builder();
            builder.putInt("progress", progress);
            builder.putInt("progress_max", max);
            if (message != null) builder.putString("progress_message", message);
            builder.putBoolean("show_progress_bar", showBar);
            setProgressAsync(builder.build());
        }

        /**
         * Create notification channel for progress
         */
        private void createProgressChannel() {
            // Same channel id and settings as in ArchivePreviewWorker, so both workers post to one
            // channel.
            NotificationChannel channel = new NotificationChannel(
                    "iavdf_1337", "Progress Notification", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        /**
         * Build progress notification for foreground
         */
        private androidx.work.ForegroundInfo buildProgressNotification(String contentText, int progress, int progressMax, boolean indeterminate) {
            // The cancel action targets this worker's own UUID from d(), not the preview request.
            UUID uuid = getId();
            PendingIntent cancelIntent = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(uuid);

            // Create notification channel
            createProgressChannel();

            // Content intent for main activity
            Intent main = new Intent(context, MainActivity.class);
            int flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            main.setFlags(flag);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(context, "iavdf_1337")
                    .setContentTitle(context.getString(eu.ralvavik.lansavik.R.string.app_name2))
                    .setContentText(contentText)
                    .setOngoing(true)
                    .setSmallIcon(eu.ralvavik.lansavik.R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(contentIntent)
                    .setProgress(progress, progressMax, indeterminate)
                    .addAction(android.R.drawable.ic_delete, context.getString(android.R.string.cancel), cancelIntent)
                    .build();

            // Shares this id with ArchivePreviewWorker.
            int id = 1337;
            return new androidx.work.ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        public static void onProgressData(ArchiveProcessWorker worker, androidx.work.Data progress) {
            worker.updateProgress(progress);
        }
    }

    public static void onPickerResult(ArchivePreviewFragment fragment, ActivityResult result) {
        fragment.handlePickerResult(result);
    }

    public static void onPreviewWork(ArchivePreviewFragment fragment, WorkInfo workInfo) {
        fragment.handlePreviewProgress(workInfo);
    }

    public static void onProcessWork(ArchivePreviewFragment fragment, WorkInfo workInfo) {
        fragment.handleProcessProgress(workInfo);
    }
}
