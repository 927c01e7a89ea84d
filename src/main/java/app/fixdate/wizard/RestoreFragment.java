/*
 * Narrows the scanned files to those failing ParseFilenameMainFragment.matchesKnownFormat, then
 * applies a picked manifest to them with BackupUtils.applyManifest. v1 wires the list and button
 * and calls startScan, which filters on a single-thread executor; results return to the main
 * thread through the main-looper handler and reach onFilesScanned. A pick goes through
 * onFilePicked and startRestore to readBackupFile on a second executor, ending in
 * onRestoreCompleted or onRestoreError. The flags, the files list and a binding that d1 nulls are
 * shared by these steps, so each callback checks binding first.
 */
package app.fixdate.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.backup.BackupUtils;
import contracts.IntentForResultContract;
import databinding.FragmentRestoreBinding;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import model.MediaFile;
import result.ActivityResultInfo;
import result.IntentLauncher;
import app.fixer.ui.FileTreeAdapter;
import viewmodel.FixViewModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wizard step 4: lists the scanned files whose names match no known format and restores them
 * from a JSON or text file picked by the user.
 */
public class RestoreFragment extends o_2 {

    /**
     * Set in a1 and nulled in d1, so methods that run after background work check it before
     * touching any view.
     */
    private FragmentRestoreBinding binding;

    private Context context;
    private FixViewModel viewModel;
    private FileTreeAdapter adapter;
    private IntentLauncher filePickerLauncher;
    /**
     * scanning and restoring are set when background work starts and cleared on the main thread
     * when its result or error arrives; isBusy reports either.
     */
    private boolean scanning = false;
    private boolean restoring = false;
    /**
     * Bound to the main looper so results from the executor threads reach the views on the main
     * thread; d1 drops anything still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty and is replaced by the filtered list in onFilesScanned; startRestore takes its
     * size as the progress total and readBackupFile passes it to applyManifest.
     */
    private ArrayList files = new ArrayList();
    /**
     * Hides all three progress widgets and shows title and message; the show* methods call it
     * first, then set texts and hide what they don't need.
     */
    private void showIdleState() {
        if (binding == null) return;
        binding.progressText.setVisibility(View.GONE);
        binding.progressSpinner.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.messageText.setVisibility(View.VISIBLE);
    }

    private void onFilePicked(ActivityResultInfo result) {
        // Only a RESULT_OK reply carrying an intent with a data URI starts a restore; a cancelled
        // or empty pick does nothing.
        if (result.getResultCode() == Activity.RESULT_OK
                && result.getResultIntent() != null
                && result.getResultIntent().getData() != null) {
            startRestore(result.getResultIntent().getData());
        }
    }

    private void onPickFileClick(View view) {
        launchFilePicker();
    }

    private void onFilesScanned(ArrayList scannedFiles) {
        // The flag is cleared before the guard so isBusy turns false even when the result is
        // dropped because the view is gone.
        scanning = false;
        if (!I0() || binding == null) return;
        this.files = scannedFiles;
        viewModel.setRemainingFiles(scannedFiles);
        // The view model gets the list even when empty; with 0 files the step is marked completed,
        // with 7 the message shows 7 and the list and import button appear.
        if (scannedFiles.isEmpty()) {
            showNoFilesFound();
        } else {
            showScanResult(scannedFiles.size());
            adapter.L();
            binding.fileList.setVisibility(View.VISIBLE);
            binding.importButton.setVisibility(View.VISIBLE);
        }
    }

    // Keeps only the files whose names match no known date format.
    private void filterFiles(ArrayList allFiles, ExecutorService executor) {
        ArrayList filtered = new ArrayList();
        // Runs on the executor thread started by startScan; each entry is cast to MediaFile, so
        // any other element type throws ClassCastException here.
        for (Object item : allFiles) {
            MediaFile f = (MediaFile) item;
            if (!ParseFilenameMainFragment.matchesKnownFormat(context, f.getName())) {
                filtered.add(f);
            }
        }
        adapter.M(filtered);
        // The filtered list reaches the main thread through the handler rather than by touching
        // views from this thread.
        handler.post(new FixStepListRunnable(this, filtered));
        // Each scan builds its own single-thread executor for this one task, so shutting it down
        // here lets its thread end.
        executor.shutdown();
    }

    private void showRestoreProgress(int importProgress, int importCount) {
        if (binding == null) return;
        // The bar shows importProgress of importCount; a count of 0 falls back to the spinner in
        // showProgress.
        showProgress(context.getString(R.string.wizard_step_4_restoring), true, importProgress, importCount);
    }

    private void postRestoreProgress(int index, int length) {
        // Only posts, so it can be called from the worker thread during applyManifest; the view
        // work is left to the posted FixStepIntRunnable on the main thread.
        handler.post(new FixStepIntRunnable(this, index, length));
    }

    private void onRestoreCompleted(BackupUtils.RestoreResult result) {
        restoring = false;
        if (!I0() || binding == null) return;
        // The counts come from the result's updatedCount and matchedCount; the text shown uses
        // updatedCount and the size of files.
        showRestoreResult(result.updatedCount, result.matchedCount);
        viewModel.setStepCompleted(true);
    }

    private void onRestoreError() {
        restoring = false;
        if (!I0() || binding == null) return;
        showIdleState();
        // startRestore disabled the button; this error path enables it again so another file can
        // be picked, while success hides it instead.
        binding.importButton.setEnabled(true);
        Toast.makeText(context, R.string.wizard_step_4_import_error, Toast.LENGTH_LONG).show();
    }

    private void readBackupFile(Uri selectedUri, ExecutorService executor) {
        try {
            // openInputStream can return null, which is turned into an exception so it takes the
            // same error path as a failed read.
            InputStream input = context.getContentResolver().openInputStream(selectedUri);
            if (input == null) throw new Exception("Cannot open file");
            BackupUtils.RestoreResult result;
            try {
                result = BackupUtils.applyManifest(context, input, files, new FixStepProgressCallback(this));
            } finally {
                input.close();
            }
            handler.post(new FixStepBatchRunnable(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new FixStepPreviewRunnable(this));
        }
        // Shutdown runs on both paths, after the post.
        executor.shutdown();
    }

    // Entry points for the listener and runnable classes of this package.
    public static void dispatchRestoreError(RestoreFragment fragment) {
        fragment.onRestoreError();
    }

    public static void dispatchPickFileClick(RestoreFragment fragment, View view) {
        fragment.onPickFileClick(view);
    }

    public static void dispatchRestoreProgress(RestoreFragment fragment, int progress, int count) {
        fragment.showRestoreProgress(progress, count);
    }

    public static void dispatchFilesScanned(RestoreFragment fragment, ArrayList scannedFiles) {
        fragment.onFilesScanned(scannedFiles);
    }

    public static void dispatchPostRestoreProgress(RestoreFragment fragment, int index, int length) {
        fragment.postRestoreProgress(index, length);
    }

    public static void dispatchFilePicked(RestoreFragment fragment, ActivityResultInfo result) {
        fragment.onFilePicked(result);
    }

    public static void dispatchRestoreCompleted(RestoreFragment fragment, BackupUtils.RestoreResult result) {
        fragment.onRestoreCompleted(result);
    }

    public static void dispatchReadBackupFile(RestoreFragment fragment, Uri selectedUri, ExecutorService executor) {
        fragment.readBackupFile(selectedUri, executor);
    }

    public static void dispatchFilterFiles(RestoreFragment fragment, ArrayList allFiles, ExecutorService executor) {
        fragment.filterFiles(allFiles, executor);
    }

    /**
     * True from the start of a scan or restore until its result or error is handled on the main
     * thread.
     */
    public boolean isBusy() {
        return scanning || restoring;
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        // filePickerLauncher is assigned only here, and launchFilePicker depends on it.
        filePickerLauncher = W1(new IntentForResultContract(), new FixStepPickerCallback(this));
    }

    @Override
    public View a1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRestoreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void d1() {
        super.d1();
        // Queued result and progress runnables are discarded and binding is nulled, so any later
        // callback finds binding null and returns.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void v1(View view, Bundle savedInstanceState) {
        super.v1(view, savedInstanceState);
        // context is assigned here and used by every later string lookup and by the worker
        // threads.
        context = Z1();
        viewModel = new ViewModelProvider(Y1()).get(FixViewModel.class);
        adapter = new FileTreeAdapter(context);
        binding.fileList.setLayoutManager(new LinearLayoutManager(context));
        binding.fileList.setAdapter(adapter);
        binding.importButton.setOnClickListener(new FixStepClickListener(this));
        // startScan runs last, after the adapter and button listener are in place, because the
        // scan result fills the adapter and shows the button.
        startScan();
    }

    // Shows the progress bar only when determinate with a positive total, otherwise the spinner.
    private void showProgress(String message, boolean determinate, int current, int total) {
        if (binding == null) return;
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
        binding.messageText.setVisibility(View.GONE);
        binding.resultText.setVisibility(View.GONE);
        binding.progressText.setVisibility(View.VISIBLE);
        binding.progressText.setText(message);
        // For a restore over 12 files the bar gets max 12 and progress 0; with 0 files, or when
        // determinate is false as in the scan, the spinner shows instead.
        if (determinate && total > 0) {
            binding.progressSpinner.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setMax(total);
            binding.progressBar.setProgress(current);
        } else {
            binding.progressBar.setVisibility(View.GONE);
            binding.progressSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void showNoFilesFound() {
        showIdleState();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.wizard_step_completed);
        binding.messageText.setText(R.string.wizard_step_4_no_files);
        binding.resultText.setVisibility(View.GONE);
        binding.descriptionText.setVisibility(View.GONE);
        binding.importButton.setVisibility(View.GONE);
        // An empty scan marks the step completed at once, with no restore needed.
        viewModel.setStepCompleted(true);
    }

    private void showRestoreResult(int updated, int selected) {
        showIdleState();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.wizard_step_completed);
        binding.messageText.setVisibility(View.GONE);
        binding.resultText.setVisibility(View.VISIBLE);
        // For example, 9 updated among 12 files in the list formats the result string with 9 and
        // 12.
        binding.resultText.setText(context.getString(R.string.wizard_step_4_restore_result, updated, files.size()));
        binding.importButton.setVisibility(View.GONE);
        binding.fileList.setVisibility(View.GONE);
        binding.descriptionText.setVisibility(View.GONE);
    }

    private void showScanResult(int fileCount) {
        showIdleState();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.wizard_scan_result);
        binding.messageText.setText(context.getString(R.string.wizard_step_4_files_remaining, fileCount));
        binding.resultText.setVisibility(View.GONE);
    }

    private void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/json", "text/plain"});
        filePickerLauncher.launch(intent);
    }

    private void startScan() {
        scanning = true;
        binding.importButton.setVisibility(View.GONE);
        binding.fileList.setVisibility(View.GONE);
        // A null or empty list from the view model finishes the step at once, without starting a
        // thread.
        ArrayList scanFiles = (ArrayList) viewModel.getScannedFiles().e();
        if (scanFiles == null || scanFiles.isEmpty()) {
            scanning = false;
            showNoFilesFound();
            return;
        }
        // No total is known while filtering, so the indeterminate spinner is shown.
        showProgress(context.getString(R.string.search_files), false, 0, 0);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Filtering runs off the main thread; the executor is passed along so filterFiles can shut
        // it down when done.
        executor.execute(new FixStepParseRunnable(this, scanFiles, executor));
    }

    private void startRestore(Uri fileUri) {
        // A second pick while a restore is running is ignored.
        if (restoring) return;
        restoring = true;
        binding.importButton.setEnabled(false);
        // The total is the size of the filtered list; with an empty list showProgress shows the
        // spinner instead of the bar.
        int total = files.size();
        showProgress(context.getString(R.string.wizard_step_4_restoring), true, 0, total);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Reading and applying the manifest runs on a fresh single-thread executor, which
        // readBackupFile shuts down on both outcomes.
        executor.execute(new FixStepUriRunnable(this, fileUri, executor));
    }
}
