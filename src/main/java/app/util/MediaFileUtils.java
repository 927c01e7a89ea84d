/*
 * Static helpers that find photos and videos on device storage, turn content URIs and document
 * trees into filesystem paths, and move files or change their modification time. Media lists come
 * from three routes: MediaStore queries, a walk over plain File directories, and a walk over a
 * DocumentFile tree that switches to plain File access when the tree maps to a real path the app
 * may write. Every scan loop polls the shared static GpsViewModel.cancelled flag, which the scan
 * and query entry points reset to false before starting. A set flag makes directory walks return
 * an empty list and stops queries early with what they have. Progress goes to an optional
 * WorkCallback as a "progress" integer in WorkManager Data, and callback failures are swallowed.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.work.Data;
import androidx.work.Worker;

import app.documentfile.DocumentFileUtils;
import app.model.DocumentFileItem;
import app.model.FileItem;
import app.model.MediaItem;
import androidx.core.content.ContextCompat;
import app.viewmodel.GpsViewModel;

import eu.ralvavik.lansavik.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class MediaFileUtils {

    static String LOG_TAG = "TAG";
    /**
     * Grants this app's own package read access with the persistable flag, then asks the resolver
     * to persist read and write access for the URI; each step has its own try, so a failure in the
     * first still lets the second run.
     */
    public static void grantUriAccess(Context context, Uri uri) {
        // Best effort: failures are ignored
        try {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } catch (Exception e) {
        }
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
        }
    }

    /**
     * Joins the stream's lines, each ending in a newline, and writes them to the debug log under
     * "cmdOutput"; on a read error the trace is printed and the lines read so far are still
     * logged, and the reader, and with it the stream, is closed in finally.
     */
    private static void logStreamOutput(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        String res = "";
        try {
            while ((line = br.readLine()) != null) {
                res += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            br.close();
        }
        Log.d("cmdOutput", res);
    }

    /**
     * Decides whether a path may be written through plain File APIs: File.canWrite must hold and,
     * in addition, either all-files access is granted or legacy access applies and the path lies
     * under primary storage. A path on a removable volume with legacy access but no all-files
     * access therefore gives false even when canWrite is true.
     */
    public static boolean canWriteFile(Context context, String file, FileLogger logger) {

        boolean hasAllFiles = hasAllFilesAccess(context);
        boolean legacy = hasLegacyStorageAccess(context);
        boolean safPath = isInternalStoragePath(file);
        boolean canWrite = new File(file).canWrite();
        logger.log("path:" + file);
        logger.log("hasAllFilesAccess:" + hasAllFiles);
        logger.log("fileIOAllowed:" + hasAllFiles);
        logger.log("isFileOnInternalStorage:" + safPath);
        logger.log("canWrite:" + canWrite);
        return (hasAllFiles || (legacy && safPath)) && canWrite;
    }

    /**
     * Children are deleted before the directory itself, because File.delete does not remove a
     * directory that still has entries.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }
        file.delete();
    }

    /**
     * Lists the root of each non-primary storage volume. App dirs come back as
     * <volume>/Android/data/<package>/files/external, so cutting at "/Android/data" leaves the
     * volume root, e.g. /storage/ABCD-1234/Android/data/... gives /storage/ABCD-1234. The first
     * entry is the primary volume and is skipped, as are null entries for volumes that are not
     * available; a path without that segment is only logged.
     */
    public static ArrayList getSecondaryStoragePaths(Context context) {
        ArrayList result = new ArrayList<String>();
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, "external");
        File primaryExternalStorage = externalFilesDirs[0];
        for (File file : externalFilesDirs) {
            if (file == null) continue;
            if (file.equals(primaryExternalStorage)) continue;
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w("", "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // Keep non-canonical path.
                }
                result.add(path);
            }
        }
        return result;
    }

    /**
     * Resolves a DocumentFile to a filesystem path, or null when anything throws. File-backed
     * documents use their file path; outside primary storage, /storage/ is swapped for
     * /mnt/media_rw/ when that path exists, so /storage/ABCD-1234/DCIM becomes
     * /mnt/media_rw/ABCD-1234/DCIM. Other documents go through getPathFromUri, which may also give
     * null.
     */
    public static String getRealPath(Context context, DocumentFile file) {

        try {
            if (DocumentFileUtils.isRawFile(file)) {
                String filePath = DocumentFileUtils.getRawFilePath(file, context);

                if (!isInternalStoragePath(filePath)) {
                    String newMount = "/mnt/media_rw/";
                    String storage = "/storage/";
                    String newPath = filePath.replace(storage, newMount);
                    if (new File(newPath).exists()) {
                        return newPath;
                    } else {
                        return filePath;
                    }

                }
                return filePath;
            } else {
                return getPathFromUri(context, file.getUri());
            }
        } catch (Exception ex) {
            Log.e("LansaVik", ex.toString());
        }

        return null;
    }

    /**
     * Clears the cancel flag, then calls scanDocumentDir with useRawFile null so that it picks raw
     * or SAF access itself, and logs the count and the time taken.
     */
    public static ArrayList scanDocumentTree(Context context, DocumentFile dir, boolean recursive, FileLogger logger, WorkCallback callback) {

        GpsViewModel.cancelled = false;
        long t = System.currentTimeMillis();
        logger.log("Scanning " + dir.getName() + " for files.");
        DocumentFileItem item = new DocumentFileItem(dir, context, logger);
        logger.log("Path " + item.getPath2());

        ArrayList list = scanDocumentDir(context, dir, recursive, logger, null, callback);

        logger.log("Found total" + list.size() + " files in " + dir.getName());

        long millis = System.currentTimeMillis() - t;

        // Seconds are the remainder after whole minutes: 125000 ms gives 2 min and 125 - 120 = 5
        // sec.
        String hms =context.getString(R.string.execution_time) + String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        logger.log(hms);

        return list;
    }

    /**
     * Same flow as scanDocumentTree for a plain File directory, delegating to scanFileDir.
     */
    public static ArrayList scanFilesWithDepth(Context context, File dir, boolean recursive, FileLogger logger, int level, WorkCallback callback) {

        GpsViewModel.cancelled = false;
        long t = System.currentTimeMillis();
        logger.log("Scanning " + dir.getName() + " for files.");
        logger.log("Path " + dir.getAbsolutePath());

        ArrayList list = scanFileDir(context, dir, recursive, logger, callback);

        logger.log("Found total" + list.size() + " files in " + dir.getName());

        long millis = System.currentTimeMillis() - t;

        String hms =context.getString(R.string.execution_time) + String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        logger.log(hms);

        return list;
    }

    public static ArrayList scanFiles(Context context, File dir, boolean recursive, FileLogger logger, WorkCallback callback) {
        return scanFilesWithDepth(context, dir, recursive, logger, 0, callback);
    }

    /**
     * Queries MediaStore's external files table for every image and video row, oldest DATE_ADDED
     * first, and wraps each row's DATA path, id, date added and date taken in a FileItem.
     * Cancellation stops the loop but keeps the items already collected; progress is the 1-based
     * row number.
     */
    public static ArrayList queryAllMediaFiles(Context context, FileLogger logger, WorkCallback callback) {

        GpsViewModel.cancelled = false;

        ArrayList mediaList = new ArrayList<MediaItem>();

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_TAKEN
        };

        Uri external = MediaStore.Files.getContentUri("external");

        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";


        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = null;

        int progress = 0;

        Cursor fileCursor = resolver.query(external, projection, selection, selectionArgs, sortOrder);
        // A null cursor yields the empty list.
        if (fileCursor == null) {
            if (fileCursor != null) {
                fileCursor.close();
            }
            return mediaList;
        }

        try {
            int idColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int pathColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int dateAddedColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            // DATE_TAKEN is looked up without throwing; when the column is absent the index is
            // negative and taken stays 0.
            int dateTakenColumn = fileCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);


            // Iterate through all rows returned by the query
            if (fileCursor.moveToFirst()) {
                do {
                    if (GpsViewModel.cancelled) {
                        break;
                    }
                    progress++;
                    long id = fileCursor.getLong(idColumn);
                    String path = fileCursor.getString(pathColumn);
                    String name = fileCursor.getString(nameColumn);
                    long dateAdded = fileCursor.getLong(dateAddedColumn);

                    long taken = 0;
                    if (dateTakenColumn >= 0)
                        taken = fileCursor.getLong(dateTakenColumn);

                    File f = new File(path);

                    FileItem mediaItem = new FileItem(f, id, dateAdded, taken, context, logger);

                    mediaList.add(mediaItem);

                    SimpleDateFormat newDf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

                    if (callback != null) {
                        try {
                            long t = System.currentTimeMillis();
                            callback.onResult(new Data.Builder()
                                    .putInt("progress", progress)
                                    .build()
                            );
                        } catch (Exception ex) {

                        }
                    }

                } while (fileCursor.moveToNext());
            }
        } finally {
            fileCursor.close();
        }

        return mediaList;

    }

    /**
     * Lists one document directory. With useRawFile null the method decides itself: raw access
     * when the directory resolves to a real path that canWriteFile approves. Any non-null value,
     * true or false, forces SAF listing, and nested SAF calls pass false, so only the top call can
     * switch to raw files. Raw-mode subdirectories are walked by scanFileDir.
     */
    static ArrayList scanDocumentDir(Context context, DocumentFile dir, boolean recursive, FileLogger logger, Boolean useRawFile, WorkCallback callback) {

        String realDir = getRealPath(context, dir);
        logger.log("dir: " + dir.getName());
        logger.log("realFile: " + realDir);
        if (useRawFile == null) {
            useRawFile = realDir != null && canWriteFile(context, realDir, logger);
        } else {
            useRawFile = false;
        }
        logger.log("Use raw file access: " + useRawFile);
        ArrayList mediaList = new ArrayList<MediaItem>();
        logger.log("Recursive: " + recursive);
        if (useRawFile) {
            // direct file access
            File rawFile = new File(realDir+"/");
            File[] files = rawFile.listFiles();
            logger.log("Found " + files.length + " in " + rawFile.getName());
            for (File f : files) {
                // A set cancel flag drops everything this call collected and returns empty;
                // callers check the same flag before each later child.
                if (GpsViewModel.cancelled) {
                    return new ArrayList<MediaItem>();
                }
                if (f.isDirectory()) {
                    logger.log("Scanning subdir: " + f.getName());
                    if (recursive) {
                        ArrayList<MediaItem> r = scanFileDir(context, f, recursive, logger, callback);
                        logger.log("Found " + r.size() + " files in subdir " + f.getName());
                        if (r.size() > 0)
                            mediaList.addAll(r);
                    } else {
                        // Without recursion, only subfolders whose names start with IMG_ are
                        // entered, again without recursion, so a chain of IMG_ folders is followed
                        // while other folders are skipped.
                        if (f.getName().startsWith("IMG_")) {
                            ArrayList<MediaItem> r = scanFileDir(context, f, false, logger, callback);
                            if (r.size() > 0)
                                mediaList.addAll(r);
                        }
                        // skip subfolder
                    }
                } else {
                    MediaItem item = new FileItem(f, context, logger);
                    // An item whose name is null is logged and left out.
                    if (item.getName() == null) {
                        logger.log("Invalid File");
                    } else {
                        mediaList.add(item);

                        if (callback != null) {
                            try {
                                long t = System.currentTimeMillis();
                                // Progress is this call's own list size, so counts start again
                                // from 1 inside each nested directory call.
                                callback.onResult(new Data.Builder()
                                        .putInt("progress", mediaList.size())
                                        .build()
                                );
                            } catch (Exception ex) {

                            }
                        }

                    }
                }

            }

        } else {
            // Storage Access Framework
            DocumentFile[] documentFiles = dir.listFiles();
            logger.log("Found " + documentFiles.length + " in " + dir.getName());
            for (DocumentFile d : documentFiles) {
                if (GpsViewModel.cancelled) {
                    return new ArrayList<MediaItem>();
                }
                if (d.isDirectory()) {

                    if (recursive) {
                        ArrayList<MediaItem> r = scanDocumentDir(context, d, recursive, logger, false, callback);
                        if (r.size() > 0)
                            mediaList.addAll(r);
                    } else {
                        if (d.getName().startsWith("IMG_")) {
                            ArrayList<MediaItem> r = scanDocumentDir(context, d, false, logger, false, callback);
                            if (r.size() > 0)
                                mediaList.addAll(r);
                        }
                        // skip subfolder
                    }


                } else {
                    // SAF files are added without the null-name check that raw mode applies.
                    DocumentFileItem item = new DocumentFileItem(d, context, logger);
                    mediaList.add(item);

                    if (callback != null) {
                        try {
                            long t = System.currentTimeMillis();
                            callback.onResult(new Data.Builder()
                                    .putInt("progress", mediaList.size())
                                    .build()
                            );
                        } catch (Exception ex) {

                        }
                    }

                }

            }
        }


        return mediaList;
    }

    /**
     * Walks a plain File directory and returns a FileItem for each regular file; listFiles gives
     * null for an unreadable path or a non-directory, which yields an empty list. With recursion,
     * a subfolder holding a .nomedia entry, the platform marker for folders that media scanners
     * ignore, is skipped whole. The directory passed in is not checked for .nomedia itself.
     */
    static ArrayList scanFileDir(Context context, File dir, boolean recursive, FileLogger logger, WorkCallback callback) {
        ArrayList mediaList = new ArrayList<MediaItem>();
        boolean hasNoMedia = false;
        File[] children = dir.listFiles();
        if (children == null) {
            return mediaList;
        }
        for (File f : children) {
            if (GpsViewModel.cancelled) {
                return new ArrayList<MediaItem>();
            }
            if (f.isDirectory()) {
                logger.log("Scanning subdir: " + f.getName());
                if (recursive) {

                    File[] items = f.listFiles();
                    if (items == null) {
                        continue;
                    }
                    logger.log("Found " + items.length + " files in subdir " + f.getName());

                    hasNoMedia = Arrays.stream(items).anyMatch(x -> x.getName().equals(".nomedia"));
                    if (hasNoMedia) {
                        logger.log(f.getName() + " contains a .nomedia file. Skip this folder");
                        continue;
                    }

                    ArrayList<MediaItem> r = scanFileDir(context, f, recursive, logger, callback);
                    logger.log("Found " + r.size() + " files in subdir " + f.getName());
                    if (r.size() > 0)
                        mediaList.addAll(r);
                } else {
                    if (f.getName().startsWith("IMG_")) {
                        ArrayList<MediaItem> r = scanFileDir(context, f, false, logger, callback);
                        if (r.size() > 0)
                            mediaList.addAll(r);
                    }
                    // skip subfolder
                }
            } else {
                FileItem item = new FileItem(f, context, logger);
                mediaList.add(item);

                if (callback != null) {
                    try {
                        long t = System.currentTimeMillis();
                        callback.onResult(new Data.Builder()
                                .putInt("progress", mediaList.size())
                                .build()
                        );
                    } catch (Exception ex) {

                    }
                }

            }

        }

        return mediaList;
    }

    /**
     * Replaces the primary storage root with "internal_storage" and each secondary volume root
     * with "external_storage" for display: with root /storage/emulated/0,
     * /storage/emulated/0/DCIM/a.jpg shows as internal_storage/DCIM/a.jpg. String.replace swaps
     * every occurrence, not only a leading one.
     */
    public static String toDisplayPath(Context context, String path) {
        String externalStorage = getExternalStoragePath();
        String t = path.replace(externalStorage, "internal_storage");
        ArrayList<String> secondaryStorage = getSecondaryStoragePaths(context);
        for (String s : secondaryStorage) {
            t = t.replace(s, "external_storage");
        }
        return t;
    }

    /**
     * Collects the files under dir, at any depth, whose names end in .json in any letter case. It
     * reads the shared cancel flag but does not reset it.
     */
    public static ArrayList findJsonFiles(File dir) {
        ArrayList mediaList = new ArrayList<File>();
        File[] children = dir.listFiles();
        if (children == null) {
            return mediaList;
        }
        for (File d : children) {
            if (GpsViewModel.cancelled) {
                return new ArrayList<MediaItem>();
            }
            if (d.isDirectory()) {
                ArrayList r = findJsonFiles(d);
                if (r.size() > 0) {
                    mediaList.addAll(r);
                }
            } else {
                if (d.getName().toLowerCase().endsWith(".json")) {
                    mediaList.add(d);
                }
            }
        }
        return mediaList;
    }

    /**
     * Maps a URI to a filesystem path. Document URIs are handled first, by provider: external
     * storage ids of the form volume:relative are joined to a volume root; download ids are
     * returned directly or turned into a MediaStore Downloads URI; media ids become a MediaStore
     * table plus an _id selection. A remaining content URI is queried for its DATA column and a
     * file URI returns its path; anything else, or any query failure, gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // The -1 limit keeps a trailing empty part, so "primary:" gives split[1] "" and
                // the result is the root followed by a slash.
                String[] split = docId.split(":", -1);
                if(split[0].equals("primary")) {
                    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                } else {
                    ArrayList secondaryStorage = getSecondaryStoragePaths(context);
                    for (Object s: secondaryStorage) {
                        String item = (String)s;
                        // A root containing the id part matches, so "ABCD-1234:DCIM" with root
                        // /storage/ABCD-1234 gives /storage/ABCD-1234/DCIM; with no match, control
                        // falls through to the content query on the document URI.
                        if (item.contains(split[0])) {
                            return item + "/" + split[1];
                        }
                    }
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // A raw: id already holds a path; an msf: id is cut down to its number, which is
                // appended to the Downloads table URI.
                if (id.startsWith("raw:")) {
                    return id.replaceFirst("raw:", "");
                }
                if (id.startsWith("msf:")) {
                    id = id.replaceFirst("msf:", "");
                }
                uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" picks the Images table and selects _id 42; for any
                // other type, the document URI itself is queried with that selection.
                String[] split = docId.split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            } else if (isMixplorerDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // The part after the colon is joined to the primary storage root whatever the part
                // before it says.
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Files.FileColumns.DATA
            };

            Cursor cursor = null;
            try {
                // A null cursor or a missing DATA column throws inside the try and, like any query
                // error, ends in null.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** Keeps the folder the user chose last. */
    public static void rememberFolder(Context context, String folder) {
        Prefs.getPrefs(context).edit().putString("last_folder", folder).apply();
    }

    /**
     * Strips the primary root or any secondary volume root, together with its trailing slash: with
     * root /storage/emulated/0, /storage/emulated/0/DCIM/a.jpg becomes DCIM/a.jpg. A path on no
     * known volume comes back unchanged.
     */
    public static String getRelativePath(Context context, String path) {
        String externalStorage = getExternalStoragePath();
        String t = path.replace(externalStorage + "/", "");
        ArrayList<String> secondaryStorage = getSecondaryStoragePaths(context);
        for (String s : secondaryStorage) {
            t = t.replace(s + "/", "");
        }
        return t;
    }

    /**
     * Returns the primary storage root in canonical form, falling back to the absolute path when
     * canonicalisation fails.
     */
    public static String getExternalStoragePath() {

        String strExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            return new File(strExternalStorageDirectory).getCanonicalPath();
        } catch (IOException e) {
            // keep default
            Log.e(LOG_TAG, "Could not get SD directory", e);
        }

        return strExternalStorageDirectory;

    }

    /**
     * Same query as queryAllMediaFiles, limited to images and videos whose display name contains
     * "-WA0", passed as a bound LIKE argument. Items carry only the id and path, and progress is
     * reported before each row's item is built.
     */
    public static ArrayList queryWhatsAppFiles(Worker worker, Context context, FileLogger logger, WorkCallback callback) {

        GpsViewModel.cancelled = false;

        ArrayList mediaList = new ArrayList<MediaItem>();

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        Uri external = MediaStore.Files.getContentUri("external");

        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")" +
                " AND " +
                MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ?";


        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
        String[] selectionArgs = {"%-WA0%"};
        ContentResolver resolver = context.getContentResolver();

        int progress = 0;
        Cursor fileCursor = resolver.query(external, projection, selection, selectionArgs, sortOrder);
        if (fileCursor == null) {
            if (fileCursor != null) {
                fileCursor.close();
            }
            return mediaList;
        }

        try {
            int idColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int pathColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);

            // Iterate through all rows returned by the query
            if (fileCursor.moveToFirst()) {
                do {
                    if (GpsViewModel.cancelled) {
                        break;
                    }
                    progress++;

                    if (callback != null) {
                        try {
                            callback.onResult(new Data.Builder()
                                    .putInt("progress", progress)
                                    .build()
                            );


                        } catch (Exception ex) {
                        }
                    }

                    long id = fileCursor.getLong(idColumn);
                    String path = fileCursor.getString(pathColumn);
                    String name = fileCursor.getString(nameColumn);
                    File f = new File(path);

                    mediaList.add(new FileItem(f, id, context, logger));

                } while (fileCursor.moveToNext());
            }
        } finally {
            fileCursor.close();
        }

        return mediaList;

    }

    /**
     * All-files access exists only from Android 11 (R); older releases always get false, which
     * leaves the decision to hasLegacyStorageAccess.
     */
    public static boolean hasAllFilesAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }

        return false;
    }

    public static boolean isExternalStorageDocumentPath(String path) {
        return path.contains("com.android.externalstorage.documents");
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Legacy access holds when the app targets API 29 or lower, when the device runs Android 10 or
     * older and is not an R preview build, or when all-files access is granted.
     */
    static boolean hasLegacyStorageAccess(Context context) {
        if (context.getApplicationInfo().targetSdkVersion <= 29) return true;
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !Build.VERSION.CODENAME.equals("R")) || hasAllFilesAccess(context);
    }

    /**
     * A substring test against the absolute primary root, so /storage/emulated/0/DCIM matches when
     * that root is /storage/emulated/0.
     */
    public static boolean isInternalStoragePath(String path) {
        return path.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isMixplorerDocument(Uri uri) {
        return uri.getAuthority().toLowerCase().contains("com.mixplorer");
    }

    /**
     * Moves src to dst by copying through FileChannel.transferTo and then deleting one side. When
     * dst exists with src's length, src is deleted and true returned; otherwise dst is removed and
     * false returned. Opening the output first creates or truncates dst. An IOException propagates
     * once the channels are closed, and then neither file is deleted.
     */
    public static boolean copyFile(File src, File dst) throws IOException {
        boolean result = false;
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);

        } catch (IOException ex) {
            throw ex;
        } finally {
            // The nested finally closes the output channel even if closing the input throws; the
            // length check runs after the input is closed.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (dst.exists() && dst.length() == src.length()) {
                    result = true;
                }
            } finally {
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        }
        if (result) {
            src.delete();
        } else {
            dst.delete();
        }
        return result;
    }

    /**
     * Sets a file's modification time by running touch through sh, then verifies it by formatting
     * File.lastModified with the same UTC pattern and comparing the strings, so true means both
     * agree to the second. An IOException gives false.
     */
    public static boolean setFileModifiedTime(Date date, String filePath) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm.ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = df.format(date);
            // Escape single quotes so the path stays one shell argument
            String quotedPath = filePath.replace("'", "'\\''");
            // Both values sit in single quotes; a path a'b is written as 'a'\''b', which the shell
            // reads back as a'b.
            String daemonCommand = "TZ=UTC touch -m -d '" + formattedDate + "' '" + quotedPath + "'";
            String[] command = new String[]{"sh", "-c", daemonCommand};
            Process p = Runtime.getRuntime().exec(command);
            // Reading the process output to its end waits until the command closes that stream
            // before lastModified is checked.
            InputStream stderr = p.getInputStream();
            logStreamOutput(stderr);
            File file = new File(filePath);
            Date modifiedDate = new Date(file.lastModified());
            String actualModifiedDate = df.format(modifiedDate);
            return formattedDate.equals(actualModifiedDate);
        } catch (IOException e) {
            Log.d("cmdOutput", e.getMessage());
            return false;
        }
    }
}
