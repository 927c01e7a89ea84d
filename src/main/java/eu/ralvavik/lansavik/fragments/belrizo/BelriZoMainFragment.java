/*
 * Drives batch editing of media file dates. Files come from a picker, from a list passed to the
 * constructor, or from a background folder scan. The user then picks one of eight processing
 * types, and date dialogs collect the needed input. The choice is handed to BelriZoActivity, and
 * on its OK result BelriZoWorker is enqueued through WorkManager. The worker calls editFileList,
 * which hands files to a thread pool and runs editFile on each: a real run rewrites metadata dates
 * and last-modified times, while a preview builds DateSortItem rows and fills filesToEdit. State
 * moves through static fields, so the fragment, the activity and the worker must share one process
 * and run in that order.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import backup.BackupStore;

import ui.belrizo.BelriZoWorkerResultCallback;
import callbacks.ExifOnlyInfoListener;
import callbacks.ForceExifInfoListener;
import ui.belrizo.MainBundleCallback;
import ui.belrizo.MainExecutorRunnable;
import ui.belrizo.MainFileDateCallback;
import ui.belrizo.MainFileListCallback;
import ui.belrizo.MainLiveDataObserver;
import ui.belrizo.MainWorkFailureCallback;
import ui.belrizo.MainWorkSuccessCallback;
import ui.belrizo.WorkerResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.databinding.EditDatesContentBinding;
import app.databinding.EditSettingsBinding;

import app.datefilter.DateFilterDialog;
import app.datefilter.PendingViewDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BelriZoActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.WizardActivity;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.KeywordAdapter;

import app.model.MediaItem;
import app.model.DateSortItem;
import app.model.SmbFile2;

import app.smb.SmbIntents;

import app.callbacks.HostFragment;

import app.ui.settings.EditSettingsController;
import app.ui.settings.ParseSettingsController;

import eu.ralvavik.lansavik.utils.Localization;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.MediaFileUtils;
import app.util.ExifToolUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import app.util.Navigation;
import app.util.FilePickerLauncher;
import app.util.IgnoreListStore;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MediaScanUtils;
import app.util.Prefs;
import util.PremiumChecker;
import app.util.WorkCallback;
import app.util.TaskUtils;
import app.util.ThemeUtils;

import app.viewmodel.GpsViewModel;

/**
 * Holds both the interactive flow and the static editing engine. The static members are shared
 * with BelriZoWorker and the callback classes, so they outlive any single fragment instance and
 * keep the values of the most recent run.
 */
public class BelriZoMainFragment extends Fragment {
    /**
     * Date chosen in the date dialogs. It is stored before BelriZoActivity opens and read again
     * in the activity-result callback, so it must survive that round trip. It is null for types 0,
     * 5, 6 and 7, which take no date.
     */
    public static Date pendingDate;
    /**
     * Processing type 0 to 7 chosen in showProcessingTypeDialog. editFile switches on it. It is
     * static so the activity-result callback and other classes see the same value.
     */
    public static int processType;
    /**
     * Log sink shared by the scan, editFile and the worker. loadFiles replaces it, so a worker
     * started later writes to the logger of the most recent load.
     */
    static FileLogger logger;
    /**
     * Files found by the folder scan or passed to the constructor. The worker reports progress
     * against filesToEdit, not this list.
     */
    public static ArrayList<MediaItem> scannedFiles = new ArrayList<>();
    /**
     * Files queued for the real run. Preview runs add to it from several threads at once, which is
     * why it uses the synchronized wrapper. The worker and the result dialog read it afterwards.
     */
    public static List<MediaItem> filesToEdit = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counters for the current run. editFileList resets them at its start and worker threads
     * increment them; the result dialog reads them after the run.
     */
    public static final AtomicInteger changedCount = new AtomicInteger();
    public static final AtomicInteger skippedCount = new AtomicInteger();
    public static final AtomicInteger errorCount = new AtomicInteger();
    /**
     * Duration of the last worker run in milliseconds. runEdit writes it and showResultDialog
     * shows it.
     */
    static long executionTime;
    private final int maxItems = 100;
    Context context;
    EditDatesContentBinding binding;
    EditSettingsBinding contentBinding;
    private EditSettingsController sectionHelper;
    private LayoutInflater layoutInflater;
    SharedPreferences preferences;
    Resources resources;
    // workmanager and livedata
    WorkManager workManager;
    /**
     * Taken from the activity scope, so the progress state outlives this fragment's view and is
     * shared with whatever FragmentSetup.bindProgress attaches.
     */
    private GpsViewModel progressViewModel;
    /**
     * Its callback starts the batch only when BelriZoActivity returns RESULT_OK with a result
     * Intent.
     */
    private ActivityResultLauncher<Intent> editActivityLauncher;
    private ActivityResultLauncher<Intent> filePickerLauncher;
    private ActivityResultLauncher<Intent> folderPickerLauncher;
    AlertDialog resultDialog;
    FileLogger pendingLogger;
    /**
     * Index of the radio item picked in the processing-type dialog. It maps one to one onto
     * processType 0 to 7.
     */
    int processingTypeIndex = 0;
    /**
     * Set to true only by the list constructor and cleared on the first onViewCreated. loadFiles
     * therefore runs automatically once, and only when files were handed in.
     */
    private boolean firstLoad = false;
    ArrayList<MediaItem> initialFiles;

    /**
     * Used when the files are already known. loadFiles then skips the folder scan and goes
     * straight to the processing-type dialog.
     */
    public BelriZoMainFragment(ArrayList<MediaItem> initialFiles) {
        this.initialFiles = initialFiles;
        firstLoad = true;
    }

    /**
     * No-argument constructor, used when the system recreates the fragment. No automatic load
     * happens on this path.
     */
    public BelriZoMainFragment() {
        firstLoad = false;
    }

    /**
     * Publishes worker progress with defaults filled in. show_progress_bar becomes true and
     * progress_max becomes filesToEdit.size() when the caller did not supply them, and the stop
     * button is always hidden. Example: data holding only progress=7 with 40 queued files is
     * published as progress 7 of 40 with the bar shown.
     */
    public static void reportProgress(Worker worker, Data data) {
        Data.Builder progress = new Data.Builder().putAll(data);
        progress.putBoolean("show_progress_bar", data.hasKeyWithValueOfType("show_progress_bar", Boolean.class) ? data.getBoolean("show_progress_bar", true) : true);
        progress.putInt("progress_max", data.hasKeyWithValueOfType("progress_max", Integer.class) ? data.getInt("progress_max", filesToEdit.size()) : filesToEdit.size());
        progress.putBoolean("show_stop_button", false);
        progress.putString("progress_message", data.getString("progress_message"));
        data = progress.build();

        // Exceptions from setProgressAsync are dropped so that progress reporting can never abort
        // the edit loop that calls this.
        try {
            worker.setProgressAsync(data);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Reinserts the edited files into the media store after a batch. Any exception is swallowed so
     * the worker still finishes normally.
     */
    private static void startFbInstaGalleryFix(Worker worker, Context context, ArrayList<MediaItem> files, FileLogger logger) {
        try {
            FbInstaGalleryFixFragment.reinsertIntoMediaStore(context, files, BelriZoMainFragment.logger, new WorkerResultCallback(worker));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Enqueues BelriZoWorker for filesToEdit. A free user with more than 50 queued files first
     * sees a dialog. OK trims the queue to its first 50 entries and calls this method again, which
     * then passes the check; Cancel finishes the host activity. Example: 80 files queued without
     * premium shows the dialog, and after OK files 0 to 49 are enqueued.
     */
    private void startBatchEdit(int type, Date newDate) {
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Start batch BelriZo");
        if (!PremiumChecker.isPremium(context) && filesToEdit.size() > 50) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle(R.string.free_version);
            builder.setMessage(String.format(context.getResources().getString(R.string.free_version_files), filesToEdit.size()));
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Builds a new list instead of trimming in place, and wraps it again so later
                    // concurrent adds stay synchronized.
                    filesToEdit = Collections.synchronizedList(new ArrayList<>(filesToEdit.subList(0, 50)));
                    startBatchEdit(type, newDate);
                }
            });
            builder.show();
        } else {
            // new_date is left out when there is no date. The worker treats the missing key, read
            // with default -1, as no date.
            Data.Builder builder = new Data.Builder();
            if (newDate != null) {
                builder.putLong("new_date", newDate.getTime());
            }
            builder.putInt("type", type);
            Data data = builder.build();

            // The id is chosen here so the view model and the LiveData observer can refer to this
            // exact request.
            UUID uuid = UUID.randomUUID();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BelriZoWorker.class)
                    .setInputData(data)
                    .addTag(BelriZoMainFragment.class.getName())
                    .setId(uuid)
                    .build();
            // Prepares the progress display for this work id, with stop button, bar and batch
            // message, before the request is enqueued.
            progressViewModel.show(uuid, this.getClass().getName());
            progressViewModel.setCancelable(true);
            progressViewModel.setProgressBarVisible(true);
            progressViewModel.setMessage(context.getString(R.string.batch_process));
            workManager.enqueue(workRequest);

            // Starts watching the request. Its finished state eventually leads to
            // showResultDialog.
            observeWork(uuid);
        }
    }

    /**
     * Runs the edit over files. In preview mode it returns the DateSortItem rows; otherwise it
     * saves a timestamp backup and returns two localized summary lines. The counters are reset
     * first. A partial wake lock of at most 30 minutes keeps the CPU awake. Every preference is
     * read once up front, so the threads do no per-file preference lookups. Files are handed out
     * one at a time through a shared index, and listener receives the running count after each
     * pick.
     */
    public static ArrayList editFileList(int processType, Context context, List<MediaItem> files, boolean preview, Date newDate, boolean sortFiles, WorkCallback listener) {
        skippedCount.set(0);
        changedCount.set(0);
        errorCount.set(0);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BelriZo");

        ArrayList<DateSortItem> result = new ArrayList<>();
        try {
            // The timeout frees the lock on its own if the run exceeds 30 minutes or the release
            // below is never reached. A failure to acquire is only logged.
            wakeLock.acquire(30 * 60 * 1000L /*30 minutes*/);
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock acquire failed: " + e.getMessage());
        }
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Execute Edit Date Action");
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Preview: " + preview);

        // Load all preferences once
        final boolean cachedOverwriteExif = Prefs.getPrefs(context).getBoolean("edit_overwrite_exif", true);
        final int cachedDaysInc = Prefs.getPrefs(context).getInt("edit_days_inc", 0);
        final int cachedHoursInc = Prefs.getPrefs(context).getInt("edit_hours_inc", 0);
        final int cachedMinutesInc = Prefs.getPrefs(context).getInt("edit_minutes_inc", 0);
        final int cachedSecondsInc = Prefs.getPrefs(context).getInt("edit_seconds_inc", 0);
        final int cachedDaysDiff = Prefs.getPrefs(context).getInt("edit_days_diff", 0);
        final int cachedHoursDiff = Prefs.getPrefs(context).getInt("edit_hours_diff", 0);
        final int cachedMinutesDiff = Prefs.getPrefs(context).getInt("edit_minutes_diff", 0);
        final int cachedSecondsDiff = Prefs.getPrefs(context).getInt("edit_seconds_diff", 0);

        // Sorting happens before any thread starts, which matters for type 4, where each file's
        // date depends on the file before it in list order.
        if (sortFiles) {
            Collections.sort(files);
        }

        logger.logWithLevel(FileLogger.LogLevel.INFO, "Processtype: " + processType);
        if (newDate != null) {
            logger.logWithLevel(FileLogger.LogLevel.INFO, "New Date: " + DateUtils.formatDotted(newDate));
        }

        // Tag names that processing type 7 clears. The list is built once and only read by the
        // threads.
        final ArrayList<String> removeEditList = ExifHelper.getExifTagNames();

        // Backup timestamps before modifying (null for preview)
        String backupId = null;
        // Only real runs get a backup id. editFile records each file's original last-modified time
        // under it, and the backup is saved after the loop.
        if (!preview) {
            backupId = BackupStore.begin("EDIT_DATES");
        }
        final String backupIdFinal = backupId;

        // Parallel processing only for larger previews
        int numThreads;
        // Type 4 stays on one thread because each file's date derives from the previous file's,
        // carried in currentNewDateRef. Other previews use one thread per 50 files, capped at 4:
        // 120 files give 2 threads and 300 files give 4. Real runs always use one thread.
        if (preview && processType != 4) {
            numThreads = Math.max(1, Math.min(4, files.size() / 50));
        } else {
            numThreads = 1;
        }
        // Lists of 50 files or fewer always run on one thread. This also covers size/50 being 0.
        if (files.size() <= 50) numThreads = 1;

        // progressCounter counts files taken so far, for the listener and the final summary.
        // nextIndex is the shared cursor into files.
        final AtomicInteger progressCounter = new AtomicInteger(0);
        final AtomicInteger nextIndex = new AtomicInteger(0);

        logger.logWithLevel(FileLogger.LogLevel.INFO, "Processing " + files.size() + " files with " + numThreads + " thread(s)");

        // --- FINAL variables for lambda capture ---
        final int typeFinal = processType;
        final Context ctxFinal = context;
        final boolean previewFinal = preview;
        final Date newDateFinal = newDate;
        final boolean overwriteExifFinal = cachedOverwriteExif;
        final boolean ignoreImagesFinal = Prefs.getPrefs(context).getBoolean("edit_ingore_keywords_images", true);
        final boolean ignoreVideosFinal = Prefs.getPrefs(context).getBoolean("edit_ingore_keywords_videos", true);
        final boolean ignoreOtherFinal = Prefs.getPrefs(context).getBoolean("edit_ingore_keywords_other", false);
        final boolean onlyEditIfExifDateFinal = Prefs.getPrefs(context).getBoolean("edit_without_metadata", false);
        final boolean writeExifOnlyFinal = Prefs.getPrefs(context).getBoolean("edit_exif_only", false);
        // A one-element array so editFile can replace the date after a file and the next call sees
        // the new value.
        final Date[] currentNewDateRef = new Date[]{newDateFinal};
        final int daysIncFinal = cachedDaysInc, hoursIncFinal = cachedHoursInc;
        final int minutesIncFinal = cachedMinutesInc, secondsIncFinal = cachedSecondsInc;
        final int daysDiffFinal = cachedDaysDiff, hoursDiffFinal = cachedHoursDiff;
        final int minutesDiffFinal = cachedMinutesDiff, secondsDiffFinal = cachedSecondsDiff;
        final ArrayList<String> removeEditListFinal = removeEditList;
        final List<MediaItem> filesFinal = files;
        final String backupIdFinal2 = backupIdFinal;

        ExecutorService executor = Executors.newFixedThreadPool(numThreads);
        List<Future<List<DateSortItem>>> chunkFutures = new ArrayList<>();

        // Start worker threads — each grabs files one at a time from shared queue
        for (int t = 0; t < numThreads; t++) {
            final AtomicInteger indexRef = nextIndex;
            final AtomicInteger progressRef = progressCounter;
            final List<MediaItem> fullList = filesFinal;

            chunkFutures.add(executor.submit(new Callable<List<DateSortItem>>() {
                @Override
                public List<DateSortItem> call() {
                    List<DateSortItem> threadResult = new ArrayList<>();
                    int total = fullList.size();
                    while (true) {
                        // Checked before each file, so a stop takes effect between files; a file
                        // already being edited is finished first.
                        if (GpsViewModel.stopRequested) {
                            logger.logWithLevel(FileLogger.LogLevel.WARN, "User stopped the process manually");
                            break;
                        }
                        // getAndIncrement gives every thread a distinct index, so no file is
                        // handled twice. A thread's loop ends once the cursor passes the list
                        // size.
                        int idx = indexRef.getAndIncrement();
                        if (idx >= total) break;
                        MediaItem f = fullList.get(idx);

                        // Counts files picked, not files finished, so with several threads the
                        // reported progress can run ahead of completed edits.
                        int currentProgress = progressRef.incrementAndGet();
                        Data data = new Data.Builder().putInt("progress", currentProgress).build();
                        // A failing listener must not end this thread's loop, so its exceptions
                        // are dropped.
                        try {
                            listener.onResult(data);
                        } catch (Exception e) {
                            // ignore
                        }

                        editFile(typeFinal, ctxFinal, f, previewFinal, currentNewDateRef,
                                overwriteExifFinal, ignoreImagesFinal, ignoreVideosFinal, ignoreOtherFinal,
                                onlyEditIfExifDateFinal, writeExifOnlyFinal, backupIdFinal2,
                                daysIncFinal, hoursIncFinal, minutesIncFinal, secondsIncFinal,
                                daysDiffFinal, hoursDiffFinal, minutesDiffFinal, secondsDiffFinal,
                                removeEditListFinal, threadResult);
                    }
                    // Each thread returns only its own rows, so no result list is written by two
                    // threads.
                    return threadResult;
                }
            }));
        }

        // Results are joined thread by thread. With several threads, the preview rows are
        // therefore grouped per thread and do not follow the input order. A thread that throws
        // contributes no rows, and only a log line records it.
        for (Future<List<DateSortItem>> f : chunkFutures) {
            try {
                List<DateSortItem> chunkRes = f.get();
                result.addAll(chunkRes);
            } catch (Exception e) {
                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Chunk processing failed: " + e.getMessage());
            }
        }
        // Every future has completed at this point, so shutdown only releases the idle pool.
        executor.shutdown();

        logger.log("");
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Files changed: " + changedCount.get());
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Files skipped: " + skippedCount.get());
        logger.logWithLevel(errorCount.get() > 0 ? FileLogger.LogLevel.ERROR : FileLogger.LogLevel.INFO, "Errors: " + errorCount.get());

        // Release wake lock
        try {
            wakeLock.release();
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock release failed: " + e.getMessage());
        }

        // A preview returns here, before the backup save, since no backup id exists for it.
        if (preview) {
            return result;
        }

        // Save backup after all files are processed
        if (backupId != null) {
            try {
                // Saved once after the whole list, so one backup covers the run. A failure is
                // logged as a warning and the summary is still returned.
                BackupStore.save(context, backupId, "EDIT_DATES");
            } catch (Exception e) {
                logger.logWithLevel(FileLogger.LogLevel.WARN, "Failed to save timestamp backup: " + e.getMessage());
            }
        }

        ArrayList<String> results = new ArrayList<>();
        // files_processed uses progressCounter, which counts every file taken from the list,
        // including skipped and failed ones.
        results.add(context.getString(R.string.files_processed) + progressCounter.get());
        results.add(context.getString(R.string.changed) + changedCount.get() + context.getString(R.string.skipped) + skippedCount.get() + context.getString(R.string.failed) + errorCount.get());
        return results;
    }

    /**
     * Asks for the signed day, hour, minute and second offset used by type 5, prefilled from the
     * last saved values. Valid values go to the edit_*_diff preferences, which editFileList reads
     * when the run starts, and then message 0 is sent.
     */
    private void showDifferenceDialog(final Handler handler) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.apply_difference, null);

        final EditText daysInput = view.findViewById(R.id.days);
        // Signed input allows negative offsets, such as -2 hours to move times back.
        daysInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText hoursInput = view.findViewById(R.id.hours);
        hoursInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText minutesInput = view.findViewById(R.id.minutes);
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText secondsInput = view.findViewById(R.id.seconds);
        secondsInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // default values
        daysInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_days_diff", 0)));
        hoursInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_hours_diff", 0)));
        minutesInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_minutes_diff", 0)));
        secondsInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_seconds_diff", 0)));

        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.date_time_difference)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The OK listener is attached after the dialog is shown, replacing the button's default
        // auto-dismiss. Invalid input can then leave the dialog open for correction.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Empty fields count as 0. Entering only 3 in days yields a shift of
                        // exactly 3 days.
                        int days = 0;
                        int hours = 0;
                        int minutes = 0;
                        int seconds = 0;

                        try {
                            if (daysInput.getText() != null && !TextUtils.isEmpty(daysInput.getText().toString())) {
                                days = Integer.parseInt(daysInput.getText().toString());
                            }
                            if (hoursInput.getText() != null && !TextUtils.isEmpty(hoursInput.getText().toString())) {
                                hours = Integer.parseInt(hoursInput.getText().toString());
                            }
                            if (minutesInput.getText() != null && !TextUtils.isEmpty(minutesInput.getText().toString())) {
                                minutes = Integer.parseInt(minutesInput.getText().toString());
                            }
                            if (secondsInput.getText() != null && !TextUtils.isEmpty(secondsInput.getText().toString())) {
                                seconds = Integer.parseInt(secondsInput.getText().toString());
                            }

                        } catch (Exception e) {
                            // A lone minus sign or a number outside int range ends up here;
                            // nothing is saved and the dialog stays open.
                            Toast.makeText(context, context.getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // save preferences
                        Prefs.getPrefs(context).edit().putInt("edit_days_diff", days).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_hours_diff", hours).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_minutes_diff", minutes).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_seconds_diff", seconds).commit();

                        dialog.dismiss();
                        // The message carries no data. The type 5 handler uses it only as a signal
                        // to continue.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Chooses the file source. A non-empty initialFiles list is used as is; otherwise the
     * configured folder is scanned on a background thread, and the handler resumes on the main
     * thread. initialFiles and pendingLogger are consumed here, so a later call scans again with a
     * fresh logger.
     */
    private void loadFiles() {
        scannedFiles = new ArrayList<>();
        if (initialFiles != null && initialFiles.size() > 0) {
            scannedFiles = initialFiles;
        }
        // A logger prepared beforehand is used once; otherwise a new BelriZo logger is created.
        logger = pendingLogger != null ? pendingLogger : new FileLogger(context, FileLogger.LogType.BelriZo);
        initialFiles = null;
        pendingLogger = null;

        if (scannedFiles.size() > 0) {
            // reuse files
            showProcessingTypeDialog();

        } else {
            // A null work id marks this as a local scan rather than a WorkManager request.
            progressViewModel.show(null, this.getClass().getName());
            progressViewModel.setMessage(context.getString(R.string.search_files));

            // Bound to the main looper so the dialog and the toast can be shown from the scan
            // result.
            final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    progressViewModel.hide();

                    // When the user stopped the scan, nothing more is shown.
                    if (GpsViewModel.stopRequested) {
                        return true;
                    }

                    switch (msg.what) {
                        // Message 0 means the scan finished. An empty result only shows a toast;
                        // otherwise the processing-type dialog follows.
                        case 0:
                            if (scannedFiles.isEmpty()) {
                                Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
                            } else {
                                showProcessingTypeDialog();
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            // A single-thread executor created per load. The executor is passed along with the
            // runnable so the scan side can shut it down.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new MainExecutorRunnable(this, handler, executor));
        }
    }


    /**
     * Collects a calendar day for type 2 and sends it as MSG_DATE. With date_as_text, the day is
     * typed as yyyy.MM.dd and parsed to midnight. Otherwise a picker sets year, month and day on a
     * calendar still holding the current clock time. Either way, editFile later swaps in each
     * file's own clock time.
     */
    private void showSetDateDialog(final Handler handler) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        if (Prefs.getPrefs(context).getBoolean("date_as_text", false)) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = dialogInflater.inflate(R.layout.enter_date, null);
            final TextInputEditText input = view.findViewById(R.id.datetime);

            final AlertDialog alert = new MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.setdate)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG_DATE", DateUtils.formatDotted(calendar.getTime()));
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }).setNegativeButton(android.R.string.cancel, null)
                    .create();

            alert.show();
            // The text is set before the watcher is added, so the prefilled value triggers no
            // validation; the calendar already holds the current moment.
            input.setText(format.format(calendar.getTime()));
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a value that parses updates the calendar and enables OK. On failure OK
                    // is disabled and the calendar keeps the last valid date.
                    try {
                        Date parsed = format.parse(s.toString());
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        calendar.setTime(parsed);
                    } catch (ParseException e) {
                        input.setError(context.getString(R.string.invalid_date) + "." + context.getString(R.string.required_format));
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });

        } else {
            // The null callback is replaced by the listener set just below.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
            datePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG_DATE", DateUtils.formatDotted(calendar.getTime()));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            });
            // A failure to show the picker is reported with a toast instead of ending the flow
            // with an exception.
            try {
                datePickerDialog.show(getParentFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects a full date and time for type 1 and sends it as MSG_DATE. The value is typed as
     * yyyy.MM.dd HH:mm:ss text, or chosen with a date picker followed by a time picker.
     */
    private void showSetDateTimeDialog(final Handler handler) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        if (Prefs.getPrefs(context).getBoolean("date_as_text", false)) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

            LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = dialogInflater.inflate(R.layout.enter_date, null);
            final TextInputEditText input = view.findViewById(R.id.datetime);

            final AlertDialog alert = new MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.setdate)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG_DATE", DateUtils.formatDotted(calendar.getTime()));
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }).setNegativeButton(android.R.string.cancel, null)
                    .create();

            alert.show();

            input.setText(format.format(calendar.getTime()));
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        Date parsed = format.parse(s.toString());
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        calendar.setTime(parsed);
                    } catch (ParseException e) {
                        input.setError(context.getString(R.string.invalid_date) + "." + context.getString(R.string.required_format));
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });

        } else {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
            timePickerDialog.enableSeconds(true);
            timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
            timePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
            datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
            datePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
            // The time picker opens only after a date is chosen, so cancelling the date step sends
            // nothing.
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    try {
                        timePickerDialog.show(getParentFragmentManager(), null);
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                    }
                }

            });
            // Hour, minute and second all come from the picker. The whole calendar is then
            // formatted and sent.
            timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, second);

                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG_DATE", DateUtils.formatDotted(calendar.getTime()));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            try {
                datePickerDialog.show(getParentFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Collects the start date and the step for type 4. The start date is shown as text and can be
     * replaced through a date picker and then a time picker. The four signed step fields are saved
     * to the edit_*_inc preferences, and OK sends the date text as MSG_DATE_INCREMENT. Example:
     * start 12:00:00 with a step of 1 minute 30 seconds gives 12:00:00, 12:01:30 and 12:03:00 to
     * the first three files.
     */
    private void showIncrementDialog(final Handler handler) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.enter_date_increment, null);

        final TextInputEditText dateInput = view.findViewById(R.id.datetime);
        dateInput.setText(DateUtils.formatDotted(calendar.getTime()));

        View dateBtn = view.findViewById(R.id.set_date);

        final EditText daysInput = view.findViewById(R.id.days);
        daysInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText hoursInput = view.findViewById(R.id.hours);
        hoursInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText minutesInput = view.findViewById(R.id.minutes);
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        final EditText secondsInput = view.findViewById(R.id.seconds);
        secondsInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // default values
        daysInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_days_inc", 0)));
        hoursInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_hours_inc", 0)));
        minutesInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_minutes_inc", 0)));
        secondsInput.setText(String.valueOf(Prefs.getPrefs(context).getInt("edit_seconds_inc", 0)));

        dateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This calendar shadows the outer one. The picked value reaches the dialog only
                // through dateInput's text.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
                timePickerDialog.enableSeconds(true);
                timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
                timePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
                datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
                datePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        try {
                            timePickerDialog.show(getParentFragmentManager(), null);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);

                        // OK sends the text field, not a calendar, so the chosen value must be
                        // written back into it here.
                        dateInput.setText(DateUtils.formatDotted(calendar.getTime()));
                    }
                });
                try {
                    datePickerDialog.show(getParentFragmentManager(), null);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                }
            }
        });


        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context).setTitle(R.string.setdate).setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int days = 0;
                        int hours = 0;
                        int minutes = 0;
                        int seconds = 0;

                        try {
                            if (daysInput.getText() != null && !TextUtils.isEmpty(daysInput.getText().toString())) {
                                days = Integer.parseInt(daysInput.getText().toString());
                            }
                            if (hoursInput.getText() != null && !TextUtils.isEmpty(hoursInput.getText().toString())) {
                                hours = Integer.parseInt(hoursInput.getText().toString());
                            }
                            if (minutesInput.getText() != null && !TextUtils.isEmpty(minutesInput.getText().toString())) {
                                minutes = Integer.parseInt(minutesInput.getText().toString());
                            }
                            if (secondsInput.getText() != null && !TextUtils.isEmpty(secondsInput.getText().toString())) {
                                seconds = Integer.parseInt(secondsInput.getText().toString());
                            }

                        } catch (Exception e) {
                            // Appends the parser's message to the toast; the dialog stays open for
                            // correction.
                            Toast.makeText(context, context.getString(R.string.invalid_number) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // save preferences
                        Prefs.getPrefs(context).edit().putInt("edit_days_inc", days).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_hours_inc", hours).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_minutes_inc", minutes).commit();
                        Prefs.getPrefs(context).edit().putInt("edit_seconds_inc", seconds).commit();

                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // The date text is sent without validation. The receiving handler parses
                        // it and drops the message if parsing fails.
                        bundle.putString("MSG_DATE_INCREMENT", dateInput.getText().toString());
                        message.setData(bundle);

                        dialog.dismiss();
                        handler.sendMessage(message);
                    }
                });
            }
        });

        dialog.show();

    }


    /**
     * Collects a clock time for type 3 and sends it as MSG_TIME. editFile keeps each file's own
     * year, month and day and uses only this time of day. The calendar starts at today 00:00:00.
     */
    private void showSetTimeDialog(final Handler handler) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (Prefs.getPrefs(context).getBoolean("date_as_text", false)) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = dialogInflater.inflate(R.layout.enter_date, null);
            final TextInputEditText input = view.findViewById(R.id.datetime);

            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.settime).setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Rebuilds a full yyyy.MM.dd HH:mm:ss string from today's year,
                            // zero-padded month and day plus the typed time. The value sent
                            // therefore sits on today's date whatever the watcher stored. Example:
                            // month index 2 becomes 03, and typed 07:15:00 is appended after a
                            // space.
                            String add = String.format("%1$d.%2$s.%3$d %4$s"
                                    , Calendar.getInstance().get(Calendar.YEAR)
                                    , String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1)
                                    , Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                                    , input.getText().toString());

                            try {
                                Date parsed = format.parse(add);

                                calendar.setTime(parsed);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }

                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG_TIME", DateUtils.formatDotted(calendar.getTime()));
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }).setNegativeButton(android.R.string.cancel, null);
            final AlertDialog alert = builder.create();

            alert.show();

            java.text.DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            final Calendar minTime = Calendar.getInstance();
            minTime.setTime(new Date());
            minTime.set(Calendar.HOUR_OF_DAY, 0);
            minTime.set(Calendar.MINUTE, 0);
            minTime.set(Calendar.SECOND, 0);

            // Prefilled with the current clock time in HH:mm:ss form.
            input.setText(timeFormat.format(new Date()));
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // valid?
                    try {
                        // Validation parses HH:mm:ss alone, so the parsed value lies on the epoch
                        // day. OK rebuilds the date from today in any case.
                        Date parsed = timeFormat.parse(s.toString());

                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        calendar.setTime(parsed);
                    } catch (ParseException e) {
                        input.setError(context.getString(R.string.invalid_time) + "." + context.getString(R.string.required_time_format));
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
        } else {

            // The picker opens at 00:00 because the calendar was set to midnight above.
            final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
            timePickerDialog.enableSeconds(true);
            timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
            timePickerDialog.setThemeDark(ThemeUtils.isNightMode(context));
            timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, second);

                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG_TIME", DateUtils.formatDotted(calendar.getTime()));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            try {
                timePickerDialog.show(getParentFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Updates progress UI from a Bundle.
     */
    private void updateProgressFromBundle(Bundle resultData) {
        // The bar is turned off during scanning and only the count and the search message are
        // updated.
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(context.getString(R.string.search_files));
        progressViewModel.setProgress(resultData.getInt("progress", 0));
    }

    /**
     * Updates progress UI from WorkManager Data.
     */
    private void updateProgressFromData(Data data) {
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(context.getString(R.string.search_files));
        progressViewModel.setProgress(data.getInt("progress", 0));
    }

    /**
     * Updates scan progress UI from WorkManager Data.
     */
    private void updateScanProgress(Data data) {
        progressViewModel.setProgressBarVisible(false);
        progressViewModel.setMessage(context.getString(R.string.search_files));
        progressViewModel.setProgress(data.getInt("progress", 0));
    }

    /**
     * Collects the files of the configured source path and notifies the handler when done.
     */
    private void scanSourceFolder(Handler handler, ExecutorService executor) {
        try {
            // An empty path sends message 0 with no files and returns, so no processing-type
            // dialog follows.
            String basePath = Prefs.getPrefs(context).getString("edit_path", "");
            logger.logWithLevel(FileLogger.LogLevel.INFO, "basePath: " + basePath);
            if (TextUtils.isEmpty(basePath)) {
                handler.sendEmptyMessage(0);
                executor.shutdown();
                return;
            }

            // Three sources are told apart: paths LocalFolderScanner supports, document-tree URIs
            // opened through DocumentFile, and plain file-system paths. Each scanner receives a
            // progress callback and honours edit_scan_subfolders.
            if (SmbIntents.isSmbUrl(basePath)) {
                scannedFiles = new ArrayList<>(SmbIntents.listFolder(basePath, preferences.getBoolean("edit_scan_subfolders", true), logger, context, new MainBundleCallback(this)));
            } else if (MediaFileUtils.isExternalStorageDocumentPath(basePath)) {
                DocumentFile targetDocument = DocumentFile.fromTreeUri(context, Uri.parse(basePath));
                scannedFiles = MediaFileUtils.scanDocumentTree(context, targetDocument, preferences.getBoolean("edit_scan_subfolders", true), logger, new MainWorkSuccessCallback(this));
            } else {
                File folder = new File(basePath);
                scannedFiles = MediaFileUtils.scanFiles(context, folder, preferences.getBoolean("edit_scan_subfolders", true), logger, new MainWorkFailureCallback(this));
            }
            // Sent after a scan returned. An exception is logged and then sends it as well.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, e.getMessage());
            handler.sendEmptyMessage(0);
        }
        executor.shutdown();
    }

    /**
     * Handles progress reporting from WorkManager.
     */
    private void handleWorkProgress(Handler handler, WorkInfo progressData) {
        // A progress of 0 is ignored, so an update without progress does not reset the display. A
        // missing or zero progress_max keeps the previous maximum.
        if (progressData != null) {
            Data data = progressData.getProgress();
            int progress = data.getInt("progress", 0);
            if (progress > 0) {
                progressViewModel.setProgress(progress);
            }
            int max = data.getInt("progress_max", 0);
            if (max > 0) {
                progressViewModel.setMax(max);
            }
            boolean showProgressBar = progressData.getProgress().getBoolean("show_progress_bar", false);
            progressViewModel.setProgressBarVisible(showProgressBar);
            String message = progressData.getProgress().getString("progress_message");
            progressViewModel.setMessage(message);
        }
        // Once the work reaches a finished state, whether succeeded, failed or cancelled, the
        // handler shows the result and the progress display is closed.
        if (progressData != null && progressData.getState().isFinished()) {
            handler.sendEmptyMessage(0);
            progressViewModel.hide();
        }
    }

    private void observeWork(UUID uuid) {
        // Runs on the main looper. It checks isAdded first so the result dialog is never built for
        // a detached fragment.
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!isAdded()) {
                    return true;
                }

                switch (msg.what) {
                    case 0:
                        showResultDialog();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Observing with the view lifecycle owner stops updates when the view is destroyed.
        workManager.getWorkInfoByIdLiveData(uuid).observe(getViewLifecycleOwner(), new MainLiveDataObserver(this, handler));
    }


    private void openEditActivity(int type, Date date) {
        // Type and date are stored before the isAdded check, so they are set even when the launch
        // is skipped. The activity-result callback reads them to start the batch.
        processType = type;
        pendingDate = date;
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(context, BelriZoActivity.class);
        editActivityLauncher.launch(intent);
        // Zero animation resources make the switch to BelriZoActivity immediate.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Processes a single file according to the selected processing type.
     */
    private static void editFile(int processType, Context context, MediaItem file, boolean preview, Date[] newDateArray,
                                 boolean overwriteExif, boolean ignoreImg, boolean ignoreVid, boolean ignoreOther,
                                 boolean onlyEditIfExifDate, boolean writeExifOnly,
                                 String backupId, int daysInc, int hoursInc, int minutesInc, int secondsInc,
                                 int daysDiff, int hoursDiff, int minutesDiff, int secondsDiff,
                                 ArrayList<String> removeEditList, List<DateSortItem> output) {

        // This file's target date: the user's date, or for type 4 the value left by the previous
        // file.
        Date newDate = newDateArray[0];
        String filename = file.getName();
        Date exif_date = null;
        // The current last-modified time is the base for types 2, 3, 5 and 6, and the value
        // recorded in the backup.
        long current_last_mod_long = file.lastModified();
        Date current_last_mod = new Date(current_last_mod_long);

        logger.logWithLevel(FileLogger.LogLevel.INFO, "Current last modified date: " + file.getPath2());

        // The date filter and the keyword filter run first. A filtered file still gets a preview
        // row with its unchanged time and counts as skipped, but it is never queued.
        if (DateFilterDialog.isOutsideFilter(context, "edit_ingore_keywords", current_last_mod_long)) {
            String error = context.getString(R.string.date_filter_applied);
            output.add(new DateSortItem(filename, null, file, current_last_mod, current_last_mod, error));
            logger.logWithLevel(FileLogger.LogLevel.INFO, "Date filter prevented the file to get processed");
            skippedCount.incrementAndGet();
            return;
        } else if (KeywordAdapter.matchesRule(context, "edit_ingore_keywords", file)) {
            // Keyword type 0 selects the contains_keyword reason text; any other value selects
            // not_contain_keyword.
            int type = Prefs.getPrefs(context).getInt("edit_ingore_keywords_keyword_type", 0);
            String keyword = context.getString(type == 0 ? R.string.contains_keyword : R.string.not_contain_keyword);
            logger.logWithLevel(FileLogger.LogLevel.INFO, keyword);
            String pre = DateUtils.formatDotted(current_last_mod);
            output.add(new DateSortItem(pre, null, file, current_last_mod, current_last_mod, keyword));
            skippedCount.incrementAndGet();
            return;
        }

        logger.log("");

        logger.logWithLevel(FileLogger.LogLevel.INFO, "Processing '" + filename + "'");
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Path: " + file.getPath2());

        ParcelFileDescriptor pfd = null;
        try {
            // Classification uses the file name only. A flag read as false excludes its category:
            // images need edit_ingore_keywords_images, videos edit_ingore_keywords_videos, and all
            // other files edit_ingore_keywords_other to be true to be processed.
            boolean is_image = MediaFileTypes.isImageFile(filename);
            boolean is_video = MediaFileTypes.isVideoFile(filename);
            if (is_image && !ignoreImg) {
                skippedCount.incrementAndGet();
                logger.logWithLevel(FileLogger.LogLevel.INFO, "Images excluded.");
                output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, null, context.getString(R.string.images_excluded)));
                return;
            } else if (is_video && !ignoreVid) {
                skippedCount.incrementAndGet();
                logger.logWithLevel(FileLogger.LogLevel.INFO, "Videos excluded.");
                output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, null, context.getString(R.string.videos_excluded)));
                return;
            } else if (!is_image && !is_video && !ignoreOther) {
                skippedCount.incrementAndGet();
                logger.logWithLevel(FileLogger.LogLevel.INFO, "Other files excluded.");
                output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, null, context.getString(R.string.other_excluded)));
                return;
            }


            // Metadata date: EXIF for images, container metadata for videos, none for other files.
            // A read error only leaves it null, which later counts as having no metadata.
            if (is_image) {
                exif_date = null;

                try {
                    String exif_date_string = ExifHelper.getDateFromExif(context, file);
                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Has EXIF : " + !TextUtils.isEmpty(exif_date_string));
                    if (!TextUtils.isEmpty(exif_date_string)) {
                        exif_date = DateUtils.parseExifDate(exif_date_string);
                    }
                } catch (Exception e) {
                    logger.logWithLevel(FileLogger.LogLevel.ERROR, "getDateFromExif: " + e.getMessage());
                }
            } else if (is_video) {
                logger.logWithLevel(FileLogger.LogLevel.INFO, "videoMetaDataReceiver.extractMetadata");
                try {
                    exif_date = DateUtils.extractVideoDate(context, file);
                } catch (Exception e) {
                    logger.logWithLevel(FileLogger.LogLevel.ERROR, "videoMetaDataReceiver.extractMetadata: " + e.getMessage());
                }
            } else {
                exif_date = null;
            }
            // With edit_without_metadata on, only files that lack a metadata date are edited.
            if (onlyEditIfExifDate) {
                if (exif_date != null) {
                    // skip since file has metadata
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(FileLogger.LogLevel.INFO, "File contains metadata. Skip file.");
                    output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, exif_date, context.getString(R.string.skip_file_with_metadata)));
                    return;
                }
            }


            // Derives this file's target date from the chosen date and the file's current time.
            switch (processType) {
                // Type 1 uses the chosen date and time unchanged.
                case 1:
                    break;
                // Type 2 keeps the chosen day but the file's own clock time. Example: chosen day
                // at 09:00:00 and file time 14:30:05 give the chosen day at 14:30:05.
                case 2:
                    // only set time
                    if (newDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(newDate);
                        Calendar calOld = Calendar.getInstance();
                        calOld.setTime(current_last_mod);
                        cal.set(Calendar.HOUR_OF_DAY, calOld.get(Calendar.HOUR_OF_DAY));
                        cal.set(Calendar.MINUTE, calOld.get(Calendar.MINUTE));
                        cal.set(Calendar.SECOND, calOld.get(Calendar.SECOND));
                        newDate = cal.getTime();
                    }
                    break;
                // Type 3 keeps the file's own day but uses the chosen clock time. Example: a file
                // at 14:30:05 on its day, with 07:15:00 chosen, ends at 07:15:00 on that same day.
                case 3:
                    // only modify date
                    if (newDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(newDate);
                        Calendar calOld = Calendar.getInstance();
                        calOld.setTime(current_last_mod);
                        cal.set(Calendar.YEAR, calOld.get(Calendar.YEAR));
                        cal.set(Calendar.MONTH, calOld.get(Calendar.MONTH));
                        cal.set(Calendar.DAY_OF_MONTH, calOld.get(Calendar.DAY_OF_MONTH));
                        newDate = cal.getTime();
                    }
                    break;
                // Type 4 uses the date carried over from the previous file. The step is added
                // after this file is handled.
                case 4:
                    // increment
                    break;
                // Type 5 shifts the file's own time by the saved offset. Calendar.add rolls over
                // into the higher fields, so 23:30:00 plus 1 hour becomes 00:30:00 on the next
                // day.
                case 5:
                    // apply difference
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(current_last_mod);
                    cal.add(Calendar.DAY_OF_MONTH, daysDiff);
                    cal.add(Calendar.HOUR_OF_DAY, hoursDiff);
                    cal.add(Calendar.MINUTE, minutesDiff);
                    cal.add(Calendar.SECOND, secondsDiff);
                    newDate = cal.getTime();
                    break;
                // Type 6 copies the file's last-modified time into its metadata.
                case 6:
                    newDate = current_last_mod;
                    break;
                // Type 7 has no target date; it clears metadata instead.
                case 7:
                    newDate = null;
                    break;
                default:
                    break;
            }

            // Only the last-modified write and the type 7 clearing decide success. Failed metadata
            // date writes are logged but are not counted as errors.
            boolean success = true;


            // A real run writes to the file; a preview only builds rows and queues files.
            if (!preview) {

                // Type 7 clears tags on images only; any other file type counts as a failure.
                if (processType == 7) {
                    // remove metadata
                    if (is_image) {
                        try {
                            // SMB support
                            if (file instanceof SmbFile2) {
                                // SMB files use their own writer with the tag list. Other files
                                // are opened read-write through the content resolver so
                                // ExifInterface can save in place.
                                success = ((SmbFile2) file).editExifViaTempFile(context, new MainFileListCallback(removeEditList));
                            } else {
                                pfd = context.getContentResolver().
                                        openFileDescriptor(file.getUri(), "rw");
                                FileDescriptor fd = pfd.getFileDescriptor();
                                ExifInterface exifInterface = new ExifInterface(fd);
                                for (String edit : removeEditList) {
                                    // Setting a tag to null removes it from the file.
                                    exifInterface.setAttribute(edit, null);
                                }
                                exifInterface.saveAttributes();
                            }
                        } catch (Exception e) {
                            success = false;
                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Error removing metadata: " + e.getMessage());
                        }
                    } else {
                        //not supported image file type
                        success = false;
                    }

                } else {

                    // Metadata is written when overwriting is allowed or the file has no metadata
                    // date. Otherwise only the last-modified time changes.
                    if (overwriteExif || exif_date == null) {
                        // set date
                        if (is_image) {
                            try {
                                // SMB support
                                if (file instanceof SmbFile2) {
                                    if (!((SmbFile2) file).editExifViaTempFile(context, new MainFileDateCallback(context, newDate))) {
                                        logger.logWithLevel(FileLogger.LogLevel.ERROR, "SMB EXIF write failed");
                                    }
                                } else {
                                    ExifHelper.writeDateToFile(context, file, newDate, logger);
                                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Saving Exif Attributes");
                                }
                            } catch (Exception e) {
                                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Error writing metadata with Exifinterface: " + e.getMessage());
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "Try writing Exif data with ExifTool instead");
                                // ExifTool is the fallback when ExifInterface throws. Its outcome
                                // is only logged and does not affect success.
                                boolean exifToolSuccess = ExifToolUtils.setAllDates(context, file, newDate, logger);
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "success: " + exifToolSuccess);
                            }

                        } else if (is_video) {
                            logger.logWithLevel(FileLogger.LogLevel.INFO, "MetadataInsert writeDate");
                            if (!ExifToolUtils.setCreateAndModifyDates(context, file, newDate, logger)) {
                                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Failed to set metadata for video");
                            }
                        }
                    }

                    // Save timestamp backup before modifying
                    if (backupId != null) {
                        // The original time is recorded before setLastModified, so the backup
                        // holds the value from before this run.
                        BackupStore.add(backupId, file.getPath2(), current_last_mod.getTime());
                    }

                    // Modify last modified date
                    if (!writeExifOnly) {
                        // With edit_exif_only set, the last-modified time is left alone and
                        // success stays true.
                        success = file.setLastModified(newDate.getTime());
                    } else {
                        logger.logWithLevel(FileLogger.LogLevel.INFO, "SKIP setting last modified date. Disabled in the settings.");
                    }
                }

                if (success) {
                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Success: " + DateUtils.formatDotted(current_last_mod) + " > " + DateUtils.formatDotted(newDate));
                    changedCount.incrementAndGet();
                } else {
                    errorCount.incrementAndGet();
                    logger.logWithLevel(FileLogger.LogLevel.ERROR, "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead.");
                }
            } else {
                // Files marked as manually edited still get a preview row but are never queued.
                boolean isManuallyEdited = IgnoreListStore.isIgnored(context, IgnoreListStore.IgnoreType.EDIT_DATES, file.getPath2());
                if (processType == 7) {
                    // remove metadata
                    if (is_image) {
                        // Only images are queued for metadata removal; other files get an
                        // images_only row.
                        String errorString = "";
                        output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), errorString, file, current_last_mod, exif_date, context.getString(R.string.remove_metadata)));
                        if (!isManuallyEdited) {
                            filesToEdit.add(file);
                        }
                    } else {
                        output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, exif_date, context.getString(R.string.images_only)));
                    }

                } else {
                    if (processType == 6) {
                        // Type 6 compares formatted strings. If the metadata already shows the
                        // last-modified value, the file is skipped and not queued. Otherwise it is
                        // queued, and with overwriting off its row carries a do_not_override note.
                        if (exif_date != null) {
                            String currentDate = DateUtils.formatDotted(exif_date);
                            String suggestedDate = DateUtils.formatDotted(newDate);
                            if (currentDate.equals(suggestedDate)) {
                                output.add(new DateSortItem(currentDate, null, file, current_last_mod,
                                                exif_date, context.getString(R.string.date_matches_exif)));
                                skippedCount.incrementAndGet();
                            } else {
                                if (!overwriteExif) {
                                    output.add(new DateSortItem(currentDate, null, file, current_last_mod,
                                                    exif_date, context.getString(R.string.do_not_override)));
                                    if (!isManuallyEdited) {
                                        filesToEdit.add(file);
                                    }
                                } else {
                                    output.add(new DateSortItem(currentDate, suggestedDate, file, current_last_mod, exif_date));
                                    if (!isManuallyEdited) {
                                        filesToEdit.add(file);
                                    }
                                }
                            }
                        } else {
                            // Files without a metadata date are queued so they receive one.
                            output.add(new DateSortItem(DateUtils.formatDotted(current_last_mod), "", file, current_last_mod, null, context.getString(R.string.no_exif_date)));
                            if (!isManuallyEdited) {
                                filesToEdit.add(file);
                            }
                        }
                    } else {

                        // Other types show the old and new time. When the file has a metadata date
                        // and overwriting is off, the row notes that the metadata stays unchanged.
                        String errorString = "";
                        String previousDate = DateUtils.formatDotted(current_last_mod);
                        String modifiedDate = newDate != null ? DateUtils.formatDotted(newDate) : "";
                        output.add(new DateSortItem(previousDate, modifiedDate, file, current_last_mod, exif_date, exif_date != null && !overwriteExif ? context.getString(R.string.do_not_override) : errorString));
                        if (!isManuallyEdited) {
                            filesToEdit.add(file);
                        }
                    }
                }
            }

            // Advances the carried date after every file that reaches this point, previews
            // included, so preview and real run produce the same sequence. Filtered and skipped
            // files return earlier and do not advance it. Example: a step of 1 day 2 hours after a
            // file at 10:00:00 gives the next file 12:00:00 on the following day.
            if (processType == 4) {
                // increment date
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                cal.add(Calendar.DAY_OF_MONTH, daysInc);
                cal.add(Calendar.HOUR_OF_DAY, hoursInc);
                cal.add(Calendar.MINUTE, minutesInc);
                cal.add(Calendar.SECOND, secondsInc);
                newDate = cal.getTime();
                newDateArray[0] = newDate;
            }

            // Reached only when the file was not skipped and no step above threw.
            file.closeStream();
        } catch (Throwable e) {
            // Any Throwable counts as one failed file and the loop moves on. A null message is
            // replaced by the exception's class name.
            errorCount.incrementAndGet();
            String message = e.getMessage();
            if (message == null) {
                message = e.getClass().getSimpleName();
            }
            logger.logWithLevel(FileLogger.LogLevel.ERROR, message);
        } finally {
            // The descriptor opened for type 7 is closed here on every path.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ============================================================
    // CONFIGURATION METHODS
    // ============================================================

    private void launchPicker(boolean isImage, int type) {
        // Image selection clears initialFiles so a stale list is not reused. Any failure to launch
        // a picker shows the picker error instead.
        try {
            if (isImage) {
                this.initialFiles = null;
                FilePickerLauncher.pickFiles(this, context, true, filePickerLauncher);
            } else {
                FilePickerLauncher.pickDirectory(this, context, folderPickerLauncher);
            }
        } catch (Exception e) {
            FilePickerLauncher.showFilesAppDialog(context);
        }
    }

    private void setupListeners() {
        contentBinding.expandHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentBinding.expandableLayout.toggle();
            }
        });

        binding.keywords.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Navigation.showDialog(getLayoutInflater(), getParentFragmentManager(), context, "edit_ingore_keywords", null);
            }
        });

        binding.settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = PendingViewDialog.newInstance(contentBinding.getRoot(), R.string.settings);
                // A view can have only one parent, so the settings view is detached from the
                // previous dialog before it is shown again.
                if (contentBinding.getRoot().getParent() != null) {
                    ((ViewGroup) contentBinding.getRoot().getParent()).removeAllViews();
                }
                dialogFragment.show(getParentFragmentManager(), null);
            }
        });

        contentBinding.scanSubfolders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                preferences.edit().putBoolean("edit_scan_subfolders", isChecked).commit();
            }
        });

        contentBinding.overwriteExif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                preferences.edit().putBoolean("edit_overwrite_exif", isChecked).apply();
            }
        });


        // Start button
        binding.start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Check if a service is already running — if so, offer to kill it
                String currentRunning = TaskUtils.getRunningTaskName(context);
                // A non-empty key means another background job is registered. The user is offered
                // to wait or to stop it instead of starting a second run.
                if (!TextUtils.isEmpty(currentRunning)) {
                    showServiceRunningDialog(currentRunning);
                } else {
                    showBottomSheet();
                }
            }
        });
    }

    private void showProcessingTypeDialog() {
        // Reset to 0 to match the preselected first radio item, so pressing OK without touching
        // the list picks type 0.
        processingTypeIndex = 0;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.processing_type);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 opens BelriZoActivity without a date.
                if (processingTypeIndex == 0) {
                    openEditActivity(0, null);
                } else if (processingTypeIndex == 1) {
                    // Each dated type gets its own main-thread handler that parses the message
                    // text with yyyy.MM.dd HH:mm:ss. A string in any other form fails to parse and
                    // the selection is dropped after a stack trace.
                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            Bundle bundle = msg.getData();
                            if (bundle.containsKey("MSG_DATE")) {
                                String dateString = bundle.getString("MSG_DATE");
                                java.text.DateFormat formatOut = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                try {
                                    Date newDate = formatOut.parse(dateString);
                                    openEditActivity(1, newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    showSetDateTimeDialog(handler);
                } else if (processingTypeIndex == 2) {
                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            Bundle bundle = msg.getData();
                            if (bundle.containsKey("MSG_DATE")) {
                                String dateString = bundle.getString("MSG_DATE");
                                java.text.DateFormat formatOut = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                try {
                                    Date newDate = formatOut.parse(dateString);
                                    openEditActivity(2, newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    showSetDateDialog(handler);
                } else if (processingTypeIndex == 3) {
                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            Bundle bundle = msg.getData();
                            if (bundle.containsKey("MSG_TIME")) {
                                String dateString = bundle.getString("MSG_TIME");
                                java.text.DateFormat formatOut = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                try {
                                    Date newDate = formatOut.parse(dateString);
                                    openEditActivity(3, newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    showSetTimeDialog(handler);
                } else if (processingTypeIndex == 4) {
                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            Bundle bundle = msg.getData();
                            if (bundle.containsKey("MSG_DATE_INCREMENT")) {
                                String dateString = bundle.getString("MSG_DATE_INCREMENT");
                                java.text.DateFormat formatOut = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                try {
                                    Date newDate = formatOut.parse(dateString);
                                    openEditActivity(4, newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    showIncrementDialog(handler);
                } else if (processingTypeIndex == 5) {
                    // Type 5 needs no date. Any message from the difference dialog opens the
                    // activity.
                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            openEditActivity(5, null);
                            return true;
                        }
                    });
                    showDifferenceDialog(handler);
                } else if (processingTypeIndex == 6) {
                    // Types 6 and 7 take no input and open the activity at once.
                    openEditActivity(6, null);
                } else if (processingTypeIndex == 7) {
                    openEditActivity(7, null);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);


        builder.setSingleChoiceItems(R.array.processing_types, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                processingTypeIndex = index;
            }
        });
        builder.show();
    }

    /**
     * Copies the stored settings into the checkboxes. onViewCreated calls it before
     * setupListeners, so this initial state writes nothing back.
     */
    private void loadCheckboxStates() {
        contentBinding.scanSubfolders.setChecked(preferences.getBoolean("edit_scan_subfolders", true));
        contentBinding.overwriteExif.setChecked(preferences.getBoolean("edit_overwrite_exif", true));
        contentBinding.forceExif.setChecked(Prefs.getPrefs(context).getBoolean("edit_force_exif", false));
    }

    // ============================================================
    // BOTTOM SHEET
    // ============================================================

    private void showBottomSheet() {
        // The sheet opens fully expanded. The wizard entry is null-checked because the layout may
        // lack it; the other entries are used without a check.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_edit);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        View startWizard = bottomSheetDialog.findViewById(R.id.start_wizard);
        if (startWizard != null) {
            startWizard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    Intent intent = new Intent(context, WizardActivity.class);
                    startActivity(intent);
                }
            });
        }

        View selectEditFolder = bottomSheetDialog.findViewById(R.id.select_folder);
        selectEditFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                launchPicker(false, 0);
            }
        });

        View selectEditFiles = bottomSheetDialog.findViewById(R.id.select_images);
        selectEditFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                launchPicker(true, 1);
            }
        });

        View bottomSheetUpgrade = bottomSheetDialog.findViewById(R.id.bottom_sheet_upgrade);
        // The upgrade block is hidden for premium users.
        bottomSheetUpgrade.setVisibility(PremiumChecker.isPremium(context) ? View.GONE : View.VISIBLE);
        View upgradePremium = bottomSheetDialog.findViewById(R.id.upgrade_premium);
        upgradePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                MainActivity.openPremium(getActivity());
            }
        });

        bottomSheetDialog.show();
    }

    // ============================================================
    // DIALOGS & INFO
    // ============================================================

    private void showExifOnlyInfo() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(context.getResources().getString(R.string.write_exif_only_info));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private void showForceExifInfo() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(context.getResources().getString(R.string.info_force_exif));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private void showServiceRunningDialog(final String key) {
        // The dialog cannot be dismissed by tapping outside. The wait button only closes it; the
        // kill button passes key to workManager.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.service_running);
        builder.setMessage(R.string.service_running_desc);
        builder.setPositiveButton(R.string.wait_process, null);
        builder.setNegativeButton(R.string.kill_process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workManager.cancelAllWorkByTag(key);
            }
        });
        builder.show();
    }

    /**
     * Shows the result summary of the batch process.
     */
    private void showResultDialog() {
        // Shows the counts of the last run. processed is the queue size, and skipped is derived
        // from it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.result_alert, null);

        // CHINESE Brands
        View hint_issue_mtp = view.findViewById(R.id.chinese_brand);
        // Visible only on devices DeviceChecks flags. Tapping it closes the result and switches
        // the main container to HostFragment.
        hint_issue_mtp.setVisibility(DeviceUtils.isRestrictiveOem() ? View.VISIBLE : View.GONE);
        hint_issue_mtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                MainActivity.selectNavigationItem(R.id.action_fb_archive);
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new HostFragment(), null)
                        .commit();
            }
        });


        TextView mainPlaceholder = view.findViewById(R.id.processed);
        mainPlaceholder.setText(context.getString(R.string.files_processed));

        TextView processed = view.findViewById(R.id.processed_count);
        processed.setText(String.valueOf(filesToEdit.size()));

        TextView mainPlaceholder2 = view.findViewById(R.id.changed);
        mainPlaceholder2.setText(context.getString(R.string.changed));

        TextView changed = view.findViewById(R.id.changed_count);
        changed.setText(String.valueOf(changedCount.get()));

        TextView mainPlaceholder3 = view.findViewById(R.id.skipped);
        mainPlaceholder3.setText(context.getString(R.string.skipped));

        TextView skipped = view.findViewById(R.id.skipped_count);
        // Skipped is queued minus failed minus changed. Example: 50 queued, 45 changed and 2
        // failed show 3 skipped.
        skipped.setText(String.valueOf(filesToEdit.size() - errorCount.get() - changedCount.get()));

        TextView mainPlaceholder4 = view.findViewById(R.id.error);
        mainPlaceholder4.setText(context.getString(R.string.failed));

        TextView error = view.findViewById(R.id.error_count);
        error.setText(String.valueOf(errorCount.get()));

        TextView mainPlaceholder5 = view.findViewById(R.id.time);
        mainPlaceholder5.setText(context.getString(R.string.execution_time));

        TextView time = view.findViewById(R.id.time_value);
        // Splits executionTime into whole minutes and the remaining seconds. Example: 125000 ms
        // shows 2 min, 5 sec.
        time.setText(String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(executionTime),
                TimeUnit.MILLISECONDS.toSeconds(executionTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTime))
        ));

        resultDialog = new MaterialAlertDialogBuilder(context)
                .setView(view)
                .setTitle(R.string.result)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null).create();

        // Create and show dialog
        resultDialog.create();
        resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A media scan of a copy of the queue runs only when at least one file
                        // changed. The copy keeps the scan apart from later changes to the queue.
                        if (changedCount.get() > 0) {
                            MediaScanUtils.scanFilesAsync(getActivity(), new ArrayList<>(filesToEdit));
                        }
                        dialogInterface.dismiss();
                    }
                });
            }
        });
        resultDialog.show();
    }

    /**
     * These static bridges let the listener and callback classes reach private members of a given
     * fragment.
     */
    public static void onExifOnlyInfo(BelriZoMainFragment fragment) {
        fragment.showExifOnlyInfo();
    }

    public static void onScanProgress(BelriZoMainFragment fragment, Data data) {
        fragment.updateScanProgress(data);
    }

    /**
     * Clears the given Exif tags of a local file.
     */
    public static void removeExifTags(ArrayList<String> tags, File file) throws IOException {
        // Works on a plain file path. Each listed tag is removed by setting it to null, then all
        // changes are saved in one write.
        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
        for (String tag : tags) {
            exifInterface.setAttribute(tag, null);
        }
        exifInterface.saveAttributes();
    }

    public static void onForceExifInfo(BelriZoMainFragment fragment) {
        fragment.showForceExifInfo();
    }

    public static void applyExifDate(Context context, Date date, File file) throws IOException {
        // Writes the date through ExifWriter, logging to the shared static logger.
        ExifHelper.writeDateToFilePath(context, file, date, logger);
    }

    public static void runFolderScan(BelriZoMainFragment fragment, Handler handler, ExecutorService executor) {
        fragment.scanSourceFolder(handler, executor);
    }

    public static void onBundleProgress(BelriZoMainFragment fragment, Bundle bundle) {
        fragment.updateProgressFromBundle(bundle);
    }

    public static void onDataProgress(BelriZoMainFragment fragment, Data data) {
        fragment.updateProgressFromData(data);
    }

    public static void onWorkInfoChanged(BelriZoMainFragment fragment, Handler handler, WorkInfo workInfo) {
        fragment.handleWorkProgress(handler, workInfo);
    }

    static void refreshFileList(BelriZoMainFragment fragment) {
        fragment.loadFiles();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; onCreate assigns it again from getActivity().
        if (context instanceof Activity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment inside the call makes context the host activity before preferences,
        // resources and WorkManager are taken from it.
        preferences = Prefs.getPrefs(context = getActivity());
        resources = context.getResources();
        workManager = WorkManager.getInstance(context);
        progressViewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // Result launchers are registered in onCreate, because AndroidX requires registration
        // before the fragment is started.
        editActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The batch starts only on RESULT_OK with data, using the processType and
                // pendingDate statics stored by openEditActivity.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    result.getData();
                    startBatchEdit(processType, pendingDate);
                }
            }
        });
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickImageResultHandler(this));
        folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderResultHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        binding = EditDatesContentBinding.inflate(inflater, container, false);
        // The settings view is inflated separately and is shown later inside the settings dialog,
        // not in this layout.
        contentBinding = EditSettingsBinding.inflate(inflater, container, false);
        sectionHelper = new EditSettingsController(context, contentBinding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress binding, settings, checkbox states and listeners are all set up before
        // loadFiles, which may show the processing-type dialog right away.
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, progressViewModel);
        sectionHelper.loadPreferences();
        sectionHelper.bindListeners(new ExifOnlyInfoListener(this), new ForceExifInfoListener(this));
        loadCheckboxStates();
        setupListeners();
        if (firstLoad) {
            firstLoad = false;
            loadFiles();
        }
    }


    /**
     * Runs the real edit as a foreground job. It reads the input date and type, calls editFileList
     * on the static filesToEdit, and can then reinsert the files into the media store. Progress
     * goes both to a notification and to WorkManager progress data that the fragment observes.
     */
    public static class BelriZoWorker extends Worker {

        Context appContext;
        private NotificationManager notificationManager;
        Date newDate;
        private int editType;

        public BelriZoWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            // The wrapped context supplies the strings used in logs and notifications.
            appContext = Localization.updateResources(context);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A value of -1 marks a missing new_date, which leaves newDate null for types that
            // take no date. The type defaults to 1.
            long dateStamp = getInputData().getLong("new_date", -1);
            if (dateStamp != -1) {
                newDate = new Date(dateStamp);
            }
            editType = getInputData().getInt("type", 1);
        }

        /**
         * Lets outside callback classes reach the private per-file progress reporting.
         */
        public static void forwardProgress(BelriZoWorker worker, Data data) {
            worker.reportWorkProgress(data);
        }

        /**
         * Times only the editFileList call, so executionTime is not updated when the queue is
         * empty. Exceptions are appended to the log, and the worker still returns success.
         */
        private void runEdit() {
            long startTime = System.currentTimeMillis();
            try {
                if (filesToEdit.size() > 0) {
                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Files to process: " + filesToEdit.size());
                    // Runs with preview off and no sorting, so the queue is processed in the order
                    // the preview built it.
                    editFileList(editType, appContext, filesToEdit, false, newDate, false, new BelriZoWorkerResultCallback(this));
                    executionTime = System.currentTimeMillis() - startTime;
                    logger.log(appContext.getString(R.string.execution_time) + String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(executionTime),
                            TimeUnit.MILLISECONDS.toSeconds(executionTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTime))
                    ));
                }

                //scan media to update
                if (filesToEdit.size() > 0 && ParseSettingsController.isForceReindex(appContext)) {
                    // Only when force-reindex is on, a copy of the queue is reinserted into the
                    // media store after the edit.
                    startFbInstaGalleryFix(this, appContext, new ArrayList<>(filesToEdit), logger);
                }
            } catch (Exception e) {
                logger.log(e.toString());
            }
        }

        /**
         * Sound and vibration are off so frequent progress updates stay silent.
         */
        private void createNotificationChannel() {
            NotificationChannel notificationChannel = new NotificationChannel("iavdf_1337", "Progress Notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        /**
         * Builds the notification used to promote the worker to the foreground. Its cancel action
         * cancels this work by id, and tapping it brings MainActivity to the front.
         */
        private ForegroundInfo buildProgressForeground(String message, int total, int progress, boolean indeterminate) {
            WorkManager workManager = WorkManager.getInstance(getApplicationContext());
            PendingIntent intent = workManager.createCancelPendingIntent(getId());
            createNotificationChannel();
            Intent resultIntent = new Intent(appContext, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pendingResult = PendingIntent.getActivity(appContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(message)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingResult)
                    .setProgress(total, progress, indeterminate)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();
            // Declared as a data-sync foreground service. showProgressNotification reuses the same
            // notification id, so its updates replace this notification.
            return new ForegroundInfo(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        /**
         * Called per file with the running count. It refreshes the notification and republishes
         * the data with the bar on and progress_max set to the queued file count.
         */
        private void reportWorkProgress(Data data) {
            int progress = data.getInt("progress", 0);
            int maxProgress = BelriZoMainFragment.filesToEdit.size();
            showProgressNotification(appContext.getString(R.string.batch_process), maxProgress, progress);

            // forward progress
            Data.Builder progressBuilder = new Data.Builder().putAll(data);
            progressBuilder.putBoolean("scan_only", false);
            progressBuilder.putBoolean("show_progress_bar", true);
            progressBuilder.putString("progress_message", appContext.getString(R.string.batch_process));
            progressBuilder.putInt("progress_max", maxProgress);

            data = progressBuilder.build();

            try {
                setProgressAsync(data);
            } catch (Exception e) {
                // ignore
            }
        }

        /**
         * setOnlyAlertOnce keeps repeated updates from alerting again. The text shows progress
         * over maximum, for example (12/80).
         */
        private void showProgressNotification(String message, int maxProgress, int progress) {
            Intent resultIntent = new Intent(appContext, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pendingResult = PendingIntent.getActivity(appContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            WorkManager workManager = WorkManager.getInstance(appContext);
            PendingIntent intent = workManager.createCancelPendingIntent(getId());
            Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(message + " (" + progress + "/" + maxProgress + ")")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingResult)
                    .setOnlyAlertOnce(true)
                    .setProgress(maxProgress, progress, false)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();
            notificationManager.notify(1337, notification);
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // Cancelling the work sets the shared stop flag, which editFileList's loop checks
            // before each file.
            GpsViewModel.stopRequested = true;
        }

        @Override
        public Result doWork() {
            // Goes to the foreground first with an indeterminate bar, so the long run can continue
            // in the background. The per-file updates then show determinate progress.
            setForegroundAsync(buildProgressForeground(appContext.getString(R.string.batch_process), 0, 0, true));
            runEdit();
            // Always reports success; failures show only in the counters and the log.
            return Result.success();
        }
    }
}
