/*
 * Corrects the dates of media files whose names match a pattern built from "'yyyyMMdd'-WA". The
 * start button runs a search on a background thread with FileFinder, then opens WhatsAppActivity
 * to review the results. An OK result from that screen enqueues WhatsAppWorker, with non-premium
 * users capped at 50 files, and the worker writes metadata and modified times. processFiles and
 * runChunk serve both a search mode that returns FileEntry rows and the worker's fix mode; both
 * modes share static lists, atomic counters and the logger. Progress returns through WorkManager
 * Data keys that the fragment copies into PreviewViewModel, and the static
 * PreviewViewModel.stopRequested flag ends every processing loop.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.WhatsAppActivity;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import app.model.DateCheckResult;
import app.model.MediaItem;
import app.model.SmbFile2;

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

import app.util.FileLogger;
import app.util.DeviceUtils;
import app.util.IgnoreListStore;
import app.util.DateUtils;
import app.util.MediaFileUtils;
import app.util.ExifHelper;
import app.util.DialogObserver;
import eu.ralvavik.lansavik.utils.Localization;
import app.util.MediaFileTypes;
import app.util.MediaScanUtils;
import app.util.ExifToolUtils;
import util.PremiumChecker;
import app.util.Prefs;
import app.util.WorkCallback;

import app.callbacks.HostFragment;

import app.datefilter.PendingViewDialog;

import db.ChunkResult;

import app.viewmodel.GpsViewModel;

import backup.BackupStore;

import app.databinding.WhatsappBinding;
import app.databinding.AdvancedSettingsWhatsappBinding;

/**
 * Fragment for the WhatsApp date fix; most of its state is static so that the nested worker and
 * the static processing methods can read and update it without a fragment instance.
 */
public class WhatsAppFragment extends Fragment {
    
    /**
     * Files found by the last search; an empty list stops the flow before the review screen opens,
     * and its size is shown as the processed count in the result dialog.
     */
    public static ArrayList<MediaItem> processedFiles = new ArrayList<>();
    /**
     * Files queued for correction. It is synchronized because several runChunk threads add to it
     * at once in search mode. A new search and the free-version cut both assign a new list, so
     * code must read the field again rather than keep an older reference.
     */
    public static List<MediaItem> pendingFiles = Collections.synchronizedList(new ArrayList<>());
    public static ArrayList<DateCheckResult> failedFiles = new ArrayList<>();
    /**
     * Files whose date already matches the filename but which have no EXIF date; filled in search
     * mode even when a correction rule excludes the file, and replaced by a new list at each new
     * search.
     */
    public static List<MediaItem> noExifFiles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counters shared by all chunk threads; processFiles zeroes them at the start of every call,
     * so the result dialog shows only the counts of the latest run.
     */
    public static final AtomicInteger changedCount = new AtomicInteger();
    public static final AtomicInteger skippedCount = new AtomicInteger();
    public static final AtomicInteger errorCount = new AtomicInteger();
    /**
     * Length of the last worker run in milliseconds; written by runBatchWork and formatted by
     * showResultDialog.
     */
    private static long executionTime;
    /**
     * Log shared by the fragment, the worker and every chunk thread. It is created wherever it is
     * still null and replaced at each new search, so the search and fix steps of one run write to
     * the same log.
     */
    private static FileLogger logger;
    private Context context;
    WhatsappBinding binding;
    /**
     * Starts the review screen; its result is handled by the callback registered in onCreate.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Options view holding the EXIF and force switches; it is inflated without a parent and only
     * shown inside SettingsDialog.
     */
    private AdvancedSettingsWhatsappBinding optionsBinding;
    private GpsViewModel viewModel;
    private WorkManager workManager;
    /**
     * Result dialog, kept in a field so the archive click handlers can dismiss it.
     */
    AlertDialog alertDialog;
    private LayoutInflater layoutInflater;

    /**
     * Background job that runs fix mode over whatever pendingFiles holds in this process; the
     * request carries no input data. It runs as a foreground data-sync task with a progress
     * notification that has a cancel action.
     */
    public static class WhatsAppWorker extends Worker {
        private NotificationManager notificationManager;
        Context appContext;

        public WhatsAppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
            // The wrapped context supplies every string and notification built here; the raw
            // context is only used to get the NotificationManager.
            appContext = Localization.updateResources(context);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        private void createNotificationChannel() {
            // This channel id must match the id used by both Notification.Builder calls.
            // IMPORTANCE_LOW, with sound and vibration off, keeps the frequent progress updates
            // silent.
            NotificationChannel channel = new NotificationChannel("iavdf_1337", "Progress Notification", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        private ForegroundInfo createForegroundInfo(String progress, int max, int current, boolean indeterminate) {
            // Cancels this work by its id; WorkManager then calls onStopped, which raises the
            // shared stop flag.
            PendingIntent intent = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());
            createNotificationChannel();
            Intent intent2 = new Intent(appContext, MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping the notification brings the existing MainActivity to the front; Android 12
            // and later require a mutability flag, hence FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(progress)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setProgress(max, current, indeterminate)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();
            // Notification id 1337 is also used by showProgressNotification, so later progress
            // updates replace this foreground notification instead of adding a second one.
            return new ForegroundInfo(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        @Override
        public Result doWork() {
            // Promotes the job to the foreground with an indeterminate bar (max 0, current 0)
            // before any file is touched.
            setForegroundAsync(createForegroundInfo(appContext.getString(R.string.batch_process), 0, 0, true));
            runBatchWork();
            // Returns success even after a logged exception or a user stop, so observers always
            // see a finished state; the fragment then checks stopRequested to decide whether to
            // show results.
            return Result.success();
        }

        /**
         * Called from chunk threads once per claimed file. The total is read from pendingFiles at
         * each call, so the bar's maximum follows the current list size.
         */
        private void reportProgress(Data progress) {
            int current = progress.getInt("progress", 0);
            int total = pendingFiles.size();
            String progressMessage = appContext.getString(R.string.batch_process);
            showProgressNotification(progressMessage, total, current);
            // Copies the incoming progress and adds the keys that onWorkInfoChanged maps onto the
            // view model; for example, progress 7 with 40 files gives "(7/40)" in the notification
            // and a bar maximum of 40.
            Data.Builder builder = new Data.Builder().putAll(progress);
            builder.putBoolean("show_progress_bar", true);
            builder.putString("progress_message", progressMessage);
            builder.putInt("progress_max", total);
            Data output = builder.build();
            // A failed progress report is dropped so that it never interrupts processing.
            try {
                setProgressAsync(output);
            } catch (Exception e) {
                // ignore
            }
        }

        private void runBatchWork() {
            long startTimeMillis = System.currentTimeMillis();
            try {
                // Creates the shared log when no search in this process has set it.
                if (getLogger() == null) setLogger(new FileLogger(appContext, FileLogger.LogType.WhatsApp));
                List<MediaItem> files = WhatsAppFragment.pendingFiles;

                getLogger().log("Files to process: " + files.size());

                // Fix mode: passing false forces a single thread in processFiles, and the empty
                // list it returns is not needed.
                processFiles(this, appContext, false, files, this::reportProgress);

                long elapsed = System.currentTimeMillis() - startTimeMillis;
                setExecutionTime(elapsed);
                // Minutes plus leftover seconds; for example, 125000 ms gives 2 min and 125 - 120
                // = 5 sec.
                getLogger().log(appContext.getString(R.string.execution_time) + String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(elapsed), TimeUnit.MILLISECONDS.toSeconds(elapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsed))));
            } catch (Exception ex) {
                // Any exception ends the run here without updating executionTime, which then keeps
                // the value from the previous run.
                getLogger().log(ex.toString());
            }
        }

        /**
         * Posts a determinate bar with "(current/max)"; setOnlyAlertOnce stops each of these
         * repeated updates from alerting again.
         */
        private void showProgressNotification(String content, int max, int current) {
            Intent notificationIntent = new Intent(appContext, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent intent = WorkManager.getInstance(appContext).createCancelPendingIntent(getId());
            Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                    .setContentTitle(appContext.getString(R.string.app_name2))
                    .setContentText(content + " (" + current + "/" + max + ")")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setProgress(max, current, false)
                    .addAction(android.R.drawable.ic_delete, appContext.getString(android.R.string.cancel), intent)
                    .build();
            notificationManager.notify(1337, notification);
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // Sets the static flag that every runChunk loop checks before it claims the next file,
            // so each thread finishes its current file and stops; the flag also stops
            // onWorkInfoChanged from showing the result dialog.
            GpsViewModel.cancelled = true;
        }
    }
    /**
     * Older request-code result path with the same premium gate as the launcher callback in
     * onCreate; only request code 1337 with RESULT_OK and non-null data starts the fix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1337) {
                boolean premium = PremiumChecker.isPremium(context);
                // Free-version limit: for example, 73 queued files without premium opens a dialog
                // where OK keeps the first 50 and Cancel closes the activity.
                if (!premium && pendingFiles.size() > 50) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                    dialogBuilder.setTitle(R.string.free_version);
                    dialogBuilder.setMessage(String.format(context.getResources().getString(R.string.free_version_files), pendingFiles.size()));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies the subList view into a new synchronized list, keeping
                            // entries 0 to 49 in their order, before the worker is started.
                            pendingFiles = Collections.synchronizedList(new ArrayList<>(pendingFiles.subList(0, 50)));
                            startProcess(false);
                        }
                    });
                    dialogBuilder.show();
                    return;
                }
                startProcess(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is stored once and later serves as the context for dialogs, prefs
        // and strings.
        context = getActivity();
        workManager = WorkManager.getInstance(context);
        // Scoped to the activity, so the same GpsViewModel is shared with anything else in
        // that activity and outlives this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // Must be registered in onCreate, before the fragment is started, as the Activity Result
        // API requires. Only an OK result with non-null data continues; any other result leaves
        // the queued files untouched.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    boolean premium = PremiumChecker.isPremium(context);
                    // Same 50-file gate for non-premium users as the request-code path above.
                    if (!premium && pendingFiles.size() > 50) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                        dialogBuilder.setTitle(R.string.free_version);
                        dialogBuilder.setMessage(String.format(context.getResources().getString(R.string.free_version_files), pendingFiles.size()));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pendingFiles = Collections.synchronizedList(new ArrayList<>(pendingFiles.subList(0, 50)));
                                startProcess(false);
                            }
                        });
                        dialogBuilder.show();
                        return;
                    }
                    startProcess(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflated with attachToRoot false and never added to this layout; its root is handed to
        // SettingsDialog.
        optionsBinding = AdvancedSettingsWhatsappBinding.inflate(inflater, container, false);
        binding = WhatsappBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);
        
        // Stores the switch states under keys that runChunk reads back: whatsapp_set_exif once per
        // file in fix mode and whatsapp_force once per chunk call.
        optionsBinding.setExif.setChecked(Prefs.getPrefs(context).getBoolean("whatsapp_set_exif", true));
        optionsBinding.setExif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Prefs.getPrefs(getFragmentContext(WhatsAppFragment.this)).edit().putBoolean("whatsapp_set_exif", b).apply();
            }
        });

        optionsBinding.forceProcessing.setChecked(Prefs.getPrefs(context).getBoolean("whatsapp_force", false));
        optionsBinding.forceProcessing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Prefs.getPrefs(getFragmentContext(WhatsAppFragment.this)).edit().putBoolean("whatsapp_force", b).apply();
            }
        });

        optionsBinding.forceProcessingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialAlertDialogBuilder(getFragmentContext(WhatsAppFragment.this))
                        .setMessage(R.string.force_processing_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        binding.advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same options view instance is passed each time the settings dialog opens.
                PendingViewDialog.newInstance(getOptionsBinding(WhatsAppFragment.this).getRoot(), R.string.settings).show(getParentFragmentManager(), null);
            }
        });
        
        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getFragmentContext(WhatsAppFragment.this));
                dialog.setTitle(getFragmentContext(WhatsAppFragment.this).getResources().getString(R.string.detailed_explanation));
                dialog.setMessage(getFragmentContext(WhatsAppFragment.this).getResources().getString(R.string.correct_whatsapp_images_desc_more));
                dialog.setPositiveButton(android.R.string.ok, null);
                dialog.show();
            }
            
        });
        
        binding.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button always begins with a search; the fix only runs after the review
                // screen returns OK.
                runProcessing(WhatsAppFragment.this, true);
            }
        });
    }

    /**
     * With searchOnly true, this resets the lists and the log, then runs the search on a
     * single-thread executor that searchFiles shuts down. With searchOnly false, it enqueues the
     * worker under a new id that the view model and the observer share.
     */
    private void startProcess(boolean searchOnly) {
        if (searchOnly) {
            // Assigns new synchronized lists instead of clearing the old ones, so the previous
            // run's lists are no longer referenced here.
            pendingFiles = Collections.synchronizedList(new ArrayList<>());
            noExifFiles = Collections.synchronizedList(new ArrayList<>());
            logger = new FileLogger(context, FileLogger.LogType.WhatsApp);
            viewModel.show(null, getClass().getName());
            viewModel.setMessage(context.getString(R.string.search_files));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The executor is passed in so that searchFiles can shut it down once the search has
            // finished.
            executor.execute(() -> searchFiles(executor));
        } else {
            // The same random id is used for the request, the view model and observeWork, so all
            // three refer to one job.
            UUID uuid = UUID.randomUUID();
            
            Data.Builder data = new Data.Builder();
            // The input data is empty: the worker reads its files from the static pendingFiles.
            Data inputData = data.build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WhatsAppWorker.class)
                    .setInputData(inputData)
                    .addTag(WhatsAppWorker.class.getName())
                    .setId(uuid)
                    .build();
            viewModel.show(uuid, getClass().getName());
            viewModel.setMessage(context.getString(R.string.batch_process));
            viewModel.setProgressBarVisible(true);
            // Initial bar maximum; the worker's progress_max key updates it later.
            viewModel.setMax(pendingFiles.size());
            // Keeps the search's log when one exists, so the fix lines are appended to the same
            // log.
            if (logger == null) logger = new FileLogger(context, FileLogger.LogType.WhatsApp);
            workManager.enqueue(request);
            observeWork(uuid);
        }
    }

    /**
     * The skipped figure is derived as processedFiles size minus errors minus changed, not taken
     * from skippedCount; for example, 120 files found, 10 changed and 2 failed shows 108 skipped.
     */
    private void showResultDialog() {
        // The work-state callback can arrive after the fragment has been detached, in which case
        // no dialog is built.
        if (!isAdded()) return;
        if (pendingFiles == null || pendingFiles.size() <= 0) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
            dialog.setMessage(R.string.nothing_to_correct);
            dialog.setCancelable(false);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.result_alert, null);
        View chineseBrandView = layout.findViewById(R.id.chinese_brand);
        // The archive link is shown only when BrandUtils allows it; clicking it replaces the
        // content of fragment_container with ArchiveFragment.
        chineseBrandView.setVisibility(DeviceUtils.isRestrictiveOem() ? View.VISIBLE : View.GONE);
        chineseBrandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                MainActivity.notifyActionChanged(R.id.action_fb_archive);
                HostFragment fragment = new HostFragment();
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, null).commit();
            }
        });
        TextView processedTextView = layout.findViewById(R.id.processed);
        processedTextView.setText(context.getString(R.string.files_processed));
        TextView processedCountTextView = layout.findViewById(R.id.processed_count);
        processedCountTextView.setText(String.valueOf(processedFiles.size()));
        TextView changedTextView = layout.findViewById(R.id.changed);
        changedTextView.setText(R.string.fixed);
        TextView changedCountTextView = layout.findViewById(R.id.changed_count);
        changedCountTextView.setText(String.valueOf(changedCount.get()));
        TextView skippedTextView = layout.findViewById(R.id.skipped);
        skippedTextView.setText(context.getString(R.string.skipped));
        TextView skippedCountTextView = layout.findViewById(R.id.skipped_count);
        skippedCountTextView.setText(String.valueOf(processedFiles.size() - errorCount.get() - changedCount.get()));
        TextView errorTextView = layout.findViewById(R.id.error);
        errorTextView.setText(context.getString(R.string.failed));
        TextView errorCountTextView = layout.findViewById(R.id.error_count);
        errorCountTextView.setText(String.valueOf(errorCount.get()));
        TextView timeTextView = layout.findViewById(R.id.time);
        timeTextView.setText(context.getString(R.string.execution_time));
        TextView timeCountTextView = layout.findViewById(R.id.time_value);
        // For example, an executionTime of 125000 is shown as "2 min, 5 sec".
        timeCountTextView.setText(String.format("%d min, %d sec", 
                TimeUnit.MILLISECONDS.toMinutes(executionTime),
                TimeUnit.MILLISECONDS.toSeconds(executionTime) - 
                java.util.concurrent.TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(executionTime))
        ));
        
        // AlertDialog.Builder keeps only the last positive button set, so the positive button
        // reads yes and passes a copy of pendingFiles to MediaScanUtils.scanFilesAsync.
        alertDialog = new MaterialAlertDialogBuilder(context)
                .setView(layout)
                .setTitle(R.string.result)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MediaScanUtils.scanFilesAsync(getActivity(), new ArrayList<>(pendingFiles));
                    }
                })
                .setNeutralButton(R.string.view_logfile, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getFragmentContext(WhatsAppFragment.this), LogsActivity.class);
                        // Opens the path of the first file that FileLogger.listLogFiles returns.
                        intent.putExtra("filename", FileLogger.listLogFiles(getFragmentContext(WhatsAppFragment.this)).get(0).getAbsolutePath());
                        getFragmentContext(WhatsAppFragment.this).startActivity(intent);
                    }
                })
                .show();
        // A click anywhere on the dialog content also goes to the archive, the same way as the
        // brand link.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                MainActivity.notifyActionChanged(R.id.action_fb_archive);
                HostFragment fragment = new HostFragment();
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, null).commit();
            }
        });
    }

    /**
     * Progress callback for FileFinder during the search: it hides the bar and shows only the
     * running count under the search message.
     */
    private void updateProgress(Data progress) {
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.search_files));
        viewModel.setProgress(progress.getInt("progress", 0));
    }

    /**
     * Runs on the main thread after the search. The isAdded check skips this if the fragment was
     * detached meanwhile, and viewModel.finish ends the search state before either the toast or
     * the review screen appears.
     */
    private void openWhatsAppActivity() {
        if (!isAdded()) return;
        viewModel.hide();
        if (processedFiles == null || processedFiles.isEmpty()) {
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent myIntent = new Intent(context, WhatsAppActivity.class);
        activityLauncher.launch(myIntent);
        // Zero enter and exit animations make the review screen appear without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Runs on the executor thread. If findFiles throws, processedFiles is emptied and the flow
     * still moves on to openWhatsAppActivity.
     */
    private void searchFiles(ExecutorService executor) {
        try {
            processedFiles = MediaFileUtils.queryWhatsAppFiles(null, context, logger, this::updateProgress);
        } catch (Exception ex) {
            ex.printStackTrace();
            processedFiles = new ArrayList<>();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // UI work must run on the main looper, so opening the review screen is posted there.
        handler.post(() -> openWhatsAppActivity());
        // The executor only ever runs this one task, so its thread exits once this method returns.
        executor.shutdown();
    }

    /**
     * Called for each WorkInfo emission; only the keys that are present are applied, so a partial
     * Data does not reset other fields. Once the state is finished, whether succeeded, failed or
     * cancelled, the view model is finished and results are shown unless a stop was requested.
     */
    private void onWorkInfoChanged(WorkInfo workInfo) {
        if (workInfo != null && !workInfo.getState().isFinished()) {
            Data progress = workInfo.getProgress();
            if (progress.getKeyValueMap().containsKey("progress")) viewModel.setProgress(progress.getInt("progress", 0));
            if (progress.getKeyValueMap().containsKey("progress_max")) viewModel.setMax(progress.getInt("progress_max", 0));
            if (progress.getKeyValueMap().containsKey("show_progress_bar")) viewModel.setProgressBarVisible(progress.getBoolean("show_progress_bar", true));
            if (progress.getKeyValueMap().containsKey("progress_message")) viewModel.setMessage(progress.getString("progress_message"));
        }
        if (workInfo != null && workInfo.getState().isFinished()) {
            viewModel.hide();
            if (!GpsViewModel.cancelled) showResultDialog();
        }
    }

    private void observeWork(UUID uuid) {
        // Bound to the view lifecycle, so observation ends when the view is destroyed, and a job
        // that finishes after that shows no dialog from this observer.
        workManager.getWorkInfoByIdLiveData(uuid).observe(getViewLifecycleOwner(), workInfo -> onWorkInfoChanged(workInfo));
    }

    /**
     * Static accessors through which the nested worker and the anonymous listeners reach shared or
     * per-instance state.
     */
    static void setExecutionTime(long executionTime) {
        WhatsAppFragment.executionTime = executionTime;
    }

    static void setLogger(FileLogger logger) {
        WhatsAppFragment.logger = logger;
    }

    static FileLogger getLogger() {
        return logger;
    }

    static AdvancedSettingsWhatsappBinding getOptionsBinding(WhatsAppFragment fragment) {
        return fragment.optionsBinding;
    }

    static Context getFragmentContext(WhatsAppFragment fragment) {
        return fragment.context;
    }

    static void runProcessing(WhatsAppFragment fragment, boolean searchOnly) {
        fragment.startProcess(searchOnly);
    }

    /**
     * Processes the given files on one or more threads. In search mode the collected entries are returned,
     * otherwise the files are corrected and an empty list is returned.
     */
    public static ArrayList<DateCheckResult> processFiles(Worker worker, Context context, boolean stopAfterSearch, List<MediaItem> files, WorkCallback onProgress) {
        // Creates the shared log when no earlier step has set it.
        if (logger == null) logger = new FileLogger(context, FileLogger.LogType.WhatsApp);

        // Resets the counters for each call, so a search and a later fix each count only their own
        // files.
        changedCount.set(0);
        skippedCount.set(0);
        errorCount.set(0);
        // A partial wake lock keeps the CPU running with the screen off; the 30-minute timeout
        // releases it on its own, so any longer run continues without it.
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::WhatsAppWorker");
        try {
            wakeLock.acquire(30 * 60 * 1000L /* 30 minutes */);
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock acquire failed: " + e.getMessage());
        }
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Execute WhatsApp Action");
        // A backup is only kept in fix mode; if readBackup returns null, no entries are recorded
        // and nothing is saved.
        String backupFile = stopAfterSearch ? null : BackupStore.begin("WHATSAPP");
        int totalFiles = files.size();
        // In search mode: 230 files gives 230/50 = 4 threads, 120 gives 2, and 1000 gives 20,
        // capped at 4. Fix mode, or 50 files or fewer, always uses one thread.
        int threadCount = Math.max(1, Math.min(4, totalFiles / 50));
        if (totalFiles <= 50 || !stopAfterSearch) threadCount = 1;

        // Both counters are shared by all chunks. nextIndex hands out list positions so that each
        // file is claimed exactly once, and totalProcessed numbers the claimed files for progress.
        AtomicInteger totalProcessed = new AtomicInteger(0);
        AtomicInteger nextIndex = new AtomicInteger(0);
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Processing " + totalFiles + " files with " + threadCount + " thread(s)");

        ExecutorService executorService = Executors.newFixedThreadPool(threadCount);
        List<Future<ChunkResult>> futures = new ArrayList<>();

        // Each task runs runChunk until the shared index is used up, rather than working on a
        // fixed slice of the list.
        for (int i = 0; i < threadCount; i++) {
            futures.add(executorService.submit(new Callable<ChunkResult>() {
                @Override
                public ChunkResult call() {
                    return runChunk(context, files, stopAfterSearch, backupFile, totalProcessed, nextIndex, onProgress);
                }
            }));
        }

        ArrayList<DateCheckResult> resultEntries = new ArrayList<>();
        // future.get blocks until each chunk ends, and entries are joined in task order, so
        // results are grouped by thread rather than by file order. A chunk that fails loses its
        // entries, while the others are kept.
        for (Future<ChunkResult> future : futures) {
            try {
                ChunkResult chunk = future.get();
                resultEntries.addAll(chunk.entries);
            } catch (Exception e) {
                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Chunk processing failed: " + e.getMessage());
            }
        }

        // The pool is shut down only after every future has resolved.
        executorService.shutdown();
        try {
            wakeLock.release();
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "WakeLock release failed: " + e.getMessage());
        }

        // Search mode returns here, before any backup is saved or any summary is logged.
        if (stopAfterSearch) return resultEntries;

        // The backup is saved after all chunks have added their original timestamps.
        if (backupFile != null) {
            try {
                BackupStore.save(context, backupFile, "WHATSAPP");
            } catch (Exception e) {
                logger.logWithLevel(FileLogger.LogLevel.WARN, "Failed to save timestamp backup: " + e.getMessage());
            }
        }

        logger.log("");
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Processed: " + changedCount.get());
        logger.logWithLevel(FileLogger.LogLevel.INFO, "Skipped: " + skippedCount.get());
        // The error line is logged at ERROR level only when at least one file failed.
        logger.logWithLevel(errorCount.get() > 0 ? FileLogger.LogLevel.ERROR : FileLogger.LogLevel.INFO, "Errors: " + errorCount.get());
        return new ArrayList<>();
    }

    /**
     * Takes files from the shared index until all are handled or the user stops the process.
     */
    private static ChunkResult runChunk(Context context, List<MediaItem> files, boolean stopAfterSearch, String backupFile, AtomicInteger totalProcessed, AtomicInteger nextIndex, WorkCallback onProgress) {
        // Entries are only collected in search mode; fix mode returns this object empty.
        ChunkResult chunkResult = new ChunkResult();

        int totalFiles = files.size();

        // Read once per call, so toggling force during a run does not affect files that are
        // already queued.
        boolean forceProcessing = Prefs.getPrefs(context).getBoolean("whatsapp_force", false);

        // The stop flag is checked before each claim, so a stop lets the current file finish
        // first.
        while (!GpsViewModel.cancelled) {
            // getAndIncrement gives each thread a distinct index; an index past the end means the
            // list is used up, and the method returns without logging a manual stop.
            int i = nextIndex.getAndIncrement();
            if (i >= totalFiles)
                return chunkResult;

            MediaItem file = files.get(i);
            // Progress counts claimed files: the third file claimed across all threads reports 3,
            // even if it is skipped later.
            int currentIndex = totalProcessed.incrementAndGet();

            Data progress = new Data.Builder()
                    .putInt("progress", currentIndex)
                    .build();
            try {
                onProgress.onResult(progress);
            } catch (Exception e) {
                // Ignore
            }
            // fileDate starts as the current modified time and may be replaced by the filename
            // date; originalFileDate keeps an unchanged copy for comparison and for the backup.
            long dateModified = file.lastModified();
            Date fileDate = new Date(dateModified);

            Date originalFileDate = new Date(fileDate.getTime());
            try {
                logger.log("");
                logger.logWithLevel(FileLogger.LogLevel.INFO, "Processing '" + file.getName() + "'");
                // A missing file is counted as skipped and the loop moves on without calling
                // release.
                if (!file.exists()) {
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "File does not exist: " + file.getName());
                    skippedCount.incrementAndGet();
                    continue;
                }
                String originalFilename = file.getName();
                boolean isImageFile = MediaFileTypes.isImageFile(originalFilename);
                boolean isVideoFile = MediaFileTypes.isVideoFile(originalFilename);
                logger.logWithLevel(FileLogger.LogLevel.INFO, "isImageFile: " + isImageFile);

                if (isImageFile || isVideoFile) {
                    long originalSize = file.getLength();

                    String filenameWithoutExt = originalFilename;

                    int dateFound = 0;
                    Date underlFormattedDate = fileDate;
                    // The full pattern locates the dated part of the name, and the second pattern
                    // extracts just the date text from that match; dateFormat parses it. Both
                    // patterns are compiled again for every file.
                    String pattern1 = ParseFilenameMainFragment.buildDateRegex("'yyyyMMdd'-WA", true);
                    String pattern2 = ParseFilenameMainFragment.buildDateRegex("'yyyyMMdd'-WA", false);
                    Pattern p1_fullFname = Pattern.compile(pattern1);
                    Pattern p2_justDate = Pattern.compile(pattern2);
                    String dateFormat = ParseFilenameMainFragment.extractDateFormat("'yyyyMMdd'-WA");
                    Matcher fullFname = p1_fullFname.matcher(filenameWithoutExt);

                    if (fullFname != null && p2_justDate != null && fullFname.find()) {
                        Matcher justDate = p2_justDate.matcher(fullFname.group());
                        if (justDate.find()) {
                            String foundDateday = justDate.group();
                            logger.logWithLevel(FileLogger.LogLevel.INFO, "dateText: " + foundDateday);
                            try {
                                Date filenameDate;
                                try {
                                    // Parses with the default locale first and falls back to
                                    // English when that throws.
                                    filenameDate = new SimpleDateFormat(dateFormat).parse(foundDateday);
                                } catch (Exception ex) {
                                    filenameDate = new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(foundDateday);
                                }
                                // A date that DateUtils rejects is listed as InvalidData in search
                                // mode; in both modes the file is released and counted as skipped.
                                if (DateUtils.isUnixEpoch(filenameDate)) {
                                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Invalid date: " + DateUtils.formatDotted(filenameDate));
                                    if (stopAfterSearch) {
                                        chunkResult.entries.add(new DateCheckResult(file, DateCheckResult.DateStatus.InvalidData, true, context.getString(R.string.invalid_date), originalFileDate, null, null));
                                    }
                                    file.closeStream();
                                    skippedCount.incrementAndGet();
                                    continue;
                                }
                                Calendar cal1 = Calendar.getInstance();
                                cal1.setTime(filenameDate);
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTime(fileDate);
                                // Without forced processing a file already dated on the same day keeps its time
                                if (forceProcessing
                                        || cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)
                                        || cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)
                                        || cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR)) {
                                    // The time is rebuilt from the name: for
                                    // "IMG-20210315-WA0012.jpg", the split gives "IMG-20210315"
                                    // and "0012.jpg". Removing "WA" and whatever getSuffix returns
                                    // should leave "0012", which becomes 12:00:12 on the
                                    // filename's day.
                                    String[] parts = filenameWithoutExt.split("-WA");
                                    if (parts.length == 2) {
                                        String secondsWa = parts[1].replace("WA", "");
                                        String secondsString = secondsWa.replace(MediaFileTypes.getExtension(secondsWa), "");
                                        Calendar cal3 = Calendar.getInstance();
                                        cal3.setTime(filenameDate);
                                        cal3.set(Calendar.HOUR_OF_DAY, 12);
                                        cal3.set(Calendar.MINUTE, 0);
                                        // Calendar is lenient by default, so a count above 59
                                        // rolls into minutes: "0075" gives 12:01:15. Text that is
                                        // not a number throws NumberFormatException, which the
                                        // outer Throwable handler counts as an error.
                                        cal3.set(Calendar.SECOND, Integer.valueOf(secondsString));
                                        fileDate = cal3.getTime();
                                    } else {
                                        // When the name does not split into exactly two parts on
                                        // "-WA", the parsed date is used as it is.
                                        fileDate = filenameDate;
                                    }
                                }
                                // When the modified date is already on the filename's day and
                                // force is off, fileDate is unchanged, so the target equals the
                                // original and search mode later sees a difference of 0.
                                underlFormattedDate = fileDate;
                                String formattedDate = DateUtils.formatDotted(underlFormattedDate);
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "formattedDate: " + formattedDate);
                                dateFound = 1;
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "parsing successful");
                            } catch (ParseException ex) {
                                logger.logWithLevel(FileLogger.LogLevel.ERROR, "ParseException: " + ex.getMessage());
                            }
                        }
                    }
                    // The metadata date is only used in search mode, to detect a missing or wrong
                    // EXIF date when the modified time already matches.
                    Date exifDate = null;
                    if (isImageFile) {
                        try {
                            String exifDateString = ExifHelper.getDateFromExif(context, file);
                            logger.logWithLevel(FileLogger.LogLevel.INFO, "Has EXIF : " + !TextUtils.isEmpty(exifDateString));
                            if (!TextUtils.isEmpty(exifDateString)) {
                                exifDate = DateUtils.parseExifDate(exifDateString);
                            }
                        } catch (Exception ex) {
                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "getDateFromExif: " + ex.getMessage());
                        }
                    } else {
                        logger.logWithLevel(FileLogger.LogLevel.INFO, " videoMetaDataReceiver.extractMetadata");
                        try {
                            Date videoDate = DateUtils.extractVideoDate(context, file);
                            if (videoDate != null) {
                                exifDate = videoDate;
                            }
                        } catch (Exception ex) {
                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "videoMetaDataReceiver.extractMetadata: " + ex.getMessage());
                        }
                    }
                    // A metadata date that DateUtils rejects is treated the same as a missing one.
                    if (DateUtils.isUnixEpoch(exifDate)) {
                        exifDate = null;
                    }

                    if (!stopAfterSearch) {
                        if (dateFound != 0) {

                            try {
                                // The EXIF switch is read again for every file.
                                if (Prefs.getPrefs(context).getBoolean("whatsapp_set_exif", true)) {
                                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Set Exif data with Exifinterface");

                                    if (isImageFile) {
                                        try {
                                            DateUtils.formatExif(underlFormattedDate);
                                            // SMB files are written through a temporary copy; a
                                            // false result is only logged and does not change any
                                            // counter.
                                            if (file instanceof SmbFile2) {
                                                Date writeDate = underlFormattedDate;
                                                if (!((SmbFile2) file).editExifViaTempFile(context, tempFile -> {
                                                    ExifHelper.writeDateToFilePath(context, tempFile, writeDate, logger);
                                                    logger.logWithLevel(FileLogger.LogLevel.INFO, "Saving Exif Attributes (SMB temp file)");
                                                })) {
                                                    logger.logWithLevel(FileLogger.LogLevel.ERROR, "SMB EXIF write failed");
                                                }
                                            } else {
                                                ExifHelper.writeDateToFile(context, file, underlFormattedDate, logger);
                                                logger.logWithLevel(FileLogger.LogLevel.INFO, "Saving Exif Attributes");
                                            }
                                        } catch (Exception ex) {
                                            // If the ExifInterface path throws, ExifTool is tried;
                                            // its result is only logged.
                                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Error writing metadata with Exifinterface: " + ex.getMessage());
                                            logger.logWithLevel(FileLogger.LogLevel.INFO, "Try writing Exif data with ExifTool instead");

                                            boolean success = ExifToolUtils.setAllDates(context, file, underlFormattedDate, logger);
                                            logger.logWithLevel(FileLogger.LogLevel.INFO, "success: " + success);
                                        }
                                    } else if (isVideoFile) {
                                        logger.logWithLevel(FileLogger.LogLevel.INFO, "MetadataInsert writeDate");
                                        boolean success = ExifToolUtils.setCreateAndModifyDates(context, file, underlFormattedDate, logger);
                                        if (!success) {
                                            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Failed to set metadata for video");
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                logger.logWithLevel(FileLogger.LogLevel.ERROR, "Error writing metadata: " + ex.getMessage());
                            }
                            // The modified time is updated even when writing metadata failed; each
                            // file adds exactly one to either changed or error here.
                            if (!DateUtils.isUnixEpoch(underlFormattedDate)) {
                                try {
                                    logger.logWithLevel(FileLogger.LogLevel.INFO, "set LastModified to: " + DateUtils.formatDotted(underlFormattedDate));
                                    // The original timestamp is recorded before the change, so the
                                    // backup holds the value from before the fix.
                                    if (backupFile != null) BackupStore.add(backupFile, file.getPath2(), originalFileDate.getTime());
                                    if (!file.setLastModified(underlFormattedDate.getTime())) {
                                        errorCount.incrementAndGet();
                                        logger.logWithLevel(FileLogger.LogLevel.ERROR, "Write permissions not given to file.");
                                    } else changedCount.incrementAndGet();
                                } catch (Exception ex) {
                                    errorCount.incrementAndGet();
                                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Warning setting file modified date: " + file.getName() + "\n" + ex.getMessage());
                                }
                            } else {
                                errorCount.incrementAndGet();
                                logger.logWithLevel(FileLogger.LogLevel.WARN, "Invalid Date:" + DateUtils.formatDotted(underlFormattedDate));
                            }
                            // If metadata writing left an empty file, this counts an error and
                            // returns the chunk at once. In fix mode only one thread exists, so
                            // the whole run stops.
                            long newSize = file.getLength();
                            if (originalSize != newSize && newSize == 0) {
                                errorCount.incrementAndGet();
                                logger.logWithLevel(FileLogger.LogLevel.ERROR, "A zero byte file was created.");
                                return chunkResult;
                            }
                        } else {
                            // No usable date in the filename, so the file is counted as skipped.
                            skippedCount.incrementAndGet();
                            logger.logWithLevel(FileLogger.LogLevel.WARN, "No match found.");
                        }
                    } else {
                        if (dateFound == 0) {
                            // Listed as NoMatchFound but never queued for correction.
                            chunkResult.entries.add(new DateCheckResult(file, DateCheckResult.DateStatus.NoMatchFound, false, context.getString(R.string.no_match), originalFileDate, fileDate, null));
                        } else {
                            // The difference between the current modified time and the target; a
                            // same-day file without force gives 0 and falls through to the EXIF
                            // checks.
                            long diff = Math.abs(originalFileDate.getTime() - underlFormattedDate.getTime());
                            // A file excluded by a rule is still listed, with ruleApplied set, but
                            // it is not added to pendingFiles.
                            boolean ruleMatched = IgnoreListStore.isIgnored(context, IgnoreListStore.IgnoreType.WHATSAPP, file.getPath2());
                            if (diff != 0) {
                                DateCheckResult fe = new DateCheckResult(file, DateCheckResult.DateStatus.Incorrect, true, context.getString(R.string.date_not_match_filename), originalFileDate, underlFormattedDate, null);
                                fe.changed = ruleMatched;
                                chunkResult.entries.add(fe);
                                if (!ruleMatched) pendingFiles.add(file);
                            } else if (exifDate == null) {
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "Date already matches, but no EXIF data present.");
                                // Added to noExifFiles even when a rule excludes the file.
                                noExifFiles.add(file);
                                DateCheckResult fe = new DateCheckResult(file, DateCheckResult.DateStatus.NoExif, true, context.getString(R.string.date_match_filename_no_exif), originalFileDate, fileDate, exifDate);
                                fe.changed = ruleMatched;
                                chunkResult.entries.add(fe);
                                if (!ruleMatched) pendingFiles.add(file);
                            } else if (Math.abs(exifDate.getTime() - fileDate.getTime()) > 60000) {
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "Date already matches, but WRONG/Corrupted EXIF data present.");
                                DateCheckResult fe = new DateCheckResult(file, DateCheckResult.DateStatus.NoExif, true, context.getString(R.string.date_match_filename_wrong_exif), originalFileDate, fileDate,
                                        null);
                                fe.changed = ruleMatched;
                                chunkResult.entries.add(fe);
                                if (!ruleMatched)
                                    pendingFiles.add(file);
                            } else {
                                logger.logWithLevel(FileLogger.LogLevel.INFO, "Date already matches");
                                // The date and EXIF already match, so the file is counted as
                                // skipped; it is queued only when force is on and no rule excludes
                                // it.
                                DateCheckResult fe = new DateCheckResult(file, forceProcessing ? DateCheckResult.DateStatus.ForceProcessing : DateCheckResult.DateStatus.Correct, forceProcessing, context.getString(forceProcessing ? R.string.force_processing : R.string.date_match_filename), originalFileDate, fileDate,
                                        null);
                                fe.changed = ruleMatched;
                                chunkResult.entries.add(fe);
                                skippedCount.incrementAndGet();
                                if (forceProcessing && ! ruleMatched) pendingFiles.add(file);
                            }
                        }
                    }
                    // Reached by every image or video path that did not continue or return
                    // earlier.
                    file.closeStream();
                } else {
                    // The name is neither an image nor a video according to MediaTypes.
                    logger.logWithLevel(FileLogger.LogLevel.WARN, "Filetype not supported.");
                    skippedCount.incrementAndGet();
                }
            } catch (Throwable e) {
                String message = "Error processsing file: " + file.getName() + "\n" + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
                errorCount.incrementAndGet();
                logger.logWithLevel(FileLogger.LogLevel.ERROR, message);
            }
        }

        // Reached only when the loop ended because stopRequested was set.
        logger.logWithLevel(FileLogger.LogLevel.WARN, "User stopped the process manually");

        return chunkResult;
    }

}
