/*
 * Sets out the file operations shared by the plain-file and document-tree wrappers, including the
 * ordering flag and caption date that compareTo uses. It also provides a static helper that works
 * out a caption date from a file's metadata.
 */
package eu.ralvavik.lansavik.models;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import eu.ralvavik.lansavik.utils.Helper;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

public interface IFile extends Comparable<IFile>, Serializable {
    /**
     * Starts from lastModified. An image uses its EXIF date when Helper returns a non-empty
     * string. A video uses the retriever's date, and falls back to lastModified when that date is
     * invalid or reading fails. Any other file keeps lastModified.
     */
    static Date getCaptionDate(Context context, IFile videoFile) {
        Date videoDate = new Date(videoFile.lastModified());
        if (Helper.isImageFile(videoFile.getRealFileName(), videoFile.getMimeType())) {
            try {
                String photoDate = Helper.getDateFromExif(context, videoFile, false);
                if (!TextUtils.isEmpty(photoDate)) {
                    videoDate = Helper.getFormattedDateFromExifAttribute(photoDate);
                }
            } catch (Exception ignored) {
            }
        } else if (Helper.isVideoFile(videoFile.getRealFileName())) {
            try {
                ParcelFileDescriptor fileDescriptor = null;
                MediaMetadataRetriever retriever = null;

                try {
                    // Opened in read-only mode. If opening fails, the date falls back to
                    // lastModified.
                    fileDescriptor = context.getContentResolver().openFileDescriptor(videoFile.getUri(), "r");
                    FileDescriptor fd = fileDescriptor.getFileDescriptor();
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(fd);
                    videoDate = Helper.getMediaDate(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
                    if (Helper.invalidDate(videoDate)) {
                        videoDate = new Date(videoFile.lastModified());
                    }
                } catch (Exception ignored) {
                    videoDate = new Date(videoFile.lastModified());
                } finally {
                    // The retriever is released and the descriptor closed whether or not
                    // extraction succeeded; an IOException from close is caught outside, printed,
                    // and the date already computed is still returned.
                    if (retriever != null) {
                        retriever.release();
                    }
                    if (fileDescriptor != null) {
                        fileDescriptor.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return videoDate;
    }

    boolean canWrite();

    void closeInputStream();

    void delete();

    boolean exists();

    /**
     * Returns the value stored by setCaptionDate, not the date that the static getCaptionDate
     * computes from metadata.
     */
    long getCaptionDate();

    String getDirectoryName();

    long getFileSize();

    InputStream getInputStream() throws FileNotFoundException;

    String getMimeType();

    String getName();

    String getRealFileName();

    Uri getUri();

    boolean isFile();

    /**
     * The document-tree wrapper returns true and the plain-file wrapper returns false.
     */
    boolean isTreeUri();

    long lastModified();

    void log(String msg);

    /**
     * Switches compareTo between name-only order and caption-date-then-name order.
     */
    void orderByDate(boolean enabled);

    /**
     * Takes a bare file name, and the implementations rename within the file's current directory.
     */
    boolean renameTo(String newFileName);

    void setCaptionDate(long date);

    boolean setLastModified(long time);
}
