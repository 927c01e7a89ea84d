/*
 * Applies capture dates from extracted archive entries to their media files, or in preview mode
 * only collects one DateCheckResult per file without changing anything. processArchive walks the
 * static archiveFiles list under a partial wake lock and reports a running count through the
 * callback before each file. It stops early once GpsViewModel.stopRequested is set. A real run
 * writes the date into image or video metadata, then either copies the file under a unique name
 * into the output directory or sets the original file's modified time. Both logger and
 * archiveFiles are dereferenced unchecked, so they must be assigned before the call.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.content.Context;
import android.os.PowerManager;

import androidx.work.b_2;

import app.model.DateCheckResult;
import app.model.MediaItem;
import app.model.FileItem;

import app.util.DateUtils;
import app.util.ExifHelper;
import app.util.ExifToolUtils;
import app.util.FileLogger;
import app.util.MediaFileTypes;
import app.util.MediaFileUtils;
import app.util.WorkCallback;

import viewmodel.GpsViewModel;

import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public abstract class ArchiveProcessor {
    public static boolean processing = false;
    public static ArrayList pendingFiles;
    /**
     * Shared log sink used by every step, including error paths inside catch blocks.
     */
    static FileLogger logger;
    /**
     * Elements are cast to ArchiveFile; processArchive captures this reference once at its start.
     */
    public static ArrayList archiveFiles;

    /**
     * Process Facebook archive with progress reporting
     */
    public static ArrayList processArchive(Context context, MediaItem outputDirectory, boolean preview, WorkCallback callback) {
        ArrayList processedFiles = new ArrayList();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so a long archive
        // keeps processing.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LansaVik::BelriZo");
        try {
            // The timeout frees the lock after 30 minutes even if the release below is never
            // reached. A failed acquire is only logged, and processing goes on without the lock.
            wakeLock.acquire(30 * 60 * 1000L /*30 minutes*/);
        } catch (Exception e) {
            logger.log(e.getMessage());
        }

        logger.log("Execute Process Facebook Archive");
        logger.log("Preview: " + preview);
        int count = 0;
        ArrayList files = archiveFiles;
        // The size is read once, so entries appended to the list during the loop are not visited.
        int size = files.size();
        for (int index = 0; index < size; index++) {
            ArchiveFile facebookArchiveFile = (ArchiveFile) files.get(index);
            File file = facebookArchiveFile.getFile();
            // The stop flag is checked before the count is incremented, so the reported progress
            // counts only files that were actually started.
            if (GpsViewModel.stopRequested) {
                logger.log("User stopped the process manually");
                break;
            }
            count++;
            // The count is 1-based: the first file reports progress 1, the tenth reports 10.
            b_2 data = new b_2.a_2().g("progress", count).a();
            try {
                // A failing callback is ignored so that progress reporting can never abort the
                // run.
                callback.onResult(data);
            } catch (Exception e) {

            }
            String filename = file.getName();
            logger.log("");
            logger.log("Processing '" + filename + "'");
            try {
                boolean isImage = MediaFileTypes.isImageFile(filename);
                boolean isVideo = MediaFileTypes.isVideoFile(filename);
                long originalFileLastModifiedTime = file.lastModified();
                Date dateModified = new Date(originalFileLastModifiedTime);
                if (preview) {
                    // Add date to internal list of preview items
                    DateUtils.formatExif(facebookArchiveFile.getCaptureDate());
                    DateCheckResult previewItem = new DateCheckResult(
                            new FileItem(
                                    file,
                                    context,
                                    logger
                            ),
                            DateCheckResult.DateStatus.Archive,
                            true,
                            null,
                            dateModified,
                            facebookArchiveFile.getCaptureDate(),
                            facebookArchiveFile.getCaptureDate()
                    );
                    // Only preview runs fill processedFiles, so a real run returns an empty list.
                    processedFiles.add(previewItem);
                } else {
                    // Write date to file
                    try {
                        // Files that are neither image nor video skip the metadata step but are
                        // still copied or re-dated below.
                        if (isImage) {
                            try {
                                // Update the Exif attributes
                                ExifHelper.writeDateToFilePath(context, file, facebookArchiveFile.getCaptureDate(), logger);

                                logger.log("Saving Exif Attributes");
                            } catch (Exception e) {
                                logger.log("Error writing metadata with Exifinterface: " + e.getMessage());
                                logger.log("Try writing Exif data with ExifTool instead");
                                // If ExifHelper throws, ExifTool writes all date tags to the same
                                // file instead.
                                ExifToolUtils.setAllDates(context, new FileItem(file, context, logger), facebookArchiveFile.getCaptureDate(), logger);
                            }
                        } else if (isVideo) {
                            logger.log("MetadataInsert writeDate");
                            // Try metadata insert

                            if (!ExifToolUtils.setCreateAndModifyDates(context, new FileItem(file, context, logger), facebookArchiveFile.getCaptureDate(), logger)) {
                                // A false return is only logged; the file is still copied or
                                // re-dated.
                                logger.log("Failed to set metadata for video");
                            }
                        }
                    } catch (Exception e) {
                        // Metadata failures are caught here so the copy and modified-time steps
                        // still run.
                        logger.log(e.getMessage());
                    }

                    if (outputDirectory != null) {
                        // Output to selected directory with new modify date
                        String path = outputDirectory.getPath2();

                        String newFilename = ArchiveFile.getFormattedFileName(context, new FileItem(facebookArchiveFile.getFile(), context, logger), facebookArchiveFile.getCaptureDate());
                        File outputFile = new File(path, newFilename);

                        // Check if outputFile exists
                        if (outputFile.exists()) {
                            // Construct a new output file by incrementing suffix
                            String extension = MediaFileTypes.getExtension(outputFile.getName());
                            // The suffix starts at 1 and is zero-padded to three digits. For
                            // example, if "name.jpg" exists, the loop tries "name_001.jpg", then
                            // "name_002.jpg", until it finds a name that is not taken.
                            int suffix = 1;
                            do {
                                // The base name is rebuilt on each pass, so the suffix replaces
                                // the previous one instead of piling up.
                                newFilename = ArchiveFile.getFormattedFileName(context, new FileItem(facebookArchiveFile.getFile(), context, logger), facebookArchiveFile.getCaptureDate());
                                newFilename = newFilename.replace(extension, "") + "_" + String.format("%03d", suffix);
                                outputFile = new File(outputDirectory.getPath2(), newFilename + extension);
                                suffix++;
                            }
                            while (outputFile.exists());
                        }

                        // Copy output file
                        MediaFileUtils.copyFile(file, outputFile);

                        // Set FileModifyDate on new file
                        outputFile.setLastModified(facebookArchiveFile.getCaptureDate().getTime());
                    } else {
                        // Set FileModifyDate on file
                        file.setLastModified(facebookArchiveFile.getCaptureDate().getTime());
                    }
                }
            } catch (Exception e) {
                // Any error on one file is logged and the loop moves on to the next file.
                logger.log(e.getMessage());
            }
        }

        // Release the CPU, so it can go into sleep
        try {
            // Releasing can throw if the 30-minute timeout has already freed the lock, so the
            // exception is only logged.
            wakeLock.release();
        } catch (Exception e) {
            logger.log(e.getMessage());
        }
        // Only a real run that copied into an output directory removes the extraction. After a
        // preview the files stay, so the same archiveFiles can still be processed.
        if (!preview && outputDirectory != null) {
            DownloadArchiveFragment.deleteExtractDirectory(context);
        }
        return processedFiles;
    }
}
