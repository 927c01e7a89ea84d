/*
 * Lets the user pick a folder, single files or the whole storage, scans them, and compares each
 * file's modification time with the date stored in its image EXIF, video or PDF metadata, then
 * sets the modification time to that date. startScan builds the file list, on a background thread
 * when it has to scan. enqueueFixWork then hands first a preview run and later a fix run to
 * BrivaLixWorker, and both runs go through brivaLixDates. The fragment and the worker share state
 * only through static fields: the file lists, result maps, counters, the logger and uiHandler.
 * When a run ends, a main-looper handler opens BrivaLixActivity after a preview or shows a summary
 * after a fix; the activity's result comes back through onActivityResult with request code 100 to
 * start the fix run.
 */
package eu.ralvavik.lansavik.fragments.brivalix;

import J0.K_2;
import J0.L_2;
import J0.w_2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shawnlin.numberpicker.NumberPicker;
import com.woxthebox.draglistview.DragListView;

import common.DateOrderAdapter;
import common.KeywordFilter;

import databinding.FixModifiedSettingsBinding;
import databinding.FragmentFixModifiedBinding;

import datefilter.DateFilterFragment;

import dialogs.DateFilterDialog;
import dialogs.ParseFilenameDialog;
import dialogs.SettingsSheetDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BrivaLixActivity;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import model.DocumentMediaFile;
import model.FixItem;
import model.LocalMediaFile;
import model.MediaFile;
import model.PreviewItem;

import progress.ProgressDialogManager;

import utils.ContextHelper;
import utils.Features;
import utils.Helper;
import utils.Logger;
import utils.PermissionHint;
import utils.UriHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Screen for the batch fix. Instance fields hold views and per-screen helpers, while the static
 * fields below carry data between it and BrivaLixWorker.
 */
public class BrivaLixMainFragment extends Fragment {

    //bindings
    FragmentFixModifiedBinding mainBinding;
    /**
     * Settings sheet views. They are inflated together with the main layout but shown only inside
     * SettingsSheetDialog when the settings button is tapped.
     */
    FixModifiedSettingsBinding  settingsBinding;

    /**
     * Set in onAttach only when attached to an Activity, and again in T0. Dialogs and preference
     * reads throughout the fragment use it.
     */
    Context context;
    private final int initialZero = 0;
    boolean started = false;
    SharedPreferences prefs;

    LayoutInflater layoutInflater;

    /**
     * Files queued for the fix run. The preview in brivaLixDates appends each file whose dates
     * disagree or that is forced. startScan empties it, and so does a preview start in
     * enqueueFixWork.
     */
    public static ArrayList<MediaFile> filesToFix = new ArrayList<>();
    /**
     * Every file found by the last scan, or the preselected files. The preview run reads it and
     * the summary dialog uses its size.
     */
    public static ArrayList<MediaFile> scannedFiles = new ArrayList<>();
    /**
     * Rows produced by the last preview run. Only a non-empty list lets BrivaLixActivity be
     * opened.
     */
    public static ArrayList<PreviewItem> previewFiles = new ArrayList<>();

    /**
     * Logger created when files are picked, so startScan keeps logging into the same log.
     * startScan consumes it and sets it back to null.
     */
    Logger batchLogger;

    static int fixCount = 0;
    /**
     * Result maps keyed by file name, so two files with the same name in different folders share
     * one entry. They are rebuilt at the start of a preview or forced run and emptied after a
     * reset run.
     */
    static HashMap<String, FixItem> errorItems = new HashMap<>();
    static HashMap<String, PreviewItem> noExifItems = new HashMap<>();
    static HashMap<String, FixItem> fixedItems = new HashMap<>();
    /**
     * Per-run totals written by brivaLixDates and shown in the summary dialog. fixedCount and
     * errorCount restart at zero with every call, skippedCount only on a preview.
     */
    static int fixedCount = 0;
    static int skippedCount = 0;
    static int errorCount = 0;
    /**
     * Files without usable metadata. They are collected during the preview and handed to
     * ParseFilenameMainFragment by openParseFilenames.
     */
    static ArrayList<MediaFile> pendingFiles;
    AlertDialog progressDialog;
    L_2 workManager;
    /**
     * Where the current file list came from. Its ordinal goes to the worker as action_type and
     * decides whether reindexing runs after a fix.
     */
    ScanSource scanSource;
    /**
     * Static so that the worker, which has no reference to this fragment, and brivaLixDates log
     * into the same file. enqueueFixWork sets it before each run.
     */
    static Logger logger;
    Resources resources;
    /**
     * True only when the preselecting constructor was used. onViewCreated clears it after starting
     * one scan, so a recreated view does not scan again.
     */
    private boolean hasPreselectedFiles = false;
    ArrayList<MediaFile> preselectedFiles;

    /**
     * Ordinals travel through WorkManager Data and are turned back with values()[index], so the
     * order of these constants must stay as it is. The worker's default index 1 means Folder.
     */
    public enum ScanSource {
        AllFiles,
        Folder,
        SingleFiles
    }

    public BrivaLixMainFragment(){
    }

    /**
     * Files chosen elsewhere are scanned as SingleFiles as soon as the view exists, without asking
     * for a folder.
     */
    public BrivaLixMainFragment(ArrayList<MediaFile> preselectedFiles){
        this.preselectedFiles = preselectedFiles;
        hasPreselectedFiles = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept here, because the dialogs built from context need an
        // Activity.
        if(context instanceof Activity){
            this.context = context;

        }
    }

    /**
     * Request code 0 comes from the folder picker, 1 from the file picker and 100 from
     * BrivaLixActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing result Intent falls through to the permission hint at the
        // end.
        if(resultCode == Activity.RESULT_OK && data != null) {

            if(requestCode == 0) {
                // A filePaths extra carries plain file system paths. Only the first one is stored
                // as the folder to scan.
                if(data.hasExtra("filePaths")){
                    ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                    String path = paths.get(0);
                    prefs.edit().putString("fix_path_v2", path).apply();
                    startScan(ScanSource.Folder);
                }else {
                    // Otherwise the result is a document URI. DocumentFile.f is called with it
                    // first, so if that throws, an access error is shown, nothing is stored under
                    // fix_path_v2 and the permission is not persisted.
                    try {
                        DocumentFile.f(context, data.getData());
                        prefs.edit().putString("fix_path_v2", data.getData().toString()).apply();
                        startScan(ScanSource.Folder);
                    } catch (Exception e) {
                        Helper.showFolderAccessError(context);
                        return;
                    }
                }

            }else if(requestCode == 1){

                // Newly picked files replace any earlier preselection. batchLogger is created here
                // so that startScan logs the picking and the scan into one log.
                preselectedFiles = new ArrayList<>();
                batchLogger = new Logger(context, Logger.Type.BrivaLixDate);

                if(data.hasExtra("filePaths")){
                    ArrayList<String> paths = data.getStringArrayListExtra("filePaths");

                    // The shared progress dialog is attached while the files are wrapped. Its
                    // maximum is 1 for a path list or a single URI, and the item count for several
                    // URIs.
                    ProgressDialogManager.getInstance().attach(P());
                    ProgressDialogManager.getInstance().setMax(1);

                    for (String path : paths) {

                        Helper.checkPath(path);
                        preselectedFiles.add(new LocalMediaFile(new File(path), context, batchLogger));
                    }

                }else if(data.getData() != null) {
                    ProgressDialogManager.getInstance().attach(P());
                    ProgressDialogManager.getInstance().setMax(1);
                    Uri uri = data.getData();
                    DocumentFile doc = DocumentFile.e(context, uri);
                    DocumentMediaFile a = new DocumentMediaFile(doc, context, batchLogger);

                    // When the document's resolved path can be read directly, the file is wrapped
                    // as a LocalMediaFile; otherwise the DocumentMediaFile itself is kept.
                    Helper.checkPath(a.getPath());
                    if (Helper.canAccessFile(context, a.getPath(), batchLogger)) {
                        preselectedFiles.add(new LocalMediaFile(new File(a.getPath()), context, batchLogger));
                    }else{
                        preselectedFiles.add(a);
                    }
                }else {
                    // With no single URI, several files come back as ClipData. Each URI's
                    // permission is persisted inside the loop, because this branch returns before
                    // the persist call at the end of the method.
                    ClipData uris = data.getClipData();
                    if(uris != null){
                        ProgressDialogManager.getInstance().attach(P());
                        ProgressDialogManager.getInstance().setMax(uris.getItemCount());
                        for (int i = 0; i < uris.getItemCount(); i++) {
                            Uri uri = uris.getItemAt(i).getUri();
                            DocumentFile doc = DocumentFile.e(context, uri);
                            DocumentMediaFile a = new DocumentMediaFile(doc, context, batchLogger);

                            Helper.checkPath(a.getPath());
                            if (Helper.canAccessFile(context, a.getPath(), batchLogger)) {
                                preselectedFiles.add(new LocalMediaFile(new File(a.getPath()), context, batchLogger));
                            }else{
                                preselectedFiles.add(a);
                            }
                            UriHelper.persistPermission(context, uri);
                        }
                    }
                }
                // Progress closes once every picked file is wrapped, and the list is then scanned
                // as SingleFiles.
                dismissProgress(context);
                startScan(ScanSource.SingleFiles);
                return;
            }else if(requestCode == 100){

                // BrivaLixActivity asks for a fresh preview through apply_filter, so the preview
                // run is enqueued again instead of the fix run.
                if(data.hasExtra("apply_filter")){
                        enqueueFixWork(new Logger(context, Logger.Type.BrivaLixDate, false), System.currentTimeMillis(),  true);
                        return;
                }

                // Without pro, more than 50 queued files bring up a dialog. OK keeps only the
                // first 50, so 120 queued files become 50 fixed ones. Upgrade opens the upgrade
                // screen and fixes nothing.
                if (!Helper.isPro(context) && filesToFix.size() > 50) {
                    y3.b_2 builder = new y3.b_2(context);
                    builder.N(R.string.dialog_restriction);
                    builder.h(String.format(context.getResources().getString(R.string.dialog_restriction_app_message), filesToFix.size()));
                    builder.d(false);
                    builder.m(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Copying the sublist gives filesToFix its own list holding the first
                            // 50 files.
                            filesToFix = new ArrayList<>(filesToFix.subList(0, 50));
                            enqueueFixWork(new Logger(context, Logger.Type.BrivaLixDate, false), System.currentTimeMillis(),  false);
                        }
                    });
                    builder.G(R.string.dialog_upgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            MainActivity.openUpgrade(context);
                        }
                    });
                    builder.u();
                } else {
                    enqueueFixWork(new Logger(context, Logger.Type.BrivaLixDate, false), System.currentTimeMillis(), false);
                }
            }

            // Reached for folder picks and for request 100 results; the returned URI's permission
            // is kept for later runs.
            UriHelper.persistPermission(context, data.getData());
        }else{
            // Failed or cancelled picks show the permission hint only when
            // PermissionHint.shouldShow allows it.
            if(PermissionHint.shouldShow()) {
                y3.b_2 builder = new y3.b_2(context);
                builder.h(context.getResources().getString(R.string.dialog_permission_play));
                builder.m(android.R.string.ok, null);
                builder.u();
            }
        }
    }


    @Override
    public void T0(Bundle savedInstanceState) {
        super.T0(savedInstanceState);
        // Stores the context, work manager, preferences and resources used by the rest of the
        // fragment. prefs must be set before onViewCreated calls restoreSettings.
        context = P();
        workManager = L_2.f(context);
        prefs = Helper.getPrefs(context);
        resources = q0();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;

        mainBinding = FragmentFixModifiedBinding.inflate(inflater, container, false);
        // Both bindings inflate without attaching. Only the main root is returned; the settings
        // root is placed in a sheet later.
        settingsBinding = FixModifiedSettingsBinding.inflate(inflater, container, false);

        return mainBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. The switches get their saved values before setupListeners attaches
        // listeners, so restoring them does not write the preferences back.
        restoreSettings();
        setupListeners();
        // Offers to finish an interrupted hidden-files restore, but only when no work is running.
        promptFinishRestore();

        if (hasPreselectedFiles) {
            hasPreselectedFiles = false;
            startScan(ScanSource.SingleFiles);
        }
    }

    /**
     * Core pass over fileList, run on the worker thread. In preview mode it compares each file's
     * modification time with its metadata date, builds PreviewItems, fills filesToFix,
     * pendingFiles and the result maps, and returns the rows. Otherwise it writes the metadata
     * date as the modification time and returns null. reset skips the date and keyword filters and
     * clears all shared results afterwards. recordResult reports each outcome to uiHandler as it
     * happens.
     */
    public static ArrayList<PreviewItem> brivaLixDates(Context context, Logger like, ArrayList<MediaFile> fileList, boolean preview, boolean reset) {

        // fixedCount and errorCount always restart here, but skippedCount restarts only on a
        // preview, so a fix run's skipped total adds to the preview's.
        fixedCount = 0;
        errorCount = 0;

        // A partial wake lock keeps the CPU running while the screen is off. Its timeout of 30 *
        // 60 * 1000 = 1,800,000 ms, 30 minutes, releases it even if the release below is never
        // reached.
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BatchRenaming");

        ArrayList<PreviewItem> previewItems = new ArrayList<>();

        try {
            wakeLock.acquire(30 * 60 * 1000);
        } catch (Exception e) {
            like.log(e.getMessage());
        }

        like.log("Execute Fix Modified Date Action");
        like.log("Preview: " + preview);

        // A preview starts a new list of files without metadata.
        if (preview) {
            pendingFiles = new ArrayList<>();
            skippedCount = 0;
        }


        // The result maps are rebuilt for a preview and for every forced run. A plain fix run
        // keeps the preview's maps, so a file fixed now moves from errorItems to fixedItems.
        if (preview || isForceFix(context)) {
            errorItems = new HashMap<>();
            noExifItems = new HashMap<>();
            fixedItems = new HashMap<>();
        }

        // Forced mode restarts the correct and wrong totals; noExifCount is left alone.
        if (isForceFix(context)) {
            correctCount = 0;
            wrongCount = 0;
        }

        // reset clears every shared result before the loop as well as after it.
        if (reset) {
            errorItems = new HashMap<>();
            noExifItems = new HashMap<>();
            fixedItems = new HashMap<>();
            pendingFiles = new ArrayList<>();
        }

        // These three switches default to true and decide which kinds of files are processed.
        // false makes the matching branch below skip the file.
        boolean keywordCheckImages = Helper.getPrefs(context).getBoolean("fix_ingore_keywords_images", true);
        boolean keywordCheckVideos = Helper.getPrefs(context).getBoolean("fix_ingore_keywords_videos", true);
        boolean keywordCheckOthers = Helper.getPrefs(context).getBoolean("fix_ingore_keywords_other", true);


        for (MediaFile file : fileList) {

            // Checked before each file, so a cancel stops after the current file and the counts
            // cover only the files processed so far.
            if (ProgressDialogManager.cancelled) {
                like.log("User stopped the process manually");
                break;
            }

            int jpuserColor;
            String jpuserText;

            String fileName = file.getName();
            // dateXMP starts as the file's own modification time and is replaced only when
            // metadata gives a valid date. fileCreation keeps the original value for the preview
            // row.
            long lastModified = file.getLastModified();
            Date dateXMP = new Date(lastModified);
            Date fileCreation = new Date(lastModified);
            String dateVideoXMP = Helper.formatDate(dateXMP);

            // The date and keyword filters apply only when not resetting. Filtered files become
            // grey rows and count as skipped.
            if (!reset) {
                if (DateFilterDialog.isFilteredOut(context, "fix_ingore_keywords", lastModified)) {

                    String old = Helper.formatDate(dateXMP);

                    jpuserColor = context.getColor(R.color.grey);
                    jpuserText = context.getString(R.string.date_filtered);

                    PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, dateXMP, dateXMP);

                    previewItems.add(item);
                    logger.log("Date filter prevented the file to get processed");
                    advanceProgress(context);
                    skippedCount++;
                    continue;
                }
                if (KeywordFilter.isExcluded(context, "fix_ingore_keywords", file)) {
                    // Keyword type 0 picks the blocked message; any other value picks the
                    // whitelist message.
                    int keywordTypeId = Helper.getPrefs(context).getInt("fix_ingore_keywords_keyword_type", 0);
                    String keywordMessage = context.getString(keywordTypeId == 0 ? R.string.file_blocked : R.string.file_blocked_whitelist);
                    logger.log(keywordMessage);

                    String old = Helper.formatDate(dateXMP);
                    jpuserColor = context.getColor(R.color.grey);

                    PreviewItem previewItem = new PreviewItem(false, old, null, jpuserColor, keywordMessage, file, dateXMP, dateXMP);
                    previewItems.add(previewItem);
                    advanceProgress(context);
                    skippedCount++;
                    continue;
                }
            }

            String old = Helper.formatDate(dateXMP);

            like.log("");
            like.log("Processing '" + fileName + "'");

            file.load();

            try {
                boolean isImage = Helper.isImage(fileName);
                boolean isVideo = Helper.isVideo(fileName);

                if(isImage && !keywordCheckImages){
                    skippedCount++;
                    logger.log("Images excluded.");
                    old =  Helper.formatDate(dateXMP);
                    jpuserColor = context.getColor(R.color.grey);
                    jpuserText = context.getString(R.string.files_excluded);
                    previewItems.add(new PreviewItem(false, old, old, jpuserColor, jpuserText, file, fileCreation, dateXMP));
                    advanceProgress(context);
                    continue;
                }

                if(isVideo && !keywordCheckVideos){
                    skippedCount++;
                    logger.log("Videos excluded.");
                    old =  Helper.formatDate(dateXMP);
                    jpuserColor = context.getColor(R.color.grey);
                    jpuserText = context.getString(R.string.videos_excluded);
                    previewItems.add(new PreviewItem(false, old, old, jpuserColor, jpuserText, file, fileCreation, dateXMP));
                    advanceProgress(context);
                    continue;
                }

                // Images and videos always go on. Other types go on only when keywordCheckOthers
                // is true, and of those only PDFs are read.
                if((isImage || isVideo || keywordCheckOthers)) {
                    if (isImage) {
                        // An image without an EXIF date is not an error. It becomes a grey row,
                        // goes to pendingFiles for filename parsing, and is counted as NoExif and
                        // skipped.
                        String exif = Helper.readExifDate(context, file);
                        if(TextUtils.isEmpty(exif)){
                            like.log("No EXIF Metadata found.");
                            recordResult(FixResult.NoExif);
                            jpuserColor = I.b_2.c(context, R.color.grey);
                            jpuserText = context.getString(R.string.no_metadata_found);
                            PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, fileCreation, dateXMP, true);
                            pendingFiles.add(file);
                            noExifItems.put(fileName, item);
                            previewItems.add(item);
                            skippedCount++;

                            advanceProgress(context);
                            continue;
                        }

                        // An EXIF string that cannot be parsed is logged and rethrown, so the
                        // outer catch counts it as an error and the file is left unchanged.
                        try {
                            dateXMP = Helper.parseExifDate(exif);
                        } catch (Exception e) {
                            like.log("unknown dateAttr: " + exif + ". Please contact the developer.");
                            throw e;
                        }
                    } else if (isVideo) {
                        try {
                            // A null video date and any exception while reading the date both lead
                            // to the same no-metadata row and pendingFiles entry.
                            Date videoDate = Helper.readVideoDate(context, file);
                            if(videoDate == null){
                                like.log("No Video META data found.");
                                recordResult(FixResult.NoExif);
                                jpuserColor = I.b_2.c(context, R.color.grey);
                                jpuserText = context.getString(R.string.no_metadata_found);
                                PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, fileCreation, dateXMP, true);
                                previewItems.add(item);
                                pendingFiles.add(file);
                                noExifItems.put(fileName, item);
                                skippedCount++;

                                advanceProgress(context);
                                continue;
                            }

                            Calendar date = Calendar.getInstance();
                            date.setTimeInMillis(videoDate.getTime());
                            // A video date rejected by Helper.isInvalidDate leaves dateXMP at the
                            // file's own modification time, plus the timezone shift applied below.
                            if (!Helper.isInvalidDate(videoDate)) {
                                dateXMP = videoDate;
                            }

                        } catch (Exception videoEx) {
                            like.log(videoEx.getMessage());
                            recordResult(FixResult.NoExif);
                            jpuserColor = I.b_2.c(context, R.color.grey);
                            jpuserText = context.getString(R.string.no_metadata_found);
                            PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, fileCreation, dateXMP, true);
                            noExifItems.put(fileName, item);
                            pendingFiles.add(file);
                            previewItems.add(item);
                            skippedCount++;

                            advanceProgress(context);
                            continue;
                        }
                    } else {
                        // Other files that are not PDFs are skipped without any preview row,
                        // unlike the other skip paths.
                        if (!Helper.isPdf(fileName)) {
                            skippedCount++;
                            like.log("Filetype not supported.");
                            advanceProgress(context);
                            continue;
                        }

                        // When the date taken from the PDF metadata is valid, it replaces dateXMP.
                        // If reading throws, the empty catch leaves dateXMP at the file's own time
                        // and processing continues.
                        try {
                            y4.b_2.a(context);
                            E4.c_2 md = E4.b_2.g(file.getInputStream()).c();
                            if (!Helper.isInvalidDate(md.c().getTime())) {
                                dateXMP = md.c().getTime();
                            }

                            if (dateXMP == null) {
                                skippedCount++;
                                like.log("No PDF Metadata: " + fileName);
                                recordResult(FixResult.NoExif);
                                jpuserColor = I.b_2.c(context, R.color.grey);
                                jpuserText = context.getString(R.string.no_metadata_found);
                                PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, fileCreation, dateXMP, true);
                                noExifItems.put(fileName, item);
                                previewItems.add(item);
                                advanceProgress(context);
                                continue;
                            }
                        } catch (Exception pdfEx) {
                        }

                    }

                    // Metadata dates in the future are skipped unless allow_dates_future is set.
                    // The row shows the file time first and the rejected metadata date second.
                    if ((!Helper.getPrefs(context).getBoolean("allow_dates_future", false) && Helper.isInFuture(dateXMP))) {
                        skippedCount++;
                        jpuserText = context.getString(R.string.metadata_future_issue) + "\n" + context.getString(R.string.metadata_future_info);
                        old = Helper.formatDate(dateXMP);
                        jpuserColor = context.getColor(R.color.grey);
                        previewItems.add(new PreviewItem(false, dateVideoXMP, old, jpuserColor, jpuserText, file, fileCreation, dateXMP));

                        old = Helper.formatDate(dateXMP);
                        logger.log("Invalid date: The capture date is in the future: " + old + ". Skip");
                        advanceProgress(context);
                        file.release();
                        continue;
                    }

                    if (Helper.isInvalidDate(dateXMP)) {
                        like.log("Invalid date");
                        recordResult(FixResult.NoExif);
                        jpuserText = context.getString(R.string.invalid_date);
                        jpuserColor = I.b_2.c(context, R.color.grey);
                        PreviewItem item = new PreviewItem(false, old, null, jpuserColor, jpuserText, file, fileCreation, dateXMP);
                        noExifItems.put(fileName, item);
                        previewItems.add(item);
                        skippedCount++;
                        advanceProgress(context);
                        continue;

                    }

                    // The timezone picker index becomes an hour offset. An offset of 2 gives 2 *
                    // 3600 * 1000 = 7,200,000 ms, added to the metadata date before it is compared
                    // or written.
                    double tzShiftMillis = Helper.getTimezoneOffset(Helper.getPrefs(context).getInt("fix_timezone_offset_v4", Helper.getDefaultTimezoneIndex())) * 3600.0 * 1000.0;
                    dateXMP = new Date((long) (dateXMP.getTime() + tzShiftMillis));

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateXMP);
                    dateXMP = cal.getTime();

                    // Fix run: writes dateXMP as the file's new modification time.
                    if (!preview) {

                        // old is read again from the file, so the log shows the time the file had
                        // right before writing.
                        fileCreation = new Date(file.getLastModified());
                        old = Helper.formatDate(fileCreation);

                        // Renaming runs only when force_reindex_files_rename is on and not
                        // resetting, and names containing -WA0 keep their name. Images get IMG_,
                        // videos VID_ and others no prefix. If the name already starts with that
                        // prefix, the underscore becomes a hyphen, so IMG_1234.jpg becomes IMG-
                        // plus the yyyyMMdd_HHmmss date plus the extension from
                        // Helper.getExtension.
                        if (!reset && Helper.getPrefs(context).getBoolean("force_reindex_files_rename", false)) {
                            if (fileName.contains("-WA0")) {
                                like.log("Skipped renaming WhatsApp file, renaming would break viewing it in the WhatsApp Chat.");
                            } else {
                                String suffix = "";
                                String ext = Helper.getExtension(fileName);

                                if (isImage) {
                                    suffix = "IMG_";
                                } else if (isVideo) {
                                    suffix = "VID_";
                                }

                                if(fileName.startsWith(suffix)){
                                    suffix = suffix.replace("_", "-");
                                }

                                String dateStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(dateXMP);
                                file.rename(suffix + dateStr + ext);
                            }
                        }

                        // Success depends on the return value of file.setLastModified. false
                        // counts as an error with a permission message instead of throwing.
                        boolean success = file.setLastModified(dateXMP.getTime());

                        if (success) {
                            fixedCount++;
                            like.log("Success: " + Helper.formatDate(fileCreation) + " > " + Helper.formatDate(dateXMP));

                        } else {
                            errorCount++;
                            like.log("Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead.");
                        }

                        // Each written file also updates the live counts: Correct on success,
                        // Wrong on failure.
                        recordResult(!success ? FixResult.Wrong : FixResult.Correct);

                        // A fixed file leaves errorItems and takes back one Wrong counted during
                        // the preview.
                        if (success) {
                            fixedItems.put(fileName, new FixItem(file, old, old));
                            errorItems.remove(fileName);
                            undoResult((FixResult.Wrong));
                        } else {
                            errorItems.put(fileName, new FixItem(file, old, "Write permissions not given to file. Your manufacturer or OS seems to be incompatible. If single files selection was used, please try to select a folder instead."));
                        }

                    } else {
                        // Preview: measures how far the file time lies from the shifted metadata
                        // date.
                        Date fileModified = new Date(file.getLastModified());
                        Date fileCreationPlusDelta = new Date(dateXMP.getTime());
                        // The tolerance is in seconds: parse_tolerance (default 60) plus the days,
                        // hours and minutes settings. With the defaults it is 60 s, compared below
                        // as 60 * 1000 = 60,000 ms. Setting tolerance_hours_diff to 1 gives 3,660
                        // s, or 3,660,000 ms.
                        long totalDeltaMillis = Helper.getPrefs(context).getInt("parse_tolerance", 60) +
                                (Helper.getPrefs(context).getInt("tolerance_days_diff", 0) * 24 * 3600) +
                                (Helper.getPrefs(context).getInt("tolerance_hours_diff", 0) * 3600) +
                                (Helper.getPrefs(context).getInt("tolerance_minutes_diff", 0) * 60);
                        boolean ignoreTimeChange = Helper.getPrefs(context).getBoolean("ignore_time_change", true);

                        long difference = fileModified.getTime() - fileCreationPlusDelta.getTime();

                        // Within tolerance the file counts as Correct. With fix_force on, it is
                        // still queued in filesToFix and shown grey as forced; otherwise it is
                        // yellow and left alone. The first PreviewItem argument is true exactly
                        // for rows whose file is queued.
                        if ((double) Math.abs(difference) <= totalDeltaMillis * 1000) {
                            boolean forceApply = isForceFix(context);
                            fixedItems.put(fileName, new FixItem(file, old, old));

                            dateVideoXMP = Helper.formatDate(fileCreationPlusDelta);
                            int color = I.b_2.c(context, forceApply ? R.color.grey : R.color.yellow);
                            int textRes = forceApply ? R.string.files_forced : R.string.file_not_modified;
                            String metadataText = context.getString(textRes);
                            previewItems.add(new PreviewItem(forceApply, old, dateVideoXMP, color, metadataText, file, fileCreation, dateXMP));

                            recordResult(FixResult.Correct);
                            if (forceApply) {
                                filesToFix.add(file);
                            }

                        } else if (ignoreTimeChange && Math.abs(difference) == 60 * 60 * 1000) {
                            // With ignore_time_change on, a gap of exactly 60 * 60 * 1000 =
                            // 3,600,000 ms in either direction counts as Correct and the file is
                            // not queued. A gap of 3,600,001 ms falls to the next branch.
                            fixedItems.put(fileName, new FixItem(file, old, old));
                            dateVideoXMP = Helper.formatDate(fileCreationPlusDelta);
                            int color = I.b_2.c(context, R.color.grey);
                            String metadataText = context.getString(R.string.ignore_time_not_modified);
                            previewItems.add(new PreviewItem(false, old, dateVideoXMP, color, metadataText, file, fileCreation, dateXMP));
                            recordResult(FixResult.Correct);

                        } else {
                            // Any other gap is Wrong. The row is orange, errorItems records the
                            // old and new dates, and the file joins filesToFix.
                            errorItems.put(fileName, new FixItem(file, old, Helper.formatDate(fileCreationPlusDelta)));
                            dateVideoXMP = Helper.formatDate(fileCreationPlusDelta);
                            int color = I.b_2.c(context, R.color.orange);
                            String metadataText = context.getString(R.string.metadata_issue);
                            previewItems.add(new PreviewItem(true, old, dateVideoXMP, color, metadataText, file, fileCreation, dateXMP));
                            recordResult(FixResult.Wrong);
                            filesToFix.add(file);
                        }
                    }

                }else{
                    // Other file types land here when keywordCheckOthers is off.
                    skippedCount++;
                    logger.log("Other files excluded.");
                    old =  Helper.formatDate(dateXMP);
                    jpuserColor = context.getColor(R.color.grey);
                    jpuserText = context.getString(R.string.files_other);
                    previewItems.add(new PreviewItem(false, old, old, jpuserColor, jpuserText, file, fileCreation, dateXMP));
                    advanceProgress(context);
                    continue;
                }

            } catch (Exception generalEx) {
                // An exception in one file counts as an error, and the loop continues with the
                // next file.
                errorCount++;
                like.log(generalEx.getMessage());
            }

            // On the normal path progress advances once here; every skip path above advanced
            // before its continue.
            advanceProgress(context);
            file.release();
        }

        try {
            wakeLock.release();
        } catch (Exception e) {
            like.log(e.getMessage());
        }

        // After a reset run every counter, list and map is empty again, including the live result
        // counts.
        if(reset) {

            skippedCount = 0;
            errorCount = 0;
            fixedCount = 0;

            fixedItems = new HashMap<>();
            pendingFiles = new ArrayList<>();
            noExifItems = new HashMap<>();
            errorItems = new HashMap<>();

            wrongCount = 0;
            correctCount = 0;
            noExifCount = 0;
        }

        like.log("");
        like.log("");
        like.log("Files fixed:" + fixedCount);
        like.log("Files skipped:" + skippedCount);
        like.log("Errors:" + errorCount);

        if (preview) {
            return previewItems;
        } else {
            return null;
        }
    }

    /**
     * Outcome kinds for the live counters. recordResult and undoResult adjust wrongCount,
     * correctCount and noExifCount by kind.
     */
    enum FixResult {
        Wrong,
        Correct,
        NoExif
    }

    /**
     * Reads fix_force, default false. When true, files within tolerance are queued for the fix run
     * too, and the result maps and counts restart on every run.
     */
    public static boolean isForceFix(Context context) {
        return Helper.getPrefs(context).getBoolean("fix_force", false);
    }

    /**
     * Opens the preview screen with request code 100, so its result comes back to
     * onActivityResult. The zero transitions skip the animation.
     */
    private void launchFixActivity(Context context) {
        if (!F0()) return;

        Intent intent = new Intent(context, BrivaLixActivity.class);
        startActivityForResult(intent, 100);
        P().overridePendingTransition(0, 0);
    }

    /**
     * Background side of a run. It reads action_type and scan_only from its input data, builds a
     * notification and calls brivaLixDates on the static lists. Because it sees only static state,
     * the fragment must fill scannedFiles or filesToFix and logger before enqueuing it.
     */
    public static class BrivaLixWorker extends Worker {

      Context appContext;
      private NotificationManager notificationManager;
      private ScanSource scanSource;
      private boolean scanOnly;


        public BrivaLixWorker(
          Context context,
          WorkerParameters params) {
          super(context, params);
          appContext = ContextHelper.wrap(context);
          notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The defaults are action_type 1, which is ScanSource.Folder, and scan_only true,
            // which is a preview run.
            int actionTypeIndex = e().d("action_type", 1);
            scanSource = ScanSource.values()[actionTypeIndex];
          scanOnly = e().c("scan_only", true);
        }

        /**
         * Runs a preview when scanOnly is set and scannedFiles is not empty, and a fix when
         * scanOnly is off and filesToFix is not empty. Otherwise nothing is processed, but
         * progress still completes.
         */
        private void runFixing() {
          long startTime = System.currentTimeMillis();
          ArrayList<PreviewItem> finalList = new ArrayList<>();

          try {

              if ((scanOnly && scannedFiles.size() > 0) || (!scanOnly && filesToFix.size() > 0)) {

                  logger.log("Files to process: " + scannedFiles.size());
                  if (scanOnly) {
                      // Preview results go to the static previewFiles, which the fragment's
                      // handler checks before opening BrivaLixActivity.
                      previewFiles = brivaLixDates(appContext, logger, scannedFiles, true, false);
                  } else {
                      brivaLixDates(appContext, logger, filesToFix, false, false);
                  }
                  dismissProgress(appContext);

                  // Stored statically so the summary dialog can show it. For example, 125,000 ms
                  // formats as 2 min and 125 - 120 = 5 sec.
                  lastDurationMillis = System.currentTimeMillis() - startTime;

                  String logM = appContext.getString(R.string.time_required) +
                          String.format("%d min, %d sec",
                                  TimeUnit.MILLISECONDS.toMinutes(lastDurationMillis),
                                  TimeUnit.MILLISECONDS.toSeconds(lastDurationMillis) -
                                          TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(lastDurationMillis))
                          );

                  logger.log(logM);
              }

              if(!ProgressDialogManager.cancelled) {

                  // Reindexing follows a fix run only when force_reindex_files is on, files were
                  // queued and the source was not SingleFiles. Otherwise progress is set to 100,
                  // with a 500 ms pause before the dialog closes.
                  if (filesToFix.size() > 0 && !scanOnly && Helper.getPrefs(appContext).getBoolean("force_reindex_files", false)) {

                      if (scanSource != ScanSource.SingleFiles) {
                          reindexFiles(appContext, logger, scanSource);
                      } else {

                          ProgressDialogManager.getInstance().setProgress(100);
                          Thread.sleep(500);
                      }
                  } else {
                      ProgressDialogManager.getInstance().setProgress(100);
                      Thread.sleep(500);
                  }
              }

            dismissProgress(appContext);

          } catch (Exception error) {
            error.printStackTrace();
            logger.log(error.toString());
          }

          // Dismissed again after the try, so the dialog also closes when an exception ends the
          // run.
          dismissProgress(appContext);
        }

      /**
       * Creates the channel that the notification below posts to. Android 8 and later need the
       * channel to exist first, and creating one with an existing id does not add a duplicate.
       */
      private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel("iavdf_1337",
                "Progress Notification",
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
      }

      /**
       * Builds the ongoing notification, whose tap opens MainActivity, and wraps it in J0.i_2 with
       * id 1337 and the data-sync foreground service type.
       */
      private J0.i_2 createForegroundInfo(
          String progress) {

        L_2.f(a()).b(d());


        createNotificationChannel();

        Intent launchIntent = new Intent(appContext, MainActivity.class);

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent
            .getActivity(appContext, 0, launchIntent,  PendingIntent.FLAG_IMMUTABLE);


        Notification notification = new Notification.Builder(appContext, "iavdf_1337")
                .setContentTitle(appContext.getString(R.string.notification_title))
                .setContentText(appContext.getString(R.string.notification_title))
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_stat_image_broken_variant)
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .build();



        return new J0.i_2(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
      }

      @Override
      public ListenableWorker.Result l() {
        // Builds the notification info before runFixing runs, and returns the same result whether
        // or not runFixing hit an error.
        String progress = appContext.getString(R.string.start_fix_modified);
        h(createForegroundInfo(progress));
        runFixing();

        return ListenableWorker.Result.a();
      }
      @Override
      public void g() {
        super.g();

        // Sets the shared cancel flag, which brivaLixDates checks before each file and the
        // handlers check before reacting, then closes the progress dialog.
        ProgressDialogManager.cancelled = true;
        dismissProgress(appContext);
      }

    }

    private static void dismissProgress(Context context){
            ProgressDialogManager.getInstance().dismiss();
    }

    /**
     * Tries several sources for an inflater in turn: f0(), then the stored context, then P(), then
     * the inflater kept from onCreateView. Each failure moves on to the next.
     */
    private LayoutInflater getInflater() {

        LayoutInflater inflater = null;

        try {
            inflater = f0();
        } catch (Exception ignored) {
        }

        if (inflater == null) {
            try {
                inflater = LayoutInflater.from(context);
            } catch (Exception ignored) {

            }
        }

        if (inflater == null) {
            try {
                inflater = LayoutInflater.from(P());
            } catch (Exception ignored) {

            }
        }

        if (inflater == null) {
            inflater = layoutInflater;
        }
        return inflater;
    }

    /**
     * Live result counts shared by the worker and the UI. ProgressDialogManager shows them through
     * updateProgressCounts.
     */
    public static int wrongCount;
    public static int correctCount;
    public static int noExifCount;

    /**
     * Called on the worker thread. The counts change there, and message 1 to the main-looper
     * uiHandler refreshes the dialog.
     */
    private static void recordResult(FixResult result) {
        if (result == FixResult.Wrong) {
            wrongCount++;
        } else if (result == FixResult.Correct) {
            correctCount++;
        } else if (result == FixResult.NoExif) {
            noExifCount++;
        }

        if (uiHandler != null) uiHandler.sendEmptyMessage(1);

    }

    /**
     * Reverse of recordResult. Wrong is lowered only while it is above zero, so a file fixed
     * without a prior Wrong leaves wrongCount at 0.
     */
    private static void undoResult(FixResult result) {
        if (result == FixResult.Wrong && wrongCount > 0) {
            wrongCount--;
        } else if (result == FixResult.Correct) {
            correctCount--;
        } else if (result == FixResult.NoExif) {
            noExifCount--;
        }

        if (uiHandler != null) uiHandler.sendEmptyMessage(1);

    }

    private static void advanceProgress(Context context){
            ProgressDialogManager.getInstance().increment();
    }


    /**
     * Main-looper handler created by startScan. Message 1 refreshes the counts and message 0
     * reports that scanning finished.
     */
    static Handler uiHandler;
    static long lastDurationMillis;

    /**
     * Starts a preview run (scanOnly) or a fix run as one-time work and reacts on the main thread
     * when it ends. The handler's message 0 means a normal end and leads to BrivaLixActivity after
     * a preview, or to the summary after a fix. Message 1 means cancelled and only offers the
     * restore prompt again.
     */
    private void enqueueFixWork(Logger logger, long startTime, boolean scanOnly) {

        Handler handler = new Handler(Looper.getMainLooper(), message -> {

            if (!F0()) return true;

            if(message.what == 1) {
                promptFinishRestore();
                return true;
            }

            if(scanOnly){

                if(previewFiles != null && previewFiles.size() > 0) {
                    launchFixActivity(context);

                }else{
                    y3.b_2 builder = new y3.b_2(context);
                    builder.g(R.string.progress_no_valid_files);
                    builder.d(false);
                    builder.m(android.R.string.ok, null);
                    builder.u();
                }
            }else {
                // A fix run with queued files shows the summary. With none, files lacking metadata
                // go straight to filename parsing; otherwise an all-ok message is shown.
                if(filesToFix.size() > 0) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Summary layout. Not-modified is derived as scanned minus errors minus fixed,
                    // so 100 scanned, 7 fixed and 3 errors show 90.
                    View alertDialog = inflater.inflate(R.layout.progressdialog_finished, null);

                    // The date filter button shows only when Features.isDateFilterAvailable is
                    // true, and it replaces this screen with DateFilterFragment.
                    alertDialog.findViewById(R.id.btnDateFilter).setVisibility(Features.isDateFilterAvailable() ? View.VISIBLE : View.GONE);

                    alertDialog.findViewById(R.id.btnDateFilter).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            progressDialog.dismiss();

                            MainActivity.selectNavItem(R.id.filter_date);
                            k0().p().o(R.id.frame_container, new DateFilterFragment(), null).g();
                        }

                    });

                    ((TextView)alertDialog.findViewById(R.id.itemsFound)).setText(context.getString(R.string.progress_items_found));
                    ((TextView)alertDialog.findViewById(R.id.itemsFoundCount)).setText(String.valueOf(scannedFiles.size()));

                    ((TextView)alertDialog.findViewById(R.id.itemsFixed)).setText(R.string.progress_items_fixed);
                    ((TextView)alertDialog.findViewById(R.id.itemsFixedCount)).setText(String.valueOf(fixedCount));

                    ((TextView)alertDialog.findViewById(R.id.itemsNotModifiedText)).setText(context.getString(R.string.progress_items_not_modified));
                    ((TextView)alertDialog.findViewById(R.id.itemsNotModified)).setText(String.valueOf(scannedFiles.size() - errorCount - fixedCount));

                    ((TextView)alertDialog.findViewById(R.id.errorCountText)).setText(context.getString(R.string.progress_items_error));
                    ((TextView)alertDialog.findViewById(R.id.errorCount)).setText(String.valueOf(errorCount));

                    ((TextView)alertDialog.findViewById(R.id.durationText)).setText(context.getString(R.string.time_required));

                    ((TextView)alertDialog.findViewById(R.id.duration)).setText(
                            String.format("%d min, %d sec",
                                    TimeUnit.MILLISECONDS.toMinutes(lastDurationMillis),
                                    TimeUnit.MILLISECONDS.toSeconds(lastDurationMillis) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(lastDurationMillis))
                            )
                    );

                    // The dialog is built without showing. Its positive click is replaced in the
                    // show listener below so the OK button runs the extra steps before closing.
                    // The log button opens the first file from Logger.getLogFiles.
                    progressDialog = new y3.b_2(context)
                            .P(alertDialog)
                            .N(R.string.progress_title)
                            .d(false)
                            .m(android.R.string.ok, null)
                            .m(android.R.string.yes, null)
                            .G(R.string.info_card_view_logs, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, LogsActivity.class);
                                    intent.putExtra("filename", ((File) Logger.getLogFiles(context).get(0)).getAbsolutePath());
                                    context.startActivity(intent);
                                }
                            })
                            .a();

                    progressDialog.create();

                    progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(final DialogInterface dialog) {

                            ((AlertDialog) dialog).i(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {


                                    // Passes filesToFix to Helper.scanMediaFiles, closes the
                                    // dialog, then offers filename parsing for pendingFiles.
                                    Helper.scanMediaFiles(P(), filesToFix);

                                    dialog.dismiss();

                                    openParseFilenames();
                                }
                            });
                        }
                    });
                    progressDialog.show();
                }else if(pendingFiles.size() > 0){
                    openParseFilenames();
                    return true;
                }else{
                    y3.b_2 builder = new y3.b_2(context);
                    builder.g(R.string.progress_all_ok);
                    builder.d(false);
                    builder.m(android.R.string.ok, null);
                    builder.u();
                }

                // Counts are refreshed here only after a fix run.
                updateProgressCounts();
            }

            return true;
        });


        // The worker and brivaLixDates log through this static field, so it is set before the
        // work is enqueued.
        BrivaLixMainFragment.logger = logger;


        // A preview restarts the live counts and empties filesToFix, and its progress runs up to
        // scannedFiles.size().
        if(scanOnly) {
            wrongCount = 0;
            noExifCount = 0;
            correctCount = 0;
            filesToFix = new ArrayList<>(); // the preview fills it again

            ProgressDialogManager.getInstance().attach(P());
            ProgressDialogManager.getInstance().clearCounts();
            ProgressDialogManager.getInstance().setTitle(R.string.progress_title_preview);
            ProgressDialogManager.getInstance().showProgressBar();
            ProgressDialogManager.getInstance().setMax(scannedFiles.size());
            ProgressDialogManager.getInstance().show();
        }

        updateProgressCounts();

        // A fix run's progress runs up to filesToFix.size(), which may already have been cut to
        // 50.
        if(!scanOnly) {

            ProgressDialogManager.getInstance().attach(P());
            ProgressDialogManager.getInstance().clearCounts();
            ProgressDialogManager.getInstance().setTitle(R.string.start_fix_modified);
            ProgressDialogManager.getInstance().showProgressBar();
            ProgressDialogManager.getInstance().setMax(filesToFix.size());
            ProgressDialogManager.getInstance().show();
        }

        // These keys and types must match what BrivaLixWorker's constructor reads.
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt("action_type", scanSource.ordinal());
        dataBuilder.putBoolean("scan_only", scanOnly);
        Data data = dataBuilder.build();

        // A fresh id per run lets the observer below follow only this request.
        UUID workerUuid = UUID.randomUUID();

        w_2 photoCheckWork = new w_2.a_2(BrivaLixWorker.class)
                .j(data).a(BrivaLixMainFragment.class.getName())
                .i(workerUuid)
                .b();
        workManager.c(photoCheckWork);


        // Observes this request's info. When workInfo.a().b() holds, it sends 0 on a normal end
        // and 1 after a cancel. An exception while registering is ignored.
        try {
            workManager.g(workerUuid).g(A0(), new Observer<K_2>() {
                @Override
                public void onChanged(K_2 workInfo) {
                    if(workInfo.a().b() ) {
                        if(!ProgressDialogManager.cancelled) {
                            handler.sendEmptyMessage(0);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * isSingle opens the file picker with request code 1; otherwise the folder picker opens with
     * code 0. Both results land in onActivityResult, and picker errors are ignored.
     */
    private void pickFolder(boolean isSingle) {
        try {
            if (isSingle) {

                Helper.openFilePicker(BrivaLixMainFragment.this, context, true, 1);
            }else{

            Helper.openFolderPicker(BrivaLixMainFragment.this, context, 0);
        }
        } catch (Exception e) {

        }
    }

    /**
     * Wires the timezone picker, the main buttons and the settings switches. Each switch writes
     * its preference immediately with commit.
     */
    private void setupListeners(){
        String[] displayedTimezones = Helper.getTimezoneNames();
        settingsBinding.timezonePicker.setDisplayedValues(displayedTimezones);
        settingsBinding.timezonePicker.setMinValue(0);
        // The picker value is an index into Helper.getTimezoneNames. It is stored under
        // fix_timezone_offset_v4 and turned into an hour offset by brivaLixDates.
        settingsBinding.timezonePicker.setMaxValue(displayedTimezones.length - 1);

        try{
            // The saved index is applied inside try; any exception falls back to
            // Helper.getDefaultTimezoneIndex.
            settingsBinding.timezonePicker.setValue(Helper.getPrefs(context).getInt("fix_timezone_offset_v4", Helper.getDefaultTimezoneIndex()));
        }catch (Exception e){
            settingsBinding.timezonePicker.setValue(Helper.getDefaultTimezoneIndex());
        }

        settingsBinding.timezonePicker.setValue(Helper.getPrefs(context).getInt("fix_timezone_offset_v4", Helper.getDefaultTimezoneIndex()));
        settingsBinding.timezonePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Helper.getPrefs(context).edit().putInt("fix_timezone_offset_v4", newVal).apply();
            }
        });

        mainBinding.fixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A running work id means a batch is active, so the button offers to stop it
                // instead of starting another.
                String backgroundTaskId = Helper.getRunningWorkId(context);

                if (!TextUtils.isEmpty(backgroundTaskId)) {
                    confirmCancel(backgroundTaskId);
                } else {
                    showFixOptions();
                }
            }

        });

        mainBinding.keywordsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Helper.showKeywordsDialog(f0(), k0(), context, "fix_ingore_keywords", null);
            }
        });

        mainBinding.infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                y3.b_2 builder = new y3.b_2(context);
                builder.s(context.getResources().getString(R.string.info));
                builder.h(context.getResources().getString(R.string.fix_introduction));
                builder.m(android.R.string.ok, null);
                builder.u();

            }
        });

        mainBinding.settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The settings root is reused across sheets. A view can have only one parent, so
                // it is detached from the previous one before the new sheet shows it.
                DialogFragment dialog = new SettingsSheetDialog(settingsBinding.getRoot(), R.style.OverlaySheetDialog);

                if (settingsBinding.getRoot().getParent() != null)
                    ((ViewGroup) settingsBinding.getRoot().getParent()).removeAllViews();
                dialog.A2(k0(), null);
            }
        });

        settingsBinding.scanSubfoldersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the next scan reads the new value.
                prefs.edit().putBoolean("fix_scan_subfolders_v2", isChecked).commit();
            }
        });

        settingsBinding.ignoreTimeChangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("ignore_time_change", isChecked).commit();
            }
        });

        settingsBinding.subfolderInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showInfoDialog();

            }
        });

        settingsBinding.dateOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                showDateOrderDialog();
            }
        });

        settingsBinding.forceFixSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("fix_force", isChecked).commit();
            }
        });

    }

    /**
     * These defaults match the ones read elsewhere: fix_force false, fix_scan_subfolders_v2 true
     * and ignore_time_change true.
     */
    private void restoreSettings(){
        settingsBinding.forceFixSwitch.setChecked(prefs.getBoolean("fix_force", false));
        settingsBinding.scanSubfoldersSwitch.setChecked(prefs.getBoolean("fix_scan_subfolders_v2", true));
        settingsBinding.ignoreTimeChangeSwitch.setChecked(prefs.getBoolean("ignore_time_change", true));
    }

    /**
     * Bottom sheet offering the three scan sources. The pro hint shows only for users without pro.
     */
    private void showFixOptions(){
        BottomSheetDialog fixDialog = new BottomSheetDialog(context);

        fixDialog.setContentView(R.layout.fix_options);

        fixDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // open the sheet fully expanded
                fixDialog.q().Z0(3);
            }
        });

        fixDialog.findViewById(R.id.choose_files).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixDialog.dismiss();
                pickFolder(true);
            }
        });

        fixDialog.findViewById(R.id.select_folder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixDialog.dismiss();
                pickFolder(false);
            }
        });

        fixDialog.findViewById(R.id.whole_memory).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixDialog.dismiss();
                startScan(ScanSource.AllFiles);
            }
        });

        fixDialog.findViewById(R.id.pro_feature).setVisibility(Helper.isPro(context) ? View.GONE : View.VISIBLE);
        fixDialog.findViewById(R.id.get_pro).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fixDialog.dismiss();
                MainActivity.openUpgrade(P() );
            }
        });

        fixDialog.show();
    }

    /**
     * Lets the user reorder the date tag names from getDateOrder by dragging. The adapter saves
     * the order only when OK is pressed.
     */
    private void showDateOrderDialog(){
        LayoutInflater inflater = getInflater();
        View dialog = inflater.inflate(R.layout.dialog_date_order, null);

        DragListView dragListView = (DragListView) dialog.findViewById(R.id.recycler_view);
        dragListView.setDrawingCacheEnabled(true);
        dragListView.setVerticalScrollBarEnabled(false);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setLayoutManager(new LinearLayoutManager(V()));
        dragListView.setCanDragHorizontally(false);

        ArrayList<String> fileTypes = new ArrayList<>();
        ArrayList<String> dateOrderList = getDateOrder(context);
        DateOrderAdapter itemAdapter = new DateOrderAdapter(context, dateOrderList);
        dragListView.i(itemAdapter, true);

        y3.b_2 builder = new y3.b_2(context);
        builder.N(R.string.dialog_date_order);
        builder.P(dialog);
        builder.m(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                itemAdapter.save();
            }
        });
        builder.u();
    }

    /**
     * Reads the ordered tag list from pref_dates_order, split at the ¿ separator. The default
     * yields DateTimeOriginal, DateTimeDigitized and DateTime in that order, and a stored empty
     * string yields an empty list.
     */
    public static ArrayList<String> getDateOrder(Context context) {
        String dateOrderDefault = "DateTimeOriginal¿DateTimeDigitized¿DateTime";
        String dateOrderString = Helper.getPrefs(context).getString("pref_dates_order", dateOrderDefault);
        ArrayList<String> dateOrder = new ArrayList<String>();

        if(!TextUtils.isEmpty(dateOrderString)){
            String[] dateOrderStringArray = dateOrderString.split("¿");
            dateOrder = new ArrayList<>(Arrays.asList(dateOrderStringArray));
        }

        return dateOrder;
    }

    /**
     * Shows ParseFilenameDialog for pendingFiles; confirming switches to the filename parsing
     * screen with the same list. Does nothing when pendingFiles is empty, and errors are ignored.
     */
    private void openParseFilenames(){
        if(pendingFiles.size() > 0) {
            try {
                ParseFilenameDialog.Listener listener = new ParseFilenameDialog.Listener() {

                    @Override
                    public void onConfirm() {
                        try {
                            MainActivity.selectNavItem(R.id.extract_exif_tags);

                            k0().p().o(R.id.frame_container, new ParseFilenameMainFragment(pendingFiles), null).g();

                        } catch (Exception e) {
                        }

                    }
                };
                ParseFilenameDialog alert = new ParseFilenameDialog(pendingFiles, listener);
                alert.A2(k0(), null);
            } catch (Exception ignored){

            }
        }
    }

    private void showInfoDialog(){
        y3.b_2 builder = new y3.b_2(context);
        builder.h(context.getResources().getString(R.string.info_card_view_subfolder));
        builder.m(android.R.string.ok, null);

        builder.u();
    }

    /**
     * Stop dialog for a running batch. Yes passes the id to workManager.a and closes progress; no
     * leaves the batch running.
     */
    private void confirmCancel(final String backgroundTaskId){
        y3.b_2 builder = new y3.b_2(context);
        builder.d(false);
        builder.N(R.string.dialog_stop_batch_title);
        builder.g(R.string.dialog_stop_batch_message);
        builder.m(R.string.dialog_no, null);
        builder.i(R.string.dialog_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                workManager.a(backgroundTaskId);
                ProgressDialogManager.getInstance().dismiss();
            }
        });

        builder.u();
    }

    /**
     * The argument order is correct, no metadata, wrong.
     */
    private void updateProgressCounts(){
        ProgressDialogManager.getInstance().setCounts(correctCount, noExifCount, wrongCount);
    }

    /**
     * Starts a new batch: clears the counts and lists, takes over any preselected files and sets
     * up uiHandler. Preselected files go straight to a preview. Otherwise the chosen source is
     * scanned on a new thread, which sends message 0 when done.
     */
    private void startScan(ScanSource source){

        scanSource = source;

        wrongCount = 0;
        correctCount = 0;
        noExifCount = 0;
        scannedFiles = new ArrayList<>();
        filesToFix = new ArrayList<>();

        // preselectedFiles is used once and then cleared, so a later scan of the same source reads
        // storage again.
        if (preselectedFiles != null && preselectedFiles.size() > 0) {
            scannedFiles = preselectedFiles;
        }

        preselectedFiles = null;
        updateProgressCounts();

        // Reuses the logger created when files were picked, or opens a new one. batchLogger is
        // cleared so the next batch starts with a fresh logger.
        Logger logger = batchLogger;
        if (logger == null) {

            logger = new Logger(context, Logger.Type.BrivaLixDate);
        }

        batchLogger = null;
        logger.log("Start batch BrivaLixDate");


        final Logger finalLogger = logger;

        uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                // Messages are ignored after a cancel.
                if(ProgressDialogManager.cancelled) return true;

                if(message.what == 1) {
                    updateProgressCounts();
                }
                else if(message.what == 0) {

                    // Message 0 after scanning: an empty result shows a short toast; otherwise the
                    // preview run starts.
                    if (scannedFiles.size() == 0) {
                        Toast.makeText(context, R.string.progress_no_valid_files, Toast.LENGTH_SHORT).show();
                    } else {
                        enqueueFixWork(finalLogger, System.currentTimeMillis(), true);
                    }
                }
                return true;
            }
        });
        if (scannedFiles != null && scannedFiles.size() > 0) {
            enqueueFixWork(logger, System.currentTimeMillis(), true);
        } else {

            String path = Helper.getPrefs(context).getString("fix_path_v2", "");

            // A folder scan needs a stored fix_path_v2; without one nothing happens.
            if (this.scanSource == ScanSource.Folder && TextUtils.isEmpty(path)) {
                return;
            }

            ProgressDialogManager.getInstance().attach(P());
            ProgressDialogManager.getInstance().setTitle(R.string.progress_check_files);
            ProgressDialogManager.getInstance().show();

            // Scanning runs off the main thread. Results go to the static scannedFiles, and only
            // then is message 0 sent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(scanSource == ScanSource.AllFiles){
                            scannedFiles = Helper.scanAllFiles(context, finalLogger);
                        }else {


                            // Content URIs are scanned as a document tree and other paths as plain
                            // files. Both honor fix_scan_subfolders_v2, which defaults to true.
                            if (UriHelper.isContentUri(path)) {
                                DocumentFile folder = DocumentFile.f(context, Uri.parse(path));

                                if(!folder.c()) finalLogger.log("Directory does not exist: " + folder.g());

                                scannedFiles = Helper.scanDocumentFolder(context, folder, prefs.getBoolean("fix_scan_subfolders_v2", true), finalLogger);

                            } else {

                                File folder = new File(path);
                                scannedFiles = Helper.scanFolder(context, folder, prefs.getBoolean("fix_scan_subfolders_v2", true), finalLogger);
                            }
                        }

                        ProgressDialogManager.getInstance().dismiss();
                        uiHandler.sendEmptyMessage(0);


                    } catch (Exception e) {
                        // On failure progress still closes and message 0 is still sent, so the
                        // handler runs with whatever scannedFiles holds.
                        e.printStackTrace();
                        ProgressDialogManager.getInstance().dismiss();
                        uiHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Offers to finish an interrupted restore flagged by fb_not_finished, but not while a batch
     * runs. On yes, a thread moves each file returned by Helper.findHiddenFiles up one folder,
     * then deletes .nomedia markers and empty folders, and clears the flag only after both passes
     * finish.
     */
    private void promptFinishRestore(){
        if(!TextUtils.isEmpty(Helper.getRunningWorkId(context))) return;

        boolean fbNotFinished = Helper.getPrefs(context).getBoolean("fb_not_finished", false);

        if(fbNotFinished){
                y3.b_2 dialog = new y3.b_2(context);
                dialog.g(R.string.dialog_restore);
                dialog.d(false);
                dialog.N(R.string.dialog_restore_title);
                dialog.i(R.string.dialog_restore_no, null);
                dialog.m(R.string.dialog_restore_yes, new  DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface d, int id) {
                        ProgressDialogManager.getInstance().attach(P());
                        ProgressDialogManager.getInstance().show();

                        new Thread(new Runnable() {

                            public void run() {

                                try  {

                                    File storageDir = Environment.getExternalStorageDirectory();

                                    ArrayList<File> files = Helper.findHiddenFiles(context, storageDir);

                                    ProgressDialogManager.getInstance().showProgressBar();
                                    ProgressDialogManager.getInstance().setTitle(R.string.restore_progress);
                                    ProgressDialogManager.getInstance().setProgress(0);
                                    ProgressDialogManager.getInstance().setMax(files.size());

                                    ArrayList<String> folders = new ArrayList<>();
                                    for (File file : files) {
                                        File mediaFile = file;

                                        File directory = mediaFile.getParentFile();
                                        String directoryName = directory.getName();

                                        // Every parent folder is recorded once, including folders
                                        // holding only a .nomedia file, so the cleanup pass
                                        // reaches them too.
                                        if(!folders.contains(directory.getAbsolutePath())){
                                            folders.add(directory.getAbsolutePath());
                                        }

                                        if (file.getName().equals(".nomedia")) continue;

                                        long previousLength = file.length();
                                        // Moves the file one folder up, so
                                        // "/storage/x/hidden/a.jpg" in folder "hidden" becomes
                                        // "/storage/x/a.jpg".
                                        mediaFile = new File(directory.getParentFile(), file.getName());
                                        file.renameTo(mediaFile);

                                        // A size change after the move stops the restore at once.
                                        // The flag stays set, so the prompt appears again next
                                        // time.
                                        if(previousLength != mediaFile.length()){
                                            logger.log("A possibly corrupted file was created. Processing of files will be skipped to prevent more corrupted files.");
                                            return;
                                        }

                                        ProgressDialogManager.getInstance().increment();
                                    }

                                    // Longest paths come first, so nested folders are emptied and
                                    // deleted before their parents: /a/b/c comes before /a/b.
                                    folders.sort(Comparator.comparingInt(String::length));
                                    Collections.reverse(folders);

                                    ProgressDialogManager.getInstance().setTitle(R.string.delete_progress);
                                    ProgressDialogManager.getInstance().setProgress(0);
                                    ProgressDialogManager.getInstance().setMax(folders.size());

                                    for (String folderStr : folders) {

                                        File hideDir = new File(folderStr);
                                        File hiddenFile = new File(hideDir, ".nomedia");
                                        if(hiddenFile.exists()) hiddenFile.delete();

                                        // A folder is removed only once it is empty, after its
                                        // .nomedia marker is gone.
                                        if(hideDir.listFiles().length == 0){
                                            hideDir.delete();
                                        }

                                        ProgressDialogManager.getInstance().increment();
                                    }

                                    dismissProgress(context);
                                    Helper.getPrefs(context).edit().putBoolean("fb_not_finished", false).apply();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgress(context);
                                }
                            }
                        }).start();
                    }
                });
                dialog.u();
            }

    }

    /**
     * Renames every queued image and video twice, around a 10 second pause: first to a temporary
     * name, then back, keeping each file's modification time. Files excluded by keywords or not
     * directly accessible are left out. It sleeps, so it runs on the worker thread.
     */
    public static void reindexFiles(Context context, Logger logger, ScanSource scanSource){

        ProgressDialogManager.getInstance().reset();
        ProgressDialogManager.getInstance().setMessage(context.getString(R.string.reindex_progress));
        ProgressDialogManager.getInstance().showProgressBar();
        ProgressDialogManager.getInstance().setProgress(0);
        ProgressDialogManager.getInstance().setMax(filesToFix.size());
        ProgressDialogManager.getInstance().show();

        int counter = 1;
        HashMap<String, String> finalFileNames = new HashMap<>();

        for (MediaFile file : filesToFix) {

            if(KeywordFilter.isExcluded(context, "fix_ingore_keywords", file)) continue;

            if(!Helper.canAccessFile(context, file.getPath(), logger))
                continue;

            // The temporary name is iavdf_, the uptime in ms, the counter and the original name,
            // so uptime 5000, counter 1 and a.jpg give iavdf_5000_1_a.jpg. The map records
            // temporary name to original name.
            String newName = "iavdf_" + SystemClock.uptimeMillis() + "_" + counter + "_";
            String tempName = newName + file.getName();
            finalFileNames.put(tempName, file.getName());

            String fileName = file.getName();
            boolean isImage = Helper.isImage(fileName);
            boolean isVideo = Helper.isVideo(fileName);

            if(isImage || isVideo) {
                long previousModifiedDate = file.getLastModified();
                file.rename(tempName);
                // The modification time read before the rename is written back after it, so the
                // fixed date stays.
                file.setLastModified(previousModifiedDate);
                ProgressDialogManager.getInstance().increment();
                counter++;
            }

        }

        // For a Folder source with no stored path, the method returns here, before the pause and
        // the second pass.
        if(scanSource == ScanSource.Folder) {
            if (TextUtils.isEmpty(Helper.getPrefs(context).getString("fix_path_v2", "")))
                return;
        }

        // Ten one-second steps count down from 10 to 1 in the progress message before the names
        // are restored.
        for (int i = 0; i < 10; i++) {
            ProgressDialogManager.getInstance().setMessage(String.format(context.getString(R.string.reindex_progress_countdown), 10 - i));
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }

        ProgressDialogManager.getInstance().setMessage(context.getString(R.string.reindex_progress));
        ProgressDialogManager.getInstance().reset();
        ProgressDialogManager.getInstance().showProgressBar();
        ProgressDialogManager.getInstance().setProgress(0);
        ProgressDialogManager.getInstance().setMax(filesToFix.size());

        for (MediaFile file : filesToFix) {

            if(KeywordFilter.isExcluded(context, "fix_ingore_keywords", file)) continue;

            if(!Helper.canAccessFile(context, file.getPath(), logger))
                continue;

            String fileName = file.getName();
            boolean isImage = Helper.isImage(fileName);
            boolean isVideo = Helper.isVideo(fileName);

            // Only files whose current name is a temporary name in the map are renamed back.
            if((isImage || isVideo) && finalFileNames.containsKey(file.getName())){
                long previousModifiedDate = file.getLastModified();
                file.rename(finalFileNames.get(file.getName()));
                file.setLastModified(previousModifiedDate);
                ProgressDialogManager.getInstance().increment();
            }
        }

    }


}
