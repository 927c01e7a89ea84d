/*
 * Static helpers for Android storage: turning File paths into external-storage tree and document
 * URIs and URIs back into paths, finding removable volume roots, shortening paths for display,
 * formatting sizes, listing and deleting trees, and setting modified times by running touch.
 * getPath, getFriendlyPath and getRelativePath all rely on getSdCardPath and getExtSdCardPaths for
 * the volume roots. Errors are mostly swallowed: callers get null, an unchanged value or nothing,
 * with at most a log line.
 */
package eu.ralvavik.lansavik.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.anggrayudi.storage.file.DocumentFileUtils;

import eu.ralvavik.lansavik.models.IFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class FileUtils {

    private static final String PRIMARY_VOLUME_NAME = "primary";
    static String TAG = "TAG";

    /**
     * Deletes children depth first, so each directory is already empty when its own delete runs.
     * Delete results are ignored.
     */
    public static void deleteRecursive(final File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()){
            for (final File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Builds the external-storage tree URI for the file's parent folder and the document URI for
     * the file from its path segments. For /storage/1234-5678/DCIM/a.jpg, the parts are ["",
     * "storage", "1234-5678", "DCIM", "a.jpg"]. That gives /tree/1234-5678%3ADCIM and
     * /document/1234-5678%3ADCIM%2Fa.jpg. With four or fewer parts, the folder part is empty and
     * the document becomes volume%3Aname.
     */
    public static Uri[] getDocumentTreeUriFromFile(Context context, File file) {
        Uri[] documentUris = new Uri[2];
        String[] parts = file.getPath().split(File.separator);

        StringBuilder sb = new StringBuilder();
        if (parts.length > 4) {
            sb.append(parts[3]);

            for (int i = 4; i < parts.length - 1; i++) {
                sb.append("%2F").append(parts[i]);
            }
        }

        String uriString = parts[2] + "%3A" + sb.toString();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority("com.android.externalstorage.documents");

        String path = "/tree/" + uriString;
        builder.encodedPath(path);
        Uri treeUri = builder.build();

        Uri.Builder builder2 = new Uri.Builder();
        builder2.scheme("content");
        builder2.authority("com.android.externalstorage.documents");
        String filePath = uriString;
        if (parts.length > 4) {
            filePath += "%2F";
        }
        path = "/document/" + filePath + file.getName() ;
        builder2.encodedPath(path);
        Uri documentUri = builder2.build();

        documentUris[0] = treeUri;
        documentUris[1] = documentUri;

        return documentUris;
    }

    /**
     * Finds secondary volume roots from the app-specific external dirs. The first entry is the
     * primary volume and is skipped, as are null entries for unavailable volumes. Each remaining
     * path is cut before /Android/data: /storage/1234-5678/Android/data/pkg/files/external gives
     * /storage/1234-5678, canonicalised when possible. With only the primary volume, the list is
     * empty.
     */
    public static ArrayList<String> getExtSdCardPaths(Context context) {
        String LOG_TAG = "";
        ArrayList<String> paths = new ArrayList<String>();
        File[] externalCacheDirs = ContextCompat.getExternalFilesDirs(context, "external");

        File firstPath = externalCacheDirs[0];
        for (File file : externalCacheDirs) {
            if (file == null || file.equals(firstPath))
                continue;

            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w(LOG_TAG, "Unexpected external file dir: " + file.getAbsolutePath());
            }
            else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    path = new File(path).getCanonicalPath();
                }
                catch (IOException e) {
                    // Keep non-canonical path.
                }
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Resolves a DocumentFile to an absolute path through the storage library. Any exception is
     * logged and gives null.
     */
    public static String getFileFromDocumentTreeFileUri(Context context, DocumentFile documentTreeUri) {
        try {
            return DocumentFileUtils.getAbsolutePath(documentTreeUri, context);
        } catch (Exception e) {
            Log.e("LansaVik", e.toString());
            return null;
        }
    }

    /**
     * Picks the largest unit whose value exceeds 1, stepping by 1024 and printing two decimals
     * with the default locale's separator. For example, 1536 bytes gives kilobyte 1.5, so the
     * result is "1.50 KB". Exactly 1024 bytes gives kilobyte == 1, which is not > 1, so it prints
     * "1024.00 Bytes".
     */
    public static String getFileSize(final IFile file)
    {
        final double size  = file.getFileSize();
        final double kilobyte = size / 1024;
        final double megabyte = kilobyte / 1024;
        final double gigabyte = megabyte / 1024;
        final double terabyte = gigabyte / 1024;

        final DecimalFormat dec = new DecimalFormat("0.00");

        String result;

        if(terabyte > 1) {
            result = dec.format(terabyte).concat(" TB");
        } else if(gigabyte > 1) {
            result = dec.format(gigabyte).concat(" GB");
        } else if(megabyte > 1) {
            result = dec.format(megabyte).concat(" MB");
        } else if(kilobyte > 1) {
            result = dec.format(kilobyte).concat(" KB");
        } else {
            result = dec.format(size).concat(" Bytes");
        }

        return result;
    }

    /**
     * Returns every file and directory below parentDir. Each subdirectory's contents are added
     * before the current level's entries, and the directories themselves are included. An
     * unlistable parent gives an empty list.
     */
    public static ArrayList<File> getFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getFiles(file));
            }
        }
        inFiles.addAll(Arrays.asList(files));
        return inFiles;
    }

    /**
     * Replaces the primary root and each secondary root with fixed labels for display. replace
     * acts anywhere in the string, not only at its start.
     */
    public static String getFriendlyPath(Context context, String path) {
        path = path.replace(getSdCardPath(), "internal_storage");
        for (String sdCardPath : getExtSdCardPaths(context))
        {
            path = path.replace(sdCardPath, "external_storage");
        }
        return path;
    }

    /**
     * Maps a content or file URI to a filesystem path. Document URIs are first resolved per
     * provider. External-storage ids such as primary:DCIM/a.jpg become paths under a volume root.
     * Download ids become a Downloads content URI, and media ids become a MediaStore table queried
     * by _id. Any content URI then goes through a _data column query; failures and empty results
     * give null.
     */
    public static String getPath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;

        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Limit -1 keeps the empty trailing part, so "primary:" yields split[1] == ""
                // instead of a one-element array.
                final String[] split = docId.split(":", -1);
                final String type = split[0];

                if ("primary".equals(type)) {
                    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                } else {
                    // A non-primary volume id is matched against the secondary roots by substring.
                    // With no match, the document URI falls through to the _data query.
                    for (String sdCardPath : getExtSdCardPaths(context)) {
                        if (sdCardPath.contains(type)) {
                            return sdCardPath + "/" + split[1];
                        }
                    }
                }

            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // raw: ids already carry a file path after the prefix.
                if (id.startsWith("raw:")) {
                    return id.replaceFirst("raw:", "");
                }

                String strippedId;
                // msf: ids are numeric after the prefix. Long.valueOf throws NumberFormatException
                // for a non-numeric id, and nothing here catches it.
                if (id.startsWith("msf:")) {
                    strippedId = id.replaceFirst("msf:", "");
                } else {
                    strippedId = id;
                }

                final Uri contentUri = ContentUris.withAppendedId(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI, Long.valueOf(strippedId));

                // Rebinding uri sends the Downloads URI to the _data query below with no
                // selection.
                uri = contentUri;
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // Unknown media types keep the document uri
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The table URI plus _id=? selects the single row. For an unknown type, the same
                // selection is applied to the document URI itself.
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            final String column = "_data";
            final String[] projection = {
                column
            };

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
                // A null cursor or a provider without a _data column throws here. The catch
                // swallows it, and the method returns null.
                int column_index = cursor.getColumnIndexOrThrow(column);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file URIs already carry the path.
            return uri.getPath();
        }

        return null;
    }

    /**
     * Strips the primary root and each secondary root, each with its trailing slash, leaving the
     * volume-relative part. For example, /storage/emulated/0/DCIM/a.jpg becomes DCIM/a.jpg when
     * /storage/emulated/0 is the canonical primary root. Paths on no known volume come back
     * unchanged.
     */
    public static String getRelativePath(Context context, String path) {
        path = path.replace(getSdCardPath() + "/", "");
        for (String sdCardPath : getExtSdCardPaths(context)) {
            path = path.replace(sdCardPath + "/", "");
        }
        return path;
    }

    /**
     * Canonicalised like the secondary roots in getExtSdCardPaths, because the replace calls in
     * the path helpers match text exactly. On failure, the absolute path is kept.
     */
    public static String getSdCardPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            path = new File(path).getCanonicalPath();
        } catch (IOException e) {
            Log.e(TAG, "Could not get SD directory", e);
        }
        return path;
    }

    /**
     * These three checks look only at the URI authority, comparing it with the system providers
     * that getPath handles.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private boolean moveRecursive(Context context, File inFile, File destinationDirectory) {
        if (inFile.isDirectory()) {
            for (final File child : inFile.listFiles()) {
                moveRecursive(context, child, new File(destinationDirectory.getAbsolutePath(), inFile.getName()));
            }
        } else {
            try {
                com.anggrayudi.storage.file.FileUtils.moveTo(inFile, context, destinationDirectory.getParentFile());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Runs touch with the date formatted as yyyyMMddHHmm.ss in UTC, and sets TZ=UTC for the child
     * process so touch reads the stamp in the same zone. -a and -m set access and modification
     * times, and -- makes a path starting with - count as a name. The exit code is not checked,
     * and an IOException is only printed.
     */
    public static void setLastModifiedViaShell(Date date, String path)  {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm.ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String sdate = sdf.format(date);

            Process proc = null;
            ProcessBuilder processBuilder = new ProcessBuilder("touch", "-a", "-m", "-t", sdate, "--", path);
            processBuilder.environment().put("TZ", "UTC");
            proc = processBuilder.start();
            tryWriteProcessOutput(proc.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Grants the app a persistable read grant on the URI, then takes a persistable read and write
     * grant. Each step's exception is swallowed, so the caller gets no sign when either fails.
     */
    public static void takePersistableUriPermission(Context context, Uri folderWithWritePermission) {
        try {
            context.grantUriPermission(context.getPackageName(), folderWithWritePermission, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
        }

        try {
            context.getContentResolver().takePersistableUriPermission(folderWithWritePermission, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
        }
    }

    /**
     * Gathers all of the process's stdout lines into one string and logs it at debug level.
     * Reading to the end means this call returns only once the process closes its output. The
     * reader is closed in finally.
     */
    private static void tryWriteProcessOutput(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String cmdOutput = "";
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                cmdOutput += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
        Log.d("cmdOutput", cmdOutput);
    }

}
