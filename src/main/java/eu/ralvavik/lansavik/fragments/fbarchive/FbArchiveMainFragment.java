/*
 * Lets the user pick a destination folder for a Facebook archive and processes the shared static
 * fbFiles list there. Depending on a flag, it either builds preview items or writes each file's
 * capture date into its metadata and moves or copies the file to the folder. The archive button
 * opens an activity for a result, and the returned tree URI goes to startBatch. startBatch checks
 * the file count and the free-version limit, then enqueues FbArchiveWorker with only the folder
 * URI. The worker runs processFbFiles on its own thread, sharing the static fbFiles and logger and
 * the ProgressNotifier singleton, whose cancelled flag onStopped sets and the loop checks before
 * each file.
 */
package eu.ralvavik.lansavik.fragments.fbarchive;

import androidx.documentfile.provider.DocumentFile;

import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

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
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import databinding.FbArchiveMainBinding;

import preview.FileArchiveSource;
import preview.PreviewItem;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.FacebookArchiveActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.models.facebook.FbFile;

import util.AppUtils;
import util.ContextResolver;
import util.FileUtils;
import util.ImportSource;
import util.MiuiChecker;
import util.VideoMetadataWriter;

import progress.ProgressNotifier;

import storage.OutputPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class FbArchiveMainFragment extends Fragment {

    /**
     * Raw list shared by this fragment, its worker and the preview fragment; it must be filled
     * before startBatch or processFbFiles runs, and each element is cast to FbFile.
     */
    public static ArrayList fbFiles;
    /**
     * Static so the static processFbFiles and the worker can log; it is null until onCreate runs,
     * and each new fragment instance replaces it.
     */
    static ImportSource logger;
    SharedPreferences prefs;
    Context context;
    WorkManager workManager;
    Resources resources;
    private LayoutInflater layoutInflater;
    FbArchiveMainBinding binding;

    /**
     * Returns the preview items in preview mode and an empty list otherwise; outputFolderUri is
     * only read outside preview mode, so callers may pass null there. An exception on one file is
     * logged and the loop moves on, and the progress counter is advanced once for each file
     * reached, whether it succeeded or not.
     */
    public static ArrayList processFbFiles(Context context, DocumentFile outputFolderUri, boolean isPreview) {

        ArrayList previews = new ArrayList<>();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock =
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "LansaVik::BelriZo");
        new ArrayList<>();

        try {
            // The 30-minute timeout releases the lock on its own even if the release below is
            // never reached; a failure to acquire is only logged and processing continues.
            wakeLock.acquire(30 * 60 * 1000L /*30 minutes*/);
        } catch (Exception e) {
            logger.log(e.getMessage());
        }

        logger.log("Execute Process Facebook Archive");
        logger.log("Preview: " + isPreview);
        // Set only when a content-resolver copy throws; it keeps the extracted files from being
        // deleted at the end.
        boolean copyFailed = false;


        for (Object item : fbFiles) {
            FbFile fbFile = (FbFile) item;
            File file = fbFile.getFile();

            // Checked before each file, so a stop request lets the current file finish and skips
            // the rest without counting them in progress.
            if (ProgressNotifier.cancelled) {
                logger.log("User stopped the process manually");
                break;
            }

            String filename = file.getName();

            logger.log("");
            logger.log("Processing '" + filename + "'");

            try {
                boolean isImage = AppUtils.isJpeg(filename);
                boolean isVideo = AppUtils.isVideo(filename);

                // Nothing is written in preview mode; the capture date fills both date slots of
                // the item.
                if (isPreview) {
                    String captureDateString = AppUtils.formatExifDate(fbFile.getCaptureDate());
                    int color = context.getColor(R.color.green);
                    previews.add(new PreviewItem(
                            true, "", captureDateString, color, "",
                            new FileArchiveSource(file, context, logger),
                            fbFile.getCaptureDate(), fbFile.getCaptureDate()
                    ));
                } else {

                    String outputFolder = OutputPaths.resolvePath(outputFolderUri, context);
                    // This path is used for the name-collision check and the local move, and its
                    // name becomes the document name in the content-resolver branch.
                    File outputFile = new File(outputFolder, fbFile.getFormattedFileName());


                    // The date is written into the source file in place before the transfer, so
                    // the moved or copied file carries it; a metadata failure is logged and the
                    // file is still transferred.
                    try {
                        if (isImage) {
                            ExifInterface exifInterface = new ExifInterface(file);
                            String dateStr = AppUtils.formatExifDate(fbFile.getCaptureDate());
                            // The same formatted capture date goes into all three EXIF date tags.
                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, dateStr);
                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateStr);
                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateStr);
                            logger.log("Saving Exif Attributes");
                            exifInterface.saveAttributes();
                        } else if (isVideo) {
                            VideoMetadataWriter videoMetadataEditor = new VideoMetadataWriter();
                            logger.log("MetadataInsert writeDate");
                            boolean result = videoMetadataEditor.writeDate(context, new FileArchiveSource(file, context, logger), fbFile.getCaptureDate(), logger);
                            if (!result) {
                                logger.log("Failed to set metadata for video");
                            }
                        }
                    } catch (Exception error) {
                        logger.log(error.getMessage());
                    }

                    // add suffix to newFileName if already exists
                    if (outputFile.exists()) {
                        int idx = 1;
                        String ext = AppUtils.extensionOf(outputFile.getName());
                        do {
                            String newFileName = fbFile.getFormattedFileName().replace(ext, "") + "_" + String.format("%03d", idx);
                            outputFile = new File(outputFolder, newFileName + ext);
                            idx++;
                        }
                        while (outputFile.exists());
                    }
                    // A local folder gets a plain file move; otherwise a new document is created
                    // in the tree and the bytes are streamed into it, leaving the source file in
                    // place.
                    if (AppUtils.isLocalPath(context, outputFolder, logger)) {
                        FileUtils.moveFile(file, outputFile);
                    } else {
                        // Looks up the MIME type from the lowercased text after the last dot,
                        // which is the whole name if there is no dot, and falls back to a generic
                        // binary type when the lookup returns null.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                outputFile.getName().substring(outputFile.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
                        DocumentFile df = outputFolderUri.createFile(mimeType != null ? mimeType : "application/octet-stream", outputFile.getName());

                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = new FileInputStream(file);
                            out = context.getContentResolver().openOutputStream(df.getUri());

                            // Transfer bytes from in to out
                            byte[] buf = new byte[65536];
                            int len;
                            // Copies in 64 KiB chunks until read returns end of stream.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } catch (Exception error) {
                            logger.log(error.getMessage());
                            // A failed copy leaves the loop running but keeps the extract
                            // directory so the source files are not lost.
                            copyFailed = true;
                        } finally {
                            // Each stream is closed in its own try, so a failure closing the input
                            // still lets the output be closed and flushed.
                            try {
                                if (in != null) in.close();
                            } catch (Exception ignored) {
                            }
                            try {
                                if (out != null) out.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // Sets the timestamp to the capture date in milliseconds on the path built
                    // above; its boolean result is not checked.
                    outputFile.setLastModified(fbFile.getCaptureDate().getTime());
                }
            } catch (Exception error) {
                logger.log(error.getMessage());
            }

            showProgressDone(context);
        }

        try {
            // If the 30-minute timeout has already released the lock, release throws, and that is
            // logged instead of ending the method.
            wakeLock.release();
        } catch (Exception e) {
            logger.log(e.getMessage());
        }

        // The extracted archive is deleted only after a real run that was neither cancelled nor
        // hit a copy error.
        if (!isPreview && !ProgressNotifier.cancelled && !copyFailed) {
            DownloadArchiveFragment.deleteExtractDirectory(context);
        }
        return previews;
    }

    private static void showProgressDone(Context context) {
        ProgressNotifier.getInstance(context).increment();
    }

    private static void hideProgress(Context context) {
        ProgressNotifier.getInstance(context).hide();
    }

    /**
     * An empty list only shows a message. A free user with more than 50 files gets a dialog, and
     * anyone else gets the work enqueued right away. Choosing upgrade in the dialog leaves the
     * batch unstarted.
     */
    private void startBatch(DocumentFile outputDirectory) {

        logger.log("Start batch ParseFilenames");

        if (fbFiles.size() == 0) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
            dialog.setMessage(R.string.no_files_to_process)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else if (!AppUtils.isPremium(context) && fbFiles.size() > 50) {
            MaterialAlertDialogBuilder dialogPremium = new MaterialAlertDialogBuilder(context);
            dialogPremium.setTitle(R.string.free_version);
            dialogPremium.setMessage(
                    String.format(context.getResources().getString(R.string.free_version_files),
                            fbFiles.size()));
            dialogPremium.setCancelable(false);
            dialogPremium.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For example, 120 files become a new list of the first 50, so the recursive
                    // call takes the enqueue branch.
                    fbFiles = new ArrayList<>(fbFiles.subList(0, 50)); // limit to 50 files for the free version.
                    startBatch(outputDirectory);
                }
            });
            dialogPremium.setNeutralButton(R.string.upgrade_premium, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.upgradePremium(context);
                }
            });
            dialogPremium.show();
        } else {
            // Progress is reset and shown before enqueueing; the worker sets its maximum once it
            // starts.
            ProgressNotifier.getInstance(context).reset();
            ProgressNotifier.getInstance(context).setMessage(R.string.batch_process);
            ProgressNotifier.getInstance(context).show();

            Data.Builder builder = new Data.Builder();

            // Only the folder URI travels in the input data; the file list reaches the worker
            // through the static fbFiles, so both must live in the same process.
            builder.putString("output_dir", outputDirectory.getUri().toString());

            Data data = builder.build();

            UUID uuid = UUID.randomUUID();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FbArchiveWorker.class)
                    .setInputData(data)
                    .addTag(FbArchiveWorker.class.getName())
                    .setId(uuid)
                    .build();

            workManager.enqueue(request);
        }
    }

    private void setupArchiveButton() {
        binding.archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FacebookArchiveActivity.class);
                // Request code 100 is the one onActivityResult checks for to start the batch.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(0, 0); //disable animation
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any successful result with data gets persistent access granted, not only request 100; a
        // cancelled or failed pick on MIUI shows a hint about its optimization setting instead.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {

                // The returned URI is treated as a document tree, the folder the output is written
                // into.
                DocumentFile documentDirectory =
                        DocumentFile.fromTreeUri(context, data.getData());

                startBatch(documentDirectory);
            }
            FileUtils.grantPersistentAccess(context, data.getData());
        } else if (MiuiChecker.isMiui()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
            dialog.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept here; onCreate sets the field again from getActivity.
        if (context instanceof Activity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // The logger is recreated for each fragment instance, replacing the static one the worker
        // and processFbFiles use.
        logger = new ImportSource(getActivity(), ImportSource.ImportSourceKind.FbArchive);
        prefs = AppUtils.getPreferences(context);
        resources = getResources();
        workManager = WorkManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutInflater = inflater;
        binding = FbArchiveMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setupArchiveButton();
    }

    /**
     * Background job that shows a foreground notification, then processes the shared list into the
     * folder given in its input data. Being stopped sets the shared cancel flag and hides
     * progress.
     */
    public static class FbArchiveWorker extends Worker {

        /**
         * Field initializers run after the super constructor, so getApplicationContext already
         * works here; the constructor relies on this value being set.
         */
        Context workContext = ContextResolver.resolve(getApplicationContext());
        DocumentFile outputDir;
        private NotificationManager nm;

        public FbArchiveWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);

            nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Rebuilds the target folder from the URI string that startBatch put under
            // "output_dir".
            outputDir = DocumentFile.fromTreeUri(workContext, Uri.parse(workerParams.getInputData().getString("output_dir")));
        }

        private void runProcessing() {

            System.currentTimeMillis();
            try {

                logger.log("Files to process: " + fbFiles.size());
                // The maximum equals the list size because processFbFiles increments progress once
                // per file.
                ProgressNotifier.getInstance(workContext).setMax(fbFiles.size());

                FbArchiveMainFragment.processFbFiles(workContext, outputDir, false);

                // Progress is hidden only on a normal return; an exception is just logged.
                hideProgress(workContext);


            } catch (Exception error) {
                logger.log(error.toString());
            }
        }

        private void createChannel() {
            CharSequence name = "Progress Notification";
            // The same channel id is used by the notification builder below; creating a channel
            // that already exists does not duplicate it.
            NotificationChannel mChannel = new NotificationChannel("iavdf_1337", name, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(mChannel);
        }

        private ForegroundInfo buildForegroundInfo(String txtContent) {
            ForegroundInfo res;
            WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());
            createChannel();
            Intent intent = new Intent(workContext, MainActivity.class);
            final PendingIntent pendingIntent = PendingIntent.getActivity(workContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Tapping the notification opens MainActivity through an immutable pending intent.
            Notification notification = new Notification.Builder(workContext, "iavdf_1337")  // Set the intent that will fire when the user taps the notification
                    .setContentTitle(workContext.getString(R.string.app_name2))
                    .setContentText(workContext.getString(R.string.app_name2))
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent).build();
            // Notification id 1337 is shown as a data-sync foreground service.
            res = new ForegroundInfo(1337, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);

            return res;
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // processFbFiles reads this static flag before each file, so the file in progress
            // completes before the loop stops.
            ProgressNotifier.cancelled = true;
            hideProgress(workContext);
        }

        @NonNull
        @Override
        public Result doWork() {
            String progress = workContext.getString(R.string.batch_process);
            // Foreground status is requested before the blocking processing call. doWork returns
            // success even when files failed or the run was cancelled.
            setForegroundAsync(buildForegroundInfo(progress));
            runProcessing();

            return Result.success();
        }
    }
}
