/*
 * Lets the user pick a folder or a set of files, reads each picture's GPS date, time and offset
 * tags, and builds one FixRecord per file for GpsPreviewActivity. A pick arrives through
 * handleFolderResult or handleFilesResult: a folder is searched on a single-thread executor by
 * ExifScanner, while picked files are filtered on the calling thread, and both routes end in
 * startPreview. startPreview runs buildCorrections on another single-thread executor, which posts
 * progress and the finished list back through Y1().runOnUiThread, but only when I0() is true.
 * pendingFiles is the hand-off between these stages, and ProgressViewModel carries the progress
 * shown.
 */
package app.belrizo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.GpsPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import binding.EditDatesBinding;
import binding.ProgressPostRunnable;
import binding.ScanWorkerTask;

import model.DateTakenMediaItem;
import model.FixRecord;
import model.MediaFile;

import util.ContextLocaleWrapper;
import util.ExifScanner;
import util.FileNameChecks;
import util.FilePickerHelper;
import util.FragmentSetup;
import util.Logger;
import util.PreferencesUtil;

import viewmodel.ProgressViewModel;

public class GpsCorrectionFragment extends Fragment {

    private Context context;
    private Resources resources;
    /**
     * Created in onViewCreated with Logger.Section.BelriZo and passed into every
     * DateTakenMediaItem and into ExifScanner.scanFiles, so both ways of picking write to the same
     * log.
     */
    private Logger dateFixer;
    private SharedPreferences preferences;
    /**
     * Kept so dismissBottomSheet can close the sheet once a pick result arrives; each
     * showBottomSheet call replaces it with a new dialog.
     */
    private BottomSheetDialog bottomSheetDialog;

    private EditDatesBinding belriZoBinding;
    private ProgressViewModel viewModel;

    /**
     * Files waiting for correction: addFiles clears and refills it, scanFolder replaces it with
     * the scanner's list, and buildCorrections reads it on its worker thread.
     */
    private ArrayList<MediaFile> pendingFiles = new ArrayList<>();
    /**
     * Settings content that sits outside belriZoBinding's layout; its root is placed into a new
     * settings dialog on each tap of the settings button.
     */
    private ProgressPostRunnable subfoldersBinding;

    /**
     * All three are registered in W0. Folder and file results go to handleFolderResult and
     * handleFilesResult, while the preview launcher's callback does nothing.
     */
    private k.c_2 directoryPickerLauncher;
    private k.c_2 filePickerLauncher;
    private k.c_2 previewLauncher;

    @Override
    public void onAttach(Context context) {
        super.onAttach(ContextLocaleWrapper.wrap(context));
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        this.context = R();
        this.preferences = PreferencesUtil.get(this.context);
        this.resources = s0();

        this.viewModel = new ViewModelProvider(Y1()).get(ProgressViewModel.class);

        this.directoryPickerLauncher = this.W1(new l.c_2(), result -> handleFolderResult(result));
        this.filePickerLauncher = this.W1(new l.c_2(), result -> handleFilesResult(result));

        this.previewLauncher = this.W1(new l.c_2(), result -> { });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.belriZoBinding = EditDatesBinding.inflate(inflater, container, false);
        this.subfoldersBinding = ProgressPostRunnable.inflate(inflater);
        return this.belriZoBinding.getRoot();
    }

    @Override
    public void d1() {
        super.d1();
        // belriZoBinding must not be used once this has run.
        this.belriZoBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.dateFixer = new Logger(this.context, Logger.Section.BelriZo);

        // restoreSettings runs before setupListeners, so setting the saved switch state does not
        // fire the listener that writes the preference back.
        restoreSettings();
        setupListeners();
        FragmentSetup.setup(this, this.D0(), this.context, this.viewModel);
    }

    //
    // Preference handling methods
    //

    private void restoreSettings() {
        // Defaults to true when the key was never written; scanFolder reads the same key with the
        // same default when a search starts.
        boolean scanSubfoldersEnabledField = this.preferences.getBoolean("gps_scan_subfolders", true);
        this.subfoldersBinding.subfoldersSwitch.setChecked(scanSubfoldersEnabledField);
    }

    private void setupListeners() {
        // sub folders
        this.subfoldersBinding.subfoldersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Each toggle is saved at once with apply(), so the next scanFolder call sees it
                // without reading the switch.
                GpsCorrectionFragment.this.preferences.edit().putBoolean("gps_scan_subfolders", z).apply();
            }
        });

        this.belriZoBinding.settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new dialog is built on every tap around the same subfoldersBinding root, and a
                // view can have only one parent at a time, hence the detach below.
                DialogFragment dialog = SettingsSheetFactory.create(subfoldersBinding.getRoot(), R.string.settings);
                // Make sure the parent has no views when we add it to the BottomSheet
                if (subfoldersBinding.getRoot().getParent() != null) {
                    ((ViewGroup)subfoldersBinding.getRoot().getParent()).removeAllViews();
                }
                dialog.J2(GpsCorrectionFragment.this.m0(), null);
            }
        });

        this.belriZoBinding.selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showBottomSheet();
            }
        });
    }

    // Lets the user choose between picking a folder or single files
    private void showBottomSheet() {
        // Each call builds a new sheet and overwrites the stored one, so dismissBottomSheet only
        // reaches the latest sheet.
        this.bottomSheetDialog = new BottomSheetDialog(this.context);
        ScanWorkerTask bottomSheetBinding = ScanWorkerTask.inflate(h0());
        this.bottomSheetDialog.setContentView(bottomSheetBinding.getRoot());
        bottomSheetBinding.selectDirectoryButton.setOnClickListener(new SelectDirectoryClickListener(this));
        bottomSheetBinding.selectFilesButton.setOnClickListener(new SelectFilesClickListener(this));

        this.bottomSheetDialog.show();
    }

    private void dismissBottomSheet() {
        // The field is null before any sheet is shown, and the user may already have closed the
        // sheet by the time a picker result arrives.
        if (this.bottomSheetDialog != null) {
            if (this.bottomSheetDialog.isShowing()) {
                this.bottomSheetDialog.dismiss();
            }
        }
    }

    private void selectDirectory(View view) {
        Logger.log("[GpsCorrection] launching FilePicker: selectDirectory");
        FilePickerHelper.launchDirectory(this, this.context, this.directoryPickerLauncher);
    }

    private void selectFiles(View view) {
        Logger.log("[GpsCorrection] launching FilePicker: selectFile (multiple=true)");
        FilePickerHelper.launchFiles(this, this.context, true, this.filePickerLauncher);
    }

    private void addFiles(ArrayList<String> paths) {
        // Only paths that exist, are regular files and pass FileNameChecks.isSupportedFileName are
        // kept. For example, three paths where one is missing and one names a folder leave one
        // pending file.
        this.pendingFiles.clear();
        for (String filePath : paths) {
            File f = new File(filePath);
            if (f.exists() && f.isFile() && FileNameChecks.isSupportedFileName(f.getName())) {
                MediaFile mf = new DateTakenMediaItem(f, this.context, dateFixer);
                this.pendingFiles.add(mf);
            }
        }
        // When nothing passes the filter, the user sees the no-files toast and the progress
        // display is never started.
        if (this.pendingFiles.isEmpty()) {
            Toast.makeText(this.context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            this.startPreview();
        }
    }

    private void onScanDone() {
        // The search's progress display is closed first; startPreview then starts it again with
        // its own maximum and message.
        this.viewModel.dismiss();
        if (this.pendingFiles.isEmpty()) {
            Toast.makeText(this.context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            this.startPreview();
        }
    }

    private void startPreview() {
        // Unlike the folder search, this stage can be cancelled, because buildCorrections checks
        // ProgressViewModel.cancelled before each file.
        this.viewModel.start(null, this.getClass().getName());
        this.viewModel.setCancelable(true);
        // The maximum is the pending file count, which matches the i + 1 values that
        // buildCorrections posts: for five files, progress runs from 1 to 5.
        this.viewModel.setMax(this.pendingFiles.size());
        this.viewModel.setMessage(y0(R.string.timezone_generating_preview));
        // A new single-thread executor is created for each run; buildCorrections shuts it down
        // once its loop is over.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BuildCorrectionsTask(this, executor));
    }

    private void buildCorrections(ExecutorService executor) {
        ArrayList<FixRecord> records = new ArrayList<>();
        for (int i = 0; i < this.pendingFiles.size(); i++) {
            // On cancel the loop stops early, but the records built so far are still handed to
            // onFilesReady.
            if (ProgressViewModel.cancelled) {
                break;
            }
            MediaFile mf = this.pendingFiles.get(i);
            records.add(computeCorrection(mf));
            // Progress and the final list are posted only when I0() is true; otherwise the records
            // are dropped and only the executor is shut down.
            if (this.I0()) {
                final int progress = i + 1;
                this.Y1().runOnUiThread(new ProgressUpdateTask(this, progress));
            }
        }
        if (this.I0()) {
            this.Y1().runOnUiThread(new FilesReadyTask(this, records));
        }
        // No further task is queued on this executor, so shutdown lets its single thread end after
        // this one.
        executor.shutdown();
    }

    private void updateProgress(int progress) {
        this.viewModel.setProgress(progress);
    }

    private void onFilesReady(ArrayList<FixRecord> filesToFix) {
        this.viewModel.dismiss();
        // An empty list, for example after cancelling before the first file, just closes the
        // progress display and opens no preview.
        if (!filesToFix.isEmpty()) {
            openPreview(filesToFix);
        }
    }

    private void openPreview(ArrayList<FixRecord> filesToFix) {
        // The records reach GpsPreviewActivity through a static field rather than the Intent, so
        // the field must be set before the launch.
        GpsPreviewActivity.pendingFiles = filesToFix;
        Intent intent = new Intent(this.context, GpsPreviewActivity.class);
        this.previewLauncher.a(intent);
    }

    private FixRecord computeCorrection(MediaFile mf) {
        // try-with-resources closes the stream on every return below. An IOException while opening
        // or reading yields an InvalidData record that carries the exception message.
        try (InputStream exifStream = mf.openStream()) {
            f1.a_2 exifReader = new f1.a_2(exifStream);
            String gpsDateStr = exifReader.i("GPSDateStamp");
            String gpsTimeStr = exifReader.i("GPSTimeStamp");

            // Both GPS stamps are required; if either is missing, the file is marked
            // NoTimezoneInfo and no corrected date is computed.
            if (TextUtils.isEmpty(gpsDateStr) || TextUtils.isEmpty(gpsTimeStr)) {
                return new FixRecord(mf, FixRecord.DateStatus.NoTimezoneInfo, false,
                        this.resources.getString(R.string.no_timezone_info), new Date(mf.lastModified()), null, null);
            }
            // OffsetTimeOriginal is used when present and OffsetTime is the fallback; when both
            // are empty, the device zone is used below.
            String offsetStr = exifReader.i("OffsetTimeOriginal");
            if (TextUtils.isEmpty(offsetStr)) {
                offsetStr = exifReader.i("OffsetTime");
            }
            boolean hasGpsOffset = !TextUtils.isEmpty(offsetStr);

            // parseExifDate reads the stamps as UTC; a value it cannot parse marks the file
            // InvalidData.
            Date gpsDate = parseExifDate(gpsDateStr, gpsTimeStr);
            if (gpsDate == null) {
                return new FixRecord(mf, FixRecord.DateStatus.InvalidData, false,
                        this.resources.getString(R.string.invalid_date), new Date(mf.lastModified()), null, null);
            }

            Date correctedDate;
            if (hasGpsOffset) {
                // For example, GPS 12:00 UTC with offset "+05:30" gives an instant of 17:30 UTC.
                correctedDate = applyOffset(gpsDate, offsetStr);
            } else {
                // Without an offset tag, the GPS time (UTC) is shifted into the device's time zone
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(gpsDate.getTime());
                // The device offset is taken at the GPS instant: in a UTC+2 zone, 12:00 UTC
                // becomes an instant of 14:00 UTC.
                cal.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(gpsDate.getTime()));
                correctedDate = cal.getTime();
            }
            // correctedDate holds the local time as a UTC instant; without the device's offset it
            // shows that time in the device's zone, as the check below and the preview read it.
            correctedDate = new Date(correctedDate.getTime() - TimeZone.getDefault().getOffset(correctedDate.getTime()));

            String originalStr = exifReader.i("DateTimeOriginal");
            Date originalDate = null;
            if (!TextUtils.isEmpty(originalStr)) {
                try {
                    // Parsed in the device zone. An unparsable value leaves originalDate null, but
                    // the comparison below still uses the raw string.
                    originalDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(originalStr);
                } catch (ParseException ignored) {
                }
            }

            // Formatted in the device zone with the same pattern as DateTimeOriginal, so an exact
            // string match means the stored time already equals the corrected one.
            String correctedStr = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(correctedDate);
            if (correctedStr.equals(originalStr)) {
                return new FixRecord(mf, FixRecord.DateStatus.TimezoneAlreadyCorrect, false,
                        null, new Date(mf.lastModified()), correctedDate, originalDate);
            }

            // The status records where the correction came from: an offset tag gives
            // TimezoneWillBeCorrectedFromDateTime, and its absence gives
            // TimezoneWillBeCorrectedFromGps. This is the only return that passes true as the
            // third argument.
            FixRecord.DateStatus status = hasGpsOffset
                    ? FixRecord.DateStatus.TimezoneWillBeCorrectedFromDateTime
                    : FixRecord.DateStatus.TimezoneWillBeCorrectedFromGps;
            return new FixRecord(mf, status, true,
                    null, new Date(mf.lastModified()), correctedDate, originalDate);

        } catch (IOException e) {
            return new FixRecord(mf, FixRecord.DateStatus.InvalidData, false,
                    e.getMessage(), new Date(mf.lastModified()), null, null);
        }
    }

    private Date parseExifDate(String dateStr, String timeStr) {
        try {
            // Fractional seconds are cut at the first dot, so "14:30:00.500" becomes "14:30:00"
            // and is parsed as 14:30 UTC on the given day; a time with no dot is used whole.
            String combined = dateStr + " " + timeStr.split("\\.")[0];
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            return fmt.parse(combined);
        } catch (ParseException e) {
            return null;
        }
    }

    private Date applyOffset(Date date, String offsetStr) {
        try {
            // "+05:30" gives +330 minutes and "-03:00" gives -180; a value with no colon, such as
            // "+02", uses hours only. Any exception returns the date unchanged.
            int sign = offsetStr.startsWith("-") ? -1 : 1;
            // Both sign characters are stripped once the sign has been read, so only digits and
            // colons reach the split.
            String clean = offsetStr.replace("+", "").replace("-", "");
            String[] parts = clean.split(":");
            int hours = Integer.parseInt(parts[0]);
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            int totalMinutes = sign * (hours * 60 + minutes);
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(date);
            cal.add(Calendar.MINUTE, totalMinutes);
            return cal.getTime();
        } catch (Exception e) {
            return date;
        }
    }

    //
    // Start file scanning
    //
    private void scanDirectory(File directory) {
        // A missing path, or one that is not a directory, shows the same toast as an empty pick
        // and starts no progress display.
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            Toast.makeText(this.context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
            return;
        }

        this.viewModel.start(null, this.getClass().getName());
        // Unlike the preview stage, this search cannot be cancelled, and no maximum is set for it.
        this.viewModel.setCancelable(false);
        this.viewModel.setMessage(y0(R.string.search_files));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ScanFolderTask(this, directory, executor));
    }

    private void scanFolder(File directory, ExecutorService executor) {
        this.pendingFiles.clear();
        boolean scanSubfolders = this.preferences.getBoolean("gps_scan_subfolders", true);
        // The subfolder flag is read fresh so the latest switch state applies. Progress arrives as
        // Data through onProgressData, and the returned list replaces pendingFiles outright.
        this.pendingFiles = ExifScanner.scanFiles(this.context, directory, scanSubfolders, this.dateFixer, data -> onProgressData(data));
        if (this.I0()) {
            this.Y1().runOnUiThread(new ScanDoneTask(this));
        }
        executor.shutdown();
    }

    private void onProgressData(Data data) {
        // Reads the "progress" key and uses 0 when the Data lacks it.
        int progress = data.getInt("progress", 0);
        this.viewModel.setProgress(progress);
    }

    //
    // Results of Selection via filePickerLauncher, directoryPickerLauncher
    //
    private void handleFolderResult(k.a_2 result) {
        Logger.log("[GpsCorrection] selectFolderLauncher: resultCode=" + result.d() +
                " hasData=" + (result.c() != null));
        // Only a RESULT_OK result that carries an Intent goes further; every other case just logs
        // and leaves the sheet open.
        if (result.d() == Activity.RESULT_OK && result.c() != null) {
            Intent data = result.c();
            if (data.hasExtra("filePaths")) {
                ArrayList<String> folderPaths = data.getStringArrayListExtra("filePaths");
                Logger.log("[GpsCorrection] selectFolderLauncher: folder=" +
                        ((folderPaths != null && !folderPaths.isEmpty()) ? folderPaths.get(0) : "empty"));
                // Only the first path is searched, and any further entries in filePaths are not
                // used.
                if (folderPaths != null && !folderPaths.isEmpty()) {
                    // first close the BottomSheetDialog
                    dismissBottomSheet();
                    // scan through the folder
                    this.scanDirectory(new File(folderPaths.get(0)));
                }
            } else {
                Logger.log("[GpsCorrection] selectFolderLauncher: no RESULT_FILEPATHS extra");
            }
        } else {
            Logger.log("[GpsCorrection] selectFolderLauncher: not RESULT_OK → resultCode=" + result.d());
        }
    }

    private void handleFilesResult(k.a_2 result) {
        Logger.log("[GpsCorrection] selectFilesLauncher: resultCode=" + result.d() +
                " hasData=" + (result.c() != null));
        if (result.d() == Activity.RESULT_OK && result.c() != null) {
            Intent data = result.c();
            if (data.hasExtra("filePaths")) {
                ArrayList<String> files = data.getStringArrayListExtra("filePaths");
                Logger.log("[GpsCorrection] selectFilesLauncher: files=" + (files != null ? files.size() : "null"));
                // A null or empty list leaves the sheet open and does nothing more.
                if (files != null && !files.isEmpty()) {
                    // first close the BottomSheetDialog
                    dismissBottomSheet();
                    // use the files
                    this.addFiles(files);
                }
            } else {
                Logger.log("[GpsCorrection] selectFilesLauncher: no RESULT_FILEPATHS extra");
            }
        } else {
            Logger.log("[GpsCorrection] selectFilesLauncher: not RESULT_OK → resultCode=" + result.d());
        }
    }

    /**
     * Each of these runnables forwards to one fragment method. ScanFolderTask and
     * BuildCorrectionsTask run on executors, and the others run on the UI thread through
     * runOnUiThread.
     */
    private class ScanFolderTask implements Runnable {
        private final File directory;
        private final ExecutorService executor;
        private final GpsCorrectionFragment fragment;

        public ScanFolderTask(GpsCorrectionFragment fragment, File directory, ExecutorService executor) {
            this.fragment = fragment;
            this.directory = directory;
            this.executor = executor;
        }

        @Override
        public void run() {
            this.fragment.scanFolder(this.directory, this.executor);
        }
    }

    private class SelectFilesClickListener implements View.OnClickListener {
        private final GpsCorrectionFragment fragment;

        public SelectFilesClickListener(GpsCorrectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            this.fragment.selectFiles(v);
        }
    }

    private class SelectDirectoryClickListener implements View.OnClickListener {
        private final GpsCorrectionFragment fragment;

        public SelectDirectoryClickListener(GpsCorrectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            this.fragment.selectDirectory(v);
        }
    }

    /**
     * Holds one progress value, captured per file, so each posted update keeps its own number.
     */
    private class ProgressUpdateTask implements Runnable {
        private final GpsCorrectionFragment fragment;
        private final int progress;

        public ProgressUpdateTask(GpsCorrectionFragment fragment, int progress) {
            this.fragment = fragment;
            this.progress = progress;
        }

        @Override
        public void run() {
            this.fragment.updateProgress(this.progress);
        }
    }

    private class ScanDoneTask implements Runnable {
        private final GpsCorrectionFragment fragment;

        public ScanDoneTask(GpsCorrectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            this.fragment.onScanDone();
        }
    }

    private class BuildCorrectionsTask implements Runnable {
        private final ExecutorService executor;
        private final GpsCorrectionFragment fragment;

        public BuildCorrectionsTask(GpsCorrectionFragment fragment, ExecutorService executor) {
            this.fragment = fragment;
            this.executor = executor;
        }

        @Override
        public void run() {
            this.fragment.buildCorrections(this.executor);
        }
    }

    /**
     * Carries the list built on the worker thread to onFilesReady on the UI thread.
     */
    private class FilesReadyTask implements Runnable {
        private final ArrayList<FixRecord> results;
        private final GpsCorrectionFragment fragment;

        public FilesReadyTask(GpsCorrectionFragment fragment, ArrayList<FixRecord> results) {
            this.fragment = fragment;
            this.results = results;
        }

        @Override
        public void run() {
            this.fragment.onFilesReady(this.results);
        }
    }
}
