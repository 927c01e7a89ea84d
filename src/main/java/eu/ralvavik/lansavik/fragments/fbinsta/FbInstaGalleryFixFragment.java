/*
 * Lets the user choose all media or one or more folders, collects the matching files into the
 * static filesToProcess list on a background thread, and hands that list to BrivaLixWorker through
 * WorkManager. collectFiles and the folder listeners finish a successful scan by sending message 0
 * to the static handler built in startBatch, whose main-thread callback enqueues the worker and
 * observes its WorkInfo, copying progress into the shared GpsViewModel. The worker runs
 * brivaLixDates on the list, then reinsertIntoMediaStore sorts the items and copies each into a
 * new pending MediaStore entry, verifies and publishes it, and deletes the original when sizes
 * match. GpsViewModel.cancelled is checked between steps.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import callbacks.ReattachableFragment;

import app.databinding.AdvancedSettingsFbinstaBinding;
import app.databinding.FbinstaGalleryFixBinding;

import brivalix.BrivaLixFragment;

import app.datefilter.PendingViewDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.WizardActivity;

import app.model.DocumentFileItem;
import app.model.FileItem;
import app.model.MediaItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import eu.ralvavik.lansavik.utils.Localization;
import app.util.ExifHelper;
import app.util.MediaFileUtils;
import app.util.MediaFileTypes;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import utils.ItemActions;
import app.util.FileLogger;
import app.util.Prefs;
import util.PremiumChecker;
import app.util.WorkCallback;
import app.util.TaskUtils;

import app.viewmodel.GpsViewModel;

import app.callbacks.BrivaLixWorkerCompleteCallback;
import app.callbacks.BrivaLixWorkerResultCallback;
import app.callbacks.FbInstaGalleryClickListener;
import app.callbacks.FbInstaGalleryFixRunnable;
import app.callbacks.FbInstaGalleryResultCallback;
import app.callbacks.FbInstaGalleryScanCompletedListener;
import app.callbacks.FbInstaGalleryScanRunnable;
import app.callbacks.FbInstaGalleryWorkCallback;
import app.callbacks.FixGalleryDialogClickListener;
import app.callbacks.FixGalleryRunnable;

/**
 * Screen that collects media files and hands them to BrivaLixWorker, which runs processChunk
 * and then re-inserts every file into the MediaStore. The static fields below carry state between
 * the fragment, the folder listeners and the worker, so they last for the whole process rather
 * than for one instance.
 */
public class FbInstaGalleryFixFragment extends Fragment implements ReattachableFragment {
    /**
     * Log for the current batch, replaced in startBatch and read by the folder listeners and by
     * the worker; before the first batch it is null, so startBatch must run before any scan or
     * worker that logs.
     */
    static FileLogger logger;
    /**
     * Main-thread handler replaced in startBatch. The scan code in collectFiles and in both folder
     * listeners sends it message 0 once filesToProcess is complete, and its callback decides
     * whether to enqueue the worker.
     */
    static Handler handler;
    /**
     * Duration in milliseconds of the last brivaLixDates run, written by the worker just before it
     * logs the execution time.
     */
    static long lastExecutionMs;
    /**
     * Raw list of MediaItem objects that the scans fill and the worker reads through this static
     * field, so it only works while fragment and worker share one process. Scans assign a new list
     * instead of clearing the old one, and reinsertIntoMediaStore sorts it in place.
     */
    public static ArrayList filesToProcess = new ArrayList();
    public static ArrayList pendingFiles = new ArrayList();
    static int loaderId = 0;
    static int pickFolderRequest = 1;
    /**
     * Set true by the worker while reinsertIntoMediaStore is running and false once it returns or
     * throws; public so other code can read it.
     */
    public static boolean reinserting = false;
    Context context;
    SharedPreferences prefs;
    Resources resources;
    FbinstaGalleryFixBinding binding;
    AdvancedSettingsFbinstaBinding settingsBinding;
    /**
     * Holds the confirmation dialog so the checkbox listener can reach its OK button.
     */
    AlertDialog dialog;
    WorkManager workManager;
    LayoutInflater inflater;
    /**
     * Mode stored when startBatch opens the folder picker for a Folder batch.
     */
    private BrivaLixFragment.FixSource pendingMode = null;
    private GpsViewModel progressViewModel;
    /**
     * Registered in onViewCreated; used by startBatch and by both add-another-folder dialogs to
     * open the folder picker.
     */
    private ActivityResultLauncher folderPickerLauncher;

    private final int initialState;
    boolean started = false;

    /**
     * Folders picked in the current round: a FileItem for a plain path or a DocumentFileItem for a
     * tree URI. pendingPaths holds the matching path or URI strings and is checked before adding,
     * so picking the same folder twice queues it once.
     */
    ArrayList pendingSources = new ArrayList();
    ArrayList pendingPaths = new ArrayList();
    /**
     * Copy of pendingSources made by a folder listener when the user stops adding folders; the
     * listener scans this copy on its own thread while the pending lists are reset for the next
     * round.
     */
    ArrayList selectedSources = new ArrayList();

    public FbInstaGalleryFixFragment() {
        this.initialState = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is first set in onAttach, but this line replaces it with getContext() either
        // way.
        context = getContext();
        workManager = WorkManager.getInstance(requireContext());
        // Activity-scoped, so this fragment, DialogObserver and the folder listeners all work on
        // the same GpsViewModel instance.
        progressViewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        prefs = Prefs.getPrefs(requireContext());
        resources = requireContext().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        this.inflater = inflater;

        binding = FbinstaGalleryFixBinding.inflate(inflater, container, false);
        // The advanced-settings view is inflated here but not attached to the layout; the advanced
        // button later shows its root inside a PendingViewDialog, and its toggles are wired in
        // onViewCreated.
        settingsBinding = AdvancedSettingsFbinstaBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Animation fab_bounceAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fab_bounce_in);

        binding.fabPreview.startAnimation(fab_bounceAnim);
        // Registered during onViewCreated, before the fragment reaches STARTED, as the Activity
        // Result API requires. Picker results go to FbInstaGalleryResultCallback.
        folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FbInstaGalleryResultCallback(this));
        binding.fabPreview.setOnClickListener(new FbInstaGalleryClickListener(this));

        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-only explanation dialog; OK just closes it.
                MaterialAlertDialogBuilder mustReadDialog = new MaterialAlertDialogBuilder(requireContext());
                mustReadDialog.setTitle(requireContext().getResources().getString(R.string.detailed_explanation));
                mustReadDialog.setMessage(requireContext().getResources().getString(R.string.create_date_desc_more));
                mustReadDialog.setPositiveButton(android.R.string.ok, null);
                mustReadDialog.show();
            }
        });

        binding.fixDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-premium users get a dialog whose OK opens the premium screen; the fix flow
                // stops here in both cases.
                if (!PremiumChecker.isPremium(context)) {
                    MaterialAlertDialogBuilder premiumRequiredDialog = new MaterialAlertDialogBuilder(context);
                    premiumRequiredDialog.setTitle(R.string.premium);
                    premiumRequiredDialog.setMessage(R.string.premium_required);
                    premiumRequiredDialog.setCancelable(false);
                    premiumRequiredDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.openPremium(context);
                        }
                    });
                    premiumRequiredDialog.setNegativeButton(android.R.string.cancel, null);
                    premiumRequiredDialog.show();
                    return;
                }
                // A non-empty task name means some work is already running, so the user is asked
                // to wait or cancel it instead of starting a second batch.
                String jobId = TaskUtils.getRunningTaskName(context);

                if (!TextUtils.isEmpty(jobId)) {
                    showServiceRunningDialog(jobId);
                    return;
                }
                // The confirmation layout is inflated without a parent because the dialog attaches
                // it as its content view.
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.fb_confirmation, null);
                final CheckBox cb = view.findViewById(R.id.fb_confirm);
                // Checking the box enables OK and unchecking disables it again. The listener reads
                // the dialog field, which is assigned below before the dialog is shown, so it is
                // set by the time the box can be toggled.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                    }
                });
                dialog = new MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.important_please_read)
                        .setView(view)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming opens the bottom sheet with the processing choices.
                                showBottomSheet();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .create();

                dialog.show();
                // AlertDialog creates its buttons during show(), so OK can only be disabled after
                // showing; it starts disabled until the confirmation box is checked.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            }
        });

        binding.advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new sheet around the same settings view, shown with no tag.
                PendingViewDialog sheet = PendingViewDialog.newInstance(settingsBinding.getRoot(),
                                R.string.settings);

                sheet.show(getParentFragmentManager(), null);

            }
        });

        // Both toggles are read from and written straight to the app preferences. add_delay is
        // read once by reinsertIntoMediaStore when reinsertion starts, so a change made during a
        // running batch takes effect only in the next one.
        settingsBinding.addDelay.setChecked(Prefs.getPrefs(context).getBoolean("add_delay", false));
        settingsBinding.addDelay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getPrefs(context).edit().putBoolean("add_delay", isChecked).apply();
            }
        });

        settingsBinding.addDelayInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder delayDialog = new MaterialAlertDialogBuilder(requireContext());
                delayDialog.setMessage(R.string.add_delay_info);
                delayDialog.setPositiveButton(android.R.string.ok, null);
                delayDialog.show();
            }
        });

        settingsBinding.useDiff.setChecked(Prefs.getPrefs(context).getBoolean("use_diff", false));
        settingsBinding.useDiff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getPrefs(context).edit().putBoolean("use_diff", isChecked).apply();
            }
        });

        settingsBinding.useDiffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder useDiffDialog = new MaterialAlertDialogBuilder(requireContext());
                useDiffDialog.setMessage(R.string.use_diff_info);
                useDiffDialog.setPositiveButton(android.R.string.ok, null);
                useDiffDialog.show();
            }
        });

        DialogObserver.observeFragment(this, getViewLifecycleOwner(), requireContext(), progressViewModel);
    }

    /**
     * Builds the bottom sheet with the wizard, select-folder and process-all actions; each action
     * dismisses the sheet before it starts its own flow.
     */
    private void showBottomSheet() {
        final BottomSheetDialog sheet = new BottomSheetDialog(requireContext());
        sheet.setContentView(R.layout.fb_gallery_fix_bottom_sheet);

        sheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 3 = expanded state
                sheet.getBehavior().setState(3);
            }
        });

        View wizardBtn = sheet.findViewById(R.id.start_wizard);

        // The wizard button is looked up with a null check, unlike the other two buttons, whose
        // lookups are used directly.
        if (wizardBtn != null) {
            wizardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    // The wizard is a separate activity; none of this fragment's pending state is
                    // passed to it.
                    startActivity(new Intent(requireContext(), WizardActivity.class));
                }
            });
        }

        // The two processing listeners keep both the fragment and the sheet, so each can dismiss
        // the sheet and then start its batch through the fragment.
        sheet.findViewById(R.id.select_folder).setOnClickListener(new SelectFolderListener(this, sheet));
        sheet.findViewById(R.id.process_all).setOnClickListener(new ProcessAllListener(this, sheet));

        sheet.show();
    }

    private void checkStoredKey() {
        if (getTag() != null && getTag().equals("REATTACHED")) return;
        String jobId = TaskUtils.getRunningTaskName(context);

        if (TextUtils.isEmpty(jobId)) return;
    }

    @Override
    public void reattach(UUID saveKey) {
        // A null key means there is no work to follow, so nothing is done. Otherwise reattachment
        // is posted to the main looper, because LiveData.observe inside observeWork must be called
        // on the main thread.
        if (saveKey == null) return;
        new Handler(Looper.getMainLooper()).post(() -> reattachWork(saveKey));
    }

    private void showServiceRunningDialog(String jobId) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        dialog.setCancelable(false);
        dialog.setTitle(R.string.service_running);
        dialog.setMessage(R.string.service_running_desc);
        dialog.setPositiveButton(R.string.wait_process, null);
        // Wait only closes the dialog. Kill cancels all work tagged with the running task name and
        // hides the progress UI without waiting for the cancellation to complete.
        dialog.setNegativeButton(R.string.kill_process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workManager.cancelAllWorkByTag(jobId);
                progressViewModel.hide();
            }
        });
        dialog.show();
    }

    private void reattachWork(UUID jobId) {
        // Shows the progress UI for the given work id and then follows its WorkInfo;
        // getViewLifecycleOwner throws when no view exists yet, and that or any other failure is
        // only logged.
        try {
            progressViewModel.show(jobId, getClass().getName());
            observeWork(jobId);
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), "Failed to reattach running work", e);
        }
    }

    private void observeWork(UUID id) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed;
        // this must be called on the main thread and after the view is created.
        this.workManager.getWorkInfoByIdLiveData(id).observe(getViewLifecycleOwner(), this::onWorkInfoChanged);
    }

    private void onWorkInfoChanged(WorkInfo workInfo) {
        if (workInfo != null) {
            // Counts are forwarded only when positive, so an update without counts does not reset
            // the bar to zero; bar visibility and message are always overwritten, and a missing
            // message becomes null.
            Data progress = workInfo.getProgress();
            int currentProgress = progress.getInt("progress", 0);
            if (currentProgress > 0) {
                progressViewModel.setProgress(currentProgress);
            }
            int maxProgress = progress.getInt("progress_max", 0);
            if (maxProgress > 0) {
                progressViewModel.setMax(maxProgress);
            }
            boolean showProgressBar = workInfo.getProgress().getBoolean("show_progress_bar", false);
            progressViewModel.setProgressBarVisible(showProgressBar);

            String progressMessage = workInfo.getProgress().getString("progress_message");
            progressViewModel.setMessage(progressMessage);

            // Any finished state, whether succeeded, failed or cancelled, hides the progress UI.
            // While attached, the success dialog is shown unless GpsViewModel.cancelled is set,
            // which the worker's onStopped does.
            if (workInfo.getState().isFinished()) {
                progressViewModel.hide();
                if (isAdded() && !GpsViewModel.cancelled) {
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
                    dialog.setMessage(R.string.fb_insta_success);
                    dialog.setPositiveButton(android.R.string.yes, null);
                    dialog.show();
                } else if(isAdded() && GpsViewModel.cancelled) {
                    checkStoredKey();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored here; onCreate later sets context from getContext()
        // regardless.
        if (context instanceof Activity)
            this.context = context;
    }

    private void searchFiles(View view) {
        // Shows a search state with no work id and no bar, then runs FbInstaGalleryFixRunnable on
        // a new single-thread executor, handing it that executor as well.
        progressViewModel.show(null, getClass().getName());
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(getString(R.string.search_files));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FbInstaGalleryFixRunnable(this, executor));
    }

    public static void callSearchFiles(FbInstaGalleryFixFragment fragment, View view) {
        fragment.searchFiles(view);
    }

    public static void startFindFiles(FbInstaGalleryFixFragment fragment, ExecutorService executor) {
        fragment.findFiles(executor);
    }

    private void findFiles(ExecutorService executor) {
        try {
            // Progress from the query goes to updateProgressFromWork. Whether the query succeeds
            // or throws, the executor is shut down afterwards, so each search needs a new
            // executor.
            ArrayList result = MediaFileUtils.queryAllMediaFiles(context, null, this::updateProgressFromWork);
            // UI work is posted only while isAdded() holds, so a result that arrives after that is
            // dropped.
            if (isAdded()) {
                requireActivity().runOnUiThread(() -> startProcessing(result));
            }
        } catch (Exception e) {
            // An exception from the query hides the progress UI and shows a toast, again only
            // while attached.
            if (isAdded()) {
                requireActivity().runOnUiThread(this::showError);
            }
        }
        executor.shutdown();
    }

    private void showError() {
        progressViewModel.hide();
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the search UI, then shows a toast for an empty result or passes the found items to
     * ItemActions.show.
     */
    private void startProcessing(ArrayList result) {
        progressViewModel.hide();
        if (result.isEmpty()) {
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            ItemActions.show(context, result);
        }
    }

    /**
     * Runs FixGalleryRunnable with the progress on the UI thread only while attached; updates
     * arriving after detach are dropped.
     */
    private void postSearchProgress(Data progress) {
        if (isAdded()) {
            requireActivity().runOnUiThread(new FixGalleryRunnable(this, progress));
        }
    }

    private void updateProgressFromWork(Data progress) {
        progressViewModel.setProgress(progress.getInt("progress", 0));
    }

    public static void callShowSearchProgress(FbInstaGalleryFixFragment fragment, Data progress) {
        fragment.postSearchProgress(progress);
    }

    /**
     * Forwards to showSearchProgress, which, unlike updateProgressFromWork, also hides the bar and
     * sets the search message on every call.
     */
    public static void callUpdateProgress(FbInstaGalleryFixFragment fragment, Data progress) {
        fragment.showSearchProgress(progress);
    }

    public static void callCollectFiles(FbInstaGalleryFixFragment fragment, ExecutorService executor) {
        fragment.collectFiles(executor);
    }

    private void collectFiles(ExecutorService executor) {
        try {
            // Runs on a background thread. Message 0 is sent only after the scan returns; on an
            // exception no message is sent, so no work is enqueued, and the error is shown
            // instead.
            filesToProcess = MediaFileUtils.queryAllMediaFiles(context, logger, new FbInstaGalleryWorkCallback(this));
            // handler is created in startBatch before this scan is started, so it exists when the
            // message is sent, and filesToProcess is assigned first, so the callback sees the
            // complete list.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                requireActivity().runOnUiThread(this::showError);
            }
        }
        executor.shutdown();
    }

    /**
     * Search-phase view: hidden bar, search message and the reported count.
     */
    private void showSearchProgress(Data progress) {
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(context.getString(R.string.search_files));
        progressViewModel.setProgress(progress.getInt("progress", 0));
    }

    /**
     * Starts a new batch: it replaces filesToProcess, opens a new log and builds the handler
     * before branching, so both the folder flow and the all-files scan can signal it. Folder mode
     * only stores the mode and opens the picker, and scanning waits until the user stops adding
     * folders. Any other mode shows the search state and scans all media on a new executor.
     */
    void startBatch(final BrivaLixFragment.FixSource mode) {
        filesToProcess = new ArrayList();
        logger = new FileLogger(context, FileLogger.LogType.FbbInstaGalleryFix);
        logger.log("Start batch BrivaLixDate");
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The progress UI is hidden for every message, before any check, so a cancelled,
                // unknown or empty result does not leave it showing.
                progressViewModel.hide();
                if (GpsViewModel.cancelled) {
                    return true;
                }
                if (message.what != 0) {
                    return true;
                }

                // An empty scan result ends the batch with a toast; no worker is started.
                if (filesToProcess.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
                    return true;
                }
                long startTime = System.currentTimeMillis();
                enqueueWork(mode, startTime);
                return true;
            }
        });

        // In Folder mode the scan is started later by ProcessFoldersListener or
        // ProcessMixedListener, once the user finishes picking.
        if (mode == BrivaLixFragment.FixSource.Folder) {
            pendingMode = mode;
            FilePickerLauncher.pickDirectory(
                    this,
                    context,
                    folderPickerLauncher);
            return;
        }
        // The progress UI has no work id during the scan; enqueueWork later shows it again with
        // the real id.
        progressViewModel.show(null, getClass().getName());
        progressViewModel.setMessage(getString(R.string.search_files));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FbInstaGalleryScanRunnable(this, executor));
    }

    /**
     * Runs the action at once unless Build.MANUFACTURER matches the checked name, ignoring case;
     * in that case a warning dialog runs it only when OK is tapped, and cancelling or dismissing
     * does nothing.
     */
    void runWithSamsungWarning(Runnable action) {
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            new MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.samsung_gallery_warning_title)
                    .setMessage(R.string.samsung_gallery_warning_message).setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new FixGalleryDialogClickListener(action))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        action.run();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 0 with an OK result and data; every other result is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        if (requestCode == 0) {
            // A filePaths extra carries plain filesystem paths, of which only the first is used;
            // otherwise the intent's data is read as a document tree URI. The path is stored in
            // both preferences even when it is already queued, while pendingPaths keeps it from
            // being queued twice.
            if (data.hasExtra("filePaths")) {
                String consultField = data.getStringArrayListExtra("filePaths").get(0);
                prefs.edit().putString("fb_fix_path", consultField).apply();
                prefs.edit().putString("fbinsta_prev_path", consultField).apply();

                if (!pendingPaths.contains(consultField)) {

                    // Plain paths become FileItem sources that carry the current batch logger.
                    FileItem folder = new FileItem(new File(consultField), context, logger);
                    pendingSources.add(folder);
                    pendingPaths.add(consultField);
                }
            } else {
                // The tree's own URI string is used for the duplicate check, while the preferences
                // store the intent's data URI.
                DocumentFile folder = DocumentFile.fromTreeUri(context, data.getData());
                prefs.edit().putString("fb_fix_path", data.getData().toString()).apply();
                prefs.edit().putString("fbinsta_prev_path", data.getData().toString()).apply();
                if (!pendingPaths.contains(folder.getUri().toString())) {
                    pendingSources.add(new DocumentFileItem(folder, context, logger));
                    pendingPaths.add(folder.getUri().toString());
                }
                // URI access is granted for every picked tree, including one that was already
                // queued.
                MediaFileUtils.grantUriAccess(context, data.getData());
            }

            // Not cancelable, so the user must choose: Yes opens the picker again for another
            // folder, No hands the collected folders to ProcessFoldersListener, which scans each
            // one by its file path.
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
            dialog.setCancelable(false);
            dialog.setMessage(R.string.add_another_folder);
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FilePickerLauncher.pickDirectory(
                            FbInstaGalleryFixFragment.this,
                            requireContext(), folderPickerLauncher);
                }
            });
            dialog.setNegativeButton(R.string.no, new ProcessFoldersListener(this));
            dialog.show();
        }
    }

    /**
     * Ignores the dialog and button index and always runs the action.
     */
    public static void runOnConfirm(Runnable action, DialogInterface dialog, int which) {
        action.run();
    }

    public static void callHandlePickedFolder(FbInstaGalleryFixFragment fragment, ActivityResult result) {
        fragment.handlePickedFolder(result);
    }

    /**
     * Same steps as onActivityResult but for results from folderPickerLauncher. A cancelled pick
     * or missing data returns at once, keeping the queued folders and showing no dialog. The No
     * button here uses ProcessMixedListener, which scans FileItem sources by path and tree sources
     * through DocumentFile, unlike the listener used by onActivityResult.
     */
    private void handlePickedFolder(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;

        Intent data = result.getData();

        if (data.hasExtra("filePaths")) {
            // Only the first returned path is used; a path already in pendingPaths still updates
            // both preferences but is not queued again.
            String path = data.getStringArrayListExtra("filePaths").get(0);

            prefs.edit().putString("fb_fix_path", path).apply();
            prefs.edit().putString("fbinsta_prev_path", path).apply();
            if (!pendingPaths.contains(path)) {

                FileItem folder = new FileItem(new File(path), context, logger);
                pendingSources.add(folder);
                pendingPaths.add(path);
            }
        } else {
            DocumentFile documentFils = DocumentFile.fromTreeUri(context, data.getData());
            prefs.edit().putString("fb_fix_path", data.getData().toString()).apply();
            prefs.edit().putString("fbinsta_prev_path", data.getData().toString()).apply();
            if (!pendingPaths.contains(documentFils.getUri().toString())) {
                pendingSources.add(new DocumentFileItem(documentFils, context, logger));
                pendingPaths.add(documentFils.getUri().toString());
            }
            MediaFileUtils.grantUriAccess(context, data.getData());
        }

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        dialog.setCancelable(false);
        dialog.setMessage(R.string.add_another_folder);
        // Yes relaunches the picker, so each further result comes back here and the loop goes on
        // until No is chosen.
        dialog.setPositiveButton(R.string.yes, (dialogInterface, which) -> FilePickerLauncher.pickDirectory(this, requireContext(), folderPickerLauncher));
        dialog.setNegativeButton(R.string.no, new ProcessMixedListener(this));
        dialog.show();
    }

    /**
     * WorkManager worker that receives no input data: it reads the static filesToProcess and
     * logger, so it only works in the process where startBatch and a scan have filled them. doWork
     * runs everything synchronously on the worker thread as a foreground task with a progress
     * notification.
     */
    public static class BrivaLixWorker extends Worker {

        private NotificationManager notificationManager;

        Context appContext;

        private boolean reinsertFailed = false;

        public BrivaLixWorker(Context context, WorkerParameters parameters) {
            super(context, parameters);
            // All strings shown by this worker come from the context returned by
            // Localization.updateResources.
            appContext = Localization.updateResources(context);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Runs brivaLixDates over the whole list with progress going to
         * BrivaLixWorkerResultCallback, logs the elapsed time and then, unless cancelled,
         * reinserts the files. An exception from the date step lands in the outer catch and skips
         * reinsertion without setting reinsertFailed, so it does not change the work result.
         */
        private void processFiles() {
            long startTime = System.currentTimeMillis();
            try {
                if (!filesToProcess.isEmpty()) {
                    logger.log("Files to process: " + String.valueOf(filesToProcess.size()));

                    BrivaLixFragment.brivaLixDates(appContext, logger, filesToProcess, false, true, new BrivaLixWorkerResultCallback(this), false);
                    lastExecutionMs = System.currentTimeMillis() - startTime;

                    // Example: 125000 ms gives 2 minutes, and 125 minus 120 gives 5 seconds, so
                    // the log reads 2 min, 5 sec after the execution-time label.
                    String time = appContext.getString(R.string.execution_time)
                        + String.format(Locale.getDefault(), "%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(lastExecutionMs),
                            TimeUnit.MILLISECONDS.toSeconds(lastExecutionMs)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(lastExecutionMs)));

                    logger.log(time);
                }
                // A stop during the date step returns here, so no file is copied into the
                // MediaStore.
                if (GpsViewModel.cancelled) return;

                if (!filesToProcess.isEmpty()) {
                    reinserting = true;
                    // Every exception is logged and caught here, so reinserting is always reset
                    // afterwards.
                    try {
                        reinsertIntoMediaStore(appContext, filesToProcess, logger, new BrivaLixWorkerCompleteCallback(this));
                    } catch (Exception ex) {
                        reinsertFailed = true;
                        logger.log(ex.toString());
                    }
                    reinserting = false;
                }
            } catch (Exception m) {
                m.printStackTrace();
                logger.log(m.toString());
            }
        }

        @Override
        public void onStopped() {
            super.onStopped();
            GpsViewModel.cancelled = true;
        }

        public static void callUpdateStartProgress(BrivaLixWorker worker, Data progress) {
            worker.updateStartProgress(progress);
        }

        public static void callUpdateProgressFromWork(BrivaLixWorker worker, Data progress) {
            worker.updateReinsertProgress(progress);
        }

        /**
         * Progress from the date step: max is the current list size, and the incoming Data is
         * passed on with the bar shown, the batch message and that max. The notification is
         * updated first, then setProgressAsync, whose exceptions are ignored.
         */
        private void updateStartProgress(Data progress) {
            int p = progress.getInt("progress", 0);
            int max = filesToProcess.size();
            showProgressNotification(appContext.getString(R.string.batch_process), max, p);
            Data.Builder b = new Data.Builder();
            b.putAll(progress);
            b.putBoolean("show_progress_bar", true);
            b.putString("progress_message", appContext.getString(R.string.batch_process));
            b.putInt("progress_max", max);
            Data data = b.build();
            try {
                setProgressAsync(data);
            } catch (Exception ex) {
            }
        }

        private void updateReinsertProgress(Data progress) {
            int p = progress.getInt("progress", 0);
            // The caller's progress_max is used only when it is an Integer above zero, otherwise
            // the list size. Updates built by reinsertIntoMediaStore carry progress_max equal to
            // the list size, so both agree, while an update without that key falls back to
            // filesToProcess.size().
            int max = progress.hasKeyWithValueOfType("progress_max", Integer.class)
                    && progress.getInt("progress_max", filesToProcess.size()) > 0
                    ? progress.getInt("progress_max", filesToProcess.size())
                    : filesToProcess.size();
            showProgressNotification(appContext.getString(R.string.batch_process), max, p);
            Data.Builder b = new Data.Builder();
            b.putAll(progress);
            // A missing show_progress_bar defaults to true; show_stop_button is false in every
            // update from this method, and the caller's message is passed through even when null.
            boolean show = progress.hasKeyWithValueOfType("show_progress_bar", Boolean.class)
                    ? progress.getBoolean("show_progress_bar", true) : true;
            b.putBoolean("show_progress_bar", show);
            b.putInt("progress_max", max);
            b.putBoolean("show_stop_button", false);
            b.putString("progress_message", progress.getString("progress_message"));
            Data data = b.build();
            try {
                setProgressAsync(data);
            } catch (Exception ex) {
            }
        }

        /**
         * Reposts the same NOTIFICATION_ID as the foreground notification, so the ongoing notice
         * turns into a determinate bar; e.g. progress 12 and max 40 give (12/40) after the
         * message. Tapping reopens MainActivity, and the cancel action cancels this work by its
         * id.
         */
        private void showProgressNotification(String message, int max, int progress) {
            Intent notificationIntent = new Intent(appContext, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent updated across
            // calls; a mutability flag is required when targeting Android 12 or later, and this
            // one is immutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // createCancelPendingIntent targets this worker's id, so the action stops only this
            // request.
            PendingIntent stopIntent = WorkManager.getInstance(appContext).createCancelPendingIntent(getId());

            Notification.Builder builder = new Notification.Builder(appContext, CHANNEL_ID)
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(message + " (" + progress + "/" + max + ")")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setProgress(max, progress, false)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), stopIntent);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }

        @Override
        public Result doWork() {
            // Starts as a foreground task with an indeterminate notification before the long
            // synchronous run; setForegroundAsync is not awaited.
            ForegroundInfo foregroundInfo = createForegroundInfo(appContext.getString(R.string.batch_process), 0, 0, true);
            setForegroundAsync(foregroundInfo);

            processFiles();

            // Failure is returned only when reinsertion threw; otherwise the result is success.
            return reinsertFailed ? Result.failure() : Result.success();
        }

        private ForegroundInfo createForegroundInfo(String progress, int max, int currentProgress, boolean indeterminate) {
            // The cancel action is built for this work id, like the one in
            // showProgressNotification.
            PendingIntent action = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());
            // The channel is created first because, on Android 8 and later, a notification posted
            // to a channel that does not exist is not shown.
            createNotificationChannel();
            Intent startIntent = new Intent(appContext, MainActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, startIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(appContext, CHANNEL_ID)
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(progress)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setProgress(max, currentProgress, indeterminate)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), action)
                    .build();

            // 1 = data sync foreground service type
            return new ForegroundInfo(NOTIFICATION_ID, notification, 1);
        }

        private void createNotificationChannel() {
            // Low importance with no sound and no vibration keeps the frequent progress reposts
            // silent; creating a channel whose ID already exists does not reset the user's
            // settings for it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Progress Notification",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Shared by createForegroundInfo and showProgressNotification, so each progress update
     * replaces the foreground notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1337;
    private static final String CHANNEL_ID = "iavdf_1337";

    /* Gives the folder listeners access to the progress view model. */
    static GpsViewModel progressViewModel(FbInstaGalleryFixFragment fragment) {
        return fragment.progressViewModel;
    }
    /**
     * Switches the view model to the batch state with a bar sized to the list, then enqueues the
     * worker. The work id is generated here so the view model can be shown with it and observeWork
     * can follow the same request; the class name is added as a tag.
     */
    private void enqueueWork(BrivaLixFragment.FixSource mode, long startTime) {
        progressViewModel.setMessage(getString(R.string.batch_process));
        progressViewModel.setProgressBarVisible(true);
        progressViewModel.setMax(filesToProcess.size());

        UUID workUuid = UUID.randomUUID();
        progressViewModel.show(workUuid, FbInstaGalleryFixFragment.class.getName());

        // Input data is empty; the worker takes its file list from the static field.
        Data inputData = new Data.Builder()
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BrivaLixWorker.class)
                .setInputData(inputData)
                .addTag(FbInstaGalleryFixFragment.class.getName())
                .setId(workUuid)
                .build();

        // The observer is attached after enqueueing, using the same id given to the view model
        // above.
        workManager.enqueue(workRequest);
        observeWork(workUuid);
    }

    /**
     * Re-inserts every file into the MediaStore in the order of its resolved date,
     * then runs a final MediaScanner pass over all paths.
     */
    public static void reinsertIntoMediaStore(Context context, List list, FileLogger logger, WorkCallback listener) {
        logger.log("Applying Facebook/Instagram fix (MediaStore reinsertion)");
        Data sortProgress = new Data.Builder()
                .putString("progress_message", context.getString(R.string.sorting_files))
                .putInt("progress_max", list.size()).putBoolean("show_progress_bar", true).build();
        // First pass: each item gets a sort value from ExifHelper.getFileDate, or from its
        // lastModified when no date is found, and is marked with setDescending(true) before
        // sorting. If either step throws, the item keeps whatever sort value it had, and progress
        // still counts it.
        int sorted = 0;
        for (MediaItem file : (List<MediaItem>) list) {
            // A cancel during this pass returns before sorting and before any file is copied.
            if (GpsViewModel.cancelled) {
                return;
            }
            sorted++;
            try {
                file.setDescending(true);
                Date date = ExifHelper.getFileDate(context, file);
                file.setSortValue(date != null ? date.getTime() : file.lastModified());
            } catch (Exception ignored) {
            }
            listener.onResult(new Data.Builder().putAll(sortProgress).putInt("progress", sorted).build());
        }
        // Sorts the caller's list in place by MediaItem's natural order; from the worker that list
        // is the static filesToProcess.
        Collections.sort(list);
        boolean addDelay = Prefs.getPrefs(context).getBoolean("add_delay", false);
        Data scanProgress = new Data.Builder()
                .putString("progress_message", context.getString(R.string.scan_files_mediastore))
                .putInt("progress_max", list.size()).putBoolean("show_progress_bar", true).build();
        // Timing for the summary line uses elapsedRealtime, so wall-clock changes during the delay
        // waits do not affect it.
        long startMs = SystemClock.elapsedRealtime();
        int processed = 0;
        int succeeded = 0;
        int failed = 0;
        for (MediaItem file : (List<MediaItem>) list) {
            // A cancel between files returns right away: files already reinserted stay, the
            // summary line is not logged and the final MediaScanner pass is skipped.
            if (GpsViewModel.cancelled) {
                return;
            }
            // Entries whose name contains .nomedia are skipped before processed is incremented, so
            // they get no progress update and the last reported count can be below list.size().
            if (file.getName().contains(".nomedia")) {
                continue;
            }
            processed++;
            // The sort value is captured before the insert and written back as the item's
            // lastModified only when the insert succeeds.
            long targetTime = file.getSortValue();
            if (addDelay) {
                // wait for the start of the next second so each entry gets its own timestamp
                long wait = 1000L - System.currentTimeMillis() % 1000L;
                // Example: at 300 ms past a second the wait is 1000 - 300 = 700 ms; at 998 ms it
                // would be 2 ms, raised to the 5 ms floor.
                if (wait < 5L) {
                    wait = 5L;
                }
                try {
                    // An interruption ends the wait early and is swallowed, so the file is still
                    // processed.
                    Thread.sleep(wait);
                } catch (InterruptedException ignored) {
                }
            }
            long itemStartMs = SystemClock.elapsedRealtime();
            try {
                logger.log("[FBFIX] Start reinsert (" + processed + "/" + list.size()
                        + "): name='" + file.getName() + "'");
                // A null return means the MediaStore insert was refused; anything thrown, Errors
                // included, is caught below. Both count as failed and are logged, and the loop
                // goes on to the next file.
                if (insertViaMediaStore(context, file, logger) == null) {
                    failed++;
                    logger.log("[FBFIX] Insert failed for: " + file.getName());
                } else {
                    file.setLastModified(targetTime);
                    succeeded++;
                    long itemEndMs = SystemClock.elapsedRealtime();
                    logger.log("[FBFIX] Done reinsert (" + processed + "/" + list.size() + "): name='" + file.getName()
                            + "' ms=" + (itemEndMs - itemStartMs));
                }
            } catch (Throwable e) {
                failed++;
                long itemEndMs = SystemClock.elapsedRealtime();
                String message = e.getMessage();
                String prefix = "[FAILED] Reinsert (" + processed + "/" + list.size() + "): name='" + file.getName()
                        + "' ms=" + (itemEndMs - itemStartMs) + " err=";
                if (message == null) {
                    message = e.getClass().getSimpleName();
                }
                logger.log(prefix + message);
            }
            // Progress is reported after each non-skipped file whatever its outcome, with
            // processed as the count.
            listener.onResult(new Data.Builder().putAll(scanProgress).putInt("progress", processed).build());
        }
        long totalMs = SystemClock.elapsedRealtime() - startMs;
        logger.log("[FBFIX] Reinsertion complete: success=" + succeeded + " failed=" + failed + " total=" + list.size()
                + " totalMs=" + totalMs);
        // Checked again after the loop, so a cancel during the last file still skips the final
        // scan.
        if (GpsViewModel.cancelled) {
            logger.log("[FBFIX] Cancelled by user after " + (succeeded + failed) + "/" + list.size() + " files");
            return;
        }
        try {
            // Paths of all items are collected, including failed and .nomedia ones; null items and
            // items whose path lookup throws are left out.
            ArrayList<String> paths = new ArrayList<>();
            for (MediaItem file : (List<MediaItem>) list) {
                if (file == null) {
                    continue;
                }
                try {
                    paths.add(file.getPath2());
                } catch (Throwable ignored) {
                }
            }
            if (!paths.isEmpty()) {
                logger.log("[FBFIX] Final MediaScanner scan count: " + paths.size());
                AtomicInteger scanned = new AtomicInteger(0);
                int size = paths.size();
                // The latch starts at the path count and is handed, with the counter, to the scan
                // listener. The wait is capped at 30 seconds; on timeout the partial count is
                // logged and the method returns while scans may still be running.
                CountDownLatch latch = new CountDownLatch(size);
                MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, new FbInstaGalleryScanCompletedListener(scanned, latch, size, logger));
                try {
                    if (!latch.await(30L, TimeUnit.SECONDS)) {
                        logger.log("[FBFIX] Final MediaScanner batch timeout after 30s \u2013 scanned " + scanned.get()
                                + "/" + size);
                    }
                } catch (InterruptedException e) {
                    logger.log("[FBFIX] Final MediaScanner interrupted");
                }
                logger.log("[FBFIX] Final MediaScanner done: " + scanned.get() + "/" + size);
            }
        } catch (Throwable e) {
            logger.log("[FBFIX] Final MediaScanner scan failed: " + e.getMessage());
        }
    }

    /**
     * Per-path scan callback: increments the counter, releases one latch count and logs only every
     * 100th result and the last one. Example: with 250 paths it logs at 100, 200 and 250.
     */
    public static void onMediaScanned(AtomicInteger scanned, CountDownLatch latch, int size, FileLogger logger, String path, Uri uri) {
                    int done = scanned.incrementAndGet();
                    latch.countDown();
                    if (done % 100 != 0 && done != size) {
                        return;
                    }
                    logger.log("[FBFIX] Final MediaScanner scanned: " + done + "/" + size);
    }

    // Temporary display name used while the new entry is pending: "name_iavdf_tmp.ext"
    private static String tempDisplayName(String name) {
        // Examples: IMG.jpg gives IMG_iavdf_tmp.jpg; .hidden and name. have no usable extension
        // and get the suffix at the end, giving .hidden_iavdf_tmp and name._iavdf_tmp; a null or
        // empty name gives a random UUID plus .tmp.
        if (TextUtils.isEmpty(name)) {
            return UUID.randomUUID().toString() + ".tmp";
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0 && dot < name.length() - 1) {
            return name.substring(0, dot) + "_iavdf_tmp." + name.substring(dot + 1);
        }
        return name + "_iavdf_tmp";
    }

    /**
     * Tries the descriptor that was written to, then a newly opened read descriptor, then the
     * entry's MediaStore _size column, returning the first positive size or -1. A failed reopen
     * leaves -1, which also leads to the MediaStore query.
     */
    private static long resolveWrittenSize(ContentResolver resolver, Uri uri, ParcelFileDescriptor descriptor) {
        long size = descriptorSize(descriptor);
        if (size > 0L) {
            return size;
        }
        try (ParcelFileDescriptor reopened = resolver.openFileDescriptor(uri, "r")) {
            size = descriptorSize(reopened);
        } catch (Throwable ignored) {
        }
        return size <= 0L ? queryMediaStoreSize(resolver, uri) : size;
    }

    /**
     * Copies the source content into the target descriptor, first via FileChannel and,
     * if that does not complete, via buffered streams. Returns the number of bytes copied.
     */
    private static long copyContent(Context context, Uri sourceUri, ParcelFileDescriptor target, FileLogger logger)
            throws IOException {
        FileDescriptor sourceFd = null;
        ParcelFileDescriptor source = null;
        try {
            // Failing to open the source as a descriptor is ignored; sourceFd then stays null and
            // only the stream copy below is tried.
            source = context.getContentResolver().openFileDescriptor(sourceUri, "r");
        } catch (Exception ignored) {
        }
        if (source != null) {
            sourceFd = source.getFileDescriptor();
        }
        FileDescriptor targetFd = target.getFileDescriptor();
        if (sourceFd != null) {
            try {
                try (FileChannel in = new FileInputStream(sourceFd).getChannel();
                     FileChannel out = new FileOutputStream(targetFd).getChannel()) {
                    long size = -1L;
                    try {
                        // A size that cannot be read stays -1 and uses the unknown-size loop
                        // below.
                        size = in.size();
                    } catch (Throwable ignored) {
                    }
                    // Known size: transferTo moves at most 8 MiB per call, e.g. 20 MiB copies as 8
                    // + 8 + 4 MiB. A transfer of zero or less stops early, and an incomplete
                    // result is logged and falls through to the stream copy.
                    if (size > 0L) {
                        long copied = 0L;
                        while (copied < size) {
                            long transferred = in.transferTo(copied, Math.min(8388608L, size - copied), out);
                            if (transferred <= 0L) {
                                break;
                            }
                            copied += transferred;
                        }
                        if (copied == size) {
                            if (logger != null) {
                                logger.log("Copy succeeded via FileChannel: " + copied + " bytes");
                            }
                            return copied;
                        }
                        if (logger != null) {
                            logger.log("FileChannel copy incomplete: " + copied + "/" + size);
                        }
                    } else {
                        // Unknown or zero size: it transfers up to 8 MiB at a time from the
                        // current count until a call returns zero, and returns that count even
                        // when it is 0.
                        long copied = 0L;
                        while (true) {
                            long transferred = in.transferTo(copied, 8388608L, out);
                            if (transferred <= 0L) {
                                break;
                            }
                            copied += transferred;
                        }
                        if (logger != null) {
                            logger.log("Copy via FileChannel (unknown size): " + copied + " bytes");
                        }
                        return copied;
                    }
                }
            } catch (Throwable e) {
                // Any failure in the channel path is logged and falls through to the stream copy.
                if (logger != null) {
                    logger.log("FileChannel copy failed: " + e.getMessage());
                }
            } finally {
                try {
                    // Runs on every exit from the channel path, including the early returns;
                    // source is not null here because sourceFd is only set from it.
                    source.close();
                } catch (Exception ignored) {
                }
            }
        }
        long copied = 0L;
        // Stream fallback with 1 MiB reads through 1 MiB buffers. Wrapping a null stream does not
        // throw, so the null check inside the block is reached and the other resources still
        // close. Errors here propagate to the caller.
        try (InputStream input = context.getContentResolver().openInputStream(sourceUri);
             BufferedInputStream in = new BufferedInputStream(input, 1048576);
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetFd), 1048576)) {
            if (input == null) {
                throw new FileNotFoundException("openInputStream returned null");
            }
            byte[] buffer = new byte[1048576];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                copied += (long) read;
            }
            out.flush();
        }
        if (logger != null) {
            logger.log("Copy via Buffered streams: " + copied + " bytes");
        }
        return copied;
    }

    // Deletes the original file only when source and destination sizes are known and equal.
    private static boolean deleteOriginalIfSafe(Context context, MediaItem file, long sourceSize, long writtenSize,
                                                FileLogger logger) {
        if (sourceSize > 0L && writtenSize > 0L && sourceSize == writtenSize) {
            try {
                String path = file.getPath2();
                if (!TextUtils.isEmpty(path) && new File(path).delete()) {
                    try {
                        Uri uri = file.getUri();
                        if (uri != null) {
                            String uriString = uri.toString();
                            if (uriString.startsWith("content://")) {
                                int deleted = context.getContentResolver().delete(uri, null, null);
                                if (logger != null && deleted > 0) {
                                    logger.log("[FBFIX] Deleted old MediaStore entry: " + uriString);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        if (logger != null) {
                            logger.log("[FBFIX] MediaStore cleanup failed (non-critical): " + e.getMessage());
                        }
                    }
                    return true;
                }
                if (logger != null) {
                    logger.log("[FAILED] deleteOriginalIfSafe: File.delete failed for '" + path + "'");
                }
                return false;
            } catch (Throwable e) {
                if (logger != null) {
                    logger.log("[FAILED] deleteOriginalIfSafe: " + e.getMessage());
                }
                return false;
            }
        }
        if (logger != null) {
            logger.log("[FAILED] deleteOriginalIfSafe: SKIP (size mismatch) src=" + sourceSize + " dst=" + writtenSize);
        }
        return false;
    }

    /**
     * Null or empty input is returned as is; DCIM/Camera becomes DCIM/Camera/, while DCIM/ is
     * unchanged.
     */
    private static String withTrailingSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.endsWith("/")) {
            return path;
        }
        return path + "/";
    }

    /**
     * Pushes the copied data to storage before the written size is read and the content hashed;
     * null descriptors and fsync errors are ignored.
     */
    private static void fsyncQuietly(ParcelFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                Os.fsync(descriptor.getFileDescriptor());
            } catch (Throwable ignored) {
            }
        }
    }

    private static String resolveMimeType(Context context, MediaItem file, boolean isImage, boolean isVideo) {
        try {
            Uri uri = file.getUri();
            if (uri != null) {
                String type = context.getContentResolver().getType(uri);
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            String name = file.getName();
            if (!TextUtils.isEmpty(name)) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                if (!TextUtils.isEmpty(extension)) {
                    String mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
                    if (!TextUtils.isEmpty(mimeType)) {
                        return mimeType;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        if (isImage) {
            return "image/*";
        }
        if (isVideo) {
            return "video/*";
        }
        return "application/octet-stream";
    }

    // Size of the source content, tried via asset descriptor, file descriptor and MediaStore in turn.
    static long querySourceSize(Context context, Uri uri) {
        if (uri == null) {
            return -1L;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The asset descriptor's length is accepted from 0 up, so an empty file returns 0 here;
        // AssetFileDescriptor reports an unknown length as -1, which falls through. The two later
        // sources accept only positive sizes, and -1 means that no source worked.
        try (AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r")) {
            if (descriptor != null) {
                long length = descriptor.getLength();
                if (length >= 0L) {
                    return length;
                }
            }
        } catch (Throwable ignored) {
        }
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r")) {
            if (descriptor != null) {
                long statSize = descriptor.getStatSize();
                if (statSize > 0L) {
                    return statSize;
                }
                try {
                    StructStat stat = Os.fstat(descriptor.getFileDescriptor());
                    if (stat != null && stat.st_size > 0L) {
                        return stat.st_size;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        try (Cursor cursor = contentResolver.query(uri, new String[]{"_size"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_size");
                if (columnIndex >= 0) {
                    long size = cursor.getLong(columnIndex);
                    if (size > 0L) {
                        return size;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return -1L;
    }

    // MediaStore volume name for the file, or null when it cannot be derived.
    private static String resolveVolumeName(MediaItem file) {
        // File paths are tried first, then the URI's document ID. Example:
        // "/storage/ABCD-1234/DCIM/a.jpg" gives "abcd-1234", and a path under the primary external
        // storage root gives "external_primary".
        try {
            String path = file.getPath2();
            if (!TextUtils.isEmpty(path) && !path.startsWith("content:")) {
                String normalized = path.replace('\\', '/');
                String primaryRoot = null;
                try {
                    primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable ignored) {
                }
                // The root is matched with a trailing slash, so a sibling such as
                // /storage/emulated/01 does not count as under /storage/emulated/0.
                if (!TextUtils.isEmpty(primaryRoot) && normalized.startsWith(primaryRoot.replace('\\', '/') + "/")) {
                    return "external_primary";
                }
                // A path under /storage/ outside the primary root uses its first segment; a
                // segment containing a colon or a dot is rejected and the URI is tried instead.
                if (normalized.indexOf("/storage/") == 0) {
                    String rest = normalized.substring(9);
                    int slash = rest.indexOf('/');
                    if (slash > 0) {
                        String volume = rest.substring(0, slash);
                        if (!TextUtils.isEmpty(volume) && volume.indexOf(':') < 0 && volume.indexOf('.') < 0) {
                            return volume.toLowerCase(Locale.ROOT);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            Uri uri = file.getUri();
            if (uri != null) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    // Example: ID "primary:DCIM/a.jpg" gives "external_primary", and
                    // "ABCD-1234:DCIM/a.jpg" gives "abcd-1234". IDs starting with "raw:" are
                    // resolved below from their path.
                    if (documentId.startsWith("primary:")) {
                        return "external_primary";
                    }
                    int colon = documentId.indexOf(':');
                    if (colon > 0) {
                        String volume = documentId.substring(0, colon);
                        if (!TextUtils.isEmpty(volume) && !"raw".equalsIgnoreCase(volume)) {
                            return volume.toLowerCase(Locale.ROOT);
                        }
                    }
                    if (documentId.startsWith("raw:")) {
                        String rawPath = documentId.substring(4).replace('\\', '/');
                        String primaryRoot = null;
                        try {
                            primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                        } catch (Throwable ignored) {
                        }
                        if (!TextUtils.isEmpty(primaryRoot) && rawPath.startsWith(primaryRoot.replace('\\', '/') + "/")) {
                            return "external_primary";
                        }
                        if (rawPath.startsWith("/storage/")) {
                            String rest = rawPath.substring(9);
                            int slash = rest.indexOf('/');
                            if (slash > 0) {
                                // In the raw branch the first segment under /storage/ is returned
                                // without the colon and dot checks used for plain paths.
                                return rest.substring(0, slash).toLowerCase(Locale.ROOT);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // A null result makes insertViaMediaStore use the external volume.
        return null;
    }

    // Directory of the file relative to its volume root, ending with "/", or null.
    private static String resolveRelativeDir(MediaItem file, boolean isImage, boolean isVideo) {
        String path = null;
        try {
            path = file.getPath2();
        } catch (Exception ignored) {
        }
        // Example with primary root /storage/emulated/0: /storage/emulated/0/DCIM/Camera/a.jpg
        // gives DCIM/Camera/, and a file directly in that root returns null without trying the
        // URI. /storage/ABCD-1234/Pictures/b.png gives Pictures/.
        if (!TextUtils.isEmpty(path) && !path.startsWith("content:")) {
            String normalized = path.replace('\\', '/');
            String primaryRoot = null;
            try {
                primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Throwable ignored) {
            }
            if (!TextUtils.isEmpty(primaryRoot)) {
                String root = primaryRoot.replace('\\', '/');
                if (normalized.startsWith(root + "/")) {
                    String relative = normalized.substring(root.length() + 1);
                    int lastSlash = relative.lastIndexOf('/');
                    if (lastSlash >= 0) {
                        return relative.substring(0, lastSlash + 1);
                    }
                    return null;
                }
            }
            if (normalized.startsWith("/storage/")) {
                String rest = normalized.substring(9);
                int slash = rest.indexOf('/');
                // A file directly under a secondary volume root has no slash in relative, so this
                // branch yields nothing and the URI is tried.
                if (slash > 0 && slash < rest.length() - 1) {
                    String relative = rest.substring(slash + 1);
                    int lastSlash = relative.lastIndexOf('/');
                    if (lastSlash >= 0) {
                        return relative.substring(0, lastSlash + 1);
                    }
                }
            }
        }
        try {
            Uri uri = file.getUri();
            if (uri != null) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    int colon = documentId.indexOf(':');
                    String relative;
                    // Document IDs: primary:DCIM/a.jpg gives DCIM/; for raw: IDs the whole
                    // remaining path is kept, so its directory comes back as an absolute path with
                    // a trailing slash.
                    if (documentId.startsWith("raw:")) {
                        relative = documentId.substring(4);
                    } else if (colon >= 0) {
                        relative = documentId.substring(colon + 1);
                    } else {
                        relative = null;
                    }
                    if (!TextUtils.isEmpty(relative)) {
                        String normalized = relative.replace('\\', '/');
                        int lastSlash = normalized.lastIndexOf('/');
                        if (lastSlash >= 0) {
                            return normalized.substring(0, lastSlash + 1);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    // Hash of up to 64 KiB read from the descriptor at the given offset.
    private static String hashDescriptorChunk(ParcelFileDescriptor descriptor, long offset, long length)
            throws IOException {
        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
        try (FileInputStream stream = new FileInputStream(fileDescriptor);
             FileChannel channel = stream.getChannel()) {
            // The buffer holds min(length, 64 KiB) bytes; reads start at offset and stop when the
            // buffer is full, a read returns 0 or less, or length is reached. Only the bytes
            // actually read go into Arrays.hashCode, so the result is a quick comparison value
            // rather than a cryptographic digest.
            ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(length, 65536L));
            channel.position(offset);
            int total = 0;
            while ((long) total < length) {
                Math.min(length - (long) total, buffer.capacity());
                int read = channel.read(buffer);
                if (read <= 0) {
                    break;
                }
                total += read;
            }
            ((Buffer) buffer).flip();
            return String.valueOf(Arrays.hashCode(Arrays.copyOfRange(buffer.array(), 0, total)));
        }
    }

    // Hash of up to 64 KiB read from the file at the given offset.
    private static String hashFileChunk(String path, long offset, long length) throws IOException {
        try (FileInputStream stream = new FileInputStream(path);
             FileChannel channel = stream.getChannel()) {
            // Same buffer and read rules as hashDescriptorChunk, on a stream opened from the path
            // and closed here, so verifyContent can compare both sides' values directly.
            ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(length, 65536L));
            channel.position(offset);
            int total = 0;
            while ((long) total < length) {
                Math.min(length - (long) total, buffer.capacity());
                int read = channel.read(buffer);
                if (read <= 0) {
                    break;
                }
                total += read;
            }
            ((Buffer) buffer).flip();
            return String.valueOf(Arrays.hashCode(Arrays.copyOfRange(buffer.array(), 0, total)));
        }
    }

    /**
     * Inserts a copy of the file as a new pending MediaStore entry, verifies it, publishes it,
     * deletes the original and restores the original display name.
     */
    private static Uri insertViaMediaStore(Context context, MediaItem file, FileLogger logger) throws IOException {
        long startMs = SystemClock.elapsedRealtime();
        boolean isImage = false;
        boolean isVideo;
        // If either type check throws, isVideo is false while isImage keeps any value already set.
        try {
            isImage = MediaFileTypes.isImageFile(file.getName());
            isVideo = MediaFileTypes.isVideoFile(file.getName());
        } catch (Throwable e) {
            isVideo = false;
        }
        String mimeType = resolveMimeType(context, file, isImage, isVideo);
        String relativeDir = resolveRelativeDir(file, isImage, isVideo);
        String volume = resolveVolumeName(file);
        if (TextUtils.isEmpty(volume)) {
            volume = "external";
        }
        Long dateTaken;
        // The sort value set by reinsertIntoMediaStore is preferred; only when it is zero or less
        // is the date read again via ExifHelper, and any exception leaves no date, so no date
        // columns are written.
        try {
            long targetTime = file.getSortValue();
            if (targetTime > 0L) {
                dateTaken = targetTime;
            } else {
                Date date = ExifHelper.getFileDate(context, file);
                if (date != null) {
                    dateTaken = date.getTime();
                } else {
                    dateTaken = null;
                }
            }
        } catch (Exception e) {
            dateTaken = null;
        }
        String name = file.getName();
        boolean renamed = false;
        // tempName is also named in the warning logged when restoring the real name fails.
        String tempName = tempDisplayName(name);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The new row starts under a temporary name and with is_pending set to 1, which hides it
        // from other apps, so the copy does not share the original's name while the original still
        // exists in the same folder.
        values.put("_display_name", tempName);
        values.put("mime_type", mimeType);
        if (!TextUtils.isEmpty(relativeDir)) {
            values.put("relative_path", withTrailingSlash(relativeDir));
        }
        values.put("is_pending", Integer.valueOf(1));
        if (dateTaken != null) {
            if (isImage) {
                values.put("datetaken", dateTaken);
                // datetaken is in milliseconds and date_modified in seconds, e.g. 5000123 ms gives
                // 5000; files that are neither image nor video get no date columns.
                values.put("date_modified", Long.valueOf(dateTaken.longValue() / 1000L));
            } else if (isVideo) {
                values.put("datetaken", dateTaken);
                values.put("date_modified", Long.valueOf(dateTaken.longValue() / 1000L));
            }
        }
        // Anything not detected as an image, unknown types included, goes into the Video
        // collection of the resolved volume.
        Uri uri = contentResolver.insert(isImage ? MediaStore.Images.Media.getContentUri(volume)
                : MediaStore.Video.Media.getContentUri(volume), values);
        if (uri == null) {
            // A refused insert returns null without an exception, which the caller counts as a
            // failed file.
            return null;
        }
        long sourceSize = -1L;
        // The source size comes from the plain path when there is one, otherwise from
        // querySourceSize on the URI; -1 means unknown and later skips both the copy-size check
        // and the deletion.
        try {
            String path = file.getPath2();
            if (!TextUtils.isEmpty(path) && !path.startsWith("content:")) {
                sourceSize = new File(path).length();
            }
        } catch (Throwable ignored) {
        }
        if (sourceSize <= 0L) {
            sourceSize = querySourceSize(context, file.getUri());
        }
        ParcelFileDescriptor descriptor = null;
        try {
            // The new entry is opened read-write, and this one descriptor is used for the copy,
            // fsync, size reads and hashing.
            descriptor = contentResolver.openFileDescriptor(uri, "rw");
            if (descriptor == null) {
                throw new FileNotFoundException("openFileDescriptor returned null");
            }
            // Copy, fsync and size read run in this order so the written size reflects flushed
            // data. The copy count is checked against the source size only when both are positive,
            // e.g. 5000 expected and 4096 copied throws.
            long copied = copyContent(context, file.getUri(), descriptor, logger);
            fsyncQuietly(descriptor);
            long writtenSize = resolveWrittenSize(contentResolver, uri, descriptor);
            if (sourceSize > 0L && copied > 0L && copied != sourceSize) {
                throw new IOException("Copy incomplete: expected " + sourceSize + " bytes, got " + copied);
            }
            // For plain paths verifyContent compares size and edge hashes; for content: paths it
            // returns true without comparing.
            if (!verifyContent(file, descriptor, logger)) {
                throw new IOException("Content integrity check failed");
            }
            ContentValues published = new ContentValues();
            // Clearing is_pending publishes the entry, so the new copy is visible before the
            // original is deleted.
            published.put("is_pending", Integer.valueOf(0));
            contentResolver.update(uri, published, null, null);
            try {
                contentResolver.notifyChange(uri, null);
            } catch (Throwable ignored) {
            }
            // The original is deleted and the real name restored only when both sizes are known
            // and equal; otherwise both files stay and the new entry keeps its temporary name.
            if (deleteOriginalIfSafe(context, file, sourceSize, writtenSize, logger)) {
                try {
                    ContentValues restoredName = new ContentValues();
                    restoredName.put("_display_name", name);
                    // renamed is set only when the update reports a changed row; otherwise a
                    // warning with the temporary name and URI is logged.
                    if (contentResolver.update(uri, restoredName, null, null) > 0) {
                        renamed = true;
                    }
                    try {
                        contentResolver.notifyChange(uri, null);
                    } catch (Throwable ignored) {
                    }
                } catch (Throwable e) {
                    if (logger != null) {
                        logger.log("[FAILED] update DISPLAY_NAME failed: " + e.getMessage());
                    }
                }
                if (!renamed && logger != null) {
                    logger.log("[WARN] File kept with temp name '" + tempName + "' instead of '" + name
                            + "' \u2013 dest=" + uri);
                }
            }
            SystemClock.elapsedRealtime();
            return uri;
        } catch (Exception e) {
            long endMs = SystemClock.elapsedRealtime();
            if (logger != null) {
                logger.log("[FAILED] insertViaMediaStore failed: name='" + file.getName() + "' ms="
                        + (endMs - startMs) + " err=" + e.getMessage());
            }
            try {
                contentResolver.delete(uri, null, null);
                if (logger != null) {
                    logger.log("[FBFIX] Cleaned up pending entry: " + uri);
                }
            } catch (Throwable cleanupError) {
                if (logger != null) {
                    logger.log("[FBFIX] Cleanup of pending entry failed: " + cleanupError.getMessage());
                }
            }
            // The exception is rethrown so reinsertIntoMediaStore logs it and counts the file as
            // failed.
            throw e;
        } finally {
            // Closed on every path, after the cleanup delete when the insert failed.
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the _size column of the new entry; -1 when the row, the column or a positive value is
     * missing, or when the query throws.
     */
    private static long queryMediaStoreSize(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{"_size"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_size");
                if (columnIndex >= 0) {
                    long size = cursor.getLong(columnIndex);
                    if (size > 0L) {
                        return size;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return -1L;
    }

    /**
     * Tries getStatSize, then fstat, accepting only positive values, so an empty file reads as -1
     * just like an unknown size, and deleteOriginalIfSafe then keeps the original.
     */
    private static long descriptorSize(ParcelFileDescriptor descriptor) {
        if (descriptor == null) {
            return -1L;
        }
        try {
            long statSize = descriptor.getStatSize();
            if (statSize > 0L) {
                return statSize;
            }
        } catch (Throwable ignored) {
        }
        try {
            StructStat stat = Os.fstat(descriptor.getFileDescriptor());
            if (stat != null) {
                long size = stat.st_size;
                if (size > 0L) {
                    return size;
                }
            }
        } catch (Throwable ignored) {
        }
        return -1L;
    }

    // Compares sizes and the hashes of the first and last 64 KiB of source and copy.
    private static boolean verifyContent(MediaItem file, ParcelFileDescriptor descriptor, FileLogger logger) {
        // Example: a 200000-byte file is over 128 KiB, so bytes 0 to 65535 are compared and then
        // the tail from 200000 - 65536 = 134464. A file of 128 KiB or less is hashed whole, and a
        // written size of -1 fails the size check, so an empty source file always fails.
        try {
            String path = file.getPath2();
            if (!TextUtils.isEmpty(path) && !path.startsWith("content:")) {
                long length = new File(path).length();
                long writtenSize = descriptorSize(descriptor);
                if (length != writtenSize) {
                    if (logger != null) {
                        logger.log("[FAILED] Size mismatch: src=" + length + " dst=" + writtenSize);
                    }
                    return false;
                }
                if (length <= 131072L) {
                    return hashFileChunk(path, 0L, length).equals(hashDescriptorChunk(descriptor, 0L, length));
                }
                if (!hashFileChunk(path, 0L, 65536L).equals(hashDescriptorChunk(descriptor, 0L, 65536L))) {
                    if (logger != null) {
                        logger.log("[FAILED] First chunk hash mismatch");
                    }
                    return false;
                }
                long tailOffset = length - 65536L;
                return hashFileChunk(path, tailOffset, 65536L).equals(hashDescriptorChunk(descriptor, tailOffset, 65536L));
            }
            return true;
        } catch (Exception e) {
            if (logger != null) {
                logger.log("[FAILED] Content integrity verification: " + e.getMessage());
            }
            return false;
        }
    }
}
