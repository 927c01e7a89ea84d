/*
 * Lets the user choose a folder or single image and video files, pick how new dates are worked
 * out, preview the result in a list that can be reordered, and then write those dates into each
 * file's metadata and last-modified time. Control runs from the floating buttons to a picker, then
 * from onActivityResult to getFiles, which either takes a list handed to it or scans the saved
 * folder on a worker thread, then to setProcessType, which collects a date or offsets and calls
 * process. process opens a full-screen wizard and runs executeBatchBelriZo in preview mode through
 * generateBatchPreview. That pass also fills the static FilesToProcess list, which the Start
 * button hands to batchBelriZo for the real write on a background thread. Worker results reach the
 * UI through Handlers on the main looper; the counters, the offsets kept in SharedPreferences and
 * the singleton MyProgressDialog are shared by all these steps.
 */
package eu.ralvavik.lansavik.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.NotificationActionsActivity;
import eu.ralvavik.lansavik.adapter.PreviewEditDateAdapter;
import eu.ralvavik.lansavik.models.DocumentTreeFile;
import eu.ralvavik.lansavik.models.FileIO;
import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.models.PreviewEditDateBatchItem;
import eu.ralvavik.lansavik.utils.FileUtils;
import eu.ralvavik.lansavik.utils.Helper;
import eu.ralvavik.lansavik.utils.Logger;
import eu.ralvavik.lansavik.utils.MetadataInsert;
import eu.ralvavik.lansavik.utils.SystemProperties;
import eu.ralvavik.lansavik.widgets.MyProgressDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds the state of one run in fields, because each step is a separate dialog or thread callback.
 * Background work never touches views directly: every worker posts to a Handler bound to the main
 * looper, and that Handler builds the next dialog.
 */
public class BelriZoFragment extends Fragment {
    /**
     * The four process types match the choices in setProcessType: index 0 is manual, 1 sets one
     * fixed date, 2 starts at a date and adds the stored increment after each file, and any other
     * index shifts each file's own metadata date by the stored difference.
     */
    public final static int PROCESS_TYPE_MANUAL = 0;
    public final static int PROCESS_TYPE_BATCH = 1;
    public final static int PROCESS_TYPE_BATCH_INCREMENT = 2;
    public final static int PROCESS_TYPE_BATCH_DIFFERENCE = 3;
    /**
     * Static, so it outlives any single fragment instance. Each preview pass clears it and then
     * adds every file that passed the checks. batchBelriZo writes exactly this list, the
     * free-version limit may cut it to 50, and showResult and the media scan read it afterwards.
     */
    public static ArrayList<IFile> FilesToProcess;
    /**
     * Holds the last preview list delivered to the wizard's handler. The sort dialog copies it
     * before reordering, so sorting never changes this list itself.
     */
    static ArrayList<PreviewEditDateBatchItem> previewFiles = new ArrayList<PreviewEditDateBatchItem>();
    /**
     * Bundle keys for the messages from the preview thread: the sort flag tells the wizard whether
     * to sort the new items alphabetically before showing them.
     */
    private static final String MSG_SORT = "msg_sort";
    /**
     * Key for the tree URI string of the chosen folder. It is written after a valid folder pick,
     * and both getFiles and ForceReindexFiles rescan that folder from it.
     */
    private static final String PREF_PATH_URI = "edit_path";
    private static final String PREF_SCAN_SUBFOLDERS = "edit_scan_subfolders";
    private static final String PREF_REINDEX_FILES = "edit_reindex_files";
    private static final String PREF_REINDEX_FILES_RENAME = "edit_reindex_files_rename";
    /**
     * Request codes for startActivityForResult; onActivityResult tells a folder pick from a
     * multi-file pick by these values.
     */
    private static final int REQUEST_SELECT_FOLDER = 0;
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Increment offsets, added after each file in increment mode. getSingleDateWithIncrement
     * stores them and executeBatchBelriZo reads them once per run.
     */
    private static final String PREF_DAYS_INCREMENT = "edit_days_inc";
    private static final String PREF_HOURS_INCREMENT = "edit_hours_inc";
    private static final String PREF_MINUTES_INCREMENT = "edit_minutes_inc";
    private static final String PREF_SECONDS_INCREMENT = "edit_seconds_inc";
    /**
     * Difference offsets, added to each file's own metadata date in difference mode. getDifference
     * stores them and executeBatchBelriZo reads them back.
     */
    private static final String PREF_DAYS_DIFFERENCE = "edit_days_diff";
    private static final String PREF_HOURS_DIFFERENCE = "edit_hours_diff";
    private static final String PREF_MINUTES_DIFFERENCE = "edit_minutes_diff";
    private static final String PREF_SECONDS_DIFFERENCE = "edit_seconds_diff";
    private static final String MSG_DATE_INCREMENT = "MSG_DATE_INCREMENT";
    /**
     * Message code the worker in batchBelriZo sends once the write is done, so the result dialog
     * opens on the main thread.
     */
    private static final int MSG_COMPLETED = 0;
    private static final String MSG_PREVIEW_GENERATED = "preview_generated";
    private static final String MSG_DATE = "MSG_DATE";
    /**
     * Set only by the constructor that takes a file list; onViewCreated clears it and starts
     * getFiles, so the run starts once even if the view is built again.
     */
    private boolean _startImmediately;
    /**
     * Candidate files for the current run. They come from the handed-over list or from a folder
     * scan, and the Apply-reorder button replaces them with the dragged order.
     */
    ArrayList<IFile> FoundFiles;
    Logger mLogger;
    View _batchPreview;
    /**
     * Shared by two single-choice dialogs, the process-type dialog and the sort dialog. Each
     * dialog resets it to 0 when it opens, so a value left by one never leaks into the other.
     */
    int selectedIndex = 0;
    /**
     * Per-run counters. executeBatchBelriZo resets them at the start and bumps them per file;
     * showResult reads them after the write pass. A preview pass resets them too.
     */
    int _processed = 0;
    int _skipped = 0;
    int _error = 0;
    View _wizardView;
    Resources mResources;
    TextView dialogTitle;
    MaterialAlertDialogBuilder _advancedBuilder;
    View _advanced;
    View _settingsLayout;
    Switch _scanSubfolders;
    Switch _reindex_files;
    Switch _reindex_files_rename;
    Switch _inputDateAsText;
    View _expander;
    ExpandableLayout _expandableLayout;
    ImageButton _info_reindex_files_rename;
    ImageButton _info_reindex_files;
    /**
     * A list of files waiting to be taken up, filled by the constructor or by a file pick.
     * getFiles takes it over and then sets it to null, so the next getFiles call scans the saved
     * folder instead.
     */
    ArrayList<IFile> _documentFiles;
    Context mContext;
    SharedPreferences mSharedPreferences;
    ExtendedFloatingActionButton _extFab;
    View _shade;
    FloatingActionButton _fabFolder;
    View _fabFolderText;
    FloatingActionButton _fabImages;
    View _fabImagesText;
    /**
     * Written by the batch worker thread and read later by showResult on the main thread, after
     * the completion message has been handled.
     */
    long _exectutionTime;
    private LayoutInflater mLayoutInflater;
    /**
     * Logger created in onActivityResult for a file pick. getFiles adopts it as mLogger and clears
     * this field, so the picked files and the run share one log.
     */
    Logger _logger;
    private String SourceURI;
    private String DestinationURI;

    /**
     * Used when the fragment should wait for the user to pick a folder or files through the
     * floating buttons.
     */
    public BelriZoFragment() {
        this._startImmediately = false;
    }

    /**
     * Starts processing of the given files as soon as the view has been created. getFiles takes
     * the list over and drops the reference.
     */
    public BelriZoFragment(ArrayList<IFile> documentFiles) {
        this._documentFiles = documentFiles;
        this._startImmediately = true;
    }

    /**
     * Runs on the batch worker thread after a write when the reindex preference is on. It gives
     * every processed file a prefixed name, waits ten seconds, rescans the saved folder and strips
     * the prefix again from each file that carries it. The progress dialog is set up again for
     * each of the two rename passes.
     */
    private void ForceReindexFiles(Logger logger) {
        MyProgressDialog.getInstance().hideStopButton();
        MyProgressDialog.getInstance().setMessageProgressString(mContext.getString(R.string.reindex_files));
        MyProgressDialog.getInstance().setProgressBar();
        MyProgressDialog.getInstance().setProgress(0);
        MyProgressDialog.getInstance().setMaxProgress(FilesToProcess.size());
        MyProgressDialog.getInstance().show();
        String sUri = Helper.getSharedPreferences(mContext).getString(PREF_PATH_URI, "");
        // Without a saved folder URI there is nothing to rescan, and the method returns before
        // any file is renamed.
        if (TextUtils.isEmpty(sUri)) {
            return;
        }
        // First pass: each file in FilesToProcess gets the prefix, and the progress bar advances
        // once per file up to the maximum set above.
        for (IFile file : FilesToProcess) {
            file.renameTo("iavdf_" + file.getName());
            MyProgressDialog.getInstance().incrementProgress();
        }

        // Ten one-second steps, with the wait message showing the seconds left, counting from 10
        // down to 1. An interrupted sleep is ignored and the countdown simply moves on.
        for (int i = 0; i < 10; i++) {
            MyProgressDialog.getInstance().setMessageProgressString(String.format(mContext.getString(R.string.wait), 10 - i));
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        // A fresh listing of the saved folder, following the subfolder preference (default true),
        // so the second pass works on the names the files have now and not on the handles used for
        // renaming.
        DocumentFile source = DocumentFile.fromTreeUri(mContext, Uri.parse(sUri));
        ArrayList<IFile> list =
                Helper.getFiles(
                        mContext, source, mSharedPreferences.getBoolean(PREF_SCAN_SUBFOLDERS, true), logger);
        MyProgressDialog.getInstance().setMessageProgressString(mContext.getString(R.string.reindex_files));
        MyProgressDialog.getInstance().hideStopButton();
        MyProgressDialog.getInstance().setProgressBar();
        MyProgressDialog.getInstance().setProgress(0);
        MyProgressDialog.getInstance().setMaxProgress(FilesToProcess.size());
        for (IFile f : list) {
            // Only names that begin with the prefix are renamed back; every other file found in
            // the folder is left alone but still advances the progress bar.
            if (f.getName().startsWith("iavdf_")) {
                String name = f.getName();
                f.renameTo(name.replace("iavdf_", ""));
            }
            MyProgressDialog.getInstance().incrementProgress();
        }
    }

    /**
     * Starts the real write of FilesToProcess on a background thread. Without premium and with
     * more than 50 files it first shows a dialog instead; OK keeps the first 50 and calls this
     * method again, which now passes the check. When the write ends the worker sends MSG_COMPLETED
     * so showResult runs on the main thread.
     */
    private void batchBelriZo(final int processType, final Date newDate) {
        mLogger.addLog("Start batch BelriZo");
        // Bound to the main looper, because showResult inflates views and builds a dialog, which
        // the worker thread must not do.
        final Handler resultHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_COMPLETED:
                        showResult();
                        break;
                }
                return true;
            }
        });

        // Example: a free user with 73 files sees the message filled with 73. Pressing OK keeps
        // indexes 0 to 49, and the recursive call then finds 50 files, which is not more than 50,
        // so it proceeds.
        if (!Helper.isPremiumUser(mContext) && FilesToProcess.size() > 50) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
            builder.setTitle(R.string.free_version);
            builder.setMessage(
                    String.format(
                            mContext.getResources().getString(R.string.free_version_files),
                            FilesToProcess.size()));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // subList is copied into a new ArrayList, so FilesToProcess no longer
                            // depends on the longer list it was cut from.
                            ArrayList<IFile> files50 =
                                    new ArrayList<IFile>(FilesToProcess.subList(0, 50));
                            FilesToProcess = files50;
                            batchBelriZo(processType, newDate);
                        }
                    });
            builder.setNeutralButton(
                    R.string.upgrade_premium,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((MainActivity) MainActivity.s_Context).purchasePro();
                        }
                    });
            builder.show();
            return;
        }

        MyProgressDialog.getInstance().init(mContext);
        MyProgressDialog.getInstance().setMessageProgress(R.string.batch_process);
        MyProgressDialog.getInstance().show();
        // Taken on the UI thread before the worker starts, so the reported time includes thread
        // start-up.
        final long start = System.currentTimeMillis();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (FilesToProcess.size() > 0) {
                                mLogger.addLog("Files to process: " + FilesToProcess.size());
                                MyProgressDialog.getInstance().setMaxProgress(FilesToProcess.size());
                                // preview is false, so files are really written, and sort is
                                // false, so they are handled in the order the preview left in
                                // FilesToProcess. The returned summary list is not used here; the
                                // result dialog reads the counters instead.
                                executeBatchBelriZo(
                                        processType, mContext, mLogger, FilesToProcess, false, newDate, false);
                                // Split into minutes and leftover seconds. For example 125,400 ms
                                // gives toMinutes 2 and toSeconds 125, minus 120, so the log reads
                                // "2 min, 5 sec".
                                long exectutionTime = System.currentTimeMillis() - start;
                                _exectutionTime = exectutionTime;
                                mLogger.addLog(
                                        mContext.getString(R.string.execution_time)
                                                + String.format(
                                                "%d min, %d sec",
                                                TimeUnit.MILLISECONDS.toMinutes(exectutionTime),
                                                TimeUnit.MILLISECONDS.toSeconds(exectutionTime)
                                                        - TimeUnit.MINUTES.toSeconds(
                                                        TimeUnit.MILLISECONDS.toMinutes(exectutionTime))));
                            }
                            // Reindexing runs only after a non-empty run with the preference on.
                            // An empty list instead shows no_files_to_process, pauses 500 ms so
                            // the message can be read, closes the dialog and returns without any
                            // result dialog.
                            if (FilesToProcess.size() > 0
                                    && Helper.getSharedPreferences(mContext).getBoolean(PREF_REINDEX_FILES, false)) {
                                ForceReindexFiles(mLogger);
                            } else if (FilesToProcess.size() == 0) {
                                MyProgressDialog.getInstance().setProgress(100);
                                MyProgressDialog.getInstance().setMessageProgress(R.string.no_files_to_process);
                                Thread.sleep(500);
                                dismissDialog();
                                return;
                            }

                            // Sent after any reindexing, so the result dialog appears only once
                            // the renames and the countdown are over.
                            resultHandler.sendEmptyMessage(MSG_COMPLETED);
                            dismissDialog();
                        } catch (Exception e) {
                            mLogger.addLog(e.toString());
                        }
                    }
                })
                .start();
    }

    /**
     * Static wrapper over the singleton progress dialog, used from worker threads and from the
     * result handler.
     */
    private static void dismissDialog() {
        MyProgressDialog.getInstance().dismissDialog();
    }

    /**
     * Core pass over the given files, shared by preview and write. In preview mode it works out
     * each new date, builds a PreviewEditDateBatchItem and adds the file to FilesToProcess, then
     * returns the items. Otherwise it writes EXIF tags for photos or MetadataInsert for videos,
     * sets the last-modified time and returns two summary strings. The raw ArrayList type lets
     * both kinds of result share one return.
     */
    private ArrayList executeBatchBelriZo(
            int processType, Context context, Logger logger, ArrayList<IFile> files, boolean preview, Date newDate, boolean sort) {
        _skipped = 0;
        _processed = 0;
        _error = 0;
        // A partial wake lock keeps the CPU running with the screen off. The 30-minute timeout
        // lets the system release it even if the release call at the end is never reached.
        PowerManager mgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakeLock =
                mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BelriZo");
        // Starts at 1 and is raised before each file is looked at, so counter - 1 is the number of
        // files begun. For example, three files leave it at 4, and the summary reports 3. A user
        // stop ends the loop before the raise.
        int counter = 1; // file counter
        ArrayList previewItems = new ArrayList<>();

        try {
            wakeLock.acquire(30 * 60 * 1000);

        } catch (Exception e) {
            logger.addLog(e.getMessage());
        }
        logger.addLog("Execute Edit Date Action");
        logger.addLog("Preview: " + preview);
        // All eight offsets are read once per run from the preferences that the increment and
        // difference dialogs wrote. Missing keys count as 0.
        int days = Helper.getSharedPreferences(mContext).getInt(PREF_DAYS_INCREMENT, 0);
        int hours = Helper.getSharedPreferences(mContext).getInt(PREF_HOURS_INCREMENT, 0);
        int minutes = Helper.getSharedPreferences(mContext).getInt(PREF_MINUTES_INCREMENT, 0);
        int seconds = Helper.getSharedPreferences(mContext).getInt(PREF_SECONDS_INCREMENT, 0);
        int daysDiff = Helper.getSharedPreferences(mContext).getInt(PREF_DAYS_DIFFERENCE, 0);
        int hoursDiff = Helper.getSharedPreferences(mContext).getInt(PREF_HOURS_DIFFERENCE, 0);
        int minutesDiff = Helper.getSharedPreferences(mContext).getInt(PREF_MINUTES_DIFFERENCE, 0);
        int secondsDiff = Helper.getSharedPreferences(mContext).getInt(PREF_SECONDS_DIFFERENCE, 0);

        // Uses IFile's natural ordering; only the first preview from process asks for it, so later
        // passes keep the order they are given.
        if (sort) {
            Collections.sort(files);
        }

        // The date to set carries over from one file to the next
        Date fileDateToSet = newDate;
        for (IFile document : files) {
            // Checked before each file. Once the flag is set the loop ends, the file in progress
            // has already finished, and the files not yet reached stay unchanged.
            // generateBatchPreview sets the flag back to false afterwards.
            if (NotificationActionsActivity.STOP) {
                logger.addLog("User stopped the process manually");
                break;
            }
            counter++;
            String documentFileName = document.getName();
            long fileLastModified = document.lastModified();
            Date fileLastModifiedDate = new Date(fileLastModified);
            logger.addLog("");
            logger.addLog("Processing '" + documentFileName + "'");
            Resources r = mContext.getResources();
            ParcelFileDescriptor pfd = null;
            try {
                // Photos are recognised from name and MIME type, videos from MIME type alone.
                // Anything else is counted as skipped, advances the progress and never reaches
                // FilesToProcess.
                boolean isPhoto = Helper.isImageFile(documentFileName, document.getMimeType());
                boolean isVideo = Helper.isVideoFile(document.getMimeType());
                if (!isPhoto && !isVideo) {
                    _skipped++;
                    logger.addLog("Filetype not supported.");
                    incrementProgress();
                    continue;
                }
                // Stays null when a file carries no date metadata; read errors are only logged, so
                // such a file goes on with a null exifDate.
                Date exifDate = null;
                if (isPhoto) {
                    try {
                        String exifStringDate = Helper.getDateFromExif(context, document, false);
                        logger.addLog("Has EXIF : " + (!TextUtils.isEmpty(exifStringDate)));
                        if (!TextUtils.isEmpty(exifStringDate)) {
                            exifDate = Helper.getFormattedDateFromExifAttribute(exifStringDate);
                        }
                    } catch (Exception e) {
                        logger.addLog("getDateFromExif: " + e.getMessage());
                    }
                } else {
                    logger.addLog(" videoMetaDataReceiver.extractMetadata");
                    // The retriever is released in the finally block whether or not reading
                    // succeeded.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // Opened read-only, as this only reads; the descriptor stays in pfd and
                        // is closed in the finally block below.
                        pfd = context.getContentResolver().openFileDescriptor(document.getUri(), "r");
                        FileDescriptor fd = pfd.getFileDescriptor();
                        mediaMetadataRetriever.setDataSource(fd);
                        String stringDate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                        if (!TextUtils.isEmpty(stringDate)) {
                            exifDate = Helper.getMediaDate(stringDate);
                        }
                    } catch (Exception e) {
                        logger.addLog("videoMetaDataReceiver.extractMetadata: " + e.getMessage());
                    } finally {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                        }
                    }
                }

                // Files with an unusable target date are still shown in the preview, with their
                // current date, an empty new date and the invalid_date reason. They are skipped
                // and never added to FilesToProcess, so the write pass leaves them alone.
                if (Helper.invalidDate(fileDateToSet)) {
                    logger.addLog("Invalid date");
                    PreviewEditDateBatchItem failedPreviewEditDate =
                            new PreviewEditDateBatchItem(
                                    Helper.formatDate(fileLastModifiedDate),
                                    "",
                                    document,
                                    fileLastModifiedDate,
                                    exifDate,
                                    mContext.getString(R.string.invalid_date));
                    previewItems.add(failedPreviewEditDate);
                    _skipped++;
                    incrementProgress();
                    continue;
                }

                // In difference mode the base is the file's own metadata date, not the carried
                // date. Files without a valid one are skipped the same way as above. Calendar.add
                // takes negative values and carries into larger fields: EXIF 2020-05-01 10:00:00
                // with daysDiff 1 and hoursDiff -2 becomes 2020-05-02 08:00:00, and minutesDiff 90
                // adds 1 h 30 min.
                if (processType == PROCESS_TYPE_BATCH_DIFFERENCE) {
                    if (exifDate == null || Helper.invalidDate(exifDate)) {
                        logger.addLog("Invalid date");
                        PreviewEditDateBatchItem failedPreviewEditDate =
                                new PreviewEditDateBatchItem(
                                        "", "", document, fileLastModifiedDate, exifDate, mContext.getString(R.string.invalid_date));
                        previewItems.add(failedPreviewEditDate);
                        _skipped++;
                        incrementProgress();
                        continue;
                    } else {
                        fileDateToSet = exifDate;
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fileDateToSet);
                    cal.add(Calendar.DAY_OF_YEAR, daysDiff);
                    cal.add(Calendar.HOUR_OF_DAY, hoursDiff);
                    cal.add(Calendar.MINUTE, minutesDiff);
                    cal.add(Calendar.SECOND, secondsDiff);
                    fileDateToSet = cal.getTime();
                }

                Date filejavaModified = new Date(document.lastModified());

                // In preview mode, with no target date at this point, the file's current modified
                // time is used, so its preview row shows the date unchanged.
                if (preview) {
                    if (fileDateToSet == null) {
                        fileDateToSet = filejavaModified;
                    }
                    Date updatedLastModifiedDate = new Date(fileDateToSet.getTime());

                    PreviewEditDateBatchItem pe = new PreviewEditDateBatchItem(
                            Helper.formatDate(processType == PROCESS_TYPE_BATCH_DIFFERENCE ? exifDate : filejavaModified),
                            Helper.formatDate(fileDateToSet),
                            document,
                            fileLastModifiedDate,
                            exifDate
                    );
                    previewItems.add(pe);
                    // Only files that got this far are collected, so the write pass that follows
                    // covers exactly the rows that showed a new date.
                    FilesToProcess.add(document);
                } else {
                    try {
                        try {
                            // One formatted string is written into all three EXIF date tags, so
                            // digitized, original and plain DateTime always agree after a write.
                            String fileDateToSetString = Helper.formatExifDate(fileDateToSet);
                            logger.addLog("Set Exif data");
                            if (isPhoto) {
                                // Opened for reading and writing because saveAttributes writes
                                // back through the same descriptor. The outer finally closes it.
                                pfd = mContext.getContentResolver().openFileDescriptor(document.getUri(), "rw");
                                FileDescriptor fd = pfd.getFileDescriptor();
                                ExifInterface exif = new ExifInterface(fd);
                                exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, fileDateToSetString);
                                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, fileDateToSetString);
                                exif.setAttribute(ExifInterface.TAG_DATETIME, fileDateToSetString);
                                logger.addLog("Saving Exif Attributes");
                                exif.saveAttributes();
                            } else {
                                MetadataInsert metadataInsert = new MetadataInsert();
                                logger.addLog("MetadataInsert writeDate");
                                // A false return from writeDate is only logged; processing goes on
                                // to the last-modified time below.
                                if (!metadataInsert.writeDate(context, document, fileDateToSet, logger)) {
                                    logger.addLog("Failed to set metadata for video");
                                }
                            }
                        } catch (Exception e2) {
                            logger.addLog("Error writing metadata: " + e2.getMessage());
                        }

                        // A file counts as changed only when setLastModified returns true. A false
                        // return counts as an error and the log explains that write permission is
                        // missing.
                        if (document.setLastModified(fileDateToSet.getTime())) {
                            logger.addLog(
                                    "Success: " + Helper.formatDate(filejavaModified) + " > " + Helper.formatDate(fileDateToSet));
                            _processed += 1;
                        } else {
                            _error += 1;
                            logger.addLog(
                                    "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead.");
                        }
                    } catch (Exception e) {
                        _error += 1;
                        logger.addLog(e.getMessage());
                    }
                }
            } catch (Exception e) {
                _error += 1;
                logger.addLog(e.getMessage());
            } finally {
                // Closes whichever descriptor is left in pfd: the read-only one from the video
                // metadata read or the read-write one from the EXIF write.
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // One step per file that got this far; the skip paths above advance the progress
            // themselves before they continue.
            incrementProgress();

            // Advances the date after every file that got this far, whether its write succeeded or
            // not; skipped files do not advance it. Starting at 12:00 with one hour, the files get
            // 12:00, 13:00 and 14:00, and a skipped file between them does not use up a slot.
            if (processType == PROCESS_TYPE_BATCH_INCREMENT) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(fileDateToSet);
                cal.add(Calendar.DAY_OF_YEAR, days);
                cal.add(Calendar.HOUR_OF_DAY, hours);
                cal.add(Calendar.MINUTE, minutes);
                cal.add(Calendar.SECOND, seconds);
                fileDateToSet = cal.getTime();
            }
            document.closeInputStream();
        }
        logger.addLog("");

        logger.addLog("");
        logger.addLog("Files changed:" + _processed);
        logger.addLog("Files skipped:" + _skipped);
        logger.addLog("Errors:" + _error);

        try {
            wakeLock.release();
        } catch (Exception e) {
            logger.addLog(e.getMessage());
        }
        // The wake lock has already been released, so a preview returns its items right after the
        // counters are logged.
        if (preview) {
            return previewItems;
        }
        // Two lines for a caller that wants a text summary: the number of files begun, then the
        // changed, skipped and failed counts joined with their labels.
        ArrayList<String> textResult = new ArrayList<>();
        textResult.add(mContext.getString(R.string.files_processed) + (counter - 1));
        textResult.add(
                mContext.getString(R.string.changed)
                        + _processed
                        + mContext.getString(R.string.skipped)
                        + _skipped
                        + mContext.getString(R.string.failed)
                        + _error);
        return textResult;
    }

    /**
     * Runs the preview pass over FoundFiles on a worker thread and sends the item list and the
     * sort flag to the wizard's handler in one Bundle. With no files it sends an empty list, which
     * the handler shows as no_files_to_process. The progress dialog is closed before the message
     * is sent, so the wizard's own sorting dialog can take it over.
     */
    private void generateBatchPreview(
            int processType, final Context context, final Handler handler, final Logger logger, final Date newDate, final boolean sort) {
        Resources r = context.getResources();
        MyProgressDialog.getInstance().init(context);
        MyProgressDialog.getInstance().show();
        MyProgressDialog.getInstance().setMaxProgress(FoundFiles.size());

        new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            // Declared as a String list but assigned the raw preview list, whose
                            // elements are PreviewEditDateBatchItem; the handler casts it back to
                            // that type.
                            ArrayList<String> textResult = new ArrayList<>();
                            if (FoundFiles.size() > 0) {
                                MyProgressDialog.getInstance().setMessageProgress(R.string.generating_preview);

                                textResult = executeBatchBelriZo(processType, context, logger, FoundFiles, true, newDate, sort);
                            }

                            Message message = handler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putSerializable(MSG_PREVIEW_GENERATED, textResult);
                            b.putBoolean(MSG_SORT, sort);
                            message.setData(b);
                            MyProgressDialog.getInstance().dismissDialog();
                            handler.sendMessage(message);
                            // Cleared after each preview, so a stop pressed during the preview
                            // does not end the next run before its first file.
                            NotificationActionsActivity.STOP = false;
                        } catch (Exception e) {
                            logger.addLog("ERROR: " + e.toString());
                        }
                    }
                })
                .start();
    }

    /**
     * Returns the text of the first quoted part of a date format, without the quotes; for example
     * "'IMG_'yyyyMMdd" gives "IMG_". The loop always returns on its first match, and a format with
     * a single unpaired quote or none gives the whole format back.
     */
    private String getDateFromDateFormat(String dateFormat) {
        if (dateFormat.contains("'")) {
            Pattern pattern = Pattern.compile("'([^']*)'");
            Matcher matcher = pattern.matcher(dateFormat);

            while (matcher.find()) {
                String regex = matcher.group();
                regex = regex.replace("'", "");
                return regex;
            }
        }

        return dateFormat;
    }

    /**
     * Empty fields count as 0. The values go to preferences rather than into the message, because
     * executeBatchBelriZo reads the shift back from there.
     */
    private void getDifference(final Handler handler) {
        LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.apply_difference, null);
        final EditText daysDifference = (EditText) view.findViewById(R.id.days_difference);
        final EditText hoursDifference = (EditText) view.findViewById(R.id.hours_difference);
        final EditText minutesIncrement = (EditText) view.findViewById(R.id.minutes_difference);
        final EditText secondsDifference = (EditText) view.findViewById(R.id.seconds_difference);

        // Filled with the stored values, so the last difference used shows up again and OK with no
        // edits reuses it.
        daysDifference.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_DAYS_DIFFERENCE, 0)));
        hoursDifference.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_HOURS_DIFFERENCE, 0)));
        minutesIncrement.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_MINUTES_DIFFERENCE, 0)));
        secondsDifference.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_SECONDS_DIFFERENCE, 0)));

        new MaterialAlertDialogBuilder(mContext)
                .setTitle(R.string.date_time_difference)
                .setView(view)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int days = daysDifference.getText() != null && !TextUtils.isEmpty(daysDifference.getText().toString()) ? Integer.valueOf(daysDifference.getText().toString()) : 0;
                                int hours = hoursDifference.getText() != null && !TextUtils.isEmpty(hoursDifference.getText().toString()) ? Integer.valueOf(hoursDifference.getText().toString()) : 0;
                                int minutes = minutesIncrement.getText() != null && !TextUtils.isEmpty(minutesIncrement.getText().toString()) ? Integer.valueOf(minutesIncrement.getText().toString()) : 0;
                                int seconds = secondsDifference.getText() != null && !TextUtils.isEmpty(secondsDifference.getText().toString()) ? Integer.valueOf(secondsDifference.getText().toString()) : 0;
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_DAYS_DIFFERENCE, days).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_HOURS_DIFFERENCE, hours).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_MINUTES_DIFFERENCE, minutes).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_SECONDS_DIFFERENCE, seconds).commit();
                                // The message carries no data; the receiving handler in
                                // setProcessType just starts the difference preview. Cancel sends
                                // nothing, so no wizard opens.
                                handler.sendEmptyMessage(0);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Picks the file source and moves on to setProcessType. A handed-over list is used at once on
     * the calling thread. Otherwise the saved folder is scanned on a worker thread and the result
     * comes back through a main-looper callback, which shows a toast instead when nothing was
     * found. When no folder URI is saved the worker returns without sending a message.
     */
    private void getFiles() {
        FoundFiles = new ArrayList<IFile>();
        if (_documentFiles != null && _documentFiles.size() > 0) {
            FoundFiles = _documentFiles;
        }

        // Reuses the logger made for a file pick so the selection and the run write to one log;
        // otherwise a fresh log is started.
        mLogger = _logger == null ? new Logger(mContext, Logger.LogType.BelriZo) : _logger;
        // Both hand-over fields are cleared, so a later call cannot pick up a stale selection and
        // scans the folder instead.
        _documentFiles = null;
        _logger = null;

        if (FoundFiles.size() > 0) {
            setProcessType();
            return;
        }
        MyProgressDialog.getInstance().init(mContext);
        MyProgressDialog.getInstance().setMessageProgress(R.string.search_files);
        MyProgressDialog.getInstance().show();
        final Handler callback =
                new Handler(
                        Looper.getMainLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                MyProgressDialog.getInstance().dismissDialog();
                                if (FoundFiles.size() == 0) {
                                    Toast.makeText(mContext, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                setProcessType();
                                return true;
                            }
                        });

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String sUri =
                                    Helper.getSharedPreferences(mContext).getString(PREF_PATH_URI, "");
                            if (TextUtils.isEmpty(sUri)) {
                                return;
                            }
                            DocumentFile source = DocumentFile.fromTreeUri(mContext, Uri.parse(sUri));
                            FoundFiles =
                                    Helper.getFiles(
                                            mContext,
                                            source,
                                            mSharedPreferences.getBoolean(PREF_SCAN_SUBFOLDERS, true),
                                            mLogger);
                            // Sets the bar to the number of files found just before the callback
                            // closes the dialog.
                            MyProgressDialog.getInstance().setProgress(FoundFiles.size());
                            callback.sendEmptyMessage(0);
                        } catch (Exception e) {
                            mLogger.addLog(e.getMessage());
                        }
                    }
                })
                .start();
    }

    /**
     * Tries the fragment's inflater first, which throws when the fragment is not attached, then
     * the stored context, then the activity, and finally the inflater saved in onCreateView. Every
     * failure is swallowed so the next source is tried.
     */
    private LayoutInflater getLayoutInflaterInternal() {
        LayoutInflater localInflater = null;
        try {
            localInflater = getLayoutInflater();
        } catch (Exception e) {
        }

        if (localInflater == null) {
            try {
                localInflater = LayoutInflater.from(mContext);
            } catch (Exception e) {
            }
        }

        if (localInflater == null) {
            try {
                localInflater = LayoutInflater.from(getActivity());
            } catch (Exception e) {
            }
        }
        return localInflater == null ? mLayoutInflater : localInflater;
    }

    /**
     * Turns a date format into a pattern by replacing every ASCII letter with \d. Without quotes,
     * "yyyyMMdd" becomes eight \d. With a quoted part, only the first match is used: for
     * "'IMG_'yyyy", skips=true gives "\d\d\d_yyyy" (the quoted letters become digits, the letters
     * outside stay), and skips=false gives only "\d\d\d_".
     */
    private String getRegexFromDateFormat(String dateFormat, boolean skips) {
        if (dateFormat.contains("'")) {
            Pattern pattern = Pattern.compile("'([^']*)'");
            Matcher matcher = pattern.matcher(dateFormat);

            while (matcher.find()) {
                String skip = matcher.group();
                if (skips) {
                    return dateFormat.replace(skip, skip.replaceAll("[a-zA-Z]", "\\\\d")).replace("'", "");
                }
                return skip.replaceAll("[a-zA-Z]", "\\\\d").replace("'", "");
            }
        }

        return dateFormat.replaceAll("[a-zA-Z]", "\\\\d");
    }

    /**
     * Shows a date picker and, once a date is set, a time picker, then sends the combined value as
     * text under MSG_DATE. Cancelling either picker sends nothing. The receiver parses the text
     * with "yyyy.MM.dd HH:mm", so Helper.formatDate has to produce text that pattern can read.
     */
    private void getSingleDate(final Handler handler) {
        Calendar now = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        final DatePickerDialog dpd =
                DatePickerDialog.newInstance(
                        null,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
        final TimePickerDialog tpd =
                TimePickerDialog.newInstance(
                        null,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(mContext));
        // Seconds are turned off, so the second passed to onTimeSet and written into the date
        // stays 0.
        tpd.enableSeconds(false);
        tpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        tpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
        dpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        dpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
        dpd.setOnDateSetListener(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        date.set(Calendar.YEAR, year);
                        date.set(Calendar.MONTH, monthOfYear);
                        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        try {
                            // The time picker is opened from inside the date callback, so the time
                            // is asked for only after a date has been chosen. A failure to show it
                            // ends in a toast.
                            tpd.show(getParentFragmentManager(), null);
                        } catch (Exception e) {
                            Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        tpd.setOnTimeSetListener(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(
                            TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        date.set(Calendar.SECOND, second);
                        Message message = handler.obtainMessage();

                        Bundle b = new Bundle();
                        b.putString(MSG_DATE, Helper.formatDate(date.getTime()));
                        message.setData(b);
                        handler.sendMessage(message);
                    }
                });
        try {
            dpd.show(getParentFragmentManager(), null);
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one dialog with a start date and four increment fields, prefilled with now and the
     * stored increments. The set_date button fills the date field through the same date-then-time
     * pickers, and the field can also be typed into. OK stores the increments and sends the date
     * text under MSG_DATE_INCREMENT; text the receiver cannot parse only prints a stack trace and
     * opens no wizard.
     */
    private void getSingleDateWithIncrement(final Handler handler) {
        final Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        LayoutInflater factory =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.enter_date_increment, null);
        final EditText dateText = (EditText) view.findViewById(R.id.datetime);
        dateText.setText(Helper.formatDate(date.getTime()));
        final View setDate = view.findViewById(R.id.set_date);
        final EditText daysIncrement = (EditText) view.findViewById(R.id.days_increment);
        final EditText hoursIncrement = (EditText) view.findViewById(R.id.hours_increment);
        final EditText minutesIncrement = (EditText) view.findViewById(R.id.minutes_increment);
        final EditText secondsIncrement = (EditText) view.findViewById(R.id.seconds_increment);
        daysIncrement.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_DAYS_INCREMENT, 0)));
        hoursIncrement.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_HOURS_INCREMENT, 0)));
        minutesIncrement.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_MINUTES_INCREMENT, 0)));
        secondsIncrement.setText(String.valueOf(Helper.getSharedPreferences(mContext).getInt(PREF_SECONDS_INCREMENT, 0)));
        setDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar now = Calendar.getInstance();
                        now.setTime(new Date());
                        final DatePickerDialog dpd =
                                DatePickerDialog.newInstance(
                                        null,
                                        now.get(Calendar.YEAR), // Initial year selection
                                        now.get(Calendar.MONTH), // Initial month selection
                                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                                );
                        final TimePickerDialog tpd =
                                TimePickerDialog.newInstance(
                                        null,
                                        now.get(Calendar.HOUR_OF_DAY),
                                        now.get(Calendar.MINUTE),
                                        DateFormat.is24HourFormat(mContext));
                        tpd.enableSeconds(false);
                        tpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                        tpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
                        dpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                        dpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
                        dpd.setOnDateSetListener(
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        now.set(Calendar.YEAR, year);
                                        now.set(Calendar.MONTH, monthOfYear);
                                        now.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        try {
                                            tpd.show(getParentFragmentManager(), null);
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        tpd.setOnTimeSetListener(
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(
                                            TimePickerDialog timePickerDialog,
                                            int hourOfDay,
                                            int minute,
                                            int second) {
                                        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        now.set(Calendar.MINUTE, minute);
                                        now.set(Calendar.SECOND, second);
                                        dateText.setText(Helper.formatDate(now.getTime()));
                                    }
                                });
                        try {
                            dpd.show(getParentFragmentManager(), null);
                        } catch (Exception e) {
                            Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        new MaterialAlertDialogBuilder(mContext)
                .setTitle(R.string.setdate)
                .setView(view)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty field counts as 0; the values go to preferences because
                                // executeBatchBelriZo reads the increments back from there rather
                                // than from the message.
                                int days = daysIncrement.getText() != null && !TextUtils.isEmpty(daysIncrement.getText().toString()) ? Integer.valueOf(daysIncrement.getText().toString()) : 0;
                                int hours = hoursIncrement.getText() != null && !TextUtils.isEmpty(hoursIncrement.getText().toString()) ? Integer.valueOf(hoursIncrement.getText().toString()) : 0;
                                int minutes = minutesIncrement.getText() != null && !TextUtils.isEmpty(minutesIncrement.getText().toString()) ? Integer.valueOf(minutesIncrement.getText().toString()) : 0;
                                int seconds = secondsIncrement.getText() != null && !TextUtils.isEmpty(secondsIncrement.getText().toString()) ? Integer.valueOf(secondsIncrement.getText().toString()) : 0;
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_DAYS_INCREMENT, days).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_HOURS_INCREMENT, hours).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_MINUTES_INCREMENT, minutes).commit();
                                Helper.getSharedPreferences(mContext).edit().putInt(PREF_SECONDS_INCREMENT, seconds).commit();
                                Message message = handler.obtainMessage();

                                Bundle b = new Bundle();
                                b.putString(MSG_DATE_INCREMENT, dateText.getText().toString());
                                message.setData(b);
                                handler.sendMessage(message);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Static wrapper so the worker loop can advance the shared progress dialog.
     */
    private static void incrementProgress() {
        MyProgressDialog.getInstance().incrementProgress();
    }

    /**
     * Builds the full-screen wizard, wires its buttons and the preview handler, shows it, and then
     * starts the first preview with sort=true. The handler copies the delivered items, sorts them
     * alphabetically on a worker thread when asked, and then attaches a new PreviewEditDateAdapter
     * to the drag list.
     */
    private void process(final int processType, final Date newDate) {
        int theme =
                Helper.isDarkThemeEnabled(mContext)
                        ? R.style.AlertDialog_FullScreen_dark
                        : R.style.AlertDialog_FullScreen;
        // Theme follows the app's dark setting; the transparent background and MATCH_PARENT layout
        // make the dialog fill the window.
        final Dialog wizard = new Dialog(getActivity(), theme);
        wizard.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        wizard
                .getWindow()
                .setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wizard.setTitle(R.string.enter_format);
        _wizardView = getLayoutInflaterInternal().inflate(R.layout.wizard_belrizo, null);
        _batchPreview = _wizardView.findViewById(R.id.batch_preview);
        dialogTitle = (TextView) _wizardView.findViewById(R.id.dialog_title);
        wizard.setContentView(_wizardView);
        wizard.setCancelable(false);
        final Button next = (Button) _wizardView.findViewById(R.id.next);
        next.setText(R.string.start);
        final Button prev = (Button) _wizardView.findViewById(R.id.prev);
        prev.setVisibility(View.GONE);
        final Button cancel = (Button) _wizardView.findViewById(R.id.cancel);
        final View previewListLayout = _wizardView.findViewById(R.id.preview_list_layout);
        final TextView previewText = (TextView) _wizardView.findViewById(R.id.preview);
        // This later INVISIBLE replaces the earlier GONE, so the back button keeps its space but
        // stays hidden.
        prev.setVisibility(View.INVISIBLE);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wizard.dismiss();
                    }
                });
        final DragListView previewList = previewListLayout.findViewById(R.id.preview_list);
        previewList.setDrawingCacheEnabled(true);
        previewList.setVerticalScrollBarEnabled(false);
        previewList.getRecyclerView().setVerticalScrollBarEnabled(true);
        // DragListView layout manager
        Context context = getContext();
        previewList.setLayoutManager(new LinearLayoutManager(context));

        // prevent drag in horizontal direction
        previewList.setCanDragHorizontally(false);
        final View applyReorder = _wizardView.findViewById(R.id.apply_reorder);

        int width = wizard.getWindow().getAttributes().width;
        float difference = 0;

        difference = (float) Helper.convertPixelsToDp(width, mContext);

        // 40 dp converted to pixels for the current screen, passed to every PreviewEditDateAdapter
        // built below.
        int pixels = (int) Helper.convertDpToPixel(40, mContext);
        final Handler pHandler =
                new Handler(
                        Looper.getMainLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                Bundle b = message.getData();

                                // Only preview results are handled; any other message is
                                // acknowledged and ignored.
                                if (b.containsKey(MSG_PREVIEW_GENERATED)) {
                                    final boolean sort = b.getBoolean(MSG_SORT);
                                    previewFiles = (ArrayList<PreviewEditDateBatchItem>) b.getSerializable(MSG_PREVIEW_GENERATED);
                                    previewListLayout.setVisibility(View.VISIBLE);
                                    if (previewFiles.size() > 0) {
                                        _batchPreview.setVisibility(View.VISIBLE);
                                        // Sorting works on a copy, so previewFiles keeps the order
                                        // in which the preview pass produced it.
                                        final ArrayList<PreviewEditDateBatchItem> mItems =
                                                new ArrayList<PreviewEditDateBatchItem>(previewFiles);
                                        previewText.setVisibility(View.GONE);
                                        // Set up again because generateBatchPreview closed the
                                        // dialog before sending its message; this time it shows an
                                        // indeterminate sorting message with no stop button.
                                        MyProgressDialog.getInstance().init(mContext);
                                        MyProgressDialog.getInstance().show();
                                        MyProgressDialog.getInstance().hideStopButton();
                                        MyProgressDialog.getInstance().setNoProgressBar();
                                        MyProgressDialog.getInstance().setMessageProgress(R.string.sorting);
                                        final Handler callback = new Handler(Looper.getMainLooper(),
                                                new Handler.Callback() {
                                                    @Override
                                                    public boolean handleMessage(Message message) {
                                                        MyProgressDialog.getInstance().dismissDialog();
                                                        final PreviewEditDateAdapter listAdapter =
                                                                new PreviewEditDateAdapter(processType, BelriZoFragment.this, mContext, mItems,
                                                                        pixels, mLogger, newDate);
                                                        previewList.setAdapter(listAdapter, true);
                                                        listAdapter.registerAdapterDataObserver(
                                                                new RecyclerView.AdapterDataObserver() {
                                                                    @Override
                                                                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                                                                        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                                                                        // Dragging matters only in increment mode, where a
                                                                        // file's place in the list decides how many
                                                                        // increments it gets; there a move shows the
                                                                        // Apply-reorder button, and other modes ignore
                                                                        // moves.
                                                                        if (processType != PROCESS_TYPE_BATCH_INCREMENT) {
                                                                            return;
                                                                        }
                                                                        applyReorder.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                        // When every file was skipped the button reads
                                                        // Close; a click still calls batchBelriZo, which
                                                        // with an empty list shows no_files_to_process and
                                                        // stops.
                                                        if (FilesToProcess.size() == 0) {
                                                            next.setText(R.string.close);
                                                        }
                                                        if (wizard != null && !wizard.isShowing()) {
                                                            wizard.show();
                                                        }
                                                        return true;
                                                    }
                                                });
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (sort) {
                                                        for (PreviewEditDateBatchItem item : mItems) {
                                                            item.orderBy(PreviewEditDateBatchItem.OrderBy.Alphabetically);
                                                        }
                                                        Collections.sort(mItems);
                                                    }
                                                    // A fixed 200 ms pause runs before the callback,
                                                    // even when nothing was sorted.
                                                    Thread.sleep(200);
                                                } catch (Exception e) {
                                                }

                                                callback.sendEmptyMessage(0);
                                            }
                                        }).start();

                                    } else {
                                        previewList.setVisibility(View.GONE);
                                        previewText.setVisibility(View.VISIBLE);
                                        previewText.setText(R.string.no_files_to_process);
                                        next.setText(R.string.close);
                                        if (wizard != null && !wizard.isShowing()) {
                                            wizard.show();
                                        }
                                    }
                                }
                                return true;
                            }
                        });

        // Takes the files in the order shown in the adapter and makes that the new FoundFiles,
        // clears FilesToProcess and the counters, and runs the preview again without sorting.
        // Dragging file C above A in increment mode therefore gives C the start date and A the
        // start plus one increment.
        applyReorder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyReorder.setVisibility(View.GONE);
                        PreviewEditDateAdapter ordered = (PreviewEditDateAdapter) previewList.getAdapter();
                        List<Pair<Integer, PreviewEditDateBatchItem>> items = ordered.getItemList();
                        ArrayList<IFile> FoundFilesOrdered = new ArrayList<IFile>();
                        for (Pair<Integer, PreviewEditDateBatchItem> pair : items) {
                            // The second member of each adapter pair is the preview item; the file
                            // inside it keeps its dragged position in the new list.
                            PreviewEditDateBatchItem item = (PreviewEditDateBatchItem) pair.second;
                            FoundFilesOrdered.add(item.mFile);
                        }

                        FoundFiles = FoundFilesOrdered;
                        FilesToProcess = new ArrayList<IFile>();
                        _error = 0;
                        _skipped = 0;
                        _processed = 0;
                        generateBatchPreview(processType, mContext, pHandler, mLogger, newDate, false);
                    }
                });

        final SwitchCompat onlyDifferences =
                (SwitchCompat) _batchPreview.findViewById(R.id.only_differences);
        onlyDifferences.setVisibility(View.INVISIBLE);
        View sort = _batchPreview.findViewById(R.id.sort);

        sort.setVisibility(View.VISIBLE);
        sort.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens with the first choice preselected. Index 0 sorts alphabetically, 1
                        // by date and 2 by EXIF date, and any other index leaves the copy
                        // unsorted. Colons are removed from the order_editdate labels before they
                        // are shown.
                        selectedIndex = 0;
                        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.order_images);
                        builder.setPositiveButton(
                                android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        final ArrayList<PreviewEditDateBatchItem> mItems =
                                                new ArrayList<PreviewEditDateBatchItem>(previewFiles);

                                        MyProgressDialog.getInstance().init(mContext);
                                        MyProgressDialog.getInstance().show();
                                        MyProgressDialog.getInstance().hideStopButton();
                                        MyProgressDialog.getInstance().setNoProgressBar();
                                        MyProgressDialog.getInstance().setMessageProgress(R.string.sorting);
                                        final Handler callback = new Handler(Looper.getMainLooper(),
                                                new Handler.Callback() {
                                                    @Override
                                                    public boolean handleMessage(Message message) {
                                                        MyProgressDialog.getInstance().dismissDialog();
                                                        final PreviewEditDateAdapter listAdapter =
                                                                new PreviewEditDateAdapter(processType, BelriZoFragment.this, mContext, mItems,
                                                                        pixels, mLogger, newDate);
                                                        previewList.setAdapter(listAdapter, true);
                                                        // A new order in increment mode is not yet reflected
                                                        // in the dates, so the Apply button appears and
                                                        // Start is blocked until the preview is regenerated.
                                                        if (processType == PROCESS_TYPE_BATCH_INCREMENT) {
                                                            applyReorder.setVisibility(View.VISIBLE);
                                                        }
                                                        return true;
                                                    }
                                                });

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (selectedIndex == 1) {
                                                        for (PreviewEditDateBatchItem item : mItems) {
                                                            item.orderBy(PreviewEditDateBatchItem.OrderBy.Date);
                                                        }
                                                        Collections.sort(mItems);
                                                    } else if (selectedIndex == 0) {
                                                        for (PreviewEditDateBatchItem item : mItems) {
                                                            item.orderBy(PreviewEditDateBatchItem.OrderBy.Alphabetically);
                                                        }
                                                        Collections.sort(mItems);
                                                    } else if (selectedIndex == 2) {
                                                        for (PreviewEditDateBatchItem item : mItems) {
                                                            item.orderBy(PreviewEditDateBatchItem.OrderBy.Exif);
                                                        }
                                                        Collections.sort(mItems);
                                                    }
                                                    Thread.sleep(200);
                                                } catch (Exception e) {
                                                }

                                                callback.sendEmptyMessage(0);
                                            }
                                        }).start();
                                    }
                                });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        List<String> sortOrder = Arrays.asList(mContext.getResources().getStringArray(R.array.order_editdate));
                        ArrayList<String> sortOrderArray = new ArrayList<>();
                        for (String sortItem : sortOrder) {
                            sortOrderArray.add(sortItem.replace(":", ""));
                        }
                        builder.setSingleChoiceItems(
                                sortOrderArray.toArray(new String[sortOrderArray.size()]),
                                0,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogObj, int whichIndex) {
                                        selectedIndex = whichIndex;
                                    }
                                });
                        builder.show();
                    }
                });

        previewList.setVisibility(View.VISIBLE);
        // Emptied before the first preview, which refills it with the files that can be processed.
        FilesToProcess = new ArrayList<IFile>();
        // In manual mode the wizard runs no batch: the button reads Close and a click only
        // dismisses the wizard.
        if (processType == PROCESS_TYPE_MANUAL) {
            next.setText(R.string.close);
            dialogTitle.setText(R.string.edit_date);
        } else {
            next.setText(R.string.start);
            dialogTitle.setText(R.string.preview);
        }
        next.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _batchPreview.setVisibility(View.VISIBLE);
                        if (processType == PROCESS_TYPE_MANUAL) {
                            wizard.dismiss();
                            return;
                        }
                        // Refuses to start while a reorder is waiting to be applied, so the dates
                        // written always match the preview on screen.
                        if (applyReorder.getVisibility() == View.VISIBLE) {
                            Toast.makeText(mContext, R.string.refresh_dates_first, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The write works from FilesToProcess as the last preview left it; the
                        // wizard closes right after the background run starts.
                        batchBelriZo(processType, newDate);
                        wizard.dismiss();
                    }
                });

        prev.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wizard.dismiss();
                    }
                });
        wizard.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Helper.setDialogFullWidthAndHeight(mContext, wizard);
        wizard.show();
        // Started after the wizard is on screen, with sort=true, so the first pass orders the
        // files by IFile's natural order and the handler then sorts the preview items
        // alphabetically.
        generateBatchPreview(processType, mContext, pHandler, mLogger, newDate, true);
    }

    /**
     * With files=true it opens a picker for several images and videos, first showing a hint dialog
     * unless "don't ask again" was stored. With files=false it opens a folder picker through
     * Helper, using type as the request code. Any exception here is swallowed, so a failed launch
     * simply does nothing.
     */
    private void selectImages(boolean files, int type) {
        try {
            if (files) {
                // A new pick replaces any list handed over earlier; onActivityResult builds a
                // fresh one.
                _documentFiles = null;
                if (!Helper.getSharedPreferences(mContext).getBoolean("ignore_folder_hint_v2", false)) {
                    LayoutInflater factory = getLayoutInflaterInternal();
                    final View alertView = factory.inflate(R.layout.select_folder_hint, null);
                    final CheckBox checkbox = (CheckBox) alertView.findViewById(R.id.dont_ask_again);

                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                    builder.setView(alertView);
                    builder.setCancelable(false);
                    String title = mContext.getString(R.string.select_folder);
                    builder.setTitle(title);
                    builder.setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (checkbox.isChecked()) {
                                        Helper.getSharedPreferences(mContext).edit().putBoolean(
                                                        "ignore_folder_hint_v2", true).apply();
                                    }
                                    Intent intent = Helper.getDocumentTreeFileIntent();
                                    String[] mimetypes = {"image/*", "video/*"};
                                    intent.setType("*/*");
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.addFlags(
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    // The file picker always uses REQUEST_PICK_IMAGE, whatever
                                    // type was passed in, so onActivityResult takes the file
                                    // branch.
                                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                                    showMultipleSelectionHint();
                                }
                            });
                    builder.show();
                } else {
                    Intent intent = Helper.getDocumentTreeFileIntent();
                    String[] mimetypes = {"image/*", "video/*"};
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    showMultipleSelectionHint();
                }

                return;
            }
            Helper.selectDocumentTreeFolderWithHint(
                    BelriZoFragment.this, getString(R.string.choose_directory), type);
        } catch (Exception e) {
        }
    }

    /**
     * Wires the settings expander and dialog, the info buttons, the preference switches and the
     * floating-button menu. onViewCreated calls it after setValuesFromPreferences, so loading the
     * stored states fires none of these listeners.
     */
    private void setListeners() {
        _expander.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _expandableLayout.toggle();
                    }
                });
        _advanced.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // _settingsLayout is inflated once and reused for every settings dialog. A
                        // View may have only one parent, so the previous dialog's container is
                        // cleared before the layout is attached again; otherwise setView would
                        // fail on the second opening.
                        if (_settingsLayout.getParent() != null) {
                            ((ViewGroup) _settingsLayout.getParent()).removeAllViews();
                        }
                        Dialog settings =
                                new MaterialAlertDialogBuilder(mContext)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .setView(_settingsLayout)
                                        .setCancelable(true)
                                        .setTitle(mContext.getString(R.string.settings))
                                        .create();
                        Helper.setDialogFullWidth(mContext, settings);
                        settings.show();
                    }
                });

        _info_reindex_files_rename.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCompatibilityInfo();
                    }
                });
        _info_reindex_files.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReindexCompatibilityInfo();
                    }
                });
        _scanSubfolders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // commit writes at once, so a folder scan started right after sees the new
                // setting.
                mSharedPreferences.edit().putBoolean(PREF_SCAN_SUBFOLDERS, checked).commit();
            }
        });
        _reindex_files_rename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The two reindex options exclude each other: turning one on shows its info dialog
                // and turns the other off. That fires the other switch's listener with false,
                // which stores false for it.
                if (checked) {
                    showCompatibilityInfo();
                    _reindex_files.setChecked(false);
                }
                mSharedPreferences.edit().putBoolean(PREF_REINDEX_FILES_RENAME, checked).apply();
            }
        });
        _reindex_files.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    showReindexCompatibilityInfo();
                    _reindex_files_rename.setChecked(false);
                }
                mSharedPreferences.edit().putBoolean(PREF_REINDEX_FILES, checked).apply();
            }
        });
        _inputDateAsText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                mSharedPreferences.edit().putBoolean("date_as_text", checked).commit();
            }
        });
        // A tap on the shade collapses the menu; the shrink listener below then hides the shade
        // and the two sub-buttons.
        _shade.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _extFab.shrink();
                    }
                });
        // The sub-buttons, their labels and the shade follow the main button: hidden when it
        // shrinks, shown when it extends, both at the start of the animation.
        _extFab.addOnShrinkAnimationListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        _shade.setVisibility(View.GONE);
                        _fabFolder.hide();
                        _fabFolderText.setVisibility(View.GONE);
                        _fabImages.hide();
                        _fabImagesText.setVisibility(View.GONE);
                    }
                });
        _extFab.addOnExtendAnimationListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        _shade.setVisibility(View.VISIBLE);
                        _fabFolder.show();
                        _fabFolderText.setVisibility(View.VISIBLE);
                        _fabImages.show();
                        _fabImagesText.setVisibility(View.VISIBLE);
                    }
                });
        _extFab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!_extFab.isExtended()) {
                            _extFab.extend();
                        } else {
                            _extFab.shrink();
                        }
                    }
                });
        _fabFolder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _extFab.shrink();
                        // Collapses the menu and opens the folder picker; the request code routes
                        // the result to the folder branch of onActivityResult.
                        selectImages(false, REQUEST_SELECT_FOLDER);
                    }
                });

        _fabImages.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _extFab.shrink();
                        selectImages(true, REQUEST_SELECT_FOLDER);
                    }
                });
    }

    /**
     * Asks for the process type and collects the input that type needs. Manual opens the wizard at
     * once with no date. Fixed date and increment first get a date through a picker dialog whose
     * text is parsed here. Difference first stores its offsets. Each path ends in process.
     */
    private void setProcessType() {
        selectedIndex = 0;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.processing_type);
        builder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (selectedIndex == 0) {
                            process(PROCESS_TYPE_MANUAL, null);

                        } else if (selectedIndex == 1) {
                            // Pick specific datetime
                            final Handler message =
                                    new Handler(
                                            Looper.getMainLooper(),
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(Message message) {
                                                    Bundle b = message.getData();
                                                    if (b.containsKey(MSG_DATE)) {
                                                        String date = b.getString(MSG_DATE);
                                                        // The text from the picker is parsed with this
                                                        // pattern in the default locale; a parse failure
                                                        // only prints a stack trace and no wizard opens.
                                                        SimpleDateFormat sdf =
                                                                new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                                        try {
                                                            Date newDate = sdf.parse(date);
                                                            process(PROCESS_TYPE_BATCH, newDate);
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });

                            getSingleDate(message);
                        } else if (selectedIndex == 2) {
                            // Apply increments
                            final Handler message =
                                    new Handler(
                                            Looper.getMainLooper(),
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(Message message) {
                                                    Bundle b = message.getData();
                                                    if (b.containsKey(MSG_DATE_INCREMENT)) {
                                                        String date = b.getString(MSG_DATE_INCREMENT);
                                                        SimpleDateFormat sdf =
                                                                new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                                        try {
                                                            Date newDate = sdf.parse(date);
                                                            process(PROCESS_TYPE_BATCH_INCREMENT, newDate);
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });

                            getSingleDateWithIncrement(message);
                        } else {
                            // Apply difference
                            final Handler message =
                                    new Handler(
                                            Looper.getMainLooper(),
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(Message message) {
                                                    // The difference needs no date of its own: each
                                                    // file's metadata date is the base, and the offsets
                                                    // are already in preferences.
                                                    process(PROCESS_TYPE_BATCH_DIFFERENCE, null);
                                                    return true;
                                                }
                                            });

                            getDifference(message);
                        }
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        // selectedIndex was reset to 0 above, so the first type is preselected and OK without a
        // choice picks manual.
        builder.setSingleChoiceItems(
                R.array.processing_types,
                selectedIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogObj, int whichIndex) {
                        selectedIndex = whichIndex;
                    }
                });
        builder.show();
    }

    /**
     * Loads the stored switch states. When both reindex options are stored as on, reindex wins:
     * the rename switch is turned off, and the second check then finds it off and changes nothing.
     */
    private void setValuesFromPreferences() {
        _scanSubfolders.setChecked(mSharedPreferences.getBoolean(PREF_SCAN_SUBFOLDERS, true));
        _inputDateAsText.setChecked(mSharedPreferences.getBoolean("date_as_text", false));
        _reindex_files.setChecked(mSharedPreferences.getBoolean(PREF_REINDEX_FILES, false));
        _reindex_files_rename.setChecked(mSharedPreferences.getBoolean(PREF_REINDEX_FILES_RENAME, false));
        if (_reindex_files.isChecked()) {
            _reindex_files_rename.setChecked(false);
        }
        if (_reindex_files_rename.isChecked()) {
            _reindex_files.setChecked(false);
        }
    }

    private void showCompatibilityInfo() {
        MaterialAlertDialogBuilder compatibilityAlert = new MaterialAlertDialogBuilder(mContext);
        compatibilityAlert.setMessage(mContext.getResources().getString(R.string.info_reindex_files_rename));
        compatibilityAlert.setPositiveButton(android.R.string.ok, null);
        compatibilityAlert.show();
    }

    /**
     * Long toast placed near the top, 200 px down, shown after the multi-file picker has been
     * launched.
     */
    private void showMultipleSelectionHint() {
        Toast toast = Toast.makeText(mContext, R.string.multiselect, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.show();
    }

    private void showReindexCompatibilityInfo() {
        MaterialAlertDialogBuilder compatibilityAlert = new MaterialAlertDialogBuilder(mContext);
        compatibilityAlert.setMessage(mContext.getResources().getString(R.string.info_reindex_files));
        compatibilityAlert.setPositiveButton(android.R.string.ok, null);
        compatibilityAlert.show();
    }

    /**
     * Shows the run's counts and execution time. The buttons get their own listeners once the
     * dialog is shown, which keeps the dialog from closing on its own. OK starts a media scan of
     * FilesToProcess when at least one file changed and then closes it; View log opens the latest
     * log file and leaves the dialog open.
     */
    private void showResult() {
        LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The processed count is the size of FilesToProcess, which includes files skipped or
        // failed during the write.
        final View alertView = factory.inflate(R.layout.result_alert, null);
        ((TextView) alertView.findViewById(R.id.processed)).setText(mContext.getString(R.string.files_processed));
        ((TextView) alertView.findViewById(R.id.processed_count)).setText(String.valueOf(FilesToProcess.size()));
        ((TextView) alertView.findViewById(R.id.changed)).setText(mContext.getString(R.string.changed));
        ((TextView) alertView.findViewById(R.id.changed_count)).setText(String.valueOf(_processed));
        ((TextView) alertView.findViewById(R.id.skipped)).setText(mContext.getString(R.string.skipped));
        ((TextView) alertView.findViewById(R.id.skipped_count)).setText(String.valueOf(_skipped));
        ((TextView) alertView.findViewById(R.id.error)).setText(mContext.getString(R.string.failed));
        ((TextView) alertView.findViewById(R.id.error_count)).setText(String.valueOf(_error));
        ((TextView) alertView.findViewById(R.id.time)).setText(mContext.getString(R.string.execution_time));
        ((TextView) alertView.findViewById(R.id.time_value))
                .setText(
                        String.format(
                                "%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(_exectutionTime),
                                TimeUnit.MILLISECONDS.toSeconds(_exectutionTime)
                                        - TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(_exectutionTime))));

        final MaterialAlertDialogBuilder resultAlert = new MaterialAlertDialogBuilder(mContext);
        resultAlert.setView(alertView);
        resultAlert.setTitle(R.string.result);
        resultAlert.setCancelable(false);
        resultAlert.setNeutralButton(R.string.view_logfile, null);
        resultAlert.setPositiveButton(android.R.string.ok, null);
        final Dialog resultAlertAlert = resultAlert.create();
        resultAlertAlert.create();
        resultAlertAlert.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final AlertDialog alert = (AlertDialog) dialog;
                        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        positive.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (_processed > 0) {
                                            Helper.startMediaScan(mContext, FilesToProcess);
                                        }
                                        dialog.dismiss();
                                    }
                                });

                        Button neutral = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                        neutral.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Nothing happens when no log file exists.
                                        File filename = Logger.getLogLatestLogFile(mContext);
                                        if (filename != null) {
                                            Intent intent = new Intent(mContext, LogsActivity.class);
                                            intent.putExtra("filename", filename.getAbsolutePath());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                    }
                });
        resultAlertAlert.show();
    }

    /**
     * A file pick arrives as one URI or, for several files, as ClipData. Each URI becomes a
     * DocumentTreeFile, or a FileIO on its real path when direct file access is allowed and the
     * file is on internal storage, and its permission is kept. getFiles then runs on that list. A
     * folder pick is validated, saved as the path URI and scanned. When the result is not OK and
     * SystemProperties.IsMIUIOptimizationDisabled() is true, a hint dialog is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    DocumentTreeFile treeFile = null;
                    _documentFiles = new ArrayList<IFile>();
                    // A fresh log for this selection, handed to getFiles through _logger.
                    _logger = new Logger(mContext, Logger.LogType.BelriZo);
                    // Several files come back with no data URI and the URIs in ClipData; a result
                    // with neither ends here without starting anything.
                    if (resultData.getData() == null) {
                        ClipData clipData = resultData.getClipData();

                        if (clipData != null) {
                            MyProgressDialog.getInstance().setMaxProgress(clipData.getItemCount());
                            DocumentFile f = null;
                            Uri uri = null;

                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                uri = clipData.getItemAt(i).getUri();
                                f = DocumentFile.fromSingleUri(mContext, uri);

                                treeFile = new DocumentTreeFile(f, mContext, _logger);
                                if (Helper.isFileIOAllowed(mContext)
                                        && Helper.isFileOnInternalStorage(treeFile.getRealFileName())) {
                                    _documentFiles.add(new FileIO(new File(treeFile.getRealFileName()), mContext, _logger));
                                } else {
                                    _documentFiles.add(treeFile);
                                }
                                Helper.isWhatsAppInPath(f, mContext);
                                FileUtils.takePersistableUriPermission(mContext, uri);
                            }
                            getFiles();
                        }
                        // The ClipData branch returns here, so the permission call after the
                        // switch is not reached for it.
                        return;
                    }
                    // A single file: the progress maximum is 1 and the same wrapping rules apply
                    // as for the ClipData items.
                    MyProgressDialog.getInstance().setMaxProgress(1);
                    Uri uri = resultData.getData();
                    DocumentFile f = DocumentFile.fromSingleUri(mContext, uri);
                    treeFile = new DocumentTreeFile(f, mContext, _logger);
                    if (Helper.isFileIOAllowed(mContext)
                            && Helper.isFileOnInternalStorage(treeFile.getRealFileName())) {
                        _documentFiles.add(new FileIO(new File(treeFile.getRealFileName()), mContext, _logger));
                    } else {
                        _documentFiles.add(treeFile);
                    }
                    FileUtils.takePersistableUriPermission(mContext, uri);
                    getFiles();
                    dismissDialog();
                    break;
                case REQUEST_SELECT_FOLDER:
                    // A tree path has to split on ":" into exactly two parts, a volume part and
                    // the folder path after it, for example "/tree/primary:DCIM/Camera". Anything
                    // else shows the invalid-directory message and saves nothing.
                    String[] spl = resultData.getData().getPath().split(":");
                    if (spl.length != 2) {
                        Helper.showInvalidDirectoryMessage(mContext);
                        return;
                    }
                    DocumentFile source = DocumentFile.fromTreeUri(mContext, resultData.getData());
                    if (!Helper.checkValidPath(mContext, spl[1], source)) {
                        return;
                    }

                    // The URI is saved only after the checks pass, so getFiles and
                    // ForceReindexFiles always scan a folder that passed them.
                    mSharedPreferences.edit().putString(PREF_PATH_URI, resultData.getData().toString()).apply();
                    getFiles();
                    break;
            }
            FileUtils.takePersistableUriPermission(mContext, resultData.getData());
        } else if (SystemProperties.IsMIUIOptimizationDisabled()) {
            MaterialAlertDialogBuilder compatibilityAlert = new MaterialAlertDialogBuilder(mContext);
            compatibilityAlert.setMessage(mContext.getResources().getString(R.string.disable_miui_optimization));
            compatibilityAlert.setPositiveButton(android.R.string.ok, null);
            compatibilityAlert.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stores the host activity as the context once the fragment is attached; onCreate sets the
        // same field again from getActivity.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Preferences and resources are loaded here because setViews, called from onCreateView,
        // already needs mContext for its inflater fallback.
        mSharedPreferences = Helper.getSharedPreferences(mContext);
        mResources = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        View fragment = layoutInflater.inflate(R.layout.fragment_editdate, container, false);
        // Kept as the last fallback for getLayoutInflaterInternal.
        mLayoutInflater = layoutInflater;
        setViews(fragment);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Values are loaded before the listeners are attached, so setting the stored states
        // neither rewrites preferences nor opens the info dialogs.
        setValuesFromPreferences();
        setListeners();
        if (_startImmediately) {
            _startImmediately = false;
            getFiles();
        }
    }

    /**
     * Finds the floating buttons and starts the extended one shrunk, so the menu opens collapsed.
     * The advanced settings layout is inflated here on its own, outside the fragment view, and
     * shown later inside the settings dialog.
     */
    public void setViews(View view) {
        _extFab = (ExtendedFloatingActionButton) view.findViewById(R.id.select_action);
        _fabFolder = (FloatingActionButton) view.findViewById(R.id.select_folder);
        _fabFolderText = view.findViewById(R.id.select_folder_text);
        _fabImages = (FloatingActionButton) view.findViewById(R.id.files);
        _fabImagesText = view.findViewById(R.id.files_text);
        _extFab.shrink();
        _shade = view.findViewById(R.id.add_shade);
        _advanced = view.findViewById(R.id.advanced);
        _settingsLayout = getLayoutInflaterInternal().inflate(R.layout.advanced_settings_editdate, null);
        _scanSubfolders = _settingsLayout.findViewById(R.id.scan_subfolders);
        _inputDateAsText = _settingsLayout.findViewById(R.id.input_date_as_text);
        _reindex_files = _settingsLayout.findViewById(R.id.reindex_files);
        _reindex_files_rename = _settingsLayout.findViewById(R.id.reindex_files_rename);
        _expander = _settingsLayout.findViewById(R.id.expander);
        _expandableLayout = (ExpandableLayout) _settingsLayout.findViewById(R.id.expandable_layout);
        _info_reindex_files_rename = _settingsLayout.findViewById(R.id.info_reindex_files_rename);
        _info_reindex_files = _settingsLayout.findViewById(R.id.info_reindex_files);
    }

    /**
     * Pairs an original name with a new name as two read-only strings.
     */
    private class PreviewItem {
        private String _original, _newName;

        public PreviewItem(String original, String newName) {
            _original = original;
            _newName = newName;
        }

        public String getNewFileName() {
            return _newName;
        }

        public String getOriginalFileName() {
            return _original;
        }
    }
}
