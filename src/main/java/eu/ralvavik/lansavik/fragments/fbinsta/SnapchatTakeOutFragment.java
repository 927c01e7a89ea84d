/*
 * Lets the user pick a Snapchat export ZIP, extracts it into the app's private files directory and
 * pairs each extracted media file with a capture date. The result is stored in
 * ArchiveMediaProcessor.archiveFiles for later processing. The path is select button, then file
 * picker, then filePickerResult, then startExtraction. startExtraction runs
 * SnapchatTakeOutExtractRunnable on a fresh single-thread executor. unzipAndScan clears the
 * directory, unzips, scans, and then posts SnapchatTakeOutStartRunnable back to the main looper.
 * Progress and messages go through the activity-scoped GpsViewModel, and the static call* methods
 * let the app.callbacks classes reach the private steps.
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

import app.callbacks.SnapchatTakeOutExtractRunnable;
import app.callbacks.SnapchatTakeOutResultCallback;
import app.callbacks.SnapchatTakeOutStartRunnable;
import app.callbacks.SnapchatTakeOutWorkCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.databinding.SnapchatTakeoutBinding;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.stream.JsonReader;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import app.model.FileItem;
import app.model.DocumentFileItem;
import app.model.MediaItem;

import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MiuiProps;

import app.viewmodel.GpsViewModel;

import androidx.navigation.NavController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SnapchatTakeOutFragment extends Fragment {

    private LayoutInflater inflater;
    /**
     * The hosting activity, captured in onCreateView and used as the context for files, strings,
     * toasts and dialogs.
     */
    private Context appContext;
    /**
     * Obtained from requireActivity(), so the same instance is shared with anything else in the
     * activity that asks for GpsViewModel.
     */
    private GpsViewModel viewModel;

    private SnapchatTakeoutBinding binding;

    /**
     * Registered in onViewCreated and used by the select-file button to open the picker.
     */
    private ActivityResultLauncher filePickerLauncher;

    /* ===== UX helpers (progress + navigation) ===== */

    private void updateSearchProgress(Data data) {
        // Search progress has no known total, so the bar is indeterminate and only the running
        // count from the "progress" key is shown, defaulting to 0 when absent.
        viewModel.setDeterminate(false);
        viewModel.setMessage(appContext.getString(R.string.search_files));
        viewModel.setProgress(data.getInt("progress", 0));
    }

    private void filePickerResult(ActivityResult result) {
        Intent intent = result.getData();
        MediaItem sourceFile = null;

        // Two result shapes are accepted: a "filePaths" string list extra or a single content Uri
        // in the intent data.
        if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
            FileLogger logger = new FileLogger(appContext, FileLogger.LogType.Archive);
            if (intent.hasExtra("filePaths")) {
                ArrayList<String> files = intent.getStringArrayListExtra("filePaths");
                // Only the first selected path is used.
                String filePath = files.get(0);
                sourceFile = new FileItem(new File(filePath), appContext, logger);
            } else if (intent.getData() != null) {
                Uri treeUri = intent.getData();
                DocumentFile df = DocumentFile.fromSingleUri(appContext, treeUri);
                sourceFile = new DocumentFileItem(df, appContext, logger);
                // When the Uri's path can be written directly, the DocumentFile wrapper is swapped
                // for a plain File-backed item.
                if (MediaFileUtils.canWriteFile(appContext, sourceFile.getPath(), logger)) {
                    sourceFile = new FileItem(new File(sourceFile.getPath()), appContext, logger);
                }
            }

            // If the stream cannot be opened, extraction does not start and an error is shown to
            // the user.
            if (sourceFile != null) {
                try {
                    // Extraction starts in the background; this method returns right after the
                    // executor is given the work.
                    startExtraction(sourceFile.getInputStream());
                } catch (FileNotFoundException e) {
                    logger.log(e.getMessage());
                    Toast.makeText(appContext, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after the extraction attempt on every successful pick, whichever branch
            // produced the source.
            MediaFileUtils.grantUriAccess(appContext, intent.getData());

        } else if (MiuiProps.isMiuiOptimizationDisabled()) {
            // Shown only when the pick did not return RESULT_OK and MiuiProps reports MIUI
            // optimization disabled.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(appContext);
            builder.setMessage(appContext.getResources().getString(R.string.disable_miui_optimization));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    /* Moves on from the takeout screen once the archive has been scanned */
    private void navigateToDownload() {
        // After onDestroyView the binding is null, so a late call from the background flow does
        // nothing once the view is gone.
        if (!isAdded() || binding == null) return;
        try {
            NavController navController = NavHostFragment.findNavController(SnapchatTakeOutFragment.this);
            // Navigates only while the takeout screen is current, so a repeated or late call from
            // another destination is skipped; any navigation exception is swallowed.
            if (navController.getCurrentDestination() != null &&
                    navController.getCurrentDestination().getId() == R.id.download_takeout) {
                navController.navigate(R.id.action_FirstFragment_to_SecondFragment);
            }
        } catch (Exception ignored) {
        }
    }

    /* ===== Heavy work ===== */

    private void unzipAndScan(InputStream fileInputStream, Handler handler, ExecutorService executor) {
        // Runs on the executor thread; any exception, including the SecurityException from the
        // path check in unzipStream, skips the remaining steps, leaving archiveFiles as the empty
        // list set by startExtraction.
        try {
            // Prepare extraction dir
            clearExtractDirectory(appContext);
            viewModel.setMessage(appContext.getString(R.string.extract));

            // Unzip
            ArchiveMediaProcessor.logger.log("unzipArchive");
            unzipStream(fileInputStream);

            // Scan
            viewModel.setDeterminate(true);
            viewModel.setMessage(appContext.getString(R.string.scanning_extracted_files));
            ArchiveMediaProcessor.logger.log("getFiles");
            // This list is what ArchiveMediaProcessor.processFiles iterates later.
            ArchiveMediaProcessor.archiveFiles = collectArchiveFiles(appContext, getExtractDirectory(appContext));
            viewModel.finish();

        } catch (Exception e) {
            ArchiveMediaProcessor.logger.log(e.getMessage());
        }

        // Reached whether or not the steps above failed, so the main-thread runnable is always
        // posted and the executor always shut down.
        viewModel.finish();
        // Move back on UI thread
        handler.post(new SnapchatTakeOutStartRunnable(SnapchatTakeOutFragment.this));
        // Each extraction creates its own executor; shutting it down lets its thread end once this
        // task returns.
        executor.shutdown();
    }

    private boolean startExtraction(InputStream inputStream) {
        // Reset in-memory list
        ArchiveMediaProcessor.archiveFiles = new ArrayList<>();

        viewModel.start(null, this.getClass().getName());
        viewModel.setDeterminate(false);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Run the unzip/scan/navigate off the UI thread
        executor.execute(new SnapchatTakeOutExtractRunnable(SnapchatTakeOutFragment.this, inputStream, handler, executor));
        // Always returns true; failures surface only in the log.
        return true;
    }

    /* ===== ZIP helpers ===== */

    private void unzipStream(InputStream inputStream) throws IOException {
        // Try-with-resources closes the ZipInputStream and with it the picker's input stream.
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream))) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            int counter = 0;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                counter++;
                File file = new File(getExtractDirectory(appContext), zipEntry.getName());

                // Zip-slip protection
                String canonicalDestinationPath = file.getCanonicalPath();
                String extractPath = getExtractDirectory(appContext).getAbsolutePath();
                // Accepts the directory itself or paths under it plus a separator; the separator
                // stops a sibling such as "extract_directory2" from passing a plain prefix check.
                if (!canonicalDestinationPath.equals(extractPath)
                        && !canonicalDestinationPath.startsWith(extractPath + File.separator)) {
                    // Thrown out of the loop, so one bad entry stops the whole extraction.
                    throw new SecurityException();
                }

                if (zipEntry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + file.getAbsolutePath());
                    }
                } else {
                    // Parents are created for file entries too, since an archive may list files
                    // without separate directory entries.
                    File parent = file.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int read;
                        // For a ZipInputStream, -1 marks the end of the current entry, not of the
                        // whole archive.
                        while ((read = zipInputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                    }

                    // The counter includes directory entries, but progress is only pushed after a
                    // file is written, so the shown value can jump.
                    viewModel.setProgress(counter);
                }
            }
        }
    }

    /* ===== Callback entry points ===== */

    public static void callUnzipAndScan(SnapchatTakeOutFragment fragment, InputStream inputStream, Handler handler,
            ExecutorService executor) {
        fragment.unzipAndScan(inputStream, handler, executor);
    }

    public static void callUpdateSearchProgress(SnapchatTakeOutFragment fragment, Data data) {
        fragment.updateSearchProgress(data);
    }

    public static void callNavigateToDownload(SnapchatTakeOutFragment fragment) {
        fragment.navigateToDownload();
    }

    public static void callFilePickerResult(SnapchatTakeOutFragment fragment, ActivityResult result) {
        fragment.filePickerResult(result);
    }

    /* ===== Filesystem helpers ===== */

    private void clearExtractDirectory(Context context) {
        File extractDirectory = getExtractDirectory(context);
        if (extractDirectory.exists()) {
            // The whole tree is deleted; mkdir then recreates only the empty top folder, and its
            // result is ignored because unzipStream's mkdirs creates it again if needed.
            MediaFileUtils.deleteRecursively(extractDirectory);
        }
        boolean ignored = extractDirectory.mkdir();
    }

    public static File getExtractDirectory(Context context) {
        try {
            // Canonical so the prefix comparison in unzipStream compares canonical paths on both
            // sides; on IOException the plain path is used instead.
            return new File(context.getFilesDir().getCanonicalPath(), "extract_directory");
        } catch (IOException e) {
            return new File(context.getFilesDir(), "extract_directory");
        }
    }

    /* ===== Scanning logic ===== */

    private ArrayList collectArchiveFiles(Context context, File directory) {
        ArrayList foundFiles;
        ArrayList<File> jsonFiles = MediaFileUtils.findJsonFiles(directory);
        ArrayList<MediaItem> mediaFiles = MediaFileUtils.scanFiles(context, directory, true, ArchiveMediaProcessor.logger, new SnapchatTakeOutWorkCallback(this));

        viewModel.setMax(jsonFiles.size());
        foundFiles = new ArrayList<>();
        ArchiveMediaProcessor.logger.log("Get .json files");
        ArchiveMediaProcessor.logger.log("count: " + jsonFiles.size());

        if (jsonFiles.isEmpty()) {
            int counter = 0;
            for (MediaItem mediaFile : mediaFiles) {
                String fileName = new File(mediaFile.getPath()).getName();
                counter++;
                try {
                    // Strip the extension
                    String base = fileName.substring(0, fileName.lastIndexOf('.'));
                    // "2024-07-05_..." -> ["2024-07-05", "..."]
                    String[] parts = base.split("_", 2);
                    if (parts.length >= 1) {
                        String dateStr = parts[0];
                        // Names whose first part is shorter than 10 characters are skipped without
                        // a log line.
                        if (dateStr.length() >= 10) {
                            String dateOnly = dateStr.substring(0, 10); // "YYYY-MM-DD"
                            // Invalid dates such as month 13 throw here and are logged and
                            // skipped.
                            LocalDate localDate = LocalDate.parse(
                                    dateOnly,
                                    DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())
                            );
                            // Filename dates have no time, so e.g. 2024-07-05_abc.jpg is dated
                            // midnight of 5 July in the device's time zone.
                            ZonedDateTime zonedDateTime = localDate.atStartOfDay(ZoneId.systemDefault());
                            Instant instant = zonedDateTime.toInstant();
                            Date date = Date.from(instant);
                            foundFiles.add(new ArchiveFile(context, new File(mediaFile.getPath()), date));
                            ArchiveMediaProcessor.logger.log("Parsed date from filename: " + fileName + " -> " + date);
                        }
                    }
                } catch (Exception e) {
                    ArchiveMediaProcessor.logger.log("Failed to parse date from filename: " + fileName);
                }
                viewModel.setProgress(counter);
            }
        } else {
            int jsonCounter = 0;
            for (File file : jsonFiles) {
                jsonCounter++;
                ArchiveMediaProcessor.logger.log("Processing file: " + file.getName());
                // One reader per JSON file; a parse error stops that file's remaining entries but
                // the loop moves on to the next file.
                try (JsonReader reader = new JsonReader(new FileReader(file))) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

                    // The continue also skips this file's progress update and the "Found images"
                    // log line.
                    if (!root.has("Saved Media") || !root.get("Saved Media").isJsonArray()) {
                        ArchiveMediaProcessor.logger.log("No Saved Media array in: " + file.getName());
                        continue;
                    }
                    JsonArray chatMediaHistoryArray = root.getAsJsonArray("Saved Media");
                    // Use DateTimeFormatter to parse as LocalDateTime, then convert to Date in UTC
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    for (int i = 0; i < chatMediaHistoryArray.size(); i++) {
                        JsonObject chatMediaHistory = chatMediaHistoryArray.get(i).getAsJsonObject();
                        String dateStr = chatMediaHistory.has("Date") && !chatMediaHistory.get("Date").isJsonNull() ? chatMediaHistory.get("Date").getAsString() : null;
                        if (dateStr != null) {
                            // Remove " UTC" suffix if present
                            String cleanDateStr = dateStr.replace(" UTC", "").trim();
                            // E.g. "2024-07-05 13:45:10 UTC" becomes "2024-07-05 13:45:10" and is
                            // read as that instant in UTC; a different layout throws and abandons
                            // the rest of this file.
                            LocalDateTime localDateTime = LocalDateTime.parse(cleanDateStr, formatter);
                            Instant instant = localDateTime.toInstant(ZoneOffset.UTC);
                            Date date = Date.from(instant);
                            String downloadLink = chatMediaHistory.has("Download Link") && !chatMediaHistory.get("Download Link").isJsonNull() ? chatMediaHistory.get("Download Link").getAsString() : null;
                            String mid = null;
                            if (downloadLink != null) {
                                Uri uri = Uri.parse(downloadLink);
                                // A link without a "mid" parameter yields null, which switches
                                // this entry to matching by date.
                                mid = uri.getQueryParameter("mid");
                            }
                            MediaItem foundMedia = null;
                            for (MediaItem mediaFile : mediaFiles) {
                                String fileName = new File(mediaFile.getPath()).getName();
                                // The first media file whose name contains the mid gets the JSON
                                // timestamp; this file stays in mediaFiles, so another entry can
                                // match it again.
                                if (mid != null && fileName.contains(mid)) {
                                    foundFiles.add(new ArchiveFile(context, new File(mediaFile.getPath()), date));
                                    break;
                                } else if (mid == null) {
                                    // Try to parse date from filename: YYYY-MM-DD_...
                                    try {
                                        String base = fileName.substring(0, fileName.lastIndexOf('.'));
                                        String[] parts = base.split("_", 2);
                                        if (parts.length >= 1) {
                                            String dateStr2 = parts[0];
                                            if (dateStr2.length() == 10) {
                                                // Compare yyyy-MM-dd
                                                if (cleanDateStr.startsWith(dateStr2)) {
                                                    foundFiles.add(new ArchiveFile(context, new File(mediaFile.getPath()), date));
                                                    foundMedia = mediaFile;
                                                    ArchiveMediaProcessor.logger.log("Parsed date from filename: " + fileName + " -> " + date);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        ArchiveMediaProcessor.logger.log("Failed to parse date from filename: " + fileName);
                                    }
                                }
                            }
                            if (foundMedia != null) {
                                // Only date matches are removed, so a second entry on the same day
                                // pairs with the next file of that day instead of the same one.
                                mediaFiles.remove(foundMedia);
                            }
                        } else {
                            ArchiveMediaProcessor.logger.log("Missing Date in item " + i + " of " + file.getName());
                        }
                    }
                } catch (Exception e) {
                    ArchiveMediaProcessor.logger.log(e.getMessage());
                }
                // The count is cumulative across all JSON files processed so far.
                ArchiveMediaProcessor.logger.log("Found images: " + foundFiles.size());
                viewModel.setProgress(jsonCounter);
            }
        }

        return foundFiles;
    }

    /* ===== Fragment lifecycle ===== */

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        this.inflater = inflater;
        appContext = getActivity();
        // Sets the shared static logger that unzipAndScan, collectArchiveFiles and
        // ArchiveMediaProcessor.processFiles all write to, so it must run before any of them.
        ArchiveMediaProcessor.logger = new FileLogger(appContext, FileLogger.LogType.Archive);

        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

        binding = SnapchatTakeoutBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so navigateToDownload can tell the view is gone.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogObserver.observeFragment(SnapchatTakeOutFragment.this, getViewLifecycleOwner(), appContext, viewModel);

        // Registered here, before the fragment is started, as the Activity Result API requires;
        // results go to SnapchatTakeOutResultCallback.
        filePickerLauncher = SnapchatTakeOutFragment.this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SnapchatTakeOutResultCallback(SnapchatTakeOutFragment.this));

        // Makes links embedded in the instruction texts clickable.
        binding.instructions.step3.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step6.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step5.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step2.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.step4.setMovementMethod(LinkMovementMethod.getInstance());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        binding.selectFileButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The picker opens with the launcher registered above, so its result returns
                // through SnapchatTakeOutResultCallback.
                FilePickerLauncher.pickZipFile(SnapchatTakeOutFragment.this, appContext, filePickerLauncher);
            }
        });

    }
}
