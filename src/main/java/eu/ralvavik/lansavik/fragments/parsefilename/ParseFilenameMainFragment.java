/*
 * Reads a date out of each media file's name using user masks and writes it to the file's metadata
 * and last-modified time. The fragment scans a chosen folder, document tree or network share into
 * foundFiles and opens ParseFilenameActivity. On an OK result it enqueues ParseFilenameWorker,
 * which runs parseFilesConcurrently in real mode over filesToFix, the list that preview runs of
 * the same method fill. Worker progress flows through WorkManager into onWorkInfoChanged and
 * GpsViewModel, and showResultDialog then reports the shared counters. Static fields carry the
 * file lists, counters, logger and a one-shot taskerParams between the fragment, the worker and
 * the parse threads.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import static app.util.FileLogger.LogLevel.ERROR;
import static app.util.FileLogger.LogLevel.INFO;
import static app.util.FileLogger.LogLevel.WARN;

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
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.datefilter.DateFilterDialog;
import app.datefilter.PendingViewDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.callbacks.HostFragment;

import brivalix.ChunkResult;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.ParseFilenameActivity;
import eu.ralvavik.lansavik.activities.WizardActivity;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;
import eu.ralvavik.lansavik.tasker.TaskerConfig;

import lansavik.callbacks.FileScanCallback;
import lansavik.callbacks.ParseWorkerResultCallback;
import lansavik.callbacks.SafScanCallback;
import lansavik.callbacks.ScanCallback;
import lansavik.callbacks.ScanSelectedPathRunnable;
import lansavik.callbacks.SettingsChangedCallback;
import lansavik.callbacks.MainRunnable;
import lansavik.callbacks.SmbDateWriter;
import lansavik.callbacks.TaskerProgressCallback;
import lansavik.callbacks.WorkObserver;
import lansavik.callbacks.WorkerResultCallback;

import app.model.DateCheckResult;
import app.model.MediaItem;
import app.model.SmbFile2;

import java.io.File;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.settings.ParseOptionsBinder;

import app.smb.SmbIntents;

import eu.ralvavik.lansavik.utils.Localization;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.ExifToolUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import app.util.FilePickerLauncher;
import app.util.MediaFileUtils;
import app.util.Navigation;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MediaScanUtils;
import app.util.Prefs;
import util.PremiumChecker;
import app.util.WorkCallback;
import app.util.IgnoreListStore;
import app.util.TaskUtils;

import app.viewmodel.GpsViewModel;

import app.adapter.KeywordAdapter;

import backup.BackupStore;

import app.databinding.ParseFilenameBinding;
import app.databinding.AdvancedSettingsParseBinding;

/**
 * The instance holds only UI state. The static members carry data to the worker and the parse
 * threads, which can keep running after a fragment instance has gone.
 */
public class ParseFilenameMainFragment extends Fragment {
    // supported date formats that will be matched
    static final String TEST_FORMATS = "yyyyMMdd_HHmmss¿yyyyMMdd-HHmmss¿yyyyMMddHHmmss¿yyyy-MM-dd-HH-mm-ss¿yyyy-MM-dd_HH-mm-ss";
    private static final String PREF_SET_EXIF_DATA = "set_exif";
    /**
     * Static, so the worker and every parse thread write to the same log. Within this class it is
     * assigned only in scanFiles.
     */
    public static FileLogger logger;
    private static final String PREF_OVERWRITE = "overwrite";
    /**
     * Set by runParseWork when the real pass ends and read by showResultDialog for the duration
     * line.
     */
    static long executionTimeMs;
    /**
     * Holds the result of the last scan. runParseWork copies it for the taskerConfig preview, and
     * showResultDialog uses its size as the processed count.
     */
    public static ArrayList foundFiles = new ArrayList<>();
    /**
     * Files the real run will change. Preview threads add to it concurrently, which is why it is a
     * synchronized wrapper. The worker's real run, its progress maximum and the media rescan after
     * the result dialog all read it.
     */
    public static List filesToFix = Collections.synchronizedList(new ArrayList<>());
    private static final String PREF_USE_MODIFIED_DATE = "use_modified_date";
    private static final String PREF_PARSE_FORCE = "parse_force";
    /**
     * Handed over from another thread and consumed once by runParseWork, which clears it. Being
     * volatile, the write is visible to the worker thread that reads it.
     */
    public static volatile TaskerConfig taskerParams;
    private static final String PREF_ONLY_WITHOUT_METADATA = "parse_only_without_metadata";
    private static final String PREF_IGNORE_TIME_CHANGE = "parse_ignore_time_change";
    private static final String PREF_EXIF_ONLY = "parse_exif_only";
    private static final String PREF_ALLOW_DATES_FROM_FUTURE = "allow_dates_future";
    /**
     * These counters are incremented by all parse threads at once and read later by the worker
     * summary and the result dialog, so they use atomic updates.
     */
    public static final AtomicInteger changedCount = new AtomicInteger();
    public static final AtomicInteger skippedCount = new AtomicInteger();
    public static final AtomicInteger errorCount = new AtomicInteger();
    /**
     * These keys keep their stored spelling, and renaming them would orphan values users already
     * saved. PREF_PARSE_IGORE_KEYWORDS is also the key the filter dialog and the date and keyword
     * checks share.
     */
    private static final String PREF_PARSE_IGORE_KEYWORDS = "parse_ingore_keywords";
    private static final String PREF_PARSE_IGORE_KEYWORDS_IMAGES = "parse_ingore_keywords_images";
    private static final String PREF_PARSE_IGORE_KEYWORDS_VIDEOS = "parse_ingore_keywords_videos";
    private static final String PREF_PARSE_IGORE_KEYWORDS_OTHER = "parse_ingore_keywords_other";
    Context context;
    Resources resources;
    AlertDialog resultDialog;
    /**
     * A logger to reuse on the next scanFiles call. It is consumed once and then cleared, like
     * pendingFiles.
     */
    FileLogger pendingLogger;
    WorkManager workManager;
    private ParseFilenameBinding binding;
    private GpsViewModel viewModel;
    private ParseOptionsBinder contentController;
    private ActivityResultLauncher<Intent> parseActivityLauncher;
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private ActivityResultLauncher<Intent> folderPickerLauncher;
    private LayoutInflater layoutInflater;
    /**
     * Files handed in before the view exists. scanFiles uses them once and sets the field back to
     * null.
     */
    ArrayList pendingFiles;
    boolean startOnResume;

    /**
     * Bound to a separate layout that is shown inside a dialog, not inside the fragment's own
     * view.
     */
    private AdvancedSettingsParseBinding optionsBinding;

    /**
     * Queues an already found list. onViewCreated sees startOnResume and calls scanFiles, which
     * takes pendingFiles instead of scanning and opens the preview directly. An empty list makes
     * scanFiles scan the saved path instead.
     */
    public ParseFilenameMainFragment(ArrayList foundFiles) {
        pendingFiles = foundFiles;
        startOnResume = true;
    }

    /**
     * Leaves pendingFiles null and startOnResume false, so onViewCreated does not start a scan on
     * its own.
     */
    public ParseFilenameMainFragment() {
        startOnResume = false;
    }

    /**
     * Enqueues the real run over filesToFix after two gates. An empty list only shows a notice.
     * Without premium, more than 50 entries open a dialog: its OK trims filesToFix to the first 50
     * and calls startBatch again, which then passes because the size is exactly 50; its cancel
     * finishes the hosting activity. The same random id is given to viewModel.show and to the
     * request, and observeWork is attached to that id before enqueue.
     */
    private void startBatch() {
        logger.logWithLevel(INFO, "Start batch ParseFilenames");

        if (filesToFix.isEmpty()) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
            alert.setMessage(R.string.nothing_to_correct)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        if (!PremiumChecker.isPremium(context)) { // limit files
            if (filesToFix.size() > 50) { // add warning
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
                dialog.setTitle(R.string.free_version);
                dialog.setMessage(String.format(context.getResources().getString(R.string.free_version_files), filesToFix.size()));
                dialog.setCancelable(false);
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // get first 50 files only
                        filesToFix = Collections.synchronizedList(new ArrayList<>(filesToFix.subList(0, 50)));
                        startBatch();
                    }
                });
                dialog.show();
                return;
            }
        }

        UUID myWorkId = UUID.randomUUID();

        viewModel.show(myWorkId, getClass().getName());
        viewModel.setMessage(context.getString(R.string.batch_process));

        // The request is tagged with this class name and carries the generated id, so the worker's
        // getId, its cancel PendingIntent and observeWork all refer to the same job.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ParseFilenameWorker.class)
                .addTag(ParseFilenameMainFragment.class.getName())
                .setId(myWorkId)
                .build();

        observeWork(myWorkId);
        workManager.enqueue(request);
    }

    /**
     * Entry point for callers without a taskerConfig. Every setting is then read from Prefs.
     */
    public static ArrayList parseFiles(final Context context, List filesToProcess, boolean preview, WorkCallback resultReceiver) {
        return parseFilesConcurrently(context, filesToProcess, preview, resultReceiver, null);
    }

    /**
     * Runs the filename parse over filesToProcess. With preview set it only builds DateCheckResults and
     * fills filesToFix, and returns the records. Without preview it writes dates, records a backup
     * session, logs a summary and returns null.
     */
    public static ArrayList parseFilesConcurrently(final Context context, List filesToProcess, boolean preview, WorkCallback resultReceiver, TaskerConfig taskerConfig)
    {
        // reset counters at start of each run
        changedCount.set(0);
        errorCount.set(0);
        // skippedCount is cleared only for previews, so a real run adds to whatever the previous
        // run left. runParseWork clears all three counters after its own preview pass.
        if (preview) {
            skippedCount.set(0);
        }

        // A partial wake lock keeps the CPU running while the screen is off. The timeout of 30 *
        // 60 * 1000 = 1,800,000 ms releases it even if the run takes longer. A failed acquire is
        // only logged and the run goes on.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BatchParseFilenames");
        try {
            wakeLock.acquire(30 * 60 * 1000L);
        } catch (Exception e) {
            logger.logWithLevel(ERROR, "WakeLock acquire failed: " + e.getMessage());
        }

        logger.logWithLevel(INFO, "Execute Parse Filename Action");
        logger.logWithLevel(INFO, "Preview: " + preview);

        // Load settings once
        boolean parse_ignore_keywords_images = taskerConfig != null ? taskerConfig.ignoreKeywordsImages
                : Prefs.getPrefs(context).getBoolean(PREF_PARSE_IGORE_KEYWORDS_IMAGES, true);
        // When one of these three flags is false, processFileChunk records that kind of file as
        // ExcludedByFilter instead of parsing it. A taskerConfig overrides the stored preferences.
        // The stored defaults are images true, videos true and other false.
        boolean parse_ignore_keywords_videos = taskerConfig != null ? taskerConfig.ignoreKeywordsVideos
                : Prefs.getPrefs(context).getBoolean(PREF_PARSE_IGORE_KEYWORDS_VIDEOS, true);
        boolean parse_ignore_keywords_other = taskerConfig != null ? taskerConfig.ignoreKeywordsOther
                : Prefs.getPrefs(context).getBoolean(PREF_PARSE_IGORE_KEYWORDS_OTHER, false);

        // backup key: non-null only for real runs
        final String backupKey = (!preview) ? BackupStore.begin("PARSE_FILENAME") : null;

        int totalFiles = filesToProcess.size();
        int numThreads = 1;

        // use several threads only for large previews
        if (totalFiles > 50 && preview) {
            // Real runs always use one thread. A preview of more than 50 files gets totalFiles /
            // 50 threads, clamped to 1..4. For example, 120 files give 2 threads and 1000 files
            // give 4.
            numThreads = Math.max(1, Math.min(4, totalFiles / 50));
        }

        // processedCount is the progress number sent to resultReceiver, and nextIndex hands out
        // list positions. Both are shared by every thread, and getAndIncrement gives each index to
        // one thread only.
        final AtomicInteger processedCount = new AtomicInteger(0);
        final AtomicInteger nextIndex = new AtomicInteger(0);

        logger.logWithLevel(INFO, "Processing " + totalFiles + " files with " + numThreads + " thread(s)");
        ExecutorService executor = Executors.newFixedThreadPool(numThreads);
        ArrayList<Future<ChunkResult>> futures = new ArrayList<>();

        for (int i = 0; i < numThreads; i++) {
            // Copied into final locals for the anonymous Callable.
            final boolean fImages = parse_ignore_keywords_images;
            final boolean fVideos = parse_ignore_keywords_videos;
            final boolean fOther = parse_ignore_keywords_other;
            final String fBackupKey = backupKey;

            futures.add(executor.submit(new Callable<ChunkResult>() {
                @Override
                public ChunkResult call() {
                    return processFileChunk(context, filesToProcess, preview,
                            fImages, fVideos, fOther, fBackupKey,
                            processedCount, nextIndex, resultReceiver, taskerConfig);
                }
            }));
        }

        ArrayList<DateCheckResult> results = new ArrayList<>();
        ArrayList<String> errors = new ArrayList<>();
        // future.get blocks until each thread ends, in submission order. A thread that threw loses
        // its records and error texts, but the files it already counted stay in the shared
        // counters.
        for (Future<ChunkResult> future : futures) {
            try {
                ChunkResult result = future.get();
                results.addAll(result.records);
                errors.addAll(result.errors);
            } catch (Exception e) {
                logger.logWithLevel(ERROR, "Chunk processing failed: " + e.getMessage());
            }
        }

        // Called only after every future has been waited on, so it merely lets the pool's threads
        // end.
        executor.shutdown();

        try {
            wakeLock.release();
        } catch (Exception e) {
            logger.logWithLevel(ERROR, "WakeLock release failed: " + e.getMessage());
        }

        // A preview returns the merged records and skips the backup save and the summary.
        // filesToFix has been filled as a side effect.
        if (preview) {
            return results;
        }

        // Save timestamp backup session after real-run
        if (backupKey != null) {
            // Every BackupStore.add made by processFileChunk used this key. Saving is best effort:
            // a failure only logs a warning.
            try { BackupStore.save(context, backupKey, "PARSE_FILENAME"); }
            catch (Exception e) { logger.logWithLevel(WARN, "Failed to save timestamp backup: " + e.getMessage()); }
        }

        // Print summary
        logger.log("");
        logger.logWithLevel(INFO, "Processed: " + changedCount.get());
        logger.logWithLevel(INFO, "Skipped: " + skippedCount.get());
        logger.logWithLevel(errorCount.get() > 0 ? ERROR : INFO, "Errors: " + errorCount.get());
        logger.log("");

        // Error texts collected by the threads are printed after the counts, one log entry each.
        for (String error : errors) {
            logger.logWithLevel(ERROR, error);
        }

        // A real run returns null. Its outcome is reported only through the counters, the log and
        // the backup session.
        return null;
    }

    /**
     * Read anew on each call, so a value committed by the forceProcessing switch applies from the
     * next file on.
     */
    private static boolean isForceEnabled(Context context) {
        return Prefs.getPrefs(context).getBoolean(PREF_PARSE_FORCE, false);
    }

    /**
     * Fills foundFiles and opens the preview. A non-empty pendingFiles list is used as it is.
     * Otherwise GpsViewModel shows a searching message, and ScanSelectedPathRunnable runs on a
     * single-thread executor, reporting back through the main-looper handler below. pendingLogger
     * and pendingFiles are consumed and cleared, so a later call starts fresh.
     */
    private void scanFiles() {

        foundFiles = new ArrayList();

        if (pendingFiles != null && pendingFiles.size() > 0) {
            foundFiles = pendingFiles;
        }

        // The static logger is replaced on each scan. A logger handed in beforehand is used in
        // place of a new ParseFileNames log.
        logger = pendingLogger != null ? pendingLogger : new FileLogger(context, FileLogger.LogType.ParseFileNames);
        pendingFiles = null;
        pendingLogger = null;

        if (foundFiles.size() > 0) {
            openParseActivity();
        } else {
            viewModel.setMessage(context.getString(R.string.search_files));
            viewModel.show(null, getClass().getName());

            // Runs on the main thread because the handler uses the main looper, so the view model
            // and toast calls here are allowed. Message 1 is the only case handled: an empty
            // result shows the no-files toast, otherwise the preview opens. When
            // GpsViewModel.cancelled is set, the dialog is hidden and nothing else happens.
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    viewModel.hide();

                    if (GpsViewModel.cancelled)
                        return true;

                    switch (msg.what) {
                        case 1: // search finished
                            if (foundFiles.isEmpty()) {
                                Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            openParseActivity(); // show the preview
                            break;
                    }

                    return true;
                }
            });

            ExecutorService service = Executors.newSingleThreadExecutor();
            // The runnable gets the executor as well, so the scan can shut it down when it is
            // done.
            service.execute(new ScanSelectedPathRunnable(this, handler, service));
        }
    }

    /**
     * Turns a date mask into a regex. With includeTokens, the regex keeps the mask's literal text
     * and turns only the quoted date parts into digit patterns. Without it, the result matches
     * only the date parts, joined by .*. Each letter becomes \d, while MMMM, MMM and a quoted lone
     * a become [a-zA-Z]+\.?, so month names and am/pm words match. For example, yyyyMMdd_HHmmss
     * gives eight \d, an underscore and six \d. A quoted <epoch_ms> or <epoch_s> returns at once
     * with 13 or 10 \d.
     */
    public static String buildDateRegex(String testString, boolean includeTokens) {
        String regedString = testString;
        // check for escaped letters
        if (testString.contains("'")) {
            // Captures one quoted run together with its quotes. A run cannot contain another
            // quote.
            Pattern p = Pattern.compile("'([^']*)'");

            if (!includeTokens) {
                // remove escaped strings before applying regEx pattern
                String t2 = swapQuotedParts(testString);
                Matcher m = p.matcher(t2);
                while (m.find()) {
                    String quoted = m.group();
                    if (!includeTokens)
                        t2 = t2.replace(quoted, ".*");
                }
                regedString = swapQuotedParts(t2);
            }

            // apply for each escape string, like 'at' individual regEx pattern
            Matcher m = p.matcher(regedString);
            String finalRegEx = "";
            while (m.find()) {
                String quoted = m.group();
                if (includeTokens) {
                    if (quoted.contains("<epoch_ms>")) {
                            regedString = regedString.replace(quoted, String.join("", Collections.nCopies(13, "\\d")));
                            return regedString;
                    }
                    if (quoted.contains("<epoch_s>")) {
                        regedString = regedString.replace(quoted, String.join("", Collections.nCopies(10, "\\d")));
                        return regedString;
                    }
                    // handle 'a' -> !!!
                    if (quoted.contains("'a'"))
                        quoted = quoted.replace("'a'", "!!!");
                    String original = quoted;
                    // MMMM is replaced before MMM, so a four-letter month turns into one
                    // placeholder. Otherwise it would become a placeholder plus a stray M that
                    // then turns into \d.
                    if (quoted.contains("MMMM"))
                        quoted = quoted.replace("MMMM", "¿¿¿");
                    if (quoted.contains("MMM"))
                        quoted = quoted.replace("MMM", "¿¿¿");
                    // The placeholders are not ASCII letters, so they survive this replacement and
                    // are swapped for the word pattern afterwards.
                    String eq = quoted.replaceAll("[a-zA-Z]", "\\\\d");
                    eq = eq.replace("'", "");
                    if (eq.contains("¿¿¿"))
                        eq = eq.replace("¿¿¿", "[a-zA-Z]+\\.?");
                    if (quoted.contains("!!!"))
                        regedString = regedString.replace("'a'", "[a-zA-Z]+\\.?");
                    regedString = regedString.replace(original, eq);
                } else {
                    // check for epoch token (whole string)
                    if (quoted.contains("<epoch_ms>")) {
                        // Without includeTokens, the whole regex becomes the epoch digits alone,
                        // and the rest of the mask is dropped.
                        regedString = String.join("", Collections.nCopies(13, "\\d"));
                        return regedString;
                    }
                    if (quoted.contains("<epoch_s>")) {
                        regedString = String.join("", Collections.nCopies(10, "\\d"));
                        return regedString;
                    }
                    // Date parts from separate quoted runs are joined with .*, so any text may sit
                    // between them in the filename.
                    if (!TextUtils.isEmpty(finalRegEx))
                        finalRegEx += ".*";

                    // handle 'a' -> ¿¿¿
                    if (quoted.contains("'a'"))
                        quoted = quoted.replace("'a'", "¿¿¿");
                    quoted = quoted.replace("MMMM", "¿¿¿").replace("MMM", "¿¿¿");
                    String eq = quoted.replaceAll("[a-zA-Z]", "\\\\d");
                    eq = eq.replace("'", "");
                    eq = eq.replace("¿¿¿", "[a-zA-Z]+\\.?");
                    finalRegEx += eq;
                }
            }
            if (includeTokens) {
                regedString = regedString.replace("!!!", "[a-zA-Z]+\\.?");
            } else {
                // Without includeTokens, the literal text is dropped entirely and only the
                // collected date parts remain.
                regedString = finalRegEx;
            }
        } else {
            // Without quotes, includeTokens has no effect and every letter of the mask is treated
            // as a date field. For example, dd MMM yyyy gives \d\d [a-zA-Z]+\.? \d\d\d\d.
            if (testString.contains("'a'"))
                regedString = testString.replace("'a'", "¿¿¿");
            if (regedString.contains("MMMM"))
                regedString = regedString.replace("MMMM", "¿¿¿");
            if (regedString.contains("MMM"))
                regedString = regedString.replace("MMM", "¿¿¿");
            regedString = regedString.replaceAll("[a-zA-Z]", "\\\\d");
            if (regedString.contains("¿¿¿"))
                regedString = regedString.replace("¿¿¿", "[a-zA-Z]+\\.?");
        }
        return regedString;
    }

    /**
     * Reports whether filename holds a date in one of the TEST_FORMATS masks, using the same
     * two-step test as processFileChunk. First the token regex must find a match in the name, then
     * the date-only regex must find a match inside that match. For example,
     * IMG_20210503_142205.jpg matches yyyyMMdd_HHmmss through eight digits, an underscore and six
     * digits. The date is neither parsed nor month-checked here. A pattern that throws is skipped.
     */
    public static boolean matchesKnownFormat(Context context, String filename) {
        String dateRegEx = "";
        String[] formats = TEST_FORMATS.split("¿");
        for (String pattern : formats) {
            if (!pattern.isEmpty()) {
                try {
                    dateRegEx = buildDateRegex(pattern, true);
                    Pattern fp = Pattern.compile(dateRegEx);
                    Matcher fm = fp.matcher(filename);
                    if (fm.find()) {
                        // SDF data match found
                        dateRegEx = buildDateRegex(pattern, false);

                        // check if everything is fine
                        Pattern p = Pattern.compile(dateRegEx);
                        Matcher m = p.matcher(fm.group());
                        if (m.find()) {
                            // everything fine
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // catch invalid pattern
                }
            }
        }
        return false;
    }

    /**
     * Progress during a scan. The bar is hidden, and only the found-file count under the progress
     * key is shown, 0 when the key is missing. updateProgress and updateProgressData do the same
     * for a WorkManager Data.
     */
    private void updateProgressFromBundle(Bundle result) {
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.search_files));
        viewModel.setProgress(result.getInt("progress", 0));
    }

    private void updateProgress(Data data) {
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.search_files));
        viewModel.setProgress(data.getInt("progress", 0));
    }

    private void updateProgressData(Data data) {
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.search_files));
        viewModel.setProgress(data.getInt("progress", 0));
    }

    /**
     * Runs on the scan executor. It reads parse_path and picks the lister by the form of the path:
     * an SMB URL, a storage-access document tree, or a plain file path. In each case
     * parse_scan_subfolders_v2, default true, controls recursion. Every path ends with message 1
     * to the handler, including an empty path and an exception, so the handler always hides the
     * progress. After an exception, foundFiles keeps its earlier value.
     */
    private void scanSelectedPath(Handler handler, ExecutorService service) {
        try {
            String path = Prefs.getPrefs(context).getString("parse_path", "");
            if (TextUtils.isEmpty(path)) {
                // An empty path sends the finish message with foundFiles still empty, and the
                // handler turns that into the no-files toast.
                handler.sendEmptyMessage(1);
                service.shutdown();
                return;
            }
            if (SmbIntents.isSmbUrl(path)) {
                foundFiles = SmbIntents.listFolder(path, Prefs.getPrefs(context).getBoolean("parse_scan_subfolders_v2", true),
                        logger, context, new ScanCallback(this));
            } else if (MediaFileUtils.isExternalStorageDocumentPath(path)) {
                DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(path));
                foundFiles = MediaFileUtils.scanDocumentTree(context, tree,
                        Prefs.getPrefs(context).getBoolean("parse_scan_subfolders_v2", true), logger, new SafScanCallback(this));
            } else {
                File folder = new File(path);
                foundFiles = MediaFileUtils.scanFiles(context, folder,
                        Prefs.getPrefs(context).getBoolean("parse_scan_subfolders_v2", true), logger, new FileScanCallback(this));
            }
            viewModel.setProgress(foundFiles.size());
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            logger.logWithLevel(ERROR, e.getMessage());
            handler.sendEmptyMessage(1);
        }
        service.shutdown();
    }

    /**
     * Wires the main screen and the advanced settings view. The advanced view is not part of the
     * main layout: binding.advanced shows optionsBinding's root inside a PendingViewDialog. The
     * preferences written here are read again during the next parse.
     */
    private void bindClickListeners() {
        // Advanced Settings
        optionsBinding.expander.setOnClickListener(view -> optionsBinding.expandableLayout.toggle());
        // pick files, or offer to stop a running job
        binding.selectAction.setOnClickListener(v -> {
            // A non-empty running task name means a job is still active. The user is then offered
            // to wait or to cancel it, instead of starting another job.
            String wId = TaskUtils.getRunningTaskName(context);
            if (!TextUtils.isEmpty(wId)) {
                showServiceRunning(wId);
            } else {
                showBottomSheet();
            }
        });
        binding.filter.setOnClickListener(v -> {
            // The filter dialog stores its rules under PREF_PARSE_IGORE_KEYWORDS. processFileChunk
            // passes the same key to DateFilterDialog.isOutsideFilter and
            // KeywordAdapter.matchesRule.
            Navigation.showDialog(getLayoutInflater(), getParentFragmentManager(), context, PREF_PARSE_IGORE_KEYWORDS, null);
        });
        binding.more.setOnClickListener(v -> {
            // show dialog with explanation
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
            dialog.setTitle(context.getResources().getString(R.string.detailed_explanation));
            dialog.setMessage(context.getResources().getString(R.string.fix_gallery_filename_more));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        });
        binding.advanced.setOnClickListener(v -> {
            PendingViewDialog.newInstance(optionsBinding.getRoot(), R.string.settings).show(getParentFragmentManager(), null);
        });
        /* EXTENDED SETTINGS */
        optionsBinding.infoForceExif.setOnClickListener(v -> {
            showForceExifInfo();
        });
        optionsBinding.forceProcessingInfo.setOnClickListener(v -> {
            showForceProcessingInfo();
        });
        optionsBinding.forceProcessing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // store check value in preference
            SharedPreferences prefs = Prefs.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            // isForceEnabled reads this value back. It decides whether files whose date already
            // matches are still queued and written.
            editor.putBoolean(PREF_PARSE_FORCE, isChecked);

            editor.commit();
        });
        // PREF_ONLY_WITHOUT_METADATA makes processFileChunk skip files that already carry an EXIF
        // or video date.
        optionsBinding.withoutMetadata.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Prefs.getPrefs(context)
                    .edit()
                    .putBoolean(PREF_ONLY_WITHOUT_METADATA, isChecked)
                    .apply();
        });
    }

    /**
     * Offers the wizard, the folder picker, the file picker and the upgrade entry. Only
     * start_wizard is null-checked; the other views are expected in the bottom_sheet layout. Each
     * entry dismisses the sheet before it acts.
     */
    private void showBottomSheet()
    {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(R.layout.bottom_sheet);
        // State 3 is BottomSheetBehavior's expanded state, so the sheet opens fully once it is
        // shown.
        sheetDialog.setOnShowListener(f -> sheetDialog.getBehavior().setState(3));

        View dialogView = sheetDialog.findViewById(R.id.start_wizard);
        if (dialogView != null) {
            dialogView.setOnClickListener(v -> {
                sheetDialog.dismiss();
                Intent intent = new Intent(context, WizardActivity.class);
                startActivity(intent);
            });
        }
        dialogView = sheetDialog.findViewById(R.id.select_folder);
        dialogView.setOnClickListener(v -> {
            sheetDialog.dismiss();
            launchFilePicker(false, 0);
        });
        dialogView = sheetDialog.findViewById(R.id.select_images);
        dialogView.setOnClickListener(v -> {
            sheetDialog.dismiss();
            launchFilePicker(true, 1);
        });
        dialogView = sheetDialog.findViewById(R.id.bottom_sheet_upgrade);
        // The upgrade row is hidden for premium users.
        dialogView.setVisibility(PremiumChecker.isPremium(context) ? View.GONE : View.VISIBLE);
        dialogView = sheetDialog.findViewById(R.id.upgrade_premium);
        dialogView.setOnClickListener(v -> {
                    sheetDialog.dismiss();
                    MainActivity.openUpgrade(getActivity());
                }
        );
        sheetDialog.show();
    }

    /**
     * With selectImages, single files are picked through imagePickerLauncher and pendingFiles is
     * cleared; otherwise a directory is picked through folderPickerLauncher. Their results go to
     * PickImageResultHandler and SelectFolderResultHandler. If starting a picker throws, a dialog
     * about a files app is shown instead.
     */
    private void launchFilePicker(boolean selectImages, int requestCode) {
        try {
            if (selectImages) {
                pendingFiles = null;
                FilePickerLauncher.pickFiles(this, context, true, imagePickerLauncher);
            } else {
                FilePickerLauncher.pickDirectory(this, context, folderPickerLauncher);
            }
        } catch (Exception e) {
            FilePickerLauncher.showFilesAppDialog(context);
        }
    }

    /**
     * Guarded by isAdded because the scan handler can reach it after the fragment has left its
     * activity. The result returns to parseActivityLauncher, which starts the batch only on
     * RESULT_OK with data. Passing 0, 0 turns off the transition animation.
     */
    private void openParseActivity() {
        if (!isAdded())
            return;

        Intent intent = new Intent(context, ParseFilenameActivity.class);
        parseActivityLauncher.launch(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * This dialog and showForceProcessingInfo only show a text and close on OK.
     */
    private void showForceExifInfo() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setMessage(context.getResources().getString(R.string.info_force_exif));
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    private void showForceProcessingInfo() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setMessage(context.getResources().getString(R.string.force_processing_info));
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    /**
     * Reached through invokeRefreshSettings. It only updates the ignore-time-change help that
     * contentController shows.
     */
    private void refreshSettings() {
        contentController.showIgnoreTimeChangeHelp();
    }

    /**
     * Keeps the activity as the context for the fragment's lifetime. The ViewModelProvider is
     * scoped to the activity, so any fragment of that activity gets the same GpsViewModel
     * instance. The three result launchers are registered here because registerForActivityResult
     * must be called before the fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        resources = context.getResources();

        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        workManager = WorkManager.getInstance(context);

        parseActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result with data starts the batch. Cancelling the preview enqueues
                // nothing and leaves filesToFix as it is.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    startBatch();
                }
            }
        });
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickImageResultHandler(this));
        folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SelectFolderResultHandler(this));
    }

    /**
     * The advanced settings layout is inflated separately and not attached, since it is shown
     * later inside a dialog. contentController is built on that binding and loads its values in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        binding = ParseFilenameBinding.inflate(inflater, container, false);
        optionsBinding = AdvancedSettingsParseBinding.inflate(inflater, container, false);

        contentController = new ParseOptionsBinder(context, optionsBinding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored values are loaded before any listener is bound, so setting them triggers none of
        // those listeners.
        contentController.loadPreferences();
        contentController.bindListeners(new MainRunnable(this), new SettingsChangedCallback(this));
        bindClickListeners();

        // startOnResume is cleared before scanning, so a recreated view does not scan again.
        if (startOnResume) {
            startOnResume = false;
            scanFiles();
        }
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);
    }

    /**
     * These static methods give code outside this class access to the fragment's private members
     * and the private view model; each one only forwards to the instance.
     */
    public static GpsViewModel getViewModel(ParseFilenameMainFragment fragment) {
        return fragment.viewModel;
    }

    public static void invokeScanFiles(ParseFilenameMainFragment fragment) {
        fragment.scanFiles();
    }

    public static void invokeRefreshSettings(ParseFilenameMainFragment fragment) {
        fragment.refreshSettings();
    }

    public static void invokeUpdateProgress(ParseFilenameMainFragment fragment, Data data) {
        fragment.updateProgress(data);
    }

    public static void invokeScanSelectedPath(ParseFilenameMainFragment fragment, Handler handler, ExecutorService service) {
        fragment.scanSelectedPath(handler, service);
    }

    public static void invokeOnWorkInfoChanged(ParseFilenameMainFragment fragment, WorkInfo workInfo) {
        fragment.onWorkInfoChanged(workInfo);
    }

    /**
     * Writes the date into a local File through ExifHelper and logs through the static logger,
     * which must already be assigned.
     */
    public static void writeSmbExif(Context context, Date date, File file) throws IOException {
        ExifHelper.writeDateToFilePath(context, file, date, logger);
        logger.logWithLevel(INFO, "Saving Exif Attributes (SMB temp file)");
    }

    public static void invokeUpdateProgressData(ParseFilenameMainFragment fragment, Data data) {
        fragment.updateProgressData(data);
    }

    public static void invokeUpdateProgressFromBundle(ParseFilenameMainFragment fragment, Bundle bundle) {
        fragment.updateProgressFromBundle(bundle);
    }

    public static void invokeShowForceExifInfo(ParseFilenameMainFragment fragment) {
        fragment.showForceExifInfo();
    }

    /**
     * One processing thread. It claims indexes from nextIndex until the list runs out or
     * GpsViewModel.cancelled is set. It returns its own records and error texts, while the
     * counters and filesToFix are shared with the other threads.
     */
    private static ChunkResult processFileChunk(final Context context, List filesToProcess, boolean preview,
                                                     boolean parse_ignore_keywords_images, boolean parse_ignore_keywords_videos,
                                                     boolean parse_ignore_keywords_other, String backupKey,
                                                     AtomicInteger processedCount, AtomicInteger nextIndex,
                                                     WorkCallback resultReceiver, TaskerConfig taskerConfig) {
        // Results for this thread only. parseFilesConcurrently merges them after future.get.
        ChunkResult chunkResult = new ChunkResult();
        int totalFiles = filesToProcess.size();
        // Read once per thread. In EXIF-only mode the expected date is the file's EXIF or video
        // date instead of its last-modified time, and step 3 never writes the last-modified time.
        boolean exifPreferenceOnly = taskerConfig != null ? taskerConfig.parseExifOnly : Prefs.getPrefs(context).getBoolean(PREF_EXIF_ONLY, false);
        // Worker loop: each thread grabs the next available file via nextIndex
        while (!GpsViewModel.cancelled) {
            // Each index goes to one thread. A thread returns as soon as its index passes the end,
            // so the manual-stop log at the bottom runs only when GpsViewModel.cancelled ends the
            // loop.
            int idx = nextIndex.getAndIncrement();
            if (idx >= totalFiles) return chunkResult;
            final MediaItem mediaFile = (MediaItem) filesToProcess.get(idx);

            // The progress value counts files claimed by all threads together. Exceptions from the
            // callback are ignored, so failures in reporting progress never stop the run.
            int progressIndex = processedCount.incrementAndGet();
            Data result = new Data.Builder()
                    .putInt("progress", progressIndex)
                    .build();

            try {
                resultReceiver.onResult(result);
            } catch (Exception e) {
                // nothing to do...
            }
            Date expectedDate = null;

            // oldLastModifiedDate keeps the original time for the comparison and for the backup
            // entry, because modDate is later replaced by the parsed date.
            Date lastModifiedDate = new Date(mediaFile.lastModified());
            Date oldLastModifiedDate = new Date(lastModifiedDate.getTime());

            try {
                logger.log(""); // insert empty line
                logger.logWithLevel(INFO, "Processing '" + mediaFile.getName() + "'");

                // A missing file is logged and passed over without a record or a counter change.
                if (!mediaFile.exists())
                {
                    logger.logWithLevel(WARN, "File does not exist: " + mediaFile.getName());
                    continue;
                }

                // check if image or video
                String filename = mediaFile.getName();

                // Check date filter before processing
                if (DateFilterDialog.isOutsideFilter(context, PREF_PARSE_IGORE_KEYWORDS, lastModifiedDate.getTime()))
                {
                    // The date filter is applied to the file's last-modified time, not to the date
                    // in its name.
                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.ExcludedByFilter, false,
                            context.getString(R.string.date_filter_applied), lastModifiedDate, null, null));
                    logger.logWithLevel(INFO, "Date filter prevented the file to get processed");
                    skippedCount.incrementAndGet();
                    continue;
                }

                // check keywords filter before processing
                if (KeywordAdapter.matchesRule(context, PREF_PARSE_IGORE_KEYWORDS, mediaFile))
                {
                    // Only the reason text depends on parse_ingore_keywords_keyword_type: 0 is
                    // reported as containing a keyword, any other value as not containing one.
                    int keywordsType = Prefs.getPrefs(context).getInt("parse_ingore_keywords_keyword_type", 0);
                    String reason = keywordsType == 0
                            ? context.getString(R.string.contains_keyword)
                            : context.getString(R.string.not_contain_keyword);
                    logger.logWithLevel(INFO, reason);
                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.ExcludedByFilter, false,
                            reason, lastModifiedDate, null, null));
                    skippedCount.incrementAndGet();
                    continue;
                }

                // modDate starts as the last-modified time and is replaced by the parsed date when
                // parsing succeeds. When no mask matches, it stays the file time.
                Date modDate = new Date(lastModifiedDate.getTime());
                boolean isImageFile = MediaFileTypes.isImageFile(filename);

                boolean isVideo = MediaFileTypes.isVideoFile(filename);

                // check preferences if images are OK to be processed
                if (isImageFile && !parse_ignore_keywords_images)
                {
                    // skip images
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(INFO, "Images excluded.");
                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.ExcludedByFilter, false,
                            context.getString(R.string.images_excluded), lastModifiedDate, null, null));
                } else if (isVideo && !parse_ignore_keywords_videos) {
                    // skip videos
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(INFO, "Videos excluded.");
                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.ExcludedByFilter, false,
                            context.getString(R.string.videos_excluded), lastModifiedDate, null, null));
                } else if (!isImageFile && !isVideo && !parse_ignore_keywords_other) {
                    // skip other files
                    skippedCount.incrementAndGet();
                    logger.logWithLevel(INFO, "Other files excluded.");
                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.ExcludedByFilter, false,
                            context.getString(R.string.other_excluded), lastModifiedDate, null, null));
                } else {
                    // Metadata is read only in this branch. imageExif stays null when the file has
                    // no date, when reading fails, or when the file is neither an image nor a
                    // video.
                    logger.logWithLevel(INFO, "isImageFile: " + isImageFile);
                    Date imageExif = null;
                    long lastModifiedSize = mediaFile.getLength();

                    if (isImageFile)
                    {
                        try {
                            String imageDate = ExifHelper.getDateFromExif(context, mediaFile);
                            boolean hasEXIF = !TextUtils.isEmpty(imageDate);

                            logger.logWithLevel(INFO, "Has EXIF : " + hasEXIF);
                            if (hasEXIF)
                                imageExif = DateUtils.parseExifDate(imageDate);
                        }
                        catch (Exception e) {
                            logger.logWithLevel(ERROR, "getDateFromExif: " + e.getMessage());
                        }
                    }
                    else if(isVideo)
                    {
                        logger.logWithLevel(INFO, " videoMetaDataReceiver.extractMetadata");
                        try
                        {
                            imageExif = DateUtils.extractVideoDate(context, mediaFile);
                        } catch (Exception e) {
                            logger.logWithLevel(ERROR, "videoMetaDataReceiver.extractMetadata: " + e.getMessage());
                        }
                    }

                    // imageExif != null --> EXIF available
                    boolean dateFormatSuccess = false;

                    // Masks are stored as one string separated by ¿, like TEST_FORMATS. A
                    // taskerConfig supplies its own mask string.
                    String maskPreference = taskerConfig != null ? taskerConfig.parseMask : Prefs.getPrefs(context).getString("mask_multiple", "");

                    // mask whose month check failed, used when no mask fits
                    String fallbackMask = "";
                    // maskToApply stays null until a mask passes. m, datePattern and dateFormat
                    // are declared outside the loop, so the values of the chosen mask survive the
                    // break.
                    String maskToApply = null;
                    String dateFormat = "";

                    // 1) Parse date from filename
                    String[] masks = maskPreference.split("¿");
                    Matcher m = null;
                    Pattern datePattern = null;
                    // Masks are tried in stored order, and the first one that passes both regex
                    // steps and the month check wins. A mask whose month value exceeds 12, or
                    // whose check throws, becomes fallbackMask, and a later such mask replaces an
                    // earlier one. Example: for 20202512.jpg, yyyyMMdd reads month 25 and is kept
                    // as fallback, so a later yyyyddMM can still be chosen.
                    for(String aMask : masks) {
                        try {
                            String testSplitted = buildDateRegex(aMask, true);
                            String descriptionFull = buildDateRegex(aMask, false);
                            Pattern fp = Pattern.compile(testSplitted);
                            m = fp.matcher(filename);
                            datePattern = Pattern.compile(descriptionFull);
                            dateFormat = extractDateFormat(aMask);
                            Matcher mf;
                            if (m.find() && (mf = datePattern.matcher(m.group())).find())
                            {
                                try {
                                    // check for month must be <= 12
                                    m.reset();

                                    // Repeating both finds after reset gives the same result as
                                    // above, so in practice this accepts epoch masks without a
                                    // month check; their format has no MM to look up.
                                    if (!m.find() || !datePattern.matcher(m.group()).find() || aMask.contains("<epoch")) {
                                        maskToApply = aMask;
                                        break;
                                    }

                                    String foundString = mf.group();
                                    // posOfMMM is where MM starts in the format, 4 for yyyyMMdd.
                                    // The same offset in the matched text holds the month digits:
                                    // 20211305 gives 13, so that mask only becomes the fallback.
                                    int posOfMMM = dateFormat.indexOf("MM");
                                    if (Integer.valueOf(foundString.substring(posOfMMM, posOfMMM + 2)) <= 12) {
                                        // valid mask found (no need to loop any more)
                                        maskToApply = aMask;
                                        break;
                                    }

                                    // invalid month
                                    m.reset();
                                    fallbackMask = aMask;
                                } catch (Exception e) {
                                    fallbackMask = aMask;
                                    logger.logWithLevel(ERROR, "Exception: " + e.getMessage());
                                }
                            }
                        }
                        catch(Exception e) {
                            logger.logWithLevel(ERROR, "Exception: " + e.getMessage());
                        }
                    }
                    // With no passing mask, the fallback is used and its matchers are rebuilt,
                    // because m and datePattern still belong to the last mask tried. Without a
                    // fallback, maskToApply becomes empty and the last mask's matchers are tried
                    // once more below.
                    if (maskToApply == null) {
                        maskToApply = fallbackMask;
                        if (!fallbackMask.isEmpty()) {
                            m = Pattern.compile(buildDateRegex(fallbackMask, true)).matcher(filename);
                            datePattern = Pattern.compile(buildDateRegex(fallbackMask, false));
                            dateFormat = extractDateFormat(fallbackMask);
                        }
                    }
                    // reset makes the next find start again from the beginning of the filename.
                    m.reset();

                    Matcher dateMatcher;
                    // dateText is the part matched by the date-only regex inside the token match.
                    // For example, IMG_20210503_142205.jpg with mask yyyyMMdd_HHmmss gives
                    // 20210503_142205.
                    if (datePattern != null && m.find() && (dateMatcher = datePattern.matcher(m.group())).find()) {
                        String dateText = dateMatcher.group();
                        logger.logWithLevel(INFO, "dateText: " + dateText);

                        try {
                            Calendar calendar = Calendar.getInstance();
                            Date sdfDate;
                            // Epoch masks turn the digits straight into a Date: 13 digits are read
                            // as milliseconds, and 10 digits are seconds multiplied by 1000, so
                            // 1620000000 becomes 1,620,000,000,000 ms.
                            if (maskToApply.contains("<epoch_ms>")) {
                                long millis = Long.valueOf(dateText);
                                sdfDate = new Date(millis);
                                DateUtils.formatDotted(sdfDate);
                                modDate = sdfDate;
                            } else if (maskToApply.contains("<epoch_s>")) {
                                long millis = Long.valueOf(dateText) * 1000; // seconds to ms
                                sdfDate = new Date(millis);
                                DateUtils.formatDotted(sdfDate);
                                modDate = sdfDate;
                            } else {
                                // check fallback patterns first
                                SimpleDateFormat sdf;
                                // Parsing tries the default locale first, then English for month
                                // names. If the mask has quotes, it finally tries the text with
                                // every literal part removed. A mask without quotes that fails
                                // both parses leaves sdfDate null.
                                try {
                                    sdf = new SimpleDateFormat(dateFormat);
                                    sdfDate = sdf.parse(dateText);
                                } catch (Exception e) {
                                    // check fallback English
                                    try {
                                        sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                                        sdfDate = sdf.parse(dateText);
                                    } catch (Exception e2) {
                                        // check fallback without letters
                                        // clear text from date format escapings
                                        if (maskToApply.contains("'")) {
                                            // After swapping, the literal text forms the quoted
                                            // parts, so each piece removed is a literal. With
                                            // IMG_'yyyyMMdd'_x, both IMG_ and _x are removed from
                                            // dateText, leaving the date digits.
                                            String swappedMask = swapQuotedParts(maskToApply);
                                            Pattern p = Pattern.compile("'(.*?)'");
                                            Matcher ms = p.matcher(swappedMask);
                                            while (ms.find()) {
                                                String quoted = ms.group(1);
                                                dateText = dateText.replace(quoted, "");
                                            }
                                            sdf = new SimpleDateFormat(dateFormat);
                                            sdfDate = sdf.parse(dateText);
                                        } else {
                                            sdfDate = null;
                                        }
                                    }
                                }

                                calendar.setTime(sdfDate);
                                calendar.get(Calendar.YEAR);

                                // check the month again to prevent DD.MM to be parsed
                                try {
                                    // SimpleDateFormat is lenient by default, so yyyyMMdd would
                                    // read 20211305 as 5 January 2022 instead of failing. That is
                                    // why the two digits at the MM offset are checked directly. A
                                    // format without MM makes substring throw, and the check is
                                    // passed over.
                                    int posOfMM = dateFormat.indexOf("MM");
                                    Integer monthVal = Integer.valueOf(dateText.substring(posOfMM, posOfMM + 2));
                                    if (monthVal > 12) {
                                        String invalidDate = String.format(context.getString(R.string.invalid_month), monthVal) + "\n" + context.getString(R.string.skip_file);
                                        // The invalid-month record is kept only for previews; a
                                        // real run just logs and moves on to the next file.
                                        if (preview)
                                            chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.InvalidData, false, invalidDate, modDate, null, null));
                                        logger.logWithLevel(WARN, "Invalid month: " + monthVal);
                                        mediaFile.closeStream();
                                        continue;
                                    }
                                } catch (Exception e) {
                                    // no month part to check
                                }
                            }

                            // Future dates are refused unless allowed, and the file is counted as
                            // skipped. A record is added only in preview.
                            boolean allowDatesFuture = taskerConfig != null ? taskerConfig.allowFutureDates : Prefs.getPrefs(context).getBoolean(PREF_ALLOW_DATES_FROM_FUTURE, false);
                            if (!allowDatesFuture && DateUtils.isInFuture(sdfDate)) {
                                // error date is in the future
                                skippedCount.incrementAndGet();
                                String invalidDate = context.getString(R.string.date_in_future) + "\n" + context.getString(R.string.skip_file);
                                if (preview)
                                    chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.InvalidData, false, invalidDate, modDate, null, null));
                                logger.logWithLevel(WARN, "Invalid date: The parsed date is in the future: " + DateUtils.formatDotted(sdfDate) + ". Skip");
                                mediaFile.closeStream();
                                continue;
                            }

                            // When DateUtils.isUnixEpoch reports the parsed date, the file is
                            // skipped unless force_exif is set. With force_exif, processing goes
                            // on with that date.
                            if (DateUtils.isUnixEpoch(sdfDate)) {
                                // error with date
                                logger.logWithLevel(WARN, "Invalid date: " + DateUtils.formatDotted(sdfDate));
                                boolean forceDateExif = taskerConfig != null ? taskerConfig.parseForceExif : Prefs.getPrefs(context).getBoolean("force_exif", false);
                                if (!forceDateExif) {
                                    if (preview)
                                        chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.InvalidData, false, context.getString(R.string.invalid_date), modDate, null, null));
                                    mediaFile.closeStream();
                                    skippedCount.incrementAndGet();
                                    continue;
                                }
                            }

                            // get modified date setting
                            boolean useModifiedDate = taskerConfig != null ? taskerConfig.parseUseModifiedDate : Prefs.getPrefs(context).getBoolean(PREF_USE_MODIFIED_DATE, true);
                            logger.logWithLevel(INFO, "PREF_USE_MODIFIED_DATE: " + useModifiedDate);
                            // A time of exactly 00:00:00 is taken as date-only and gets the hour,
                            // minute and second of modDate. At this point modDate is still the
                            // last-modified time, except for epoch masks. Example: a name date of
                            // 2021-05-03 and a file time of 14:22:05 give 2021-05-03 14:22:05. A
                            // name that really says 000000 is treated the same way.
                            if (useModifiedDate) {
                                Calendar cCustomDate = Calendar.getInstance();
                                cCustomDate.setTime(sdfDate);

                                Calendar cModifiedDate = Calendar.getInstance();
                                cModifiedDate.setTime(modDate);

                                // check if the custom date contains a time part. If not, use the time from the last modified date instead
                                boolean noTime = cCustomDate.get(Calendar.HOUR_OF_DAY) == 0
                                        && cCustomDate.get(Calendar.MINUTE) == 0
                                        && cCustomDate.get(Calendar.SECOND) == 0;

                                if (noTime) {
                                    cCustomDate.set(Calendar.HOUR_OF_DAY, cModifiedDate.get(Calendar.HOUR_OF_DAY));
                                    cCustomDate.set(Calendar.MINUTE, cModifiedDate.get(Calendar.MINUTE));
                                    cCustomDate.set(Calendar.SECOND, cModifiedDate.get(Calendar.SECOND));
                                    sdfDate = cCustomDate.getTime();
                                }
                            }

                            // From here on, modDate is the target date that is compared, recorded
                            // and written.
                            modDate = new Date(sdfDate.getTime());
                            String formattedDate = DateUtils.formatDotted(modDate);
                            logger.logWithLevel(INFO, "formattedDate: " + formattedDate);

                            dateFormatSuccess = true;
                            logger.logWithLevel(INFO,"parsing successful");
                        } catch (ParseException e) {
                            dateFormatSuccess = false;
                            logger.logWithLevel(ERROR,"ParseException: " + e.getMessage());
                        }
                    } // (m.find() && dateMatcher.find())

                    // skip files that already contain metadata if requested
                    if (imageExif != null && (taskerConfig != null ? taskerConfig.parseOnlyWithoutMetadata : Prefs.getPrefs(context).getBoolean(PREF_ONLY_WITHOUT_METADATA, false)))
                    {
                        // only modify files without date metadata
                        skippedCount.incrementAndGet();

                        // The metadata check runs after parsing, so such files are skipped whether
                        // or not a date was found.
                        if (preview) {
                            String msg = context.getString(R.string.skip_file_with_metadata);
                            chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.Skip, false, msg, modDate, null, null));
                        }
                        logger.logWithLevel(INFO,"File contains metadata. Skip file.");
                        mediaFile.closeStream();
                        continue;
                    }

                    // tolerance in seconds
                    int tolerance = taskerConfig != null
                            ? (taskerConfig.parseTolerance + taskerConfig.toleranceDaysDiff * 24 * 60 * 60 + taskerConfig.toleranceHoursDiff * 60 * 60 + taskerConfig.toleranceMinutesDiff * 60)
                            : (Prefs.getPrefs(context).getInt("parse_tolerance", 60)
                            + Prefs.getPrefs(context).getInt("tolerance_days_diff", 0) * 60 * 60 * 24
                            + Prefs.getPrefs(context).getInt("tolerance_hours_diff", 0) * 60 * 60
                            + Prefs.getPrefs(context).getInt("tolerance_minutes_diff", 0) * 60);
                    // The tolerance above is parse_tolerance (default 60) plus the day, hour and
                    // minute offsets in seconds. For example, 1 day and 2 hours give 60 + 86,400 +
                    // 7,200 = 93,660 s.
                    Date expectedDateParsed = null;

                    // use EXIF date instead of modified date if EXIF only mode is activated
                    if (exifPreferenceOnly)
                    {
                        // Without an EXIF or video date, EXIF-only mode compares against time 0.
                        long imageExifTime = imageExif != null ? imageExif.getTime() : new Date(0).getTime();
                        expectedDateParsed = new Date(imageExifTime);
                    }
                    else
                    {
                        modDate.getTime();
                        // Otherwise, the parsed date is compared with the file's original
                        // last-modified time.
                        expectedDateParsed = new Date(oldLastModifiedDate.getTime());
                    }

                    if (preview)
                    {
                        if (dateFormatSuccess)
                        {
                            // With the default 60 s tolerance, a file time 45 s away from the
                            // name's date counts as matching. A difference of exactly one hour
                            // goes on to the time-change check.
                            long differenceInMS = Math.abs(expectedDateParsed.getTime() - modDate.getTime());
                            // Files on the PARSE_FILENAME ignore list get record.changed set and
                            // are never added to filesToFix, so the real run does not touch them.
                            boolean isSafFile = IgnoreListStore.isIgnored(context, IgnoreListStore.IgnoreType.PARSE_FILENAME, mediaFile.getPath2());

                            if (differenceInMS <= (tolerance * 1000L)) // milliseconds
                            {
                                // A matching date is still queued when the file has no metadata
                                // date and writing EXIF is enabled (default true), so the real run
                                // can add the missing date.
                                if (imageExif == null && (taskerConfig != null ? taskerConfig.parseSetExif : Prefs.getPrefs(context).getBoolean(PREF_SET_EXIF_DATA, true)))
                                {
                                    // Date is correct, but not EXIF date present, check preferences to allow to write EXIF data
                                    logger.logWithLevel(INFO,"Date already matches, but no EXIF data present.");
                                    expectedDate = expectedDateParsed;
                                    DateCheckResult record = new DateCheckResult(mediaFile, DateCheckResult.DateStatus.NoExif, true, context.getString(R.string.date_match_filename_no_exif), expectedDate, modDate, imageExif);
                                    record.changed = isSafFile;
                                    chunkResult.records.add(record);
                                    if (!isSafFile)
                                        filesToFix.add(mediaFile);
                                }
                                else
                                {
                                    // Date is correct, no extra action if FORCE is not activated
                                    boolean isForce = taskerConfig != null ? taskerConfig.parseForce : isForceEnabled(context);
                                    // With force on, matching files are queued anyway and shown as
                                    // ForceProcessing. Either way, the preview counts them as
                                    // skipped.
                                    logger.logWithLevel(INFO,"Date already matches");
                                    expectedDate = expectedDateParsed;
                                    DateCheckResult record = new DateCheckResult(mediaFile, isForce ? DateCheckResult.DateStatus.ForceProcessing : DateCheckResult.DateStatus.Correct, isForce, isForce ? context.getString(R.string.force_processing) : context.getString(R.string.date_match_filename), expectedDate, modDate, imageExif);
                                    record.changed = isSafFile;
                                    chunkResult.records.add(record);
                                    skippedCount.incrementAndGet();
                                    if (isForce && !isSafFile) {
                                        filesToFix.add(mediaFile);
                                    }
                                }
                            }
                            else
                            {
                                // check for exactly 1h difference (daylight savings)
                                boolean ignoreTimeChange = taskerConfig != null ? taskerConfig.parseIgnoreTimeChange : Prefs.getPrefs(context).getBoolean(PREF_IGNORE_TIME_CHANGE, true);
                                // A difference within 1,000 ms of one hour is accepted: 3,600,400
                                // ms passes, while 3,602,000 ms does not and is treated as
                                // incorrect.
                                if (ignoreTimeChange && Math.abs(differenceInMS - 1000L * 60 * 60) <= 1000) {
                                    logger.logWithLevel(INFO, "Ignoring 1h time difference (DST shift)");
                                    expectedDate = expectedDateParsed;
                                    DateCheckResult record = new DateCheckResult(mediaFile, DateCheckResult.DateStatus.IgnoreTimeChange, false, context.getString(R.string.ignore_time_change), expectedDate, modDate, imageExif);
                                    record.changed = isSafFile;
                                    chunkResult.records.add(record);
                                    skippedCount.incrementAndGet();
                                } else {
                                    // differs
                                    expectedDate = expectedDateParsed;
                                    DateCheckResult record = new DateCheckResult(mediaFile, DateCheckResult.DateStatus.Incorrect, true, context.getString(R.string.date_not_match_filename), expectedDate, modDate, imageExif);
                                    record.changed = isSafFile;
                                    chunkResult.records.add(record);
                                    if (!isSafFile)
                                        filesToFix.add(mediaFile);
                                }
                            }
                        } else {
                            // no match found
                            chunkResult.records.add(new DateCheckResult(mediaFile, DateCheckResult.DateStatus.NoMatchFound, false, context.getString(R.string.no_match), oldLastModifiedDate, modDate, imageExif));
                        }
                    } else // end preview
                    {
                        // A real-run file without a parsed date is counted as skipped, and nothing
                        // is written.
                        if (!dateFormatSuccess)
                        {
                            skippedCount.incrementAndGet();
                            logger.logWithLevel(WARN, "No match found.");
                        }
                        else
                        {
                            // the date is only written if it differs or processing is forced
                            boolean writeDateSuccess = true;
                            // Within tolerance and without force, writeDateSuccess is cleared
                            // here. Step 3 writes the last-modified time only while it is true.
                            boolean isForce = taskerConfig != null ? taskerConfig.parseForce : isForceEnabled(context);
                            if (!isForce && Math.abs(expectedDateParsed.getTime() - modDate.getTime()) < tolerance * 1000L)
                            {
                                logger.logWithLevel(INFO, "Date already matches");
                                writeDateSuccess = false;
                            }

                            // 2) Write to EXIF
                            if (imageExif != null && !(taskerConfig != null ? taskerConfig.parseOverwrite : Prefs.getPrefs(context).getBoolean(PREF_OVERWRITE, false)))
                            {
                                // EXIF available, do not overwrite
                                logger.logWithLevel(INFO, "EXIF attribute already available. Do not overrride.");
                            }
                            else
                            {
                                // An existing metadata date is replaced only when PREF_OVERWRITE
                                // (default false) is on. Writing also requires PREF_SET_EXIF_DATA,
                                // default true.
                                try
                                {
                                    if (taskerConfig != null ? taskerConfig.parseSetExif : Prefs.getPrefs(context).getBoolean(PREF_SET_EXIF_DATA, true))
                                    {
                                        logger.logWithLevel(INFO,"Set Exif data with Exifinterface");
                                        // Images go through ExifHelper first, or through a
                                        // temporary local copy for SmbFile2. If that throws,
                                        // ExifToolUtils.setAllDates is tried. Videos go straight
                                        // to ExifToolUtils.setCreateAndModifyDates. Other file
                                        // types get no metadata write.
                                        if (isImageFile) {
                                            try {
                                                DateUtils.formatExif(modDate);
                                                if (mediaFile instanceof SmbFile2) {
                                                    if (!((SmbFile2) mediaFile).editExifViaTempFile(context, new SmbDateWriter(context, modDate)))
                                                        logger.logWithLevel(ERROR, "SMB EXIF write failed");
                                                } else {
                                                    ExifHelper.writeDateToFile(context, mediaFile, modDate, logger);
                                                    logger.logWithLevel(INFO,"Saving Exif Attributes");
                                                }
                                            } catch (Exception e) {
                                                logger.logWithLevel(ERROR, "Error writing metadata with Exifinterface: " + e.getMessage());

                                                // try to write EXIF with ExifTool instead
                                                logger.logWithLevel(INFO, "Try writing Exif data with ExifTool instead");
                                                boolean success = ExifToolUtils.setAllDates(context, mediaFile, modDate, logger);
                                                logger.logWithLevel(INFO, "success: " + success);
                                            }
                                        } else if (isVideo) {
                                            logger.logWithLevel(INFO, "MetadataInsert writeDate");

                                            boolean writeOk = ExifToolUtils.setCreateAndModifyDates(context, mediaFile, modDate, logger);
                                            if (!writeOk)
                                                logger.logWithLevel(ERROR, "Failed to set metadata for video");
                                        }

                                        writeDateSuccess = true;
                                    }
                                } catch (Exception et) {
                                    logger.logWithLevel(ERROR, "Error writing metadata: " + et.getMessage());
                                }
                            } // end EXIF

                            // 3) Write to last modified file
                            if (!exifPreferenceOnly && writeDateSuccess)
                            {
                                if (!DateUtils.isUnixEpoch(modDate))
                                {
                                    try
                                    {
                                        logger.logWithLevel(INFO,"set LastModified to: " + DateUtils.formatDotted(modDate));

                                        // The original time is recorded in the backup before the
                                        // write, so a write that fails or throws still leaves a
                                        // backup entry for the file.
                                        if (backupKey != null) {
                                            BackupStore.add(backupKey, mediaFile.getPath2(), oldLastModifiedDate.getTime());
                                        }
                                        // setLastModified returning false counts as an error and
                                        // true as a change. Exceptions are logged as warnings but
                                        // are also counted as errors.
                                        if (!mediaFile.setLastModified(modDate.getTime())) {
                                            errorCount.incrementAndGet();
                                            logger.logWithLevel(ERROR, "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead.");
                                        } else {
                                            changedCount.incrementAndGet();
                                        }
                                    } catch (Exception e)
                                    {
                                        errorCount.incrementAndGet();
                                        String errorFile = "Warning setting file modified date: " + mediaFile.getName() + "\n" +  e.getMessage();
                                        logger.logWithLevel(WARN, errorFile);
                                    }
                                } else {
                                    changedCount.incrementAndGet();
                                }
                            } else {
                                // Files not written in step 3, because of EXIF-only mode or an
                                // already matching date, are counted as skipped.
                                skippedCount.incrementAndGet();
                            }

                            // lastModifiedSize was read before any write. A file that had content
                            // and now has zero length stops this thread at once, while the other
                            // threads keep claiming the remaining files.
                            long newFileSize = mediaFile.getLength();

                            // check for files truncated to 0 bytes
                            if ((lastModifiedSize != newFileSize) && newFileSize == 0)
                            {
                                // error: processed file is 0 byte
                                // break process and write error
                                errorCount.incrementAndGet();
                                logger.logWithLevel(ERROR, "A zero byte file was created. Processing of files will be skipped to prevent corrupted files.");
                                return chunkResult;
                            }
                        }
                    }

                    mediaFile.closeStream();
                }
            }
            catch (Throwable e) {
                // Any Throwable for one file, Errors included, is logged and counted. It is also
                // returned in chunkResult.errors for the summary, and the loop moves on to the
                // next index. getMessage can be null, in which case the class name is used.
                String errMessage = e.getMessage();
                StringBuilder errorLog = new StringBuilder()
                        .append("Error processsing file: ")
                        .append(mediaFile.getName())
                        .append("\n")
                        .append(errMessage != null ? errMessage : e.getClass().getSimpleName());

                String errorString = errorLog.toString();
                logger.logWithLevel(ERROR, errorString);
                errorCount.incrementAndGet();
                chunkResult.errors.add(errorString);
            }
        }
        logger.logWithLevel(WARN, "User stopped the process manually");
        return chunkResult;
    }

    /**
     * Returns the SimpleDateFormat pattern inside a mask. For an epoch mask it is the first quoted
     * part, such as <epoch_ms>. A mask with one quoted part yields that part, so IMG_'yyyyMMdd'
     * gives yyyyMMdd. With more than two quote characters, swapQuotedParts turns the literal text
     * into quoted literals, so 'yyyyMMdd'_'HHmmss' gives yyyyMMdd'_'HHmmss. A mask without quotes
     * is returned unchanged.
     */
    public static String extractDateFormat(String mask) {
        String dateFormat = mask;
        if (mask.contains("'")) {
            Pattern p = Pattern.compile("'([^']*)'");
            if (mask.contains("<epoch")) {
                Matcher m = p.matcher(mask);
                if (m.find()) {
                    return m.group().replace("'", "");
                }
            }
            // more than one quoted part
            if (mask.length() - mask.replace("'", "").length() > 2) {
                return swapQuotedParts(mask);
            }
            Matcher m = p.matcher(mask);
            if (m.find()) {
                dateFormat = m.group().replace("'", "");
            }
        }
        return dateFormat;
    }

    // quoted parts lose their quotes, unquoted parts get quoted
    public static String swapQuotedParts(String text) {
        Matcher m = Pattern.compile("('[^']*')|([^']+)").matcher(text);
        StringBuilder builder = new StringBuilder();
        while (m.find()) {
            if (m.group(1) != null) {
                builder.append(m.group(1).substring(1, m.group(1).length() - 1));
                continue;
            }
            if (m.group(2) != null) {
                builder.append("'");
                builder.append(m.group(2));
                builder.append("'");
            }
        }
        return builder.toString();
    }

    /**
     * Summarises the last real run from the shared counters. The processed count is
     * foundFiles.size(). Skipped is derived as processed minus errors minus changed, not read from
     * skippedCount: 100 found, 3 errors and 60 changed show 37 skipped.
     */
    private void showResultDialog()
    {
        View alertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.result_alert, null);
        View dialogView = alertView.findViewById(R.id.chinese_brand);
        // The extra entry is shown only when DeviceUtils.isRestrictiveOem is true. Its click
        // selects the action_fb_archive navigation item and puts a HostFragment into the fragment
        // container.
        dialogView.setVisibility(DeviceUtils.isRestrictiveOem() ? View.VISIBLE : View.GONE);
        dialogView.setOnClickListener(v -> {
            resultDialog.dismiss();
            MainActivity.selectNavigationItem(R.id.action_fb_archive);
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new HostFragment(), null)
                    .commit();
        });

        dialogView = alertView.findViewById(R.id.processed);
        ((TextView) dialogView).setText(context.getString(R.string.files_processed));
        dialogView = alertView.findViewById(R.id.processed_count);
        ((TextView) dialogView).setText(String.valueOf(foundFiles.size()));
        dialogView = alertView.findViewById(R.id.changed);
        ((TextView) dialogView).setText(context.getString(R.string.changed));
        dialogView = alertView.findViewById(R.id.changed_count);
        ((TextView) dialogView).setText(String.valueOf(changedCount.get()));
        dialogView = alertView.findViewById(R.id.skipped);
        ((TextView) dialogView).setText(context.getString(R.string.skipped));
        dialogView = alertView.findViewById(R.id.skipped_count);
        ((TextView) dialogView).setText(String.valueOf(foundFiles.size() - errorCount.get() - changedCount.get()));
        dialogView = alertView.findViewById(R.id.error);
        ((TextView) dialogView).setText(context.getString(R.string.failed));
        dialogView = alertView.findViewById(R.id.error_count);
        ((TextView) dialogView).setText(String.valueOf(errorCount.get()));
        dialogView = alertView.findViewById(R.id.time);
        ((TextView) dialogView).setText(context.getString(R.string.execution_time));
        // The duration is split into whole minutes and leftover seconds, so 125,000 ms shows 2
        // min, 5 sec.
        dialogView = alertView.findViewById(R.id.time_value);
        ((TextView) dialogView).setText(String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(executionTimeMs),
                TimeUnit.MILLISECONDS.toSeconds(executionTimeMs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTimeMs))));
        resultDialog = new MaterialAlertDialogBuilder(context)
                .setView(alertView)
                .setTitle(R.string.result)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setPositiveButton(android.R.string.yes, null)
                .setNeutralButton(R.string.view_logfile, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open LogsActivity
                        Intent intent = new Intent(context, LogsActivity.class);
                        // Opens the first file returned by FileLogger.listLogFiles and passes its
                        // absolute path to the log view as the filename extra.
                        File logFile = (File) FileLogger.listLogFiles(context).get(0);
                        intent.putExtra("filename", logFile.getAbsolutePath());
                        context.startActivity(intent);
                    }
                })
                .create();
        resultDialog.create();
        // The positive button's listener is replaced once the dialog is shown. When anything
        // changed, the click then starts a media scan of a copy of filesToFix before closing the
        // dialog.
        resultDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (changedCount.get() > 0) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                MediaScanUtils.scanFilesAsync(activity, new ArrayList(filesToFix));
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        resultDialog.show();
    }

    /**
     * The negative button cancels all work tagged with the running task name and hides the
     * progress. The positive button only closes the dialog, so the job keeps running.
     */
    private void showServiceRunning(String wId) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
        alert.setCancelable(false)
                .setTitle(R.string.service_running)
                .setMessage(R.string.service_running_desc)
                .setPositiveButton(R.string.wait_process, null)
                .setNegativeButton(R.string.kill_process, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // kill service
                        workManager.cancelAllWorkByTag(wId);
                        viewModel.hide();
                    }
                });
        alert.show();
    }

    /**
     * Mirrors a worker's progress Data into GpsViewModel. Missing keys read as -1 and are ignored,
     * so only positive progress and maximum values are applied. A message replaces the current one
     * only when present, and the bar is shown unless show_progress_bar is false. These are the
     * keys handleProgress and forwardProgress write. Once the work reaches a finished state, the
     * dialog is hidden, and the result dialog opens unless the run was cancelled or the fragment
     * is detached.
     */
    private void onWorkInfoChanged(WorkInfo workInfo) {
        if (workInfo != null) {
            Data progress = workInfo.getProgress();
            int progresss = progress.getInt("progress", -1);
            if (progresss > 0)
                viewModel.setProgress(progresss);
            int progressMax = progress.getInt("progress_max", -1);
            if (progressMax > 0)
                viewModel.setMax(progressMax);
            String progressMsg = progress.getString("progress_message");
            if (progressMsg != null)
                viewModel.setMessage(progressMsg);
            boolean showProgressBar = progress.getBoolean("show_progress_bar", true);
            viewModel.setProgressBarVisible(showProgressBar);
        }

        if (workInfo != null && workInfo.getState().isFinished()) {
            viewModel.hide();
            if (GpsViewModel.cancelled)
                return;
            if (isAdded())
                showResultDialog();
        }
    }

    /**
     * The LiveData observer is bound to the view lifecycle, so it is removed when the fragment's
     * view is destroyed.
     */
    private void observeWork(UUID id) {
        workManager.getWorkInfoByIdLiveData(id).observe(getViewLifecycleOwner(), new WorkObserver(this));
    }

    /**
     * The worker class that parses the dates of the selected files in the background.
     */
    public static class ParseFilenameWorker extends Worker {

        Context appContext;
        private NotificationManager notificationManager;

        public ParseFilenameWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            // appContext is the context returned by Localization.updateResources. Every
            // notification and progress text in this worker is read from it.
            appContext = Localization.updateResources(context);
            // Initialize the notification manager
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        public static void invokeHandleProgress(ParseFilenameWorker worker, Data data) {
            worker.handleProgress(data);
        }

        /**
         * A progress callback that drops every update.
         */
        public static void ignoreProgress(Data input) {
        }

        /**
         * Republishes a helper's progress Data as this worker's progress and adds the keys
         * onWorkInfoChanged reads. show_progress_bar defaults to true and progress_max to the size
         * of filesToFix, unless the input carries them. show_stop_button is always false.
         */
        public static void forwardProgress(Worker worker, Data input) {
            Data.Builder builder = new Data.Builder().putAll(input);
            builder.putBoolean("show_progress_bar", input.hasKeyWithValueOfType("show_progress_bar", Boolean.class)
                    ? input.getBoolean("show_progress_bar", true) : true);
            builder.putInt("progress_max", input.hasKeyWithValueOfType("progress_max", Integer.class)
                    ? input.getInt("progress_max", filesToFix.size()) : filesToFix.size());
            builder.putBoolean("show_stop_button", false);
            builder.putString("progress_message", input.getString("progress_message"));
            Data out = builder.build();
            try {
                worker.setProgressAsync(out);
            } catch (Exception e) {
                // nothing to do...
            }
        }

        /**
         * The running work in the worker
         **/
        @Override
        public Result doWork() {

            // run as foreground work
            setForegroundAsync(createForegroundInfo(appContext.getString(R.string.batch_process), 0, 0,
                    true));

            // Foreground mode is requested first, with an indeterminate notification. The parse
            // then runs synchronously on the worker thread. Success is returned even after a stop
            // or a logged failure, because runParseWork catches its own exceptions.
            runParseWork();

            return Result.success();
        }

        @Override
        public void onStopped() {
            // Cleanup because you are being stopped.
            super.onStopped();
            // The shared flag is what halts processFileChunk. Each thread checks it before
            // claiming the next file, so the file in progress is finished first.
            GpsViewModel.cancelled = true;
        }

        /**
         * Turns per-file progress into a notification and into work progress. The maximum is the
         * current size of filesToFix, so file 37 of 120 shows the batch text followed by (37/120).
         * The Data also carries the keys onWorkInfoChanged reads.
         */
        private void handleProgress(Data work) {
            int progress = work.getInt("progress", 0);
            int progressMax = filesToFix.size();

            showProgressNotification(appContext.getString(R.string.batch_process), progressMax, progress);

            Data out = new Data.Builder()
                    .putAll(work)
                    .putBoolean("scan_only", false)
                    .putBoolean("show_progress_bar", true)
                    .putString("progress_message", appContext.getString(R.string.batch_process))
                    .putInt("progress_max", progressMax)
                    .build();

            try {
                setProgressAsync(out);
            } catch (Exception e) {
                // nothing to do...
            }
        }

        /**
         * Builds the foreground notification. Its cancel action comes from WorkManager's
         * createCancelPendingIntent for this work id, and cancelling the work makes WorkManager
         * call onStopped. The channel is created first because a notification built for a channel
         * id needs that channel to exist. Recent Android releases require PendingIntents to state
         * their mutability, hence FLAG_IMMUTABLE.
         */
        private ForegroundInfo createForegroundInfo(String progress, int progressMax, int currentProgress, boolean indeterminate) {
            Context context = getApplicationContext();
            UUID id = getId();
            PendingIntent intent = WorkManager.getInstance(context)
                    .createCancelPendingIntent(id);

            createNotificationChannel();
            // The content intent brings an existing MainActivity to the front instead of stacking
            // a new one.
            Intent actionHome = new Intent(appContext, MainActivity.class);
            actionHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Notification notification = null;

            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                    actionHome,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification = new Notification.Builder(appContext,
                    "iavdf_1337").setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(progress)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setProgress(progressMax, currentProgress, indeterminate)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();
            // Id 1337 is also used by showProgressNotification, so its updates replace this
            // notification. The work runs as a data-sync foreground service.
            return new ForegroundInfo(1337, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        /**
         * Low importance with sound and vibration off keeps the frequent progress updates quiet.
         * Creating a channel whose id already exists leaves the user's settings for it in place.
         */
        private void createNotificationChannel() {
            NotificationChannel channel = new NotificationChannel("iavdf_1337", "Progress Notification",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        /**
         * Posted once per processed file. setOnlyAlertOnce keeps the repeated updates from
         * alerting again.
         */
        private void showProgressNotification(String name, int progressMax, int currentProgress) {
            Intent actionHome = new Intent(appContext, MainActivity.class);
            actionHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Notification notification = null;
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                    actionHome,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent intent = WorkManager.getInstance(appContext)
                    .createCancelPendingIntent(getId());

            notification = new Notification.Builder(appContext,
                    "iavdf_1337").setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(name + " (" + currentProgress + "/" + progressMax + ")")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setProgress(progressMax, currentProgress, false)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();

            notificationManager.notify(1337, notification);
        }

        /**
         * Runs the real pass and times it for the result dialog. With tasker_scan set, it takes
         * the one-shot taskerParams, runs a preview over a copy of foundFiles to fill filesToFix,
         * and zeroes the counters. Otherwise config stays null, settings come from Prefs, and
         * filesToFix is used as prepared before the work was enqueued. Any exception is only
         * logged.
         */
        private void runParseWork() {
            long startTime = System.currentTimeMillis();

            try
            {
                boolean isTasker = getInputData().getBoolean("tasker_scan", false);
                TaskerConfig config = null;
                if (isTasker) {
                    // Tasker: run a preview first to populate filesToFix
                    config = taskerParams;
                    // Cleared right away, so a later run that has no config of its own cannot pick
                    // up these settings.
                    taskerParams = null;
                    parseFilesConcurrently(appContext, new ArrayList<>(foundFiles), true, new TaskerProgressCallback(), config);
                    // Reset counters so final results only show the real-run summary
                    changedCount.set(0);
                    skippedCount.set(0);
                    errorCount.set(0);
                }
                logger.logWithLevel(INFO, "Files to process: " +  filesToFix.size());
                parseFilesConcurrently(appContext, filesToFix, false, new ParseWorkerResultCallback(this), config);

                // executionTimeMs is static, so showResultDialog can read this value after the
                // work finishes.
                executionTimeMs = System.currentTimeMillis() - startTime;
                logger.log(appContext.getString(R.string.execution_time) +
                        String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(executionTimeMs),
                                TimeUnit.MILLISECONDS.toSeconds(executionTimeMs) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTimeMs)))
                );

                // check if Facebook/Instagram gallery autofix is enabled
                boolean isFbInsta = ParseOptionsBinder.isFbInstaFixEnabled(appContext);
                // When ParseOptionsBinder reports the gallery option as enabled, the processed
                // files are passed on for reinsertion into the media store.
                if (isFbInsta) {
                    fixFbInstaGallery(this, appContext, filesToFix, logger);
                }
            }
            catch (Exception exclusion)
            {
                logger.log(exclusion.toString());
            }
        }

        /**
         * Failures are caught here, so they are written to the given logger and do not end the
         * worker. The reinsertion itself logs through the static logger and reports progress
         * through WorkerResultCallback.
         */
        private void fixFbInstaGallery(Worker worker, Context context, List fileList, FileLogger logger) {
            try {
                FbInstaGalleryFixFragment.reinsertIntoMediaStore(context, fileList, ParseFilenameMainFragment.logger, new WorkerResultCallback(worker));
            }
            catch(Exception e) {
                logger.log(e.toString());
            }
        }

    }
}
