/*
 * Implements IFile over a storage access framework DocumentFile and answers most queries by
 * delegating to that DocumentFile or to the context's ContentResolver. Each instance keeps its own
 * state: the last opened input stream, a cached MIME type, a caption date and an ordering flag
 * that compareTo reads. getRealFileName tries to resolve a filesystem path through several
 * fallbacks. renameTo and setLastModified build a java.io.File from that path. renameTo tries
 * direct file IO, then DocumentFile, then DocumentsContract, and writes each step to the Logger.
 */
package eu.ralvavik.lansavik.models;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import eu.ralvavik.lansavik.utils.FileUtils;
import eu.ralvavik.lansavik.utils.Helper;
import eu.ralvavik.lansavik.utils.Logger;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DocumentTreeFile implements IFile {
    /**
     * Set by orderByDate. When true, compareTo orders by caption date first and by name second;
     * when false, it orders by name only.
     */
    private boolean _orderByDate;
    private final Context mContext;
    private final DocumentFile mFile;
    private final Logger mLogger;

    private boolean mDelete;
    /**
     * Public and 0 until something assigns it or setCaptionDate is called; compareTo reads it
     * directly.
     */
    public long captionDate;

    /**
     * Holds only the most recent stream from getInputStream. A second call replaces the reference,
     * so closeInputStream no longer closes the earlier stream.
     */
    InputStream inputStream;

    /**
     * Cache for getMimeType; a null or empty value counts as unknown, so a failed guess is tried
     * again on the next call.
     */
    String mMimetype;

    double mSharpness = 0.0;
    /**
     * Read only by renameTo, where it selects the DocumentsContract path and turns off the direct
     * java.io rename.
     */
    boolean mSingleDocument;

    public DocumentTreeFile(DocumentFile file, Context context, Logger logger) {
        this.mFile = file;
        this.mContext = context;
        this.mLogger = logger;
    }

    @Override
    public boolean canWrite() {
        return mFile.canWrite();
    }

    @Override
    public DocumentTreeFile clone() throws CloneNotSupportedException {
        return (DocumentTreeFile)super.clone();
    }

    @Override
    public void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int compareTo(IFile o) {
        // Example with date ordering: captionDate values 100 and 200 give a negative result
        // whatever the names are; equal dates fall back to natural name order. Any exception, such
        // as one from a null name, makes the two items compare as equal.
        try {
            if (_orderByDate) {
                if (captionDate == o.getCaptionDate()) {
                    return NaturalOrderComparator.s_compare(getName(), o.getName());
                }
                return Long.compare(captionDate, o.getCaptionDate());
            }
            return NaturalOrderComparator.s_compare(getName(), o.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void delete() {
        this.mFile.delete();
    }

    @Override
    public boolean exists() {
        return this.mFile.exists();
    }

    @Override
    public long getCaptionDate() {
        return captionDate;
    }

    @Override
    public String getDirectoryName() {
        try {
            // If getParentFile returns null, the exception it leads to is caught and the result is
            // an empty string.
            return this.mFile.getParentFile().getName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getFileSize() {
        return this.mFile.length();
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        // Each call opens a new stream and stores it for closeInputStream; the caller owns closing
        // it.
        inputStream = mContext.getContentResolver().openInputStream(this.mFile.getUri());

        return inputStream;
    }

    @Override
    public String getMimeType() {
        if (!TextUtils.isEmpty(mMimetype)) {
            return mMimetype;
        }

        try {
            // The name is URL-encoded before the guess, so "a b.jpg" becomes "a+b.jpg", which
            // still ends in ".jpg" and can be matched by its extension. Encoding or guessing
            // errors return an empty string.
            return mMimetype = URLConnection.guessContentTypeFromName(URLEncoder.encode(getName(), "UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getName() {
        return this.mFile.getName();
    }

    @Override
    public String getRealFileName() {
        try {
            // A path shorter than two characters, such as "/", is treated as unusable and triggers
            // the next fallback: first FileUtils.getPath, then the raw URI path.
            String realFileName = FileUtils.getFileFromDocumentTreeFileUri(mContext, this.mFile);

            if (TextUtils.isEmpty(realFileName) || realFileName.length() < 2) {
                try {
                    realFileName = FileUtils.getPath(mContext, mFile.getUri());
                } catch (Exception ignored) {
                }
            }

            realFileName = TextUtils.isEmpty(realFileName) || realFileName.length() < 2 ? this.mFile.getUri().getPath() : realFileName;

            return realFileName;
        } catch (Exception e) {
            mLogger.addLog(e.getMessage());
        }

        // Reached only when an exception escapes the outer try; the message is logged first.
        return "invalid filename";
    }

    @Override
    public Uri getUri() {
        return this.mFile.getUri();
    }

    @Override
    public boolean isFile() {
        return this.mFile.isFile();
    }

    @Override
    public boolean isTreeUri() {
        return true;
    }

    @Override
    public long lastModified() {
        return this.mFile.lastModified();
    }

    @Override
    public void log(String msg) {
        mLogger.addLog(msg);
    }

    @Override
    public void orderByDate(boolean enabled) {
        _orderByDate = enabled;
    }

    @Override
    public boolean renameTo(String newName) {
        // Both paths come from the resolved real file name. newFile is the direct-rename target
        // and also the final existence check.
        File file = new File(getRealFileName());
        File newFile = new File(file.getParent(), newName);

        // Direct java.io rename is tried first, only when file IO is allowed, the file is not a
        // single document, and the path is on internal storage. Success needs both the rename's
        // return value and the target existing.
        if (Helper.isFileIOAllowed(mContext) && !mSingleDocument && Helper.isFileOnInternalStorage(file.getAbsolutePath())) {
            mLogger.addLog("isFileIOAllowed");
            boolean renamed = file.renameTo(newFile);

            mLogger.addLog("newFile.exists(): " + newFile.exists());

            if (renamed && newFile.exists()) {
                return true;
            }
        }

        // For a single document, success means renameDocument returned a non-null URI.
        if (mSingleDocument) {
            try {
                return DocumentsContract.renameDocument(mContext.getContentResolver(), this.mFile.getUri(), newName) != null;
            } catch (Exception e) {
                mLogger.addLog(e.getMessage());
            }
        } else {
            mLogger.addLog("!mSingleDocument");
            try {
                // The return value decides success. DocumentsContract is tried only if this throws.
                return this.mFile.renameTo(newName);
            } catch (Exception e) {
                mLogger.addLog(e.getMessage());

                try {
                    return DocumentsContract.renameDocument(mContext.getContentResolver(), this.mFile.getUri(), newName) != null;
                } catch (Exception e1) {
                    mLogger.addLog(e1.getMessage());
                }
            }
        }

        // Reached when no strategy returned a result, for example when every attempt threw.
        // Whether the target path exists then decides the result, which also counts a rename that
        // took effect before an exception.
        mLogger.addLog("newFile.exists(): " + newFile.exists());

        return newFile.exists();
    }

    @Override
    public void setCaptionDate(long date) {
        captionDate = date;
    }

    @Override
    public boolean setLastModified(long time) {
        // The timestamp is set on the resolved java.io path, not through the DocumentFile. If
        // updateMediaStore throws, the method returns false even if the timestamp was already
        // changed.
        File file = new File(getRealFileName());

        try {
            boolean result = file.setLastModified(time);
            Helper.updateMediaStore(mContext, file, Helper.isImageFile(getName(), getMimeType()));
            return result;
        } catch (Exception e) {
            mLogger.addLog(e.getMessage());
        }

        return false;
    }
}
