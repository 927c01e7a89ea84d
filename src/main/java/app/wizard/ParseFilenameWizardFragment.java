/*
 * Shows a wizard step that takes the media list already scanned into the shared WizardViewModel
 * and, on a background thread, drops every item whose name
 * ParseFilenameMainFragment.matchesKnownFormat accepts. The remaining items are listed grouped by
 * folder. The user can then pick a JSON or plain-text file with the system document picker. That
 * stream and the remaining list go to BackupManifestIo.restoreTimestamps on a second single-thread
 * executor. Progress and results come back to the main thread through one Handler. The scanning
 * and restoring flags mark the two background phases. The step is marked completed in the view
 * model when nothing remains or a restore succeeds.
 */
package app.wizard;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import app.model.MediaItem;

import app.databinding.WizardStepMigrationBackupBinding;

import app.adapter.FolderTreeAdapter;

import backup.BackupManifestIo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import viewmodel.WizardViewModel;

public class ParseFilenameWizardFragment extends Fragment {

    /**
     * Filled by groupByFolder on the worker thread; expandAll is called only once the results
     * reach the main thread.
     */
    private FolderTreeAdapter previewAdapter;
    /**
     * Holds the items left after filtering, replaced in showFiles; its size is the restore
     * progress total and the total in the result text.
     */
    private ArrayList files = new ArrayList<>();
    private Context context;
    private WizardStepMigrationBackupBinding binding;
    private WizardViewModel viewModel;
    private ActivityResultLauncher filePicker;
    private boolean scanning = false;
    private boolean restoring = false;
    /**
     * Every worker-to-UI hop goes through this main-looper handler, so onDestroyView can cancel
     * all pending UI work with one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because result launchers must exist before the fragment is
        // started; picks are delivered to onPickResult.
        filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);
    }

    @Override public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = WizardStepMigrationBackupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Drops queued scan, progress and result posts so none of them run after the views are
        // released.
        handler.removeCallbacksAndMessages(null);
        // A null binding is the signal every later callback checks before touching views.
        binding = null;
    }

    // ── Public API ────────────────────────────────────────────────────────

    public boolean isBusy() {
        // True from startScan until showFiles, and from startRestore until onRestoreFinished or
        // onRestoreFailed runs.
        return scanning || restoring;
    }

    // ── Setup ──────────────────────────────────────────────────────────────

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        // Activity-scoped, so the scanned list from earlier steps and the remaining list published
        // here are shared across steps of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(WizardViewModel.class);

        previewAdapter = new FolderTreeAdapter(context);
        binding.fileList.setLayoutManager(new LinearLayoutManager(context));
        binding.fileList.setAdapter(previewAdapter);

        binding.btnImport.setOnClickListener(this::onPickClick);

        // Auto-scan: keep the files whose names match no known date format
        startScan();
    }

    // ── Auto-scan ──────────────────────────────────────────────────────────

    private void startScan() {
        scanning = true;
        binding.btnImport.setVisibility(View.GONE);
        binding.fileList.setVisibility(View.GONE);

        // Reads the LiveData value once; later changes to the scanned list are not observed by
        // this step.
        ArrayList<MediaItem> scanned = viewModel.getScannedFiles().getValue();

        // With nothing scanned no worker is started, and the step completes at once with the
        // no-files message.
        if (scanned == null || scanned.isEmpty()) {
            scanning = false;
            showNoFiles();
            return;
        }

        // Indeterminate, because the number of matches is unknown until filtering ends.
        showProgress(context.getString(R.string.search_files), false, 0, 0);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Each scan gets its own executor; the task shuts it down when it ends, so the thread does
        // not linger.
        executor.execute(() -> filterFiles(scanned, executor));
    }

    /**
     * Runs on the worker thread. For example, if scanned holds three items and only one name
     * matches a known format, remaining holds two and the status later reports two remaining.
     */
    private void filterFiles(ArrayList<MediaItem> scanned, ExecutorService executor) {
        ArrayList<MediaItem> remaining = new ArrayList<>();
        for (MediaItem item : scanned) {
            if (!ParseFilenameMainFragment.matchesKnownFormat(context, item.getName())) {
                remaining.add(item);
            }
        }

        // Grouping happens before the post, so the adapter already holds the groups when showFiles
        // expands them.
        previewAdapter.groupByFolder(remaining);
        handler.post(() -> showFiles(remaining));
        executor.shutdown();
    }

    private void showFiles(ArrayList<MediaItem> remaining) {
        // Cleared before the attachment check so isBusy stops reporting a scan even when the view
        // is already gone.
        scanning = false;
        if (!isAdded() || binding == null) return;

        files = remaining;
        // Publishes the remaining list to the shared view model for use outside this fragment.
        viewModel.setRemainingFiles(remaining);

        if (remaining.isEmpty()) {
            showNoFiles();
            return;
        }

        showScanResult(remaining.size());
        previewAdapter.expandAll();
        binding.fileList.setVisibility(View.VISIBLE);
        binding.btnImport.setVisibility(View.VISIBLE);
    }

    // ── File picker ────────────────────────────────────────────────────────

    private void onPickClick(View v) {
        launchFilePicker();
    }

    private void onPickResult(ActivityResult result) {
        // Only a successful pick that carries a document URI starts a restore; cancelled picks are
        // ignored.
        if (result.getResultCode() == Activity.RESULT_OK
                && result.getData() != null
                && result.getData().getData() != null) {
            startRestore(result.getData().getData());
        }
    }

    private void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The broad type plus EXTRA_MIME_TYPES limits the picker to JSON and plain-text documents.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/json", "text/plain"});
        filePicker.launch(intent);
    }

    // ── Restore ────────────────────────────────────────────────────────────

    private void startRestore(Uri fileUri) {
        // Guards against a second restore while one is running; the import button is also disabled
        // below.
        if (restoring) return;
        restoring = true;
        binding.btnImport.setEnabled(false);

        // If files is empty, total is zero and showProgress falls back to the indeterminate bar.
        int total = files.size();
        showProgress(context.getString(R.string.wizard_step_4_restoring), true, 0, total);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> restoreFromUri(fileUri, executor));
    }

    /**
     * Runs on the worker thread. Any exception, including a null stream, ends in onRestoreFailed;
     * shutdown runs after either path.
     */
    private void restoreFromUri(Uri fileUri, ExecutorService executor) {
        try {
            InputStream is = context.getContentResolver().openInputStream(fileUri);
            if (is == null) throw new Exception("Cannot open file");

            BackupManifestIo.RestoreResult result;
            try {
                result = BackupManifestIo.restoreTimestamps(context, is, files,
                        (current, total) -> postRestoreProgress(current, total));
            } finally {
                // Closed in finally so the stream is released whether restoreTimestamps returns or
                // throws.
                is.close();
            }

            handler.post(() -> onRestoreFinished(result));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> onRestoreFailed());
        }
        executor.shutdown();
    }

    private void postRestoreProgress(int current, int total) {
        handler.post(() -> onRestoreProgress(current, total));
    }

    private void onRestoreProgress(int current, int total) {
        if (binding == null) return;
        showProgress(context.getString(R.string.wizard_step_4_restoring), true,
                current, total);
    }

    private void onRestoreFinished(BackupManifestIo.RestoreResult result) {
        restoring = false;
        // restoring is cleared before the check so isBusy resets even if the view is gone.
        if (!isAdded() || binding == null) return;
        showRestoreResult(result.timestampsRestored, result.restoredCount);
        // The step counts as completed only after a successful restore, not after a failure.
        viewModel.setStepCompleted(true);
    }

    private void onRestoreFailed() {
        restoring = false;
        if (!isAdded() || binding == null) return;
        hideProgressViews();
        // Re-enabled so the user can pick another backup file after the error.
        binding.btnImport.setEnabled(true);
        Toast.makeText(context, R.string.wizard_step_4_import_error, Toast.LENGTH_LONG).show();
    }

    // ── Progress / status UI ───────────────────────────────────────────────

    private void showProgress(String msg, boolean determinate, int progress, int total) {
        if (binding == null) return;
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);
        binding.statusProgressMessage.setVisibility(View.VISIBLE);
        binding.statusProgressMessage.setText(msg);
        if (determinate && total > 0) {
            binding.statusProgressBar.setVisibility(View.GONE);
            binding.statusProgressBarDeterminate.setVisibility(View.VISIBLE);
            binding.statusProgressBarDeterminate.setMax(total);
            binding.statusProgressBarDeterminate.setProgress(progress);
        } else {
            binding.statusProgressBarDeterminate.setVisibility(View.GONE);
            binding.statusProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the step completed even though nothing was restored, because there was nothing left to
     * fix.
     */
    private void showNoFiles() {
        hideProgressViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_step_completed);
        binding.statusFilesFound.setText(R.string.wizard_step_4_no_files);
        binding.statusFilesFixed.setVisibility(View.GONE);
        binding.infoCard.setVisibility(View.GONE);
        binding.btnImport.setVisibility(View.GONE);
        viewModel.setStepCompleted(true);
    }

    private void showScanResult(int count) {
        hideProgressViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_scan_result);
        binding.statusFilesFound.setText(
                context.getString(R.string.wizard_step_4_files_remaining, count));
        binding.statusFilesFixed.setVisibility(View.GONE);
    }

    private void showRestoreResult(int restored, int total) {
        hideProgressViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_step_completed);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.VISIBLE);
        binding.statusFilesFixed.setText(
                context.getString(R.string.wizard_step_4_restore_result, restored, files.size()));
        binding.btnImport.setVisibility(View.GONE);
        binding.fileList.setVisibility(View.GONE);
        binding.infoCard.setVisibility(View.GONE);
    }

    /**
     * Undoes showProgress by making the title and files-found lines visible again; callers then
     * set their text.
     */
    private void hideProgressViews() {
        if (binding == null) return;
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.VISIBLE);
        binding.statusFilesFound.setVisibility(View.VISIBLE);
    }
}
