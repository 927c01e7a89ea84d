package app.documentfile;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

/**
 * Helpers for DocumentFiles that wrap a plain file (DocumentFile.fromFile, scheme "file").
 */
public abstract class DocumentFileUtils {
    public static boolean isRawFile(DocumentFile file) {
        return "file".equals(file.getUri().getScheme());
    }

    public static String getRawFilePath(DocumentFile file, Context context) {
        return file.getUri().getPath();
    }
}
