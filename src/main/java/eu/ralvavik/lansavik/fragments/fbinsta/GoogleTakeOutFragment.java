/*
 * Lets the user pick a Google Takeout export, either as zip archives or as an already extracted
 * folder, and turns its JSON sidecar files into ArchiveFile entries dated by their photoTakenTime.
 * A bottom sheet leads to one of two pickers; a picked folder is parsed right away, while picked
 * archives go to GoogleTakeOutWorker, which empties extract_directory, unzips into it and scans
 * the result. The worker reports progress as WorkManager Data that the fragment copies into the
 * shared GpsViewModel. Results and the logger are held in static fields of ArchiveMediaProcessor,
 * so the fragment and the worker share them. The static call helpers let code outside the class
 * reach the private handlers.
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
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.smb.SmbIntents;

import app.util.LocaleWrapper;
import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MiuiProps;

import app.viewmodel.GpsViewModel;

import androidx.navigation.NavController;

import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

import za.DialogArchiveBinding;
import app.databinding.GoogleTakeoutBinding;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.stream.JsonReader;
import app.callbacks.GoogleTakeOutStartRunnable;
import app.callbacks.GoogleTakeOutStateObserver;
import app.callbacks.GoogleTakeOutCancelClickListener;
import app.callbacks.GoogleTakeOutConfirmClickListener;
import app.callbacks.GoogleTakeOutDialogShowListener;
import app.callbacks.GoogleTakeOutProgressCallback;
import app.callbacks.GoogleTakeOutResultCallback;

public class GoogleTakeOutFragment extends Fragment {

    /**
     * View binding; it is null between onDestroyView and the next onCreateView, which
     * navigateToSecondFragment checks before navigating.
     */
    private GoogleTakeoutBinding binding;
    /**
     * Holds the activity from getActivity() in onCreateView, and is used for dialogs, toasts and
     * strings.
     */
    private Context context;
    private WorkManager workManager;
    private GpsViewModel viewModel;
    /**
     * Raw launchers registered in onViewCreated: filePickerLauncher is started by the zip picker,
     * documentPickerLauncher by the directory picker.
     */
    private ActivityResultLauncher documentPickerLauncher, filePickerLauncher;
    /**
     * Kept as the last fallback for getLayoutInflaterSafe.
     */
    private LayoutInflater layoutInflater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        context = getActivity();
        workManager = WorkManager.getInstance(requireContext());
        // Scoped to the activity, so the progress state survives this fragment's view and can be
        // shared with other fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // Resets the shared busy flag and installs a fresh archive logger each time the view is
        // created; a later worker replaces this logger with its own.
        ArchiveMediaProcessor.busy = false;
        ArchiveMediaProcessor.logger = new FileLogger(context, FileLogger.LogType.Archive);
        binding = GoogleTakeoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);
        // Both launchers use the plain StartActivityForResult contract, so every picker result
        // arrives as an ActivityResult whose Intent the handlers below inspect.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleTakeOutResultCallback(this));
        documentPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleTakeOutProgressCallback(this));

        // LinkMovementMethod makes links in the instruction texts clickable; without it they show
        // as plain text.
        binding.instructions.step1Text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step2Text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step3Text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step4Text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step5Text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step6Text.setMovementMethod(LinkMovementMethod.getInstance());

        // Closes the whole activity, not just this fragment.
        binding.closeButton.setOnClickListener(v -> getActivity().finish());
        binding.chooseButton.setOnClickListener(v -> showArchiveChooser());


    }

    /**
     * Routes an archive pick: SMB picks are refused with a toast, a "filePaths" extra wins over a
     * content URI, and only one of the two is sent to enqueueArchive.
     */
    private void handleArchiveResult(ActivityResult result) {
        Intent resultIntent = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && resultIntent != null) {
            if (SmbIntents.hasSmbExtras(resultIntent)) {
                Toast.makeText(context, R.string.archive_not_supported_on_smb, Toast.LENGTH_LONG).show();
                return;
            }

            if (resultIntent.hasExtra("filePaths")) {
                // Local paths go to the worker as archive_paths; the uri argument is null so
                // archive_uris ends up empty.
                enqueueArchive(resultIntent.getStringArrayListExtra("filePaths"), null);
                return;
            }

            if (resultIntent.getData() != null) {
                // A single content URI is passed as a string because WorkManager Data only carries
                // primitives and strings.
                enqueueArchive(null, resultIntent.getData().toString());
            }
        } else if (MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
            dialogBuilder.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.show();
        }
    }

    /**
     * Handles an already extracted folder: only the first entry of "filePaths" is used as the
     * root, and parsing runs synchronously before the refresh is posted.
     */
    private void handlePickedFiles(ActivityResult result) {
        Intent resultIntent = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && resultIntent != null) {
            new FileLogger(context, FileLogger.LogType.Archive);
            // Cleared first so a result that lacks "filePaths" leaves an empty list instead of a
            // previous run's files.
            ArchiveMediaProcessor.archiveFiles = new ArrayList<>();

            ArchiveMediaProcessor.logger.info("getFiles");

            if (resultIntent.hasExtra("filePaths")) {
                String sourceDirPath = resultIntent.getStringArrayListExtra("filePaths").get(0);
                File dir = new File(sourceDirPath);
                ArchiveMediaProcessor.archiveFiles = parseArchiveFiles(context, dir);
                refreshOnMainThread();
            }
        } else if (MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
            dialogBuilder.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.show();
        }
    }

    /**
     * Reads every JSON file found under dir, pairs each with the image named by its "title" in the
     * same folder and dates it from photoTakenTime.timestamp. Any JSON lacking those fields
     * throws, is logged and skipped, and the loop goes on.
     */
    private ArrayList<ArchiveFile> parseArchiveFiles(Context context, File dir) {
        ArrayList<File> files = MediaFileUtils.findJsonFiles(dir);

        // The bar's maximum is the number of JSON files, so progress reaches max even when some of
        // them fail to parse.
        viewModel.setMax(files.size());
        int progress = 0;

        ArrayList<ArchiveFile> images = new ArrayList<ArchiveFile>();
        ArchiveMediaProcessor.logger.info("Get .json files");
        ArchiveMediaProcessor.logger.info("count: " + files.size());

        for (File file : files) {
            progress++;
            ArchiveMediaProcessor.logger.info("Processing file: " + file.getName());
            try (JsonReader reader = new JsonReader(new FileReader(file))) {
                JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                // photoTakenTime is stored in seconds
                long timestamp = object.getAsJsonObject("photoTakenTime").get("timestamp").getAsLong();
                // Seconds become milliseconds for Date: a timestamp of 1600000000 gives new
                // Date(1600000000000).
                Date date = new Date(timestamp * 1000);
                String imageName = object.get("title").getAsString();
                File imageFile = new File(file.getParentFile(), imageName);
                // The title comes from the file's contents, so a title such as "../x.jpg" could
                // point above dir; such images are logged and left out.
                if (isInsideDirectory(dir, imageFile)) {
                    images.add(new ArchiveFile(context, imageFile, date));
                } else {
                    ArchiveMediaProcessor.logger.info("Skipped entry outside directory: " + imageName);
                }
            } catch (Exception exception) {
                ArchiveMediaProcessor.logger.info(exception.getMessage());
            }
            ArchiveMediaProcessor.logger.info("Found images: " + images.size());
            // Progress advances once per JSON file, whether it yielded an image or not.
            viewModel.setProgress(progress);
        }

        return images;
    }


    /**
     * Does the archive work off the UI thread as a foreground job: doWork shows the notification,
     * then extractArchives opens, unzips and scans, storing the images in
     * ArchiveMediaProcessor.archiveFiles.
     */
    public static class GoogleTakeOutWorker extends Worker {
        private NotificationManager notificationMngr;
        private Context actContext;

        private FileLogger logger;

        public GoogleTakeOutWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            // Strings for the notification and progress messages are read through this wrapped
            // context.
            actContext = LocaleWrapper.wrap(context);
            notificationMngr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            logger = new FileLogger(actContext, FileLogger.LogType.Archive);
            // Replaces the shared logger so ArchiveMediaProcessor writes to the same log as this
            // worker.
            ArchiveMediaProcessor.logger = logger;
        }


        /**
         * Called before every notification is built; the channel id must match the one passed to
         * Notification.Builder below.
         */
        private void createNotificationChannel() {
            CharSequence name = "Progress Notification";
            NotificationChannel mChannel = new NotificationChannel("iavdf_1337", name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            notificationMngr.createNotificationChannel(mChannel);
        }

        /**
         * Builds the foreground notification with a Cancel action that cancels this work by id and
         * a tap action that brings MainActivity to the front.
         */
        private ForegroundInfo createForegroundInfo(String message, int progress, int progressMax, boolean isIndeterminate) {
            WorkManager workerInstance = WorkManager.getInstance(getApplicationContext());
            PendingIntent cancelPendingIntent = workerInstance.createCancelPendingIntent(getId());

            createNotificationChannel();

            Intent notificationIntent = new Intent(actContext, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
            // FLAG_UPDATE_CURRENT reuses request code 0 with fresh extras.
            PendingIntent intent = PendingIntent.getActivity(actContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(actContext, "iavdf_1337").setContentTitle(actContext.getString(R.string.app_name2)).setContentText(message).setOngoing(true).setSmallIcon(R.drawable.ic_notification).setBadgeIconType(Notification.BADGE_ICON_SMALL).setContentIntent(intent).setProgress(progress, progressMax, isIndeterminate).addAction(android.R.drawable.ic_delete, actContext.getString(android.R.string.cancel), cancelPendingIntent).build();

            // The data-sync service type has to be given when the worker runs in the foreground on
            // newer Android versions.
            return new ForegroundInfo(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // Sets a static flag on GpsViewModel when WorkManager stops this work, for example
            // after the Cancel action.
            GpsViewModel.stopRequested = true;
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            // Goes to the foreground before the long extraction starts, with an indeterminate
            // notification.
            setForegroundAsync(createForegroundInfo(actContext.getString(R.string.batch_process), 0, 0, true));


            return extractArchives();
        }

        @NonNull
        private ListenableWorker.Result extractArchives() {
            // Either array may be empty; enqueueArchive always puts both keys, and a null array is
            // skipped anyway.
            String[] archivePaths = getInputData().getStringArray("archive_paths");
            String[] archiveUris = getInputData().getStringArray("archive_uris");

            try {
                ArchiveMediaProcessor.archiveFiles = new ArrayList<>();
                // Deletes the previous extraction so scanning sees only the archives of this run.
                clearExtractDirectory(actContext);
                reportProgress(0, 0, actContext.getString(R.string.extract), false);

                logger.info("unzipArchive");

                // Open every selected archive, by file path or by content URI
                ArrayList<InputStream> streams = new ArrayList<>();
                // An archive that fails to open is logged and left out, so the run goes on with
                // the others and still succeeds if none open.
                if (archivePaths != null) {
                    for (String path : archivePaths) {
                        try {
                            streams.add(new FileInputStream(new File(path)));
                        } catch (Exception e) {
                            logger.info("Failed to open archive: " + path + " - " + e.getMessage());
                        }
                    }
                }
                if (archiveUris != null) {
                    for (String uri : archiveUris) {
                        try {
                            streams.add(actContext.getContentResolver().openInputStream(Uri.parse(uri)));
                        } catch (Exception e) {
                            logger.info("Failed to open archive URI: " + uri + " - " + e.getMessage());
                        }
                    }
                }
                // Every opened stream is closed in finally, even when unzipping throws.
                try {
                    unzipStreams(streams);
                } finally {
                    for (InputStream stream : streams) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                reportProgress(0, 0, actContext.getString(R.string.scanning_extracted_files), true);


                logger.info("getFiles");
                // Scans the extraction root; its canonical form matches the paths checked during
                // unzipping.
                ArchiveMediaProcessor.archiveFiles = scanArchiveFiles(actContext, getExtractDirectory(actContext));


                return ListenableWorker.Result.success();
            } catch (Exception e) {
                logger.info(e.getMessage());
                return ListenableWorker.Result.failure();
            }
        }

        /**
         * Works like the fragment's parseArchiveFiles, but reports progress through WorkManager
         * instead of the view model and uses the worker's logger.
         */
        private ArrayList<ArchiveFile> scanArchiveFiles(Context context, File dir) {
            ArrayList<File> files = MediaFileUtils.findJsonFiles(dir);

            int progress = 0;
            // Reports 0 of the JSON count before the loop so the UI gets the maximum first.
            reportProgress(progress, files.size(), null, true);

            ArrayList<ArchiveFile> images = new ArrayList<ArchiveFile>();

            logger.info("Get .json files");
            logger.info("count: " + files.size());


            for (File file : files) {
                progress++;
                logger.info("Processing file: " + file.getName());
                try (JsonReader reader = new JsonReader(new FileReader(file))) {
                    JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                    // photoTakenTime is stored in seconds
                    long timestamp = object.getAsJsonObject("photoTakenTime").get("timestamp").getAsLong();
                    Date date = new Date(timestamp * 1000);
                    String imageName = object.get("title").getAsString();
                    File imageFile = new File(file.getParentFile(), imageName);
                    if (isInsideDirectory(dir, imageFile)) {
                        images.add(new ArchiveFile(context, imageFile, date));
                    } else {
                        logger.info("Skipped entry outside directory: " + imageName);
                    }
                } catch (Exception exception) {
                    logger.info(exception.getMessage());
                }

                logger.info("Found images: " + images.size());

                // Sends progress after each JSON file: with 40 files the fragment sees progress 1
                // to 40 against max 40.
                reportProgress(progress, files.size(), null, true);

            }

            return images;
        }

        /**
         * Extracts the archives one after another into the same directory, so an entry path in a
         * later archive overwrites a file of the same path from an earlier one.
         */
        private void unzipStreams(ArrayList<InputStream> streams) throws IOException {
            // Counts entries over all archives, including skipped ones, so progress keeps climbing
            // from one archive to the next.
            int progress = 0;

            for (InputStream stream : streams) {
                ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(stream));
                try {
                    int BUFFER_SIZE = 8192;
                    // One buffer is reused for every entry of this archive.
                    byte[] buffer = new byte[BUFFER_SIZE];

                    ZipEntry entry;
                    // An IOException from getNextEntry is not caught per entry; it closes this
                    // archive and fails the whole run.
                    while ((entry = zipInput.getNextEntry()) != null) {
                        progress++;
                        try {
                            // The extraction root is resolved again for each entry;
                            // getExtractDirectory returns a canonical path when it can, so it
                            // compares with getCanonicalPath below.
                            File file = new File(getExtractDirectory(actContext), entry.getName());
                            // Skip entries that would resolve outside the extraction directory
                            if (!file.getCanonicalPath().startsWith(getExtractDirectory(actContext).getAbsolutePath() + File.separator)) {
                                // An entry such as "../evil" resolves above the root and is
                                // skipped; an entry that resolves to the root itself fails too,
                                // because of the trailing separator.
                                logger.logWithLevel(FileLogger.LogLevel.WARN, "Skipped unsafe entry: " + entry.getName());
                                zipInput.closeEntry();
                                continue;
                            }
                            // Directory entries create themselves; file entries need their parent
                            // folder, since zips do not always list folders before their files.
                            File directory = entry.isDirectory() ? file : file.getParentFile();

                            if (directory.isDirectory() || directory.mkdirs()) {
                                if (entry.isDirectory()) {
                                    zipInput.closeEntry();
                                    continue;
                                }
                                // Copies the current entry until read returns -1, its end, not the
                                // end of the archive.
                                int size;
                                FileOutputStream fout = new FileOutputStream(file);
                                try {
                                    while ((size = zipInput.read(buffer)) != -1)
                                        fout.write(buffer, 0, size);
                                } finally {
                                    fout.close();
                                }
                            } else {
                                // Thrown here so the catch below logs the entry as skipped and
                                // goes on to the next one.
                                throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                            }
                        } catch (Exception zipException) {
                            // One bad entry is logged and skipped instead of ending the archive.
                            logger.logWithLevel(FileLogger.LogLevel.WARN, "Skipped corrupted entry: " + zipException.getMessage());
                            try {
                                zipInput.closeEntry();
                            } catch (Exception ignored) {
                            }
                        }

                        // Max 0 and no message mean the fragment only updates the count and hides
                        // the progress bar.
                        reportProgress(progress, 0, null, false);
                    }
                } finally {
                    zipInput.close();
                }
            }
        }


        /**
         * Publishes progress under the keys that updateProgress reads; the message is left out
         * when null, so the UI keeps its previous text.
         */
        private void reportProgress(int progress, int progressMax, String message, boolean isIndeterminate) {
            Data.Builder data = new Data.Builder();

            data.putInt("progress", progress);
            data.putInt("progress_max", progressMax);

            if (message != null) {
                data.putString("progress_message", message);
            }

            // The show_progress_bar key carries the isIndeterminate argument.
            data.putBoolean("show_progress_bar", isIndeterminate);
            setProgressAsync(data.build());
        }
    }

    /**
     * Checks containment on canonical paths and adds a trailing separator, so with base /a/ext a
     * file in /a/ext2 is not counted as inside it. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Falls back to the plain path if canonicalising the files dir fails.
     */
    public static File getExtractDirectory(Context context) {
        try {
            return new File(context.getFilesDir().getCanonicalPath(), "extract_directory");
        } catch (IOException e) {
            return new File(context.getFilesDir(), "extract_directory");
        }
    }

    /**
     * Packs either local paths or one URI into the work input, registers the id with the view
     * model and starts observing before enqueueing, so no update is missed.
     */
    private void enqueueArchive(ArrayList<String> paths, String uri) {
        if (paths == null) {
            paths = new ArrayList<>();
        }
        ArrayList<String> uris = new ArrayList<>();
        if (uri != null) {
            uris.add(uri);
        }
        Data workData = new Data.Builder()
                .putStringArray("archive_paths", paths.toArray(new String[0]))
                .putStringArray("archive_uris", uris.toArray(new String[0]))
                .build();


        UUID uuid = UUID.randomUUID();
        // The id and the fragment's class name, also used as the work tag, let the view model
        // track this job.
        viewModel.registerWork(uuid, getClass().getName());
        viewModel.setMessage(context.getString(R.string.batch_process));
        OneTimeWorkRequest converterWork = new OneTimeWorkRequest.Builder(GoogleTakeOutWorker.class)
                .addTag(getClass().getName())
                .setId(uuid)
                .setInputData(workData)
                .build();

        observeWork(uuid);
        workManager.enqueue(converterWork);
    }

    /**
     * Copies worker progress into the view model. Values of 0 or less, including -1 when a key is
     * absent, are ignored: during unzipping max is sent as 0, so the previous maximum stays.
     */
    private void updateProgress(WorkInfo workInfo) {
        if (workInfo != null) {
            Data progress = workInfo.getProgress();
            int progressValue = progress.getInt("progress", -1);
            if (progressValue > 0) {
                viewModel.setProgress(progressValue);
            }
            int max = progress.getInt("progress_max", -1);
            if (max > 0) {
                viewModel.setMax(max);
            }
            String message = progress.getString("progress_message");
            if (message != null) {
                viewModel.setMessage(message);
            }
            // With no key the bar defaults to shown.
            viewModel.setShowProgressBar(progress.getBoolean("show_progress_bar", true));
        }

        // Any final state, success, failure or cancel, ends the progress UI and posts the refresh.
        if (workInfo != null && workInfo.getState().isFinished()) {
            viewModel.finish();

            refreshOnMainThread();
        }
    }

    /**
     * Tries the activity's inflater, then one from the context, then the one saved in
     * onCreateView, so inflating the sheet works after the fragment is detached.
     */
    private LayoutInflater getLayoutInflaterSafe() {
        try {
            return requireActivity().getLayoutInflater();
        } catch (Exception ignored) {
        }
        try {
            return LayoutInflater.from(requireContext());
        } catch (Exception ignored) {
        }
        return layoutInflater != null ? layoutInflater : getLayoutInflater();
    }

    /**
     * Builds the bottom sheet with the two options; the click listeners are built with this
     * fragment and the dialog.
     */
    private void showArchiveChooser() {
        BottomSheetDialog model = new BottomSheetDialog(context);
        DialogArchiveBinding dialogView = DialogArchiveBinding.inflate(getLayoutInflaterSafe());
        model.setContentView(dialogView.getRoot());

        model.setOnShowListener(new GoogleTakeOutDialogShowListener(model));

        dialogView.confirmOption.setOnClickListener(new GoogleTakeOutConfirmClickListener(this, model));

        // The archiveOption row gets the cancel-click listener, and its second child is relabelled
        // as the archive choice.
        dialogView.archiveOption.setOnClickListener(new GoogleTakeOutCancelClickListener(this, model));

        ((TextView) dialogView.archiveOption.getChildAt(1)).setText(R.string.select_archive);
        // Hides the divider between the options.
        dialogView.divider.setVisibility(View.GONE);

        model.show();
    }

    private void observeWork(UUID workId) {
        // Observing with the view lifecycle owner stops updates once the view is destroyed, while
        // the work itself keeps running.
        workManager.getWorkInfoByIdLiveData(workId).observe(getViewLifecycleOwner(), new GoogleTakeOutStateObserver(this));
    }

    /**
     * Sets busy to false and opens the zip picker through filePickerLauncher.
     */
    private void onPickFolderClicked(BottomSheetDialog model, View v) {
        model.dismiss();
        ArchiveMediaProcessor.busy = false;
        FilePickerLauncher.pickZipFile(this, context, filePickerLauncher);
    }

    /**
     * Sets busy to true and opens the directory picker through documentPickerLauncher.
     */
    private void onPickDocumentClicked(BottomSheetDialog model, View v) {
        model.dismiss();
        ArchiveMediaProcessor.busy = true;
        FilePickerLauncher.pickDirectory(this, context, documentPickerLauncher);
    }

    private void refreshOnMainThread() {
        // Posts to the main looper so the runnable runs on the UI thread whether the caller is a
        // worker callback or a result handler.
        new Handler(Looper.getMainLooper()).post(new GoogleTakeOutStartRunnable(this));
    }

    private void navigateToSecondFragment() {
        // The fragment may be detached or its view gone when a late callback arrives; navigating
        // then would fail.
        if (!isAdded() || binding == null) return;

        try {
            NavController navController = NavHostFragment.findNavController(this);
            // Navigates only from the download_takeout destination, so a second finish event does
            // not call navigate from the wrong screen.
            if (navController.getCurrentDestination() != null &&
                    navController.getCurrentDestination().getId() == R.id.download_takeout) {
                navController.navigate(R.id.action_FirstFragment_to_SecondFragment);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static bridges that let code outside the class call the private members of a given fragment.
     */
    public static void callNavigateToSecondFragment(GoogleTakeOutFragment fragment) {
        fragment.navigateToSecondFragment();
    }

    public static void callUpdateProgress(GoogleTakeOutFragment fragment, WorkInfo workInfo) {
        fragment.updateProgress(workInfo);
    }

    public static void callHandlePickedArchive(GoogleTakeOutFragment fragment, ActivityResult result) {
        fragment.handleArchiveResult(result);
    }

    public static void callHandlePickedFiles(GoogleTakeOutFragment fragment, ActivityResult result) {
        fragment.handlePickedFiles(result);
    }

    public static void callOnPickFolderClicked(GoogleTakeOutFragment fragment, BottomSheetDialog model, View v) {
        fragment.onPickFolderClicked(model, v);
    }

    public static void callOnPickDocumentClicked(GoogleTakeOutFragment fragment, BottomSheetDialog model, View v) {
        fragment.onPickDocumentClicked(model, v);
    }

    /**
     * The dialog argument is not used; only the sheet behavior of the given model is set to state
     * 3.
     */
    public static void expandBottomSheet(BottomSheetDialog model, DialogInterface dialog) {
        model.getBehavior().setState(3);
    }

    /**
     * Deletes the old extraction root with everything in it and creates it again empty; mkdir
     * makes one level only, relying on getFilesDir existing.
     */
    public static void clearExtractDirectory(Context context) {
        File extractDir = getExtractDirectory(context);
        if (extractDir.exists()) {
            MediaFileUtils.deleteRecursively(extractDir);
        }
        extractDir.mkdir();
    }
}
