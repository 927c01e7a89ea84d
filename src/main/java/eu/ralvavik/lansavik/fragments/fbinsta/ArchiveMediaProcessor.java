/*
 * Applies capture dates to the media files listed in the static archiveFiles list, which
 * SnapchatTakeOutFragment fills after scanning an extracted archive. Before processFiles runs,
 * that list and the static logger must both be set. In preview mode it only builds one
 * DateCheckResult per file and changes nothing on disk. Otherwise it writes the capture date into
 * each image's EXIF data (ExifTool is the fallback) or into a video's create and modify dates. It
 * then either moves the file to outputDir under a unique formatted name or only resets its
 * last-modified time. Progress goes to the WorkCallback as a running count under the key
 * "progress", and GpsViewModel.stopRequested is checked before each file.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.work.Data;

import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import app.model.FileItem;
import app.model.DateCheckResult;
import app.model.MediaItem;

import app.util.DateUtils;
import app.util.FileMover;
import app.util.ExifToolUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import app.util.FileLogger;
import app.util.WorkCallback;

import app.viewmodel.GpsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public abstract class ArchiveMediaProcessor {
    
    public static boolean busy = false;

    public static ArrayList pending;

    /**
     * Shared static logger that every step here writes to; SnapchatTakeOutFragment.onCreateView
     * assigns it, so it must be set before processFiles is called.
     */
    static FileLogger logger;

    /**
     * Filled by SnapchatTakeOutFragment.collectArchiveFiles and iterated by processFiles, so it
     * must be non-null before processing starts; startExtraction resets it to an empty list.
     */
    public static ArrayList<ArchiveFile> archiveFiles;

    static public ArrayList<DateCheckResult> processFiles(Context context,
                                            MediaItem outputDir,
                                            boolean previewOnly,
                                            WorkCallback listener) {
        // Rows are added only in preview mode, so a real run returns an empty list.
        ArrayList<DateCheckResult> result = new ArrayList<>();

        // Initialize WakeLock to prevent device from sleeping
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BelriZo");
        try {
            // 30 * 60 * 1000 = 1,800,000 ms, so the lock releases itself after half an hour even
            // if the loop is still running.
            wakeLock.acquire(30 * 60 * 1000L/*30 minutes*/);
        } catch (Exception e) {
            logger.log(e.getMessage());
        }
        
        logger.log("Execute Process Facebook Archive");

        logger.log("Preview: " + previewOnly);

        int counter = 0;
        for (ArchiveFile archiveFile : archiveFiles) {
            File file = archiveFile.getFile();
            // Checked before the counter increments, so the last progress value equals the number
            // of files actually started.
            if (GpsViewModel.stopRequested) {
                logger.log("User stopped the process manually");
                break;
            }
            counter++;
            // One-based count: the third file reports progress 3.
            Data progressData2 = new Data.Builder().putInt("progress", counter).build();
            try {
                listener.onResult(progressData2);
            } catch (Exception e) {
                // progress updates are best effort
            }
            String fileName = file.getName();
            logger.log("");
            logger.log("Processing '" + fileName + "'");
            try {
                boolean isImage = MediaFileTypes.isImageFile(fileName);
                boolean isVideo = MediaFileTypes.isVideoFile(fileName);
                // The file's current modification time, kept as the before value in the preview
                // row next to the capture date.
                Date date = new Date(file.lastModified());
                if (previewOnly) {
                    DateUtils.formatDotted(archiveFile.getCaptureDate());
                    result.add(new DateCheckResult(new FileItem(file, context, logger), DateCheckResult.DateStatus.Archive, true, null, date,  archiveFile.getCaptureDate(), archiveFile.getCaptureDate()));
                } else {
                    // Type is judged by file name only; a file that is neither image nor video
                    // gets no metadata but is still moved or re-dated below.
                    if (isImage) {
                        try {
                            ExifHelper.writeDateToFilePath(context, file, archiveFile.getCaptureDate(), logger);
                            logger.log("Saving Exif Attributes");
                        } catch (Exception ee) {
                            // Reached only when the ExifHelper write throws; a failure here is
                            // logged and the file still goes on to the move step.
                            try {
                                logger.log("Error writing metadata with Exifinterface: " + ee.getMessage());
                                logger.log("Try writing Exif data with ExifTool instead");
                                ExifToolUtils.setAllDates(context, new FileItem(file, context, logger), archiveFile.getCaptureDate(), logger);
                            } catch (Exception e2) {
                                logger.log(e2.getMessage());
                            }
                        }
                    } else if (isVideo) {
                        try {
                            logger.log("MetadataInsert writeDate");
                            // A false return is logged, not thrown, so the file is still moved.
                            if (!ExifToolUtils.setCreateAndModifyDates(context, new FileItem(file, context, logger), archiveFile.getCaptureDate(), logger)) {
                                logger.log("Failed to set metadata for video");
                            }
                        } catch (Exception e) {
                            logger.log(e.getMessage());
                        }
                    }
                    if (outputDir != null) {
                        String outputPath = outputDir.getPath2();
                        String formattedFileName = ArchiveFile.getFormattedFileName(context, new FileItem(archiveFile.getFile(), context, logger), archiveFile.getCaptureDate());
                        File outputFile = new File(outputPath, formattedFileName);
                        // On a name clash a three-digit counter is appended before the extension,
                        // e.g. IMG.jpg becomes IMG_001.jpg, then IMG_002.jpg, until a free name is
                        // found.
                        if (outputFile.exists()) {
                            int index = 1;
                            String nn = MediaFileTypes.getExtension(outputFile.getName());
                            do {
                                // Create new formatted file name with index
                                String f = ArchiveFile.getFormattedFileName(context, new FileItem(archiveFile.getFile(), context, logger), archiveFile.getCaptureDate());
                                // Removes the extension text so the counter lands before it.
                                f = f.replace(nn, "");
                                f += "_" + String.format("%03d", index++);
                                outputFile = new File(outputDir.getPath2(), f + nn);
                            } while (outputFile.exists());
                        }
                        FileMover.moveFile(file, outputFile);
                        // Set after the move so the moved file carries the capture date as its
                        // modification time.
                        outputFile.setLastModified(archiveFile.getCaptureDate().getTime());
                    } else {
                        file.setLastModified(archiveFile.getCaptureDate().getTime());
                    }
                }
            } catch (Exception e) {
                // Catching per file lets one failing file be logged while the loop goes on to the
                // next.
                logger.log(e.getMessage());
            }
        }

        // release wakelock
        try {
            // Wrapped in try because the timed lock may already have released itself; a failure
            // here is only logged.
            wakeLock.release();
        } catch (Exception e) {
            logger.log(e.getMessage());
        }

        if (!previewOnly) {
            DownloadArchiveFragment.getExtractDirectory(context);
        }

        return result;
    }
}
