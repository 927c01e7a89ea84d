/*
 * Wraps one MediaStore entry (content URI, row id, display name, modification time and size)
 * behind IFile, reading it through the ContentResolver and writing rename and timestamp changes
 * back to MediaStore. The stream opened by getInputStream is kept in a field so that
 * closeInputStream can close it later. Failures in the write methods come back as false rather
 * than as exceptions.
 */
package eu.ralvavik.lansavik.models;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import eu.ralvavik.lansavik.utils.FileUtils;
import eu.ralvavik.lansavik.utils.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MediaStoreFile implements IFile, Cloneable {

    private Context mContext;
    private Uri mUri;
    private String mName;
    private long mLastModified;
    private long mFilesize;
    private long mMediastoreId;

    FileInputStream inputStream;

    private Logger mLogger;

    public MediaStoreFile (Uri uri, long mediastoreId, String name, long lastModified, long filesize, Context context, Logger logger) {
        mUri = uri;
        mName = name;
        // The caller passes seconds and the value is stored as milliseconds, e.g. 1700000000
        // becomes 1700000000000, which lastModified returns.
        mLastModified = lastModified * 1000L;
        mFilesize = filesize;
        mMediastoreId = mediastoreId;
        mContext = context;
        mLogger = logger;
    }

    @Override
    public MediaStoreFile clone() throws CloneNotSupportedException {
        // A shallow copy, so the clone shares the context, logger and any stream held in
        // inputStream.
        return (MediaStoreFile) super.clone();
    }

    @Override
    public void closeInputStream() {
        // Only the most recently opened stream is closed, and any failure while closing is
        // ignored.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean exists() {
        // Reports true without asking the provider whether the entry is still present.
        return true;
    }

    @Override
    public long getFileSize() {
        return mFilesize;
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        ContentResolver contentResolver = mContext.getContentResolver();

        // Opens the URI read-only, and the returned FileInputStream reads through this
        // descriptor's file descriptor.
        ParcelFileDescriptor descriptor = contentResolver.openFile(mUri, "r", null);
        FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor());
        inputStream = fileInputStream;

        return inputStream;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getRealFileName() {
        // Converts the media URI to a documents-provider URI so FileUtils can resolve it to a file
        // name.
        Uri docuri = MediaStore.getDocumentUri(mContext, mUri);
        return FileUtils.getFileFromDocumentTreeFileUri(mContext, docuri);
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public long lastModified() {
        return mLastModified;
    }

    @Override
    public void log(String text) {
        mLogger.addLog(text);
    }

    @Override
    public boolean renameTo(String mName) {
        // The parameter shadows the field, so mName below is the new name and the stored name
        // stays unchanged.
        try {
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues values = new ContentValues();

            // mark the image as "in progress"
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            // The row is flagged pending before the rename.
            resolver.update(mUri, values, null, null);

            // update
            values.clear();
            // The follow-up update always clears the pending flag, even when the rename throws.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);

            try {
                Uri docuri = MediaStore.getDocumentUri(mContext, mUri);
                DocumentsContract.renameDocument(mContext.getContentResolver(), docuri, mName);
                // Reached only after renameDocument succeeds, so a failed rename leaves
                // DISPLAY_NAME as it was.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, mName);
            } finally {
                resolver.update(mUri, values, null, null);
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setLastModified(long mtime) {
        try {
            ContentValues values = new ContentValues();
            // DATE_MODIFIED and DATE_ADDED are in seconds; DATE_TAKEN is in milliseconds.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, mtime / 1000L);
            values.put(MediaStore.MediaColumns.DATE_ADDED, mtime / 1000L);
            // For mtime 1700000000123, the date-modified and date-added columns get 1700000000
            // while the date-taken column keeps 1700000000123.
            values.put(MediaStore.MediaColumns.DATE_TAKEN, mtime);
            final Uri imageUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mMediastoreId);

            // Matches the row by its MediaStore id in the external files table, and succeeds only
            // if at least one row was changed.
            int result = mContext.getContentResolver().update(MediaStore.Files.getContentUri("external"),
                        values,
                        MediaStore.MediaColumns._ID + "= ?",
                        new String[] { String.valueOf(mMediastoreId) });
            return (result > 0);
        }
        catch (Exception e) {
            mLogger.addLog(e.getMessage());
            return false;
        }
    }
}
