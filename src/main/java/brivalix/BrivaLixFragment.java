/*
 * Sets media files' last-modified times to the capture date read from EXIF or video metadata, in
 * batches. A batch starts from the options sheet or a picker result. startBatch resets the shared
 * static state, fills filesToProcess from a selection or a background scan, and opens
 * BrivaLixActivity. When that activity returns OK, startWorkerJob enqueues BrivaLixWorker and
 * mirrors its progress into the activity-scoped GpsViewModel until showResultDialog shows the
 * totals. The static brivaLixDatesWithTasker spreads a file list over processChunk threads that
 * either classify each date (preview) or write it, all sharing the static counters, maps and lists
 * declared here.
 */
package brivalix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.woxthebox.draglistview.DragListView;

import app.callbacks.HostFragment;
import backup.BackupStore;
import app.adapter.DateOrderAdapter;
import app.adapter.KeywordAdapter;
import app.databinding.BottomSheetBinding;
import app.databinding.FixModifiedBinding;
import app.datefilter.DateFilterDialog;
import app.datefilter.NoExifFragment;
import app.datefilter.PendingViewDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BrivaLixActivity;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.WizardActivity;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.tasker.TaskerConfig;
import eu.ralvavik.lansavik.workers.BrivaLixWorker;

import app.model.DateCheckResult;
import model.FixStatus;
import app.model.MediaItem;

import app.ui.settings.FixSettingsController;

import app.smb.SmbIntents;

import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.MediaFileUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import app.util.Navigation;
import app.util.FilePickerLauncher;
import app.util.TaskUtils;
import app.util.FileLogger;
import app.util.MediaScanUtils;
import app.util.Prefs;
import util.PremiumChecker;
import app.util.IgnoreListStore;
import app.util.DialogObserver;
import app.util.WorkCallback;

import app.viewmodel.GpsViewModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Batch state is kept in static fields so it outlives a single fragment instance and can be
 * reached from the static entry points (brivaLixDates, updateWorkerProgress, processChunk).
 * resetStaticState replaces these collections rather than clearing them.
 */
public class BrivaLixFragment extends Fragment {
    FixModifiedBinding binding;
    AlertDialog resultDialog;
    Context context;
    SharedPreferences prefs;
    Resources resources;
    FileLogger logger;
    /**
     * Main-thread handler created anew by each startBatch. Message 1 refreshes the counters and
     * can be posted from any thread through incrementResultCount or decrementResultCount; message
     * 0 means the scan ended. It is null until the first batch, so the counter helpers check it
     * before posting.
     */
    static Handler batchHandler;
    /**
     * Batch duration in milliseconds; this class only reads it, in showResultDialog, where it is
     * shown as minutes and seconds.
     */
    public static long executionTime;
    /**
     * Files picked out for writing: a preview adds each wrong-date file and, with force
     * processing, each correct one not on the FIX_MODIFIED ignore list. Its size sets the worker
     * progress maximum and decides whether showResultDialog shows totals. It is replaced rather
     * than cleared, so anyone holding the old list keeps its contents.
     */
    public static List forceFiles = Collections.synchronizedList(new ArrayList());
    /**
     * Candidate files of the current batch, either the user's selection or the scan result;
     * showResultDialog reports its size as the processed count.
     */
    public static ArrayList filesToProcess = new ArrayList();
    /**
     * Running tallies that updateCounters passes to the progress view as correct, no-EXIF and
     * wrong; processChunk changes them through incrementResultCount so each change also posts a
     * refresh.
     */
    public static final AtomicInteger wrongCount = new AtomicInteger();
    public static final AtomicInteger correctCount = new AtomicInteger();
    public static final AtomicInteger noExifCount = new AtomicInteger();
    public static ArrayList pendingFiles = new ArrayList();
    /**
     * Per-file outcomes keyed by file name only, so two files with the same name in different
     * folders share one entry and the later one wins. They are replaced by new maps at the start
     * of preview, force or ignore-filter runs and by resetStaticState.
     */
    static ConcurrentHashMap wrongDateMap = new ConcurrentHashMap();
    static ConcurrentHashMap noExifMap = new ConcurrentHashMap();
    static ConcurrentHashMap correctMap = new ConcurrentHashMap();
    /**
     * Outcome counts for the log summary of brivaLixDatesWithTasker; fixedCount and errorCount are
     * zeroed at each run start, skippedCount only on preview runs.
     */
    public static final AtomicInteger fixedCount = new AtomicInteger();
    public static final AtomicInteger skippedCount = new AtomicInteger();
    public static final AtomicInteger errorCount = new AtomicInteger();
    /**
     * Files whose date could not be read (no EXIF, no video metadata, or an extraction error);
     * openParseFilenameFragment hands a copy of it to the filename-parsing screen.
     */
    public static List noExifFiles = Collections.synchronizedList(new ArrayList());
    /**
     * Logger of the running worker batch, set by startWorkerJob; fixFbInstaGallery, the picker
     * handlers and openParseFilenameFragment also log errors to it.
     */
    public static FileLogger batchLogger;
    public static volatile TaskerConfig tasker;
    /**
     * Source of the current batch; startWorkerJob sends its ordinal to the worker as action_type.
     */
    private static FixSource fixSource;
    WorkManager workManager;
    /**
     * Scoped to the activity through ViewModelProvider(requireActivity()), so the progress dialog
     * state outlives this fragment's view.
     */
    private GpsViewModel progressModel;
    private ActivityResultLauncher activityLauncher;
    private ActivityResultLauncher selectFilesLauncher;
    private ActivityResultLauncher selectFolderLauncher;
    private final int flags;
    boolean initialized;
    ArrayList selectedFiles;
    /**
     * Set only by the list constructor; onViewCreated clears it before starting the batch so a
     * recreated view does not start it a second time.
     */
    private boolean startWithSingleFiles;
    /**
     * Settings content inflated with the fragment view and lent to a new PendingViewDialog each
     * time the settings button is pressed.
     */
    BottomSheetBinding sheetBinding;
    private FixSettingsController sheetController;

    public BrivaLixFragment() {
        this.startWithSingleFiles = false;
        this.initialized = false;
        this.flags = 0;
    }

    /**
     * Entry for files already chosen elsewhere: they become filesToProcess of a SingleFiles batch
     * that onViewCreated starts once the view exists.
     */
    public BrivaLixFragment(ArrayList selectedFiles) {
        this.flags = 0;
        this.initialized = false;
        this.selectedFiles = selectedFiles;
        this.startWithSingleFiles = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.binding = FixModifiedBinding.inflate(inflater, container, false);
        // Inflated without attaching to container; the settings button later shows this root
        // inside a dialog.
        this.sheetBinding = BottomSheetBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FixSettingsController fixSettingsController = new FixSettingsController(this.context, this.sheetBinding);
        this.sheetController = fixSettingsController;
        fixSettingsController.loadPreferences();
        // The controller edits the settings held in sheetBinding and gets its five callbacks as
        // runnables wrapping this fragment.
        this.sheetController.bindListeners(new ServiceStopRunnable(this), new ServiceStartRunnable(this), new ServiceRefreshRunnable(this), new ServiceSyncRunnable(this), new ServiceCleanupRunnable(this));
        initViews();
        // Runs after initViews so the click listeners exist; the flag is cleared first so the
        // batch starts only once per instance.
        if (this.startWithSingleFiles) {
            this.startWithSingleFiles = false;
            startBatch(FixSource.SingleFiles);
        }
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), this.context, this.progressModel);
    }


    LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as context for preferences, dialogs and WorkManager for the
        // life of the fragment.
        this.context = getActivity();
        this.workManager = WorkManager.getInstance(this.context);
        this.progressModel = (GpsViewModel) new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        this.prefs = Prefs.getPrefs(this.context);
        this.resources = this.context.getResources();
        // AndroidX requires result launchers to be registered before the fragment is started,
        // which is why this runs in onCreate rather than on click.
        setupLaunchers();
    }

    private void setupLaunchers() {
        // Handles the return from BrivaLixActivity: on OK with data the write step starts, unless
        // the free-version limit applies first.
        this.activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object obj) {
                onResult((ActivityResult) obj);
            }

            public void onResult(ActivityResult activityResult) {
                Intent data = activityResult.getData();
                // -1 is Activity.RESULT_OK; a cancelled activity or missing data leaves the batch
                // unstarted.
                if (activityResult.getResultCode() == -1 && data != null) {
                    // Without premium, more than 50 queued files need confirmation; for example
                    // 120 files in forceFiles lead to this dialog, and OK keeps only the first 50.
                    if (!PremiumChecker.isPremium(BrivaLixFragment.this.context) && BrivaLixFragment.forceFiles.size() > 50) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(BrivaLixFragment.this.context);
                        builder.setTitle(R.string.free_version);
                        builder.setMessage(String.format(BrivaLixFragment.this.context.getResources().getString(R.string.free_version_files), Integer.valueOf(BrivaLixFragment.forceFiles.size())));
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the whole host activity, not just the dialog.
                                BrivaLixFragment.this.getActivity().finish();
                            }
                        });
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // subList is only a view of the old list, so it is copied into a
                                // new synchronized list before the old one is dropped.
                                BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList(BrivaLixFragment.forceFiles.subList(0, 50)));
                                BrivaLixFragment.this.startWorkerJob(new FileLogger(BrivaLixFragment.this.context, FileLogger.LogType.BrivaLixDate, false), System.currentTimeMillis());
                            }
                        });
                        builder.show();
                        return;
                    }
                    BrivaLixFragment brivaLixFragment = BrivaLixFragment.this;
                    brivaLixFragment.startWorkerJob(new FileLogger(brivaLixFragment.context, FileLogger.LogType.BrivaLixDate, false), System.currentTimeMillis());
                }
            }
        });
        // File and folder picks go to separate callback classes, which fill selectedFiles or the
        // fix_path_v2 preference and then start a batch.
        this.selectFilesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickImageResultHandler(this));
        this.selectFolderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SelectFolderResultHandler(this));
    }

    /**
     * isFileSelect chooses multi-file selection over a folder pick; any exception while launching
     * falls back to showFilesAppDialog.
     */
    private void launchFilePicker(boolean isFileSelect) {
        try {
            if (isFileSelect) {
                FileLogger.writeDebugLog("[BrivaLix] launching FilePicker: selectFile (multiple=true)");
                // Dropped so a cancelled pick cannot leave an earlier selection behind for the
                // next startBatch.
                this.selectedFiles = null;
                FilePickerLauncher.pickFiles(this, this.context, true, this.selectFilesLauncher);
            } else {
                FileLogger.writeDebugLog("[BrivaLix] launching FilePicker: selectAlbum");
                FilePickerLauncher.pickDirectory(this, this.context, this.selectFolderLauncher);
            }
        } catch (Exception e) {
            FileLogger.writeDebugLog("[BrivaLix] selectImages exception: " + e.getMessage());
            FilePickerLauncher.showFilesAppDialog(this.context);
        }
    }

    private void setupClickListeners() {
        this.binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view5) {
                // A non-empty tag means a task is still running; the user can cancel it by that
                // tag in showServiceRunningDialog instead of starting a second batch.
                String tag = TaskUtils.getRunningTaskName(BrivaLixFragment.this.context);
                if (!TextUtils.isEmpty(tag)) {
                    BrivaLixFragment.this.showServiceRunningDialog(tag);
                } else {
                    BrivaLixFragment.this.showFixOptionsSheet();
                }
            }
        });
        this.binding.keywordFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view6) {
                // The fix_ingore_keywords key is the same one processChunk passes to its date
                // filter and keyword rule checks.
                Navigation.showDialog(BrivaLixFragment.this.getLayoutInflater(), BrivaLixFragment.this.getParentFragmentManager(), BrivaLixFragment.this.context, "fix_ingore_keywords", null);
            }
        });
        this.binding.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view7) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(BrivaLixFragment.this.context);
                builder.setTitle(BrivaLixFragment.this.context.getResources().getString(R.string.detailed_explanation));
                builder.setMessage(BrivaLixFragment.this.context.getResources().getString(R.string.fix_gallery_exif_more));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        });
        this.binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view8) {
                DialogFragment belriZoFragment = PendingViewDialog.newInstance(BrivaLixFragment.this.sheetBinding.getRoot(), R.string.settings);
                // A View can have only one parent, so the sheet root is detached from the previous
                // dialog's container before it is handed to a new one.
                if (BrivaLixFragment.this.sheetBinding.getRoot().getParent() != null) {
                    ((ViewGroup) BrivaLixFragment.this.sheetBinding.getRoot().getParent()).removeAllViews();
                }
                belriZoFragment.show(BrivaLixFragment.this.getParentFragmentManager(), null);
            }
        });
    }

    private void initViews() {
        setupClickListeners();
    }

    /**
     * Begins a batch from source. Counters are zeroed and the file lists replaced; a non-empty
     * selectedFiles becomes filesToProcess and is consumed. With files already known,
     * BrivaLixActivity opens at once. Otherwise the files are scanned on a background thread, and
     * message 0 on batchHandler opens the activity or reports that nothing was found. A Folder
     * batch with no stored fix_path_v2 returns right after the reset.
     */
    private void startBatch(FixSource source) {
        fixSource = source;
        wrongCount.set(0);
        correctCount.set(0);
        noExifCount.set(0);
        filesToProcess = new ArrayList();
        forceFiles = Collections.synchronizedList(new ArrayList());
        // Example: three files from the picker skip the scan below entirely, while a null or empty
        // selection keeps the new empty filesToProcess.
        ArrayList selected = this.selectedFiles;
        if (selected != null && !selected.isEmpty()) {
            filesToProcess = this.selectedFiles;
        }
        this.selectedFiles = null;
        updateCounters();
        // A logger prepared by the pick handler is used once and then cleared, so the next batch
        // creates its own.
        FileLogger batchStartLogger = this.logger;
        if (batchStartLogger == null) {
            batchStartLogger = new FileLogger(this.context, FileLogger.LogType.BrivaLixDate);
        }
        this.logger = null;
        batchStartLogger.logWithLevel(FileLogger.LogLevel.INFO, "Start batch BrivaLixDate");
        batchHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // After cancellation, late scan or counter messages are ignored.
                if (GpsViewModel.cancelled) {
                    return true;
                }
                int what = msg.what;
                if (what == 1) {
                    BrivaLixFragment.this.updateCounters();
                } else if (what == 0) {
                    // Also reached after a failed scan, which leaves filesToProcess as the empty
                    // list set above and so shows the toast.
                    if (BrivaLixFragment.filesToProcess.isEmpty()) {
                        BrivaLixFragment.this.progressModel.hide();
                        Toast.makeText(BrivaLixFragment.this.context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BrivaLixFragment.this.progressModel.hide();
                    BrivaLixFragment.this.openBrivaLixActivity(BrivaLixFragment.this.context);
                }
                return true;
            }
        });
        ArrayList list = filesToProcess;
        if (list != null && !list.isEmpty()) {
            openBrivaLixActivity(this.context);
            return;
        }
        // Read for every source; scanFiles does not use it for AllFiles.
        String path = Prefs.getPrefs(this.context).getString("fix_path_v2", "");
        if (fixSource == FixSource.Folder && TextUtils.isEmpty(path)) {
            return;
        }
        this.progressModel.show(null, getClass().getName());
        this.progressModel.setMessage(this.context.getString(R.string.search_files));
        // A fresh single-thread executor per scan, handed to the runnable so the scan can shut it
        // down when done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final FileLogger scanLogger = batchStartLogger;
        executor.execute(new ExecutorTaskRunnable(this, scanLogger, path, executor));
    }

    /**
     * Package-level bridges that let other classes in this package reach the fragment's private
     * methods.
     */
    static void startFolderBatchAccess(BrivaLixFragment fragment) {
        fragment.startFolderBatch();
    }

    static void scanFilesAccess(BrivaLixFragment fragment, FileLogger logger, String path, ExecutorService executor) {
        fragment.scanFiles(logger, path, executor);
    }

    static void handleWorkInfoAccess(BrivaLixFragment fragment, Handler handler, WorkInfo workInfo) {
        fragment.handleWorkInfo(handler, workInfo);
    }

    static void applyWorkProgressFromWorkerAccess(BrivaLixFragment fragment, Data data) {
        fragment.updateWorkerProgressFromData(data);
    }

    static void applyBundleProgressAccess(BrivaLixFragment fragment, Bundle bundle) {
        fragment.updateWorkerProgress(bundle);
    }

    static void applyWorkerProgressFromInputAccess(BrivaLixFragment fragment, Data data) {
        fragment.updateWorkerProgressFromInput(data);
    }

    static void applyWorkProgressAccess(BrivaLixFragment fragment, Data data) {
        fragment.updateScanProgress(data);
    }

    static void showDateOrderDialogAccess(BrivaLixFragment fragment) {
        fragment.showDateOrderDialog();
    }

    static void showForceProcessingInfoAccess(BrivaLixFragment fragment) {
        fragment.showForceProcessingInfo();
    }

    static void refreshSheetSelectionAccess(BrivaLixFragment fragment) {
        fragment.refreshSheetSelection();
    }

    static void notifySheetChangedAccess(BrivaLixFragment fragment) {
        fragment.notifySheetChanged();
    }

    static void resetSheetSelectionAccess(BrivaLixFragment fragment) {
        fragment.resetSheetSelection();
    }

    private void startFolderBatch() {
        startBatch(FixSource.Folder);
    }

    /**
     * Fills filesToProcess from the batch source, checked in this order: all media for AllFiles,
     * then an SMB URL, then a document-tree URI, then a plain filesystem path. The subfolder
     * preference defaults to true. Success and failure both post message 0 so the progress dialog
     * is always closed, and the executor is shut down after its only task.
     */
    private void scanFiles(FileLogger logger, String path, ExecutorService executor) {
        try {
            if (fixSource == FixSource.AllFiles) {
                filesToProcess = MediaFileUtils.queryAllMediaFiles(this.context, logger, new WorkResultForwarder(this));
            } else if (SmbIntents.isSmbUrl(path)) {
                filesToProcess = SmbIntents.listFolder(path, this.prefs.getBoolean("fix_scan_subfolders_v2", true), logger, this.context, new BundleCallbackForwarder(this));
            } else if (MediaFileUtils.isExternalStorageDocumentPath(path)) {
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this.context, Uri.parse(path));
                // A missing tree is only logged; the scan is still attempted.
                if (!pickedDir.exists()) {
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Directory does not exist: " + pickedDir.getName());
                }
                filesToProcess = MediaFileUtils.scanDocumentTree(this.context, pickedDir, this.prefs.getBoolean("fix_scan_subfolders_v2", true), logger, new WorkCallbackForwarder(this));
            } else {
                File file = new File(path);
                filesToProcess = MediaFileUtils.scanFiles(this.context, file, this.prefs.getBoolean("fix_scan_subfolders_v2", true), logger, new WorkFailureForwarder(this));
            }
            batchHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Scan failed: " + e.getMessage());
            // On failure filesToProcess keeps its value from startBatch, normally empty, which the
            // handler reports as no files.
            batchHandler.sendEmptyMessage(0);
        }
        executor.shutdown();
    }

    private void startWorkerJob(FileLogger logger, long startTime) {
        // Message 0 means the work finished normally and shows the result dialog; message 1 means
        // it was cancelled. Both hide the progress first.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                BrivaLixFragment.this.progressModel.hide();
                // The work can finish after the fragment is detached; the progress is still
                // hidden, but no dialog is shown without a host.
                if (!BrivaLixFragment.this.isAdded()) {
                    return true;
                }
                if (msg.what == 1) {
                    return true;
                }
                BrivaLixFragment.this.showResultDialog();
                return true;
            }
        });
        // Static so fixFbInstaGallery and the pick handlers log into this batch's log.
        batchLogger = logger;
        this.progressModel.setMessage(this.context.getString(R.string.batch_process));
        this.progressModel.setProgressBarVisible(true);
        // Progress runs from 0 to the number of queued files, for example 50 after a free-version
        // trim.
        this.progressModel.setMax(forceFiles.size());
        updateCounters();
        // The same id names the progress dialog and the work request, which is what observeWork
        // follows.
        UUID id = UUID.randomUUID();
        this.progressModel.show(id, BrivaLixFragment.class.getName());
        Data.Builder data2 = new Data.Builder();
        // Only the source travels in the input Data, as its ordinal; no file list is put in it.
        data2.putInt("action_type", fixSource.ordinal());
        Data convert = data2.build();
        // Tagging with the class name lets cancelAllWorkByTag stop this work by tag.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BrivaLixWorker.class).setInputData(convert).addTag(BrivaLixFragment.class.getName()).setId(id).build();
        this.workManager.enqueue(request);
        observeWork(id, handler);
    }

    private void observeWork(final UUID workId, final Handler handler) {
        // Bound to the view lifecycle, so observation ends when the view is destroyed.
        this.workManager.getWorkInfoByIdLiveData(workId).observe(getViewLifecycleOwner(), new LiveDataObserverForwarder(this, handler));
    }

    /**
     * Copies the worker's progress Data into progressModel while the work runs. Once the work
     * reaches a finished state, it signals handler with 1 for a cancelled run and 0 otherwise.
     * Without a handler it hides the progress itself and shows results when files were queued.
     */
    private void handleWorkInfo(Handler handler, WorkInfo workInfo) {
        List forced;
        if (workInfo != null && !workInfo.getState().isFinished()) {
            Data progress = workInfo.getProgress();
            int prog = progress.getInt("progress", 0);
            // Zero or missing progress and maximum are left untouched, so an update without these
            // keys does not reset the bar.
            if (prog > 0) {
                this.progressModel.setProgress(prog);
            }
            int progMax = progress.getInt("progress_max", 0);
            if (progMax > 0) {
                this.progressModel.setMax(progMax);
            }
            boolean showProgressBar = progress.getBoolean("show_progress_bar", false);
            this.progressModel.setProgressBarVisible(showProgressBar);
            // Counts apply only when all three are present, passed in the same argument order
            // updateCounters uses.
            int[] counts = progress.getIntArray("progress_counts");
            if (counts != null && counts.length == 3) {
                this.progressModel.setCounts(counts[0], counts[1], counts[2]);
            }
            String msg = progress.getString("progress_message");
            this.progressModel.setMessage(msg);
        }
        if (workInfo != null && workInfo.getState().isFinished()) {
            if (handler != null) {
                if (GpsViewModel.cancelled) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            } else {
                this.progressModel.hide();
                if (isAdded()) {
                    boolean z = GpsViewModel.cancelled;
                    if (!z && (forced = forceFiles) != null && !forced.isEmpty()) {
                        showResultDialog();
                    }
                }
            }
        }
    }

    /**
     * Body run by each thread of a batch. It takes files by index until the list is exhausted or
     * GpsViewModel.cancelled is set, applies the filters and reads the capture date. It then
     * either writes that date as the last-modified time (isPreview false) or compares it with the
     * current time to classify the file. The returned records hold only this thread's results,
     * while the shared counters, maps and forceFiles are updated along the way. A non-null token
     * records each original timestamp in BackupStore before writing.
     */
    private static ChunkResult processChunk(Context context, FileLogger logger, List files, boolean isPreview, boolean ignoreFilters, boolean allowImages, boolean allowVideos, boolean allowOther, String token, AtomicInteger done, AtomicInteger index, WorkCallback listener, boolean forceProcessing, TaskerConfig config) {
        ChunkResult chunkResult = new ChunkResult();
        int total = files.size();
        // All threads share the index counter and take the next unprocessed file until none are left
        while (!GpsViewModel.cancelled) {
            int i = index.getAndIncrement();
            if (i >= total) {
                return chunkResult;
            }
            MediaItem s = (MediaItem) files.get(i);
            // done counts started files across all threads, so the reported progress is overall;
            // for example the seventh file taken by any thread reports 7.
            int totalProcessed = done.incrementAndGet();
            Data inputData = new Data.Builder().putInt("progress", totalProcessed).build();
            // A failing progress listener is ignored so it cannot end the loop.
            try {
                listener.onResult(inputData);
            } catch (Exception e) {
            }
            String str = s.getName();
            long timestamp = s.lastModified();
            Date fileDate = new Date(timestamp);
            final Date originalDate = new Date(timestamp);
            // Filters are skipped when ignoreFilters is true; each filtered file still yields an
            // ExcludedByFilter record and counts as skipped.
            if (!ignoreFilters && DateFilterDialog.isOutsideFilter(context, "fix_ingore_keywords", timestamp)) {
                chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.ExcludedByFilter, false, context.getString(R.string.date_filter_applied), originalDate, null, null));
                logger.logWithLevel(FileLogger.LogLevel.INFO, "Date filter prevented the file to get processed");
                skippedCount.incrementAndGet();
                continue;
            }
            if (!ignoreFilters && KeywordAdapter.matchesRule(context, "fix_ingore_keywords", s)) {
                // Keyword type 0 selects the "contains" message and any other value the "does not
                // contain" one; the match itself is decided by KeywordAdapter.
                int keywordType = Prefs.getPrefs(context).getInt("fix_ingore_keywords_keyword_type", 0);
                String msgRes = context.getString(keywordType == 0 ? R.string.contains_keyword : R.string.not_contain_keyword);
                logger.logWithLevel(FileLogger.LogLevel.INFO, msgRes);
                chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.ExcludedByFilter, false, msgRes, originalDate, null, null));
                skippedCount.incrementAndGet();
                continue;
            }
            // prefix is the current modified time as text; for correct files it is stored as both
            // the old and the new value in correctMap.
            String prefix = DateUtils.formatDotted(fileDate);
            logger.log("");
            FileLogger.LogLevel logLevel = FileLogger.LogLevel.INFO;
            logger.logWithLevel(logLevel, "Processing '" + str + "'");
            s.exists();
            try {
                boolean isImage = MediaFileTypes.isImageFile(str);
                boolean isVideo = MediaFileTypes.isVideoFile(str);
                // A TaskerConfig, when given, overrides the preference read here, and the same
                // config-or-preference choice is made for each setting below.
                boolean fixTimeZone = config != null ? config.fixAutoTimezone : Prefs.getPrefs(context).getBoolean("fix_auto_timezone_correction_v2", false);
                if (isImage && !allowImages) {
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(logLevel, "Images excluded.");
                    chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.ExcludedByFilter, false, context.getString(R.string.images_excluded), originalDate, null, null));
                    continue;
                }
                if (isVideo && !allowVideos) {
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(logLevel, "Videos excluded.");
                    chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.ExcludedByFilter, false, context.getString(R.string.videos_excluded), originalDate, null, null));
                    continue;
                }
                // Files that are neither image nor video are dropped here unless allowOther is
                // set; if it is, they reach the unsupported-type branch further down and are
                // skipped without a record.
                if (!isImage && !isVideo && !allowOther) {
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(logLevel, "Other files excluded.");
                    chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.ExcludedByFilter, false, context.getString(R.string.other_excluded), originalDate, null, null));
                    continue;
                }
                Date dateEXIF;
                String dateAttr = null;
                String originalTimezoneOffset = null;
                Date gpsDate = null;
                boolean utcUsed = false;
                if (isImage) {
                    dateAttr = ExifHelper.getDateFromExif(context, s);
                    // An image without a readable date attribute counts as no-EXIF, goes to
                    // noExifFiles for the filename-parsing step and is not counted as an error.
                    if (TextUtils.isEmpty(dateAttr)) {
                        logger.logWithLevel(FileLogger.LogLevel.WARN, "No EXIF Metadata found.");
                        incrementResultCount(FixResult.NoExif);
                        DateCheckResult record = new DateCheckResult(s, DateCheckResult.DateStatus.NoExif, false, context.getString(R.string.no_exif), originalDate, null, null);
                        noExifFiles.add(s);
                        noExifMap.put(str, record);
                        chunkResult.records.add(record);
                        skippedCount.incrementAndGet();
                        continue;
                    }
                    // An unparseable attribute is logged and rethrown, so the outer catch counts
                    // the file as an error rather than as no-EXIF.
                    try {
                        dateEXIF = DateUtils.parseExifDate(dateAttr);
                    } catch (Exception e) {
                        logger.logWithLevel(FileLogger.LogLevel.ERROR, "unknown dateAttr: " + dateAttr + ". Please contact the developer.");
                        throw e;
                    }
                    // A missing or unreadable offset leaves originalTimezoneOffset null, which
                    // selects the GPS fallback below.
                    try {
                        originalTimezoneOffset = ExifHelper.getOffsetTime(s);
                    } catch (Exception e) {
                    }
                    // With timezone fixing on, an EXIF offset takes precedence; utcUsed then marks
                    // the date as already converted so the UTC step below does not convert it
                    // again.
                    if (fixTimeZone && originalTimezoneOffset != null) {
                        try {
                            dateEXIF = DateUtils.applyOffset(dateAttr, originalTimezoneOffset, dateEXIF);
                            utcUsed = true;
                        } catch (Exception e) {
                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "unknown dateAttr: " + dateAttr + ". Please contact the developer.");
                            throw e;
                        }
                    }
                    // Without an offset the GPS date, if present, replaces the EXIF date; if
                    // neither exists the plain EXIF date is kept.
                    if (fixTimeZone && originalTimezoneOffset == null) {
                        try {
                            gpsDate = ExifHelper.getGpsDate(s);
                        } catch (Exception e) {
                        }
                        if (gpsDate != null) {
                            dateEXIF = gpsDate;
                            utcUsed = true;
                        }
                    }
                } else if (!isVideo) {
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Filetype not supported.");
                    continue;
                } else {
                    try {
                        // A null date and any exception during extraction both put the video in
                        // the no-EXIF outcome; for an exception its message is logged.
                        dateEXIF = DateUtils.extractVideoDate(context, s);
                        if (dateEXIF == null) {
                            logger.logWithLevel(FileLogger.LogLevel.WARN, "No Video META data found.");
                            incrementResultCount(FixResult.NoExif);
                            DateCheckResult record2 = new DateCheckResult(s, DateCheckResult.DateStatus.NoExif, false, context.getString(R.string.no_exif), originalDate, null, null);
                            noExifFiles.add(s);
                            noExifMap.put(str, record2);
                            chunkResult.records.add(record2);
                            skippedCount.incrementAndGet();
                            continue;
                        }
                        Calendar.getInstance().setTimeInMillis(dateEXIF.getTime());
                        // A video date at the Unix epoch is replaced by the file's current
                        // modified time, instead of being reported as invalid as an image would
                        // be.
                        if (DateUtils.isUnixEpoch(dateEXIF)) {
                            dateEXIF = fileDate;
                        }
                    } catch (Exception e2) {
                        logger.logWithLevel(FileLogger.LogLevel.ERROR, e2.getMessage());
                        incrementResultCount(FixResult.NoExif);
                        DateCheckResult record3 = new DateCheckResult(s, DateCheckResult.DateStatus.NoExif, false, context.getString(R.string.no_exif), originalDate, null, null);
                        noExifMap.put(str, record3);
                        noExifFiles.add(s);
                        chunkResult.records.add(record3);
                        skippedCount.incrementAndGet();
                        continue;
                    }
                }
                boolean allowFuture = config != null ? config.allowFutureDates : Prefs.getPrefs(context).getBoolean("allow_dates_future", false);
                // Future dates are skipped unless allowed; the record keeps the future date so a
                // preview can show it.
                if (!allowFuture && DateUtils.isInFuture(dateEXIF)) {
                    skippedCount.incrementAndGet();
                    String msg2 = context.getString(R.string.date_in_future) + "\n" + context.getString(R.string.skip_file);
                    chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.DateInFuture, false, msg2, originalDate, dateEXIF, dateEXIF));
                    String futureStr = DateUtils.formatDotted(dateEXIF);
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Invalid date: The capture date is in the future: " + futureStr + ". Skip");
                    s.closeStream();
                    continue;
                }
                // Epoch dates count as invalid data and are tallied under no-EXIF; a video epoch
                // date was already replaced above.
                if (DateUtils.isUnixEpoch(dateEXIF)) {
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Invalid date");
                    incrementResultCount(FixResult.NoExif);
                    DateCheckResult invalidRec = new DateCheckResult(s, DateCheckResult.DateStatus.InvalidData, false, context.getString(R.string.invalid_date), originalDate, dateEXIF, dateEXIF);
                    noExifMap.put(str, invalidRec);
                    chunkResult.records.add(invalidRec);
                    skippedCount.incrementAndGet();
                    continue;
                }
                long fixedDateLong = dateEXIF.getTime();
                boolean setUTC = config != null ? config.fixSetUtcDate : Prefs.getPrefs(context).getBoolean("fix_set_utc_date", false);
                // The UTC option affects only images, and only when the date has not already been
                // converted.
                if (setUTC && isImage) {
                    if (utcUsed) {
                        logger.logWithLevel(logLevel, "Set UTC date: already UTC via " + (originalTimezoneOffset != null ? "EXIF offset " + originalTimezoneOffset : "GPS UTC"));
                    } else if (originalTimezoneOffset != null) {
                        Date utcDate = DateUtils.applyOffset(dateAttr, originalTimezoneOffset, null);
                        if (utcDate != null) {
                            fixedDateLong = utcDate.getTime();
                            logger.logWithLevel(logLevel, "Set UTC date: applied EXIF offset " + originalTimezoneOffset);
                        }
                    } else {
                        // Last resort: GPSDateStamp plus GPSTimeStamp, read as a UTC time. The
                        // stream is closed right after reading, and again if anything fails.
                        try {
                            ExifInterface exif = new ExifInterface(s.getInputStream());
                            String gpsDate2 = exif.getAttribute("GPSDateStamp"), gpsTime = exif.getAttribute("GPSTimeStamp");
                            s.closeStream();
                            if (!TextUtils.isEmpty(gpsDate2) && !TextUtils.isEmpty(gpsTime)) {
                                // Fractional seconds are cut before parsing with the EXIF colon
                                // format; for example a GPSTimeStamp of 12:30:45.50 becomes
                                // 12:30:45.
                                String combined = gpsDate2 + " " + gpsTime.split("\\.")[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date gpsUtc = sdf.parse(combined);
                                if (gpsUtc != null) {
                                    fixedDateLong = gpsUtc.getTime();
                                    logger.logWithLevel(logLevel, "Set UTC date: applied GPS UTC timestamp");
                                }
                            } else {
                                logger.logWithLevel(FileLogger.LogLevel.WARN, "Set UTC date enabled but no EXIF offset or GPS timestamp found — skipping UTC conversion");
                            }
                        } catch (Exception e3) {
                            logger.logWithLevel(FileLogger.LogLevel.WARN, "Set UTC date: GPS fallback failed: " + e3.getMessage());
                            try {
                                s.closeStream();
                            } catch (Exception e4) {
                            }
                        }
                    }
                }
                // The Calendar round trip keeps the same instant; capturedDate is the value
                // written or compared below.
                Date capturedDateUTC = new Date(fixedDateLong);
                Calendar capture = Calendar.getInstance();
                capture.setTime(capturedDateUTC);
                Date capturedDate = capture.getTime();
                // Write mode: the old timestamp is backed up, then replaced with the capture time.
                if (!isPreview) {
                    long oldDateLong = s.lastModified();
                    Date oldDate = new Date(oldDateLong);
                    String oldDateStr = DateUtils.formatDotted(oldDate);
                    // The backup is keyed by the getPath2 path and stores the time seen before any
                    // change; token is null for previews.
                    if (token != null) {
                        BackupStore.add(token, s.getPath2(), originalDate.getTime());
                    }
                    // A false return is the only failure counted here; exceptions go to the outer
                    // catch.
                    boolean result = s.setLastModified(capturedDate.getTime());
                    if (result) {
                        fixedCount.incrementAndGet();
                        logger.logWithLevel(logLevel, "Success: " + DateUtils.formatDotted(oldDate) + " > " + DateUtils.formatDotted(capturedDate));
                    } else {
                        errorCount.incrementAndGet();
                        logger.logWithLevel(FileLogger.LogLevel.ERROR, "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead.");
                    }
                    // On success the file moves from wrong to correct: correct is incremented,
                    // wrong is decremented but kept from going below zero, and the wrongDateMap
                    // entry is removed.
                    incrementResultCount(!result ? FixResult.Wrong : FixResult.Correct);
                    if (result) {
                        correctMap.put(str, new FixStatus(s, oldDateStr, DateUtils.formatDotted(capturedDate)));
                        wrongDateMap.remove(str);
                        decrementResultCount(FixResult.Wrong);
                    } else {
                        wrongDateMap.put(str, new FixStatus(s, oldDateStr, "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead."));
                    }
                } else {
                    // Preview mode only classifies the file and does not change its timestamp.
                    long oldDateLong3 = s.lastModified();
                    new Date(oldDateLong3);
                    Date changedDate4 = new Date(capturedDate.getTime());
                    // Tolerance in seconds. The defaults give 60 + 0 days + 0 hours + 0 minutes =
                    // 60 s, while 1 day and 2 hours on top of 60 give 60 + 86400 + 7200 = 93660 s.
                    int toleranceSeconds = config != null ? config.parseTolerance + config.toleranceDaysDiff * 86400 + config.toleranceHoursDiff * 3600 + config.toleranceMinutesDiff * 60 : Prefs.getPrefs(context).getInt("parse_tolerance", 60) + (Prefs.getPrefs(context).getInt("tolerance_days_diff", 0) * 86400) + (Prefs.getPrefs(context).getInt("tolerance_hours_diff", 0) * 3600) + (Prefs.getPrefs(context).getInt("tolerance_minutes_diff", 0) * 60);
                    // Zero is raised to one second, so a difference of up to 1000 ms still counts
                    // as correct.
                    if (toleranceSeconds == 0) {
                        toleranceSeconds = 1;
                    }
                    // The plain absolute difference is used unless timezone fixing is on and no
                    // offset or GPS conversion happened; in that case DateUtils.computeOffset
                    // supplies the difference.
                    double timeDiffMillis = !fixTimeZone ? Math.abs(s.lastModified() - changedDate4.getTime()) : utcUsed ? Math.abs(s.lastModified() - changedDate4.getTime()) : DateUtils.computeOffset(s.lastModified(), capturedDate, null, gpsDate, dateAttr).offsetMillis;
                    // Example: with 60 s tolerance a file 45 s off is correct, and one 90 s off is
                    // wrong unless the one-hour rule below applies.
                    if (timeDiffMillis <= toleranceSeconds * 1000L) {
                        logger.logWithLevel(logLevel, "Date is already correct");
                        correctMap.put(str, new FixStatus(s, prefix, prefix));
                        DateCheckResult correctRec = new DateCheckResult(s, forceProcessing ? DateCheckResult.DateStatus.ForceProcessing : DateCheckResult.DateStatus.Correct, forceProcessing, context.getString(forceProcessing ? R.string.force_processing : R.string.correct_date), originalDate, changedDate4, capturedDate);
                        // changed is set to whether the path is on the FIX_MODIFIED ignore list,
                        // and the same value decides whether force processing queues the file.
                        boolean alreadyProcessed = correctRec.changed = IgnoreListStore.isIgnored(context, IgnoreListStore.IgnoreType.FIX_MODIFIED, s.getPath2());
                        chunkResult.records.add(correctRec);
                        incrementResultCount(FixResult.Correct);
                        // With force processing, correct files are queued as well, except those on
                        // the ignore list.
                        if (forceProcessing && !alreadyProcessed) {
                            logger.logWithLevel(logLevel, "Force processing");
                            forceFiles.add(s);
                        }
                    } else {
                        // The one-hour rule needs the difference within 1000 ms of 3,600,000 ms,
                        // and either timezone fixing off or no offset and no GPS date. For example
                        // 3,600,400 ms matches and 3,602,000 ms does not.
                        boolean ignoreTimeChange = config != null ? config.fixIgnoreTimeChange : Prefs.getPrefs(context).getBoolean("fix_ignore_time_change", true);
                        // A difference of exactly one hour (daylight saving shift) counts as correct
                        if (ignoreTimeChange && Math.abs(timeDiffMillis - 3.6E06) <= 1000.0 && (!fixTimeZone || originalTimezoneOffset == null && gpsDate == null)) {
                            correctMap.put(str, new FixStatus(s, prefix, prefix));
                            logger.logWithLevel(logLevel, "Ingore time change: Date is already correct");
                            chunkResult.records.add(new DateCheckResult(s, DateCheckResult.DateStatus.IgnoreTimeChange, false, context.getString(R.string.ignore_time_change), originalDate, changedDate4, capturedDate));
                            incrementResultCount(FixResult.Correct);
                        } else {
                            // Wrong files are queued for writing unless the path is on the ignore
                            // list, and the record's changed flag carries that ignore state.
                            wrongDateMap.put(str, new FixStatus(s, prefix, DateUtils.formatDotted(changedDate4)));
                            boolean wasForce = IgnoreListStore.isIgnored(context, IgnoreListStore.IgnoreType.FIX_MODIFIED, s.getPath2());
                            DateCheckResult wrongRec = new DateCheckResult(s, DateCheckResult.DateStatus.Incorrect, true, context.getString(R.string.wrong_date), originalDate, changedDate4, capturedDate);
                            wrongRec.changed = wasForce;
                            chunkResult.records.add(wrongRec);
                            incrementResultCount(FixResult.Wrong);
                            logger.logWithLevel(logLevel, "Wrong date. File will be processed.");
                            if (!wasForce) {
                                forceFiles.add(s);
                            }
                        }
                    }
                }
            } catch (Throwable th2) {
                // Any other failure, including the rethrown parse errors, counts as an error and
                // is logged by its message or, without one, by the exception class name.
                errorCount.incrementAndGet();
                String errMsg2 = th2.getMessage();
                FileLogger.LogLevel logLevel3 = FileLogger.LogLevel.ERROR;
                if (errMsg2 == null) {
                    errMsg2 = th2.getClass().getSimpleName();
                }
                logger.logWithLevel(logLevel3, errMsg2);
            }
            s.closeStream();
        }
        // Reached only when the loop stops because of cancellation; exhausting the list returns
        // from inside the loop.
        logger.logWithLevel(FileLogger.LogLevel.WARN, "User stopped the process manually");
        return chunkResult;
    }

    /**
     * Hands the files to FbInstaGalleryFixFragment.reinsertIntoMediaStore with batchLogger and
     * progress through worker. A failure is logged to logger when one is given and otherwise
     * dropped.
     */
    public static void fixFbInstaGallery(Worker worker, Context context, List files, FileLogger logger, FixSource source) {
        try {
            FbInstaGalleryFixFragment.reinsertIntoMediaStore(context, files, batchLogger, new WorkerResultForwarder(worker));
        } catch (Exception e) {
            if (logger != null) {
                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Media store reinsert failed: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the ordered EXIF date tag names stored in pref_dates_order, split on its separator
     * character. The default gives DateTimeOriginal, DateTimeDigitized, DateTime, and an empty
     * stored value gives an empty list.
     */
    public static ArrayList getDateOrderPreference(Context context) {
        String order = Prefs.getPrefs(context).getString("pref_dates_order", "DateTimeOriginal\u00bfDateTimeDigitized\u00bfDateTime");
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(order)) {
            String[] parts = order.split("\u00bf");
            list = new ArrayList(Arrays.asList(parts));
        }
        return list;
    }

    /**
     * Publishes worker progress and fills in defaults: show_progress_bar is true unless the input
     * sets it false, progress_max falls back to the forceFiles size, and the stop button is always
     * hidden. handleWorkInfo reads these keys back on the fragment side.
     */
    public static void updateWorkerProgress(Worker worker, Data result) {
        Data.Builder data = new Data.Builder().putAll(result);
        data.putBoolean("show_progress_bar", !result.hasKeyWithValueOfType("show_progress_bar", Boolean.class) || result.getBoolean("show_progress_bar", true));
        data.putInt("progress_max", !result.hasKeyWithValueOfType("progress_max", Integer.class) ? forceFiles.size() : result.getInt("progress_max", forceFiles.size()));
        data.putBoolean("show_stop_button", false);
        data.putString("progress_message", result.getString("progress_message"));
        Data outputData = data.build();
        // setProgressAsync failures are ignored.
        try {
            worker.setProgressAsync(outputData);
        } catch (Exception e) {
        }
    }

    /**
     * This helper and the three after it set the same search state: hidden bar, search message,
     * and the count from the progress key, defaulting to 0.
     */
    private void updateWorkerProgressFromData(Data result) {
        this.progressModel.setProgressBarVisible(false);
        this.progressModel.setMessage(this.context.getString(R.string.search_files));
        this.progressModel.setProgress(result.getInt("progress", 0));
    }

    private void updateWorkerProgressFromInput(Data inputData) {
        this.progressModel.setProgressBarVisible(false);
        this.progressModel.setMessage(this.context.getString(R.string.search_files));
        this.progressModel.setProgress(inputData.getInt("progress", 0));
    }

    private void updateScanProgress(Data scanData) {
        this.progressModel.setProgressBarVisible(false);
        this.progressModel.setMessage(this.context.getString(R.string.search_files));
        this.progressModel.setProgress(scanData.getInt("progress", 0));
    }

    private void updateWorkerProgress(Bundle result) {
        this.progressModel.setProgressBarVisible(false);
        this.progressModel.setMessage(this.context.getString(R.string.search_files));
        this.progressModel.setProgress(result.getInt("progress", 0));
    }

    /**
     * Counts one outcome and posts a counter refresh to batchHandler, so worker threads reach the
     * views only through the main thread.
     */
    private static void incrementResultCount(FixResult resultType) {
        if (resultType == FixResult.Wrong) {
            wrongCount.incrementAndGet();
        } else if (resultType == FixResult.Correct) {
            correctCount.incrementAndGet();
        } else if (resultType == FixResult.NoExif) {
            noExifCount.incrementAndGet();
        }
        Handler handler = batchHandler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Only the wrong tally is kept from going negative; correct and no-EXIF are decremented
     * unconditionally.
     */
    private static void decrementResultCount(FixResult errorType) {
        if (errorType == FixResult.Wrong && wrongCount.get() > 0) {
            wrongCount.decrementAndGet();
        } else if (errorType == FixResult.Correct) {
            correctCount.decrementAndGet();
        } else if (errorType == FixResult.NoExif) {
            noExifCount.decrementAndGet();
        }
        Handler handler = batchHandler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void updateCounters() {
        this.progressModel.setCounts(correctCount.get(), noExifCount.get(), wrongCount.get());
    }

    /**
     * Same as brivaLixDatesWithTasker, with preferences in place of a TaskerConfig.
     */
    public static ArrayList brivaLixDates(Context context, FileLogger logger2, List files, boolean preview, boolean ignoreFilters, WorkCallback listener, boolean forceProcessing) {
        return brivaLixDatesWithTasker(context, logger2, files, preview, ignoreFilters, listener, forceProcessing, null);
    }

    /**
     * Runs processChunk over files and returns the collected records for a preview, or null after
     * writing. Before starting it resets what each mode needs: previews clear noExifFiles and
     * skippedCount, previews and force runs replace the three maps, force runs zero correct and
     * wrong, and ignore-filter runs replace the maps and noExifFiles. A partial wake lock is held
     * for at most 30 minutes (1,800,000 ms) and released at the end.
     */
    public static ArrayList brivaLixDatesWithTasker(Context context, FileLogger logger2, List files, boolean preview, boolean ignoreFilters, WorkCallback listener, boolean forceProcessing, TaskerConfig taskerConfig) {
        fixedCount.set(0);
        errorCount.set(0);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int numThreads = 1;
        PowerManager.WakeLock wakeLock = pm.newWakeLock(1, "LansaVik::BatchRenaming");
        try {
            wakeLock.acquire(1800000L);
        } catch (Exception e) {
            logger2.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock acquire failed: " + e.getMessage());
        }
        logger2.logWithLevel(FileLogger.LogLevel.INFO, "Execute Fix Modified Date Action");
        logger2.logWithLevel(FileLogger.LogLevel.INFO, "Preview: " + preview);
        if (preview) {
            noExifFiles = Collections.synchronizedList(new ArrayList());
            skippedCount.set(0);
        }
        if (preview || forceProcessing) {
            wrongDateMap = new ConcurrentHashMap();
            noExifMap = new ConcurrentHashMap();
            correctMap = new ConcurrentHashMap();
        }
        if (forceProcessing) {
            correctCount.set(0);
            wrongCount.set(0);
        }
        if (ignoreFilters) {
            wrongDateMap = new ConcurrentHashMap();
            noExifMap = new ConcurrentHashMap();
            correctMap = new ConcurrentHashMap();
            noExifFiles = Collections.synchronizedList(new ArrayList());
        }
        // The type switches come from the fix_ingore_keywords_* preferences; images and videos are
        // included by default, other files excluded.
        boolean allImages2 = taskerConfig != null ? taskerConfig.ignoreKeywordsImages : Prefs.getPrefs(context).getBoolean("fix_ingore_keywords_images", true);
        boolean allVideos = taskerConfig != null ? taskerConfig.ignoreKeywordsVideos : Prefs.getPrefs(context).getBoolean("fix_ingore_keywords_videos", true);
        boolean allOther = taskerConfig != null ? taskerConfig.ignoreKeywordsOther : Prefs.getPrefs(context).getBoolean("fix_ingore_keywords_other", false);
        // Only a write run opens a FIX_MODIFIED backup session, which is saved after all threads
        // finish.
        String tk = preview ? null : BackupStore.begin("FIX_MODIFIED");
        int n = files.size();
        // Writes always use one thread, while previews of more than 50 files use one thread per 50
        // files, capped at 4. For example 120 files give 2 threads, 400 files give 4, and 50 files
        // stay at 1.
        int maxThreads = Math.max(1, Math.min(4, n / 50));
        if (n > 50 && preview) {
            numThreads = maxThreads;
        }
        AtomicInteger doneCount = new AtomicInteger(0);
        // Both counters are shared by every thread: fileIndex hands out files, doneCount drives
        // progress.
        AtomicInteger fileIndex = new AtomicInteger(0);
        logger2.logWithLevel(FileLogger.LogLevel.INFO, "Processing " + n + " files with " + numThreads + " thread(s)");
        ExecutorService executor = Executors.newFixedThreadPool(numThreads);
        ArrayList tasks = new ArrayList();
        int i = 0;
        while (i < numThreads) {
            tasks.add(executor.submit(new Callable<ChunkResult>() {
                @Override
                public ChunkResult call() {
                    return BrivaLixFragment.processChunk(context, logger2, files, preview, ignoreFilters, allImages2, allVideos, allOther, tk, doneCount, fileIndex, listener, forceProcessing, taskerConfig);
                }
            }));
            i++;
        }
        ArrayList records = new ArrayList();
        int size5 = tasks.size();
        // Waits on each Future in submission order; a thread that fails is logged and its records
        // are left out, while the others are kept.
        for (int iii = 0; iii < size5; iii++) {
            try {
                ChunkResult result = (ChunkResult) ((Future) tasks.get(iii)).get();
                records.addAll(result.records);
            } catch (Exception e2) {
                logger2.logWithLevel(FileLogger.LogLevel.ERROR, "Chunk processing failed: " + e2.getMessage());
            }
        }
        executor.shutdown();
        try {
            wakeLock.release();
        } catch (Exception e3) {
            logger2.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock release failed: " + e3.getMessage());
        }
        // An ignore-filter run leaves no trace in shared state: every map, list and counter is
        // reset after it, so only the returned records remain.
        if (ignoreFilters) {
            skippedCount.set(0);
            errorCount.set(0);
            fixedCount.set(0);
            noExifMap = new ConcurrentHashMap();
            noExifFiles = Collections.synchronizedList(new ArrayList());
            correctMap = new ConcurrentHashMap();
            wrongDateMap = new ConcurrentHashMap();
            wrongCount.set(0);
            correctCount.set(0);
            noExifCount.set(0);
        }
        logger2.log("");
        logger2.logWithLevel(FileLogger.LogLevel.INFO, "Files fixed: " + fixedCount.get());
        logger2.logWithLevel(FileLogger.LogLevel.INFO, "Files skipped: " + skippedCount.get());
        FileLogger logger3 = logger2;
        logger3.logWithLevel(errorCount.get() > 0 ? FileLogger.LogLevel.ERROR : FileLogger.LogLevel.INFO, "Errors: " + errorCount.get());
        if (tk != null) {
            try {
                BackupStore.save(context, tk, "FIX_MODIFIED");
            } catch (Exception e4) {
                FileLogger logger4 = logger2;
                logger4.logWithLevel(FileLogger.LogLevel.WARN, "Failed to save timestamp backup: " + e4.getMessage());
            }
        }
        // Only previews return records; a write run returns null.
        return preview ? records : null;
    }

    public static boolean isForceFixEnabled(Context context) {
        return Prefs.getPrefs(context).getBoolean("fix_force", false);
    }

    /**
     * Options sheet that opens fully expanded; each action dismisses it before acting.
     */
    private void showFixOptionsSheet() {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(this.context);
        sheetDialog.setContentView(R.layout.fix_dates_bottom_sheet);
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        View view = sheetDialog.findViewById(R.id.start_wizard);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view6) {
                    sheetDialog.dismiss();
                    BrivaLixFragment.this.startActivity(new Intent(BrivaLixFragment.this.context, WizardActivity.class));
                }
            });
        }
        View view6 = sheetDialog.findViewById(R.id.select_folder);
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view7) {
                    sheetDialog.dismiss();
                    BrivaLixFragment.this.launchFilePicker(false);
                }
            });
        }
        View view7 = sheetDialog.findViewById(R.id.select_images);
        if (view7 != null) {
            view7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view8) {
                    sheetDialog.dismiss();
                    BrivaLixFragment.this.launchFilePicker(true);
                }
            });
        }
        View view8 = sheetDialog.findViewById(R.id.process_all);
        if (view8 != null) {
            view8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view9) {
                    sheetDialog.dismiss();
                    BrivaLixFragment.this.startBatch(FixSource.AllFiles);
                }
            });
        }
        View view9 = sheetDialog.findViewById(R.id.bottom_sheet_upgrade);
        if (view9 != null) {
            // 8 is View.GONE and 0 View.VISIBLE, so the upgrade banner is hidden for premium
            // users.
            view9.setVisibility(PremiumChecker.isPremium(this.context) ? 8 : 0);
        }
        View view10 = sheetDialog.findViewById(R.id.upgrade_premium);
        if (view10 != null) {
            view10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view11) {
                    sheetDialog.dismiss();
                    MainActivity.launchMainActivity(BrivaLixFragment.this.getActivity());
                }
            });
        }
        sheetDialog.show();
    }

    /**
     * Called from batchHandler after a background scan, so it checks that the fragment is still
     * attached before using the launcher.
     */
    private void openBrivaLixActivity(Context context2) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(context2, BrivaLixActivity.class);
        this.activityLauncher.launch(intent);
        // Passing 0 for both animations opens the activity without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    private void refreshSheetSelection() {
        this.sheetController.showAutoTimezoneInfo();
    }

    private void resetSheetSelection() {
        this.sheetController.showSetUtcDateInfo();
    }

    private void notifySheetChanged() {
        this.sheetController.showIgnoreTimeChangeInfo();
    }

    /**
     * Lets the user drag the date tag order; the adapter's saveOrder runs only when OK is pressed,
     * so dismissing the dialog discards the change.
     */
    private void showDateOrderDialog() {
        LayoutInflater inflater = getLayoutInflaterSafe();
        View v = inflater.inflate(R.layout.date_order, (ViewGroup) null);
        DragListView dragListView = (DragListView) v.findViewById(R.id.listView);
        dragListView.setDrawingCacheEnabled(true);
        dragListView.setVerticalScrollBarEnabled(false);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dragListView.setLayoutManager(layoutManager);
        dragListView.setCanDragHorizontally(false);
        ArrayList arrayList = new ArrayList();
        ArrayList list = getDateOrderPreference(this.context);
        DateOrderAdapter dragItemAdapter = new DateOrderAdapter(this.context, list);
        dragListView.setAdapter(dragItemAdapter, true);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);
        builder.setTitle(R.string.date_order);
        builder.setView(v);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dragItemAdapter.saveOrder();
            }
        });
        builder.show();
    }

    private void showForceProcessingInfo() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);
        builder.setMessage(this.context.getResources().getString(R.string.force_processing_info));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Shown when a task is already running. Kill cancels all work carrying that tag and hides the
     * progress; wait just closes the dialog.
     */
    private void showServiceRunningDialog(String tag) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);
        builder.setCancelable(false);
        builder.setTitle(R.string.service_running);
        builder.setMessage(R.string.service_running_desc);
        builder.setPositiveButton(R.string.wait_process, null);
        builder.setNegativeButton(R.string.kill_process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BrivaLixFragment.this.workManager.cancelAllWorkByTag(tag);
                BrivaLixFragment.this.progressModel.hide();
            }
        });
        builder.show();
    }

    /**
     * Reports the finished batch. With queued files it shows totals, where skipped is derived,
     * e.g. 100 files with 40 fixed and 3 errors show 57 skipped. With only no-EXIF files it goes
     * straight to the filename-parsing offer and returns true; otherwise it says there was nothing
     * to correct. The other branches refresh the counters and return false.
     */
    private boolean showResultDialog() {
        if (forceFiles.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.result_alert, (ViewGroup) null);
            View view6 = v.findViewById(R.id.chinese_brand);
            // This entry is visible only on devices that DeviceUtils.isRestrictiveOem flags, and
            // it switches to the HostFragment screen.
            view6.setVisibility(DeviceUtils.isRestrictiveOem() ? View.VISIBLE : View.GONE);
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view7) {
                    BrivaLixFragment.this.resultDialog.dismiss();
                    MainActivity.selectNavigationItem(R.id.action_fb_archive);
                    BrivaLixFragment.this.getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new HostFragment(), null).commit();
                }
            });
            ((TextView) v.findViewById(R.id.processed)).setText(this.context.getString(R.string.files_processed));
            ((TextView) v.findViewById(R.id.processed_count)).setText(String.valueOf(filesToProcess.size()));
            ((TextView) v.findViewById(R.id.changed)).setText(R.string.fixed);
            ((TextView) v.findViewById(R.id.changed_count)).setText(String.valueOf(fixedCount.get()));
            ((TextView) v.findViewById(R.id.skipped)).setText(this.context.getString(R.string.skipped));
            ((TextView) v.findViewById(R.id.skipped_count)).setText(String.valueOf((filesToProcess.size() - errorCount.get()) - fixedCount.get()));
            ((TextView) v.findViewById(R.id.error)).setText(this.context.getString(R.string.failed));
            ((TextView) v.findViewById(R.id.error_count)).setText(String.valueOf(errorCount.get()));
            ((TextView) v.findViewById(R.id.time)).setText(this.context.getString(R.string.execution_time));
            TextView textView = (TextView) v.findViewById(R.id.time_value);
            // Splits milliseconds into whole minutes and leftover seconds, e.g. 125,000 ms gives 2
            // min, 5 sec.
            Object[] timeArgs = new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(executionTime)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(executionTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTime)))};
            textView.setText(String.format(Locale.getDefault(), "%d min, %d sec", timeArgs));
            this.resultDialog = new MaterialAlertDialogBuilder(this.context).setView(v).setTitle(R.string.result).setCancelable(false).setPositiveButton(android.R.string.ok, null).setPositiveButton(android.R.string.yes, null).setNeutralButton(R.string.view_logfile, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(BrivaLixFragment.this.context, LogsActivity.class);
                    // Opens the first file returned by FileLogger.listLogFiles.
                    intent.putExtra("filename", ((File) FileLogger.listLogFiles(BrivaLixFragment.this.context).get(0)).getAbsolutePath());
                    BrivaLixFragment.this.context.startActivity(intent);
                }
            }).create();
            this.resultDialog.create();
            // The positive button's listener is replaced once the dialog is shown, so that click
            // runs the steps below instead of only closing.
            this.resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((AlertDialog) dialog).getButton(-1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            FragmentActivity activity = BrivaLixFragment.this.getActivity();
                            if (activity != null) {
                                // A copy is scanned because resetStaticState replaces forceFiles
                                // right after.
                                MediaScanUtils.scanFilesAsync(activity, new ArrayList<>(BrivaLixFragment.forceFiles));
                            }
                            dialog.dismiss();
                            // The no-EXIF offer comes before the reset; resetStaticState leaves
                            // noExifFiles and the counters unchanged, so the offer still sees its
                            // files either way.
                            BrivaLixFragment.this.openParseFilenameFragment();
                            BrivaLixFragment.resetStaticState();
                        }
                    });
                }
            });
            this.resultDialog.show();
        } else if (!noExifFiles.isEmpty()) {
            // Nothing was queued but some files lacked a date, so the user goes straight to the
            // filename-parsing offer.
            openParseFilenameFragment();
            return true;
        } else {
            new MaterialAlertDialogBuilder(this.context).setMessage(R.string.nothing_to_correct).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
        }
        updateCounters();
        return false;
    }

    /**
     * Replaces the per-file maps and both file lists with new empty ones; counters, noExifFiles
     * and batchLogger are left as they are.
     */
    private static void resetStaticState() {
        wrongDateMap = new ConcurrentHashMap();
        noExifMap = new ConcurrentHashMap();
        correctMap = new ConcurrentHashMap();
        filesToProcess = new ArrayList();
        forceFiles = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Tries the activity's inflater, then one built from context, then the inflater kept from
     * onCreateView, and finally the fragment's own.
     */
    private LayoutInflater getLayoutInflaterSafe() {
        try {
            return requireActivity().getLayoutInflater();
        } catch (Exception e1) {
            try {
                return LayoutInflater.from(this.context);
            } catch (Exception e2) {
                LayoutInflater cachedInflater = this.layoutInflater;
                return cachedInflater == null ? getLayoutInflater() : cachedInflater;
            }
        }
    }

    /**
     * Offers the no-EXIF files for filename parsing. Continuing switches the navigation item and
     * replaces the container with a ParseFilenameMainFragment fed a copy of noExifFiles taken at
     * that moment.
     */
    private void openParseFilenameFragment() {
        if (!noExifFiles.isEmpty()) {
            try {
                NoExifFragment.OnNextListener listener = new NoExifFragment.OnNextListener() {
                    @Override
                    public void onNext() {
                        try {
                            MainActivity.selectNavigationItem(R.id.action_parse);
                            BrivaLixFragment.this.getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new ParseFilenameMainFragment(new ArrayList(BrivaLixFragment.noExifFiles)), null).commit();
                        } catch (Exception e) {
                            BrivaLixFragment.batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
                        }
                    }
                };
                new NoExifFragment(new ArrayList(noExifFiles), listener).show(getParentFragmentManager(), null);
            } catch (Exception e) {
                batchLogger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            }
        }
    }

    /**
     * In scanFiles, AllFiles queries all media; the other values fall through to the path-based
     * branches.
     */
    public enum FixSource {
        AllFiles,
        Folder,
        SingleFiles
    }

    /**
     * Selects which tally incrementResultCount and decrementResultCount change: wrongCount,
     * correctCount or noExifCount.
     */
    enum FixResult {
        Wrong,
        Correct,
        NoExif
    }

}
