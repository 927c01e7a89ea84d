/*
 * Lets the user pick one or more Apple takeout ZIP archives, unpacks them into a private app
 * folder, and pairs each extracted media file with a creation date read from the export's JSON or
 * CSV metadata. handleActivityResult opens input streams for the picked archives, and
 * startExtraction hands them to a single background thread. There processArchives clears the
 * folder, extracts every entry and any nested ZIPs, then runs matchArchiveFiles. Progress and
 * messages go through the shared ProgressViewModel, while the matched list and the logger live in
 * static fields of ArchiveMediaProcessor. When the work ends, navigation to the next screen is
 * posted back to the main thread.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.databinding.AppleTakeoutBinding;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.stream.JsonReader;
import app.callbacks.AppleTakeOutClickListener;
import app.callbacks.AppleTakeOutResultCallback;
import app.callbacks.AppleTakeOutScanRunnable;
import app.callbacks.AppleTakeOutSecondClickListener;
import app.callbacks.AppleTakeOutStartRunnable;
import app.callbacks.AppleTakeOutWorkCallback;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import app.model.DocumentFileItem;
import app.model.MediaItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MiuiProps;

import app.viewmodel.GpsViewModel;

public class AppleTakeOutFragment extends Fragment {
    /**
     * Set in onCreateView and nulled in d1; openDownloadScreen checks it for null before
     * navigating, since that call arrives later from a posted runnable.
     */
    private AppleTakeoutBinding binding;
    private ActivityResultLauncher activityLauncher;
    private GpsViewModel viewModel;
    /**
     * Captured in onCreateView and later read from the background thread for file paths and
     * strings.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        // Launcher for the archive picker; its result is handled in handleActivityResult.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new AppleTakeOutResultCallback(this));

        // Without LinkMovementMethod, links inside these instruction texts would be shown but not
        // tappable.
        binding.content.textOne.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.textTwo.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.textThree.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.textFour.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.textFive.setMovementMethod(LinkMovementMethod.getInstance());

        binding.pickButton.setOnClickListener(new AppleTakeOutClickListener(this));
        binding.cancelButton.setOnClickListener(new AppleTakeOutSecondClickListener(this));
    }

    /**
     * Resolves the extract folder under the app's files directory. The canonical form is preferred
     * so that the prefix checks in extractStreams and decompress compare against resolved paths;
     * if resolving throws, the plain path is used instead.
     */
    public static File getExtractDirectory(Context context) {
        try {
            return new File(context.getFilesDir().getCanonicalPath(), "apple_extract_directory");
        } catch (IOException ex) {
            return new File(context.getFilesDir(), "apple_extract_directory");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        layoutInflater = inflater;
        context = getActivity();
        // Every later step logs through this static logger, so it must be assigned before any
        // extraction starts.
        ArchiveMediaProcessor.logger = new FileLogger(context, FileLogger.LogType.Archive);
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        binding = AppleTakeoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view binding so openDownloadScreen can tell the view is gone and skip
        // navigation.
        binding = null;
    }

    /**
     * Unpacks a ZIP found inside the extracted tree into destination. Any entry whose resolved
     * path does not start with destination throws SecurityException and aborts the rest of this
     * archive. That exception is not an IOException, so it escapes extractNestedZips and reaches
     * the catch in processArchives.
     */
    private void decompress(File source, File destination)
            throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destination, entry.getName());
                // Canonical resolution collapses segments such as "../", so an entry like "../x"
                // resolves outside destination and fails the prefix check.
                final String destinationPath = file.getCanonicalPath();
                if (!destinationPath.equals(destination.getAbsolutePath())
                        && !destinationPath.startsWith(destination.getAbsolutePath() + File.separator))
                    throw new SecurityException();

                if (!entry.isDirectory()) {
                    ArchiveMediaProcessor.logger.log("Nested extract: " + entry.getName());
                    ArchiveMediaProcessor.logger.log("Path: " + destinationPath);
                    ArchiveMediaProcessor.logger.log("Size: " + entry.getSize() + " bytes");
                }

                // Parent folders are created even when the archive lists no directory entries for
                // them, because file entries can come before, or without, their directories.
                File dir = entry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (!entry.isDirectory()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry's bytes.
                        while ((len = in.read(buffer)) != -1)
                            out.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    private ArrayList<File> findCsvFiles(File dir) {
        ArrayList<File> csvFiles = new ArrayList<>();
        collectFiles(dir, ".csv", csvFiles);
        return csvFiles;
    }

    /**
     * Scans the extracted tree for media, then reads every JSON and CSV file under it as metadata.
     * Each metadata row whose name equals a scanned file's name yields one ArchiveFile carrying
     * the parsed date. Matching is by bare file name only, so the first scanned file with that
     * name wins. A photo listed in several rows or files is added once per row.
     */
    private ArrayList matchArchiveFiles(Context context, File parentDirExact) {
        ArrayList<MediaItem> scannedFiles = MediaFileUtils.scanFiles(
                context, parentDirExact, true, ArchiveMediaProcessor.logger, new AppleTakeOutWorkCallback(this));
        ArrayList<File> jsonFiles = findJsonFiles(parentDirExact);
        ArrayList<File> csvFiles = findCsvFiles(parentDirExact);

        // The progress maximum counts only metadata files; the media scan above reports through
        // updateProgress instead.
        int totalFiles = jsonFiles.size() + csvFiles.size();
        viewModel.setMax(totalFiles);
        int progress = 0;
        ArrayList archiveFiles = new ArrayList();

        // Parse JSON files
        ArchiveMediaProcessor.logger.log("Processing JSON files: " + jsonFiles.size());
        for (File jsonFile : jsonFiles) {
            progress++;
            ArchiveMediaProcessor.logger.log("Processing JSON: " + jsonFile.getName());
            try (JsonReader reader = new JsonReader(
                    new FileReader(jsonFile))) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // JSON files without a top-level "photos" array are skipped, so other JSON files
                // in the export do no harm.
                if (!root.has("photos") || !root.get("photos").isJsonArray()) {
                    ArchiveMediaProcessor.logger.log("No photos array in: " + jsonFile.getName());
                    continue;
                }

                JsonArray photos = root.getAsJsonArray("photos");

                // Example: "Monday January 6,2020 3:04 PM GMT" parses to 2020-01-06T15:04. The
                // text must have no space after the comma and must use English day and month
                // names.
                DateTimeFormatter appleDateFormatter = DateTimeFormatter.ofPattern(
                        "EEEE MMMM d,yyyy h:mm a 'GMT'", Locale.ENGLISH);

                for (int i = 0; i < photos.size(); i++) {
                    JsonObject photo = photos.get(i).getAsJsonObject();
                    String name = photo.has("name") && !photo.get("name").isJsonNull()
                            ? photo.get("name").getAsString() : null;
                    String dateCreatedStr = photo.has("dateCreated") && !photo.get("dateCreated").isJsonNull()
                            ? photo.get("dateCreated").getAsString() : null;

                    if (name != null && dateCreatedStr != null) {
                        try {
                            LocalDateTime localDateTime = LocalDateTime.parse(dateCreatedStr.trim(), appleDateFormatter);
                            // The strings carry a literal GMT and no offset, so the local time is
                            // taken as UTC.
                            Date date = Date.from(localDateTime.toInstant(ZoneOffset.UTC));
                            for (MediaItem archiveFile : scannedFiles) {
                                if (archiveFile.getName().equals(name)) {
                                    archiveFiles.add(new ArchiveFile(context, new File(archiveFile.getPath()), date));
                                    break;
                                }
                            }
                        } catch (DateTimeParseException ex) {
                            ArchiveMediaProcessor.logger.log("Date parse error: " + dateCreatedStr);
                        }
                    } else {
                        ArchiveMediaProcessor.logger.log("Missing name or dateCreated in item " + i);
                    }
                }
            } catch (Exception ex) {
                ArchiveMediaProcessor.logger.log("JSON error: " + ex.getMessage());
            }
            viewModel.setProgress(progress);
        }

        // Parse CSV files
        progress = 0;
        ArchiveMediaProcessor.logger.log("Processing CSV files: " + csvFiles.size());
        for (File csvFile : csvFiles) {
            progress++;
            ArchiveMediaProcessor.logger.log("Processing CSV: " + csvFile.getName());
            try (BufferedReader reader = new BufferedReader(new FileReader(csvFile))) {
                // First line is header
                String headerLine = reader.readLine();
                if (headerLine == null) continue;

                // The -1 limit keeps trailing empty headers, so column indices line up with the
                // row fields from parseCsvLine.
                String[] headers = headerLine.split(",", -1);
                int filenameIdx = -1;
                int dateIdx = -1;
                for (int i = 0; i < headers.length; i++) {
                    String header = headers[i].trim();
                    // If several columns match, the last one wins, because the loop never stops
                    // early.
                    if (header.equals("FileName") || header.equals("filename") || header.equals("Name")) {
                        filenameIdx = i;
                    }
                    if (header.equals("originalCreationDate") || header.equals("creationDate")) {
                        dateIdx = i;
                    }
                }
                if (filenameIdx == -1 || dateIdx == -1) {
                    ArchiveMediaProcessor.logger.log("No required columns in CSV: " + csvFile.getName());
                    continue;
                }

                String line;
                DateTimeFormatter csvDateFormatter = DateTimeFormatter.ofPattern(
                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                while ((line = reader.readLine()) != null) {
                    // Simple CSV parsing
                    String[] fields = parseCsvLine(line);
                    // Rows too short to hold both columns are skipped rather than indexed past
                    // their end.
                    if (fields.length <= Math.max(filenameIdx, dateIdx)) continue;

                    String name = fields[filenameIdx].trim();
                    String dateCreatedStr = fields[dateIdx].trim();

                    if (name.isEmpty() || dateCreatedStr.isEmpty()) continue;

                    try {
                        // Example: "2020-01-06 15:04:05" parses to 2020-01-06T15:04:05, which is
                        // then taken as UTC in the next line. Values with a "T" separator or
                        // fractional seconds fail and are logged.
                        LocalDateTime localDateTime = LocalDateTime.parse(dateCreatedStr, csvDateFormatter);
                        Date date = Date.from(localDateTime.toInstant(ZoneOffset.UTC));
                        for (MediaItem archiveFile : scannedFiles) {
                            if (archiveFile.getName().equals(name)) {
                                archiveFiles.add(new ArchiveFile(context, new File(archiveFile.getPath()), date));
                                break;
                            }
                        }
                    } catch (DateTimeParseException ex) {
                        ArchiveMediaProcessor.logger.log("CSV date parse error: " + dateCreatedStr);
                    }
                }
            } catch (Exception ex) {
                ArchiveMediaProcessor.logger.log("CSV error: " + ex.getMessage());
            }
            // CSV progress continues after the JSON count, so it ends at jsonFiles.size() plus
            // csvFiles.size(), the maximum set above.
            viewModel.setProgress(jsonFiles.size() + progress);
        }
        ArchiveMediaProcessor.logger.log("Total matched files: " + archiveFiles.size());
        return archiveFiles;
    }

    /**
     * Splits one CSV line on commas outside double quotes. A doubled quote inside quotes yields a
     * literal quote. Example: a,"b,c","d""e" gives [a] [b,c] [d"e]. A trailing comma adds an empty
     * last field, an empty line gives one empty field, and quotes are never kept except when
     * doubled.
     */
    private String[] parseCsvLine(String line) {
        ArrayList fields = new ArrayList();
        boolean inQuotes = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    sb.append('"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (c == ',' && !inQuotes) {
                fields.add(sb.toString());
                sb = new StringBuilder();
            } else {
                sb.append(c);
            }
        }
        fields.add(sb.toString());
        return (String[]) fields.toArray(new String[0]);
    }

    /**
     * Walks the tree depth-first, adding files whose lower-cased name ends with extension, so
     * ".JSON" and ".json" both match. listFiles returns null for unreadable folders, which are
     * then skipped.
     */
    private void collectFiles(File dir, String extension, ArrayList<File> result) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file, extension, result);
                } else if (file.getName().toLowerCase().endsWith(extension)) {
                    result.add(file);
                }
            }
        }
    }

    private ArrayList<File> findJsonFiles(File dir) {
        ArrayList<File> jsonFiles = new ArrayList<>();
        collectFiles(dir, ".json", jsonFiles);
        return jsonFiles;
    }

    private boolean startExtraction(ArrayList<InputStream> archiveStreams) {
        // Resets the shared result list so a previous run's matches are not shown if this run
        // fails before matching.
        ArchiveMediaProcessor.archiveFiles = new ArrayList();

        viewModel.reset(null, getClass().getName());
        viewModel.setIndeterminate(false);

        // A fresh single-thread executor runs just this one job; processArchives shuts it down
        // when done. The handler targets the main looper so navigation can run on the UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new AppleTakeOutScanRunnable(this, archiveStreams, handler, executor));
        return true;
    }

    private void clearExtractDirectory(Context context) {
        File extractDir = getExtractDirectory(context);
        if (extractDir.exists())
            MediaFileUtils.deleteRecursively(extractDir);
        // mkdir creates only the last folder, which works because the files directory is its
        // parent.
        extractDir.mkdir();
    }

    /**
     * Extracts every picked archive into the same folder, so files from several archives merge and
     * later entries overwrite earlier ones with the same path. Each entry is handled alone, and
     * one bad entry is logged and skipped without stopping the rest.
     */
    private void extractStreams(
            ArrayList<InputStream> archiveStreams) throws IOException {
        int fileCount = 0;

        for (InputStream inputStream : archiveStreams) {
            try (ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(inputStream))) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zipIn.getNextEntry()) != null) {
                    // Directory entries and skipped entries are counted too, so progress tracks
                    // entries read, not files written.
                    fileCount++;
                    try {
                        File file = new File(getExtractDirectory(context), entry.getName());
                        final String destinationPath = file.getCanonicalPath();
                        // Entries that resolve outside the extract folder are logged and skipped,
                        // not written.
                        if (!destinationPath.startsWith(getExtractDirectory(context).getAbsolutePath() + File.separator)) {
                            ArchiveMediaProcessor.logger.log("Skipped unsafe entry: " + entry.getName());
                            // Closing the entry moves the stream past its data, so the next
                            // getNextEntry starts at the following entry.
                            zipIn.closeEntry();
                            continue;
                        }
                        if (!entry.isDirectory()) {
                            ArchiveMediaProcessor.logger.log("Extract: " + entry.getName());
                            ArchiveMediaProcessor.logger.log("Path: " + destinationPath);
                            ArchiveMediaProcessor.logger.log("Size: " + entry.getSize() + " bytes");
                        }
                        File dir = entry.isDirectory() ? file : file.getParentFile();
                        if (!dir.isDirectory() && !dir.mkdirs())
                            throw new FileNotFoundException("Failed to ensure directory: " +
                                    dir.getAbsolutePath());

                        if (entry.isDirectory()) {
                            zipIn.closeEntry();
                            continue;
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            int len;
                            while ((len = zipIn.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                        }
                    } catch (Exception ex) {
                        ArchiveMediaProcessor.logger.log("Skipped corrupted entry: " + ex.getMessage());
                        try {
                            zipIn.closeEntry();
                        } catch (Exception e) {
                        }
                    }
                    viewModel.setProgress(fileCount);
                }
            }
        }

        // Recursively extract any nested ZIPs
        extractNestedZips(getExtractDirectory(context));
    }

    /**
     * Walks the extract tree and unpacks each ".zip" file in place, next to itself. The listing is
     * taken before the loop, so files produced by decompress in the same folder are not revisited
     * by this call.
     */
    private void extractNestedZips(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    extractNestedZips(file);
                } else if (file.getName().toLowerCase().endsWith(".zip")) {
                    ArchiveMediaProcessor.logger.log("Extracting nested zip: " + file.getName());
                    try {
                        decompress(file, file.getParentFile());
                        // The ZIP is deleted only after it unpacked fully; if extraction failed it
                        // stays on disk.
                        file.delete();
                    } catch (IOException ex) {
                        ArchiveMediaProcessor.logger.log("Failed to extract nested zip: " + ex.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Accepts either of two result shapes. One is a "filePaths" extra with plain file paths. The
     * other is a single data Uri, which is opened as a file when ExifScanner.canAccessDirectly
     * allows and as a content stream otherwise. Streams that fail to open are logged and dropped,
     * and extraction starts only if at least one opened. A failed or empty result shows the MIUI
     * hint, but only on MIUI.
     */
    private void handleActivityResult(ActivityResult result) {
        Intent resultData = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && resultData != null) {
            FileLogger localLogger = new FileLogger(context, FileLogger.LogType.Archive);
            ArrayList<InputStream> archiveStreams = new ArrayList<>();
            if (resultData.hasExtra("filePaths")) {
                ArrayList<String> filePaths = resultData.getStringArrayListExtra("filePaths");
                for (String path : filePaths) {
                    try {
                        archiveStreams.add(new FileInputStream(new File(path)));
                    } catch (Exception ex) {
                        localLogger.log("Failed to open archive: " + path + " - " + ex.getMessage());
                    }
                }
            } else if (resultData.getData() != null) {
                Uri uri = resultData.getData();
                DocumentFile file = DocumentFile.fromSingleUri(context, uri);
                DocumentFileItem archiveFile = new DocumentFileItem(file, context, localLogger);
                if (MediaFileUtils.canWriteFile(context, archiveFile.getPath(), localLogger)) {
                    try {
                        archiveStreams.add(new FileInputStream(new File(archiveFile.getPath())));
                    } catch (Exception ex) {
                        localLogger.log("Failed to open archive: " + archiveFile.getPath() + " - " + ex.getMessage());
                    }
                } else {
                    try {
                        archiveStreams.add(archiveFile.getInputStream());
                    } catch (Exception ex) {
                        localLogger.log("Failed to open archive URI: " + uri + " - " + ex.getMessage());
                    }
                }
            }
            // If nothing could be opened, no background work starts and an error is shown.
            if (!archiveStreams.isEmpty()) {
                startExtraction(archiveStreams);
            } else {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
            }

            //revoke permission
            MediaFileUtils.grantUriAccess(context, resultData.getData());

        } else {
            if (MiuiProps.isMiuiOptimizationDisabled()) {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                dialogBuilder.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
                dialogBuilder.setPositiveButton(android.R.string.ok, null);
                dialogBuilder.show();
            }
        }
    }

    private void onCancelClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onPickArchiveClick(View view) {
        FilePickerLauncher.pickZipFile(this, context, activityLauncher);
    }

    /**
     * Runs on the main thread after processing. It navigates only when I0() holds, the binding
     * still exists and the current destination is the download screen, so a stale callback after
     * the view is gone does nothing. Navigation errors are swallowed.
     */
    private void openDownloadScreen() {
        if (isAdded() && binding != null) {
            try {
                androidx.navigation.NavController navController = NavHostFragment.findNavController(this);
                if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.apple_download_takeout) {
                    navController.navigate(R.id.apple_action_FirstFragment_to_SecondFragment);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Runs on the executor thread. Steps must stay in this order: clear the folder, extract, close
     * the streams, then match against the extracted tree. Any exception is logged and ends the
     * work early, but finishing, posting navigation and shutting down the executor still happen.
     */
    private void processArchives(ArrayList<InputStream> archiveStreams, Handler handler, ExecutorService executor) {
        try {
            clearExtractDirectory(context);

            viewModel.setMessage(context.getString(R.string.extract));

            ArchiveMediaProcessor.logger.log("unzipArchive");
            try {
                extractStreams(archiveStreams);
            } finally {
                // The streams are closed here whether extraction succeeded or not; ZipInputStream
                // already closes each one it finished, and a second close error is ignored.
                for (InputStream inputStream : archiveStreams) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                    }
                }
            }

            // The scan first runs with no known total; updateProgress switches back to determinate
            // once the scan reports.
            viewModel.setIndeterminate(true);
            viewModel.setMessage(context.getString(R.string.scanning_extracted_files));

            ArchiveMediaProcessor.logger.log("getFiles");
            // Stores the matches in the shared static field, which replaces the empty list set in
            // startExtraction.
            ArchiveMediaProcessor.archiveFiles = matchArchiveFiles(context, getExtractDirectory(context));
            viewModel.finish();
        } catch (Exception ex) {
            ArchiveMediaProcessor.logger.log(ex.getMessage());
        }
        viewModel.finish();
        // Navigation is posted to the main looper because this method runs off the UI thread.
        handler.post(new AppleTakeOutStartRunnable(this));
        executor.shutdown();
    }

    public static void onFirstOptionClicked(AppleTakeOutFragment fragment, View view) {
        fragment.onPickArchiveClick(view);
    }

    public static void onSecondOptionClicked(AppleTakeOutFragment fragment, View view) {
        fragment.onCancelClick(view);
    }

    public static void handlePickerResult(AppleTakeOutFragment fragment, ActivityResult result) {
        fragment.handleActivityResult(result);
    }

    public static void runScanInBackground(AppleTakeOutFragment fragment, ArrayList archiveStreams, Handler handler, ExecutorService executor) {
        fragment.processArchives(archiveStreams, handler, executor);
    }

    public static void runStart(AppleTakeOutFragment fragment) {
        fragment.openDownloadScreen();
    }

    public static void handleWorkInfo(AppleTakeOutFragment fragment, Data data) {
        fragment.updateProgress(data);
    }

    /**
     * Callback given to ExifScanner.scan: it reads the "progress" value from the work Data, taking
     * 0 when it is absent, and shows the search message with a determinate bar.
     */
    private void updateProgress(Data data) {
        viewModel.setIndeterminate(false);
        viewModel.setMessage(context.getString(R.string.search_files));
        viewModel.setProgress(data.getInt("progress", 0));
    }

}
