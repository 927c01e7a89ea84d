/*
 * Runs the WhatsApp wizard step in two background phases, a scan and then a batch fix, each on its
 * own single-thread executor, and shows progress in a status card and three step circles. The scan
 * resets the static lists on WhatsAppFragment and queries WhatsApp media through MediaFileUtils.
 * It then runs WhatsAppFragment.processFiles with its flag set to true over the found list and
 * keeps the returned list as failedFiles. The fix phase runs processFiles with the flag false over
 * whatever pendingFiles holds. State is shared through those static fields, GpsViewModel.cancelled
 * and the activity-scoped WizardViewModel, which receives the found files and the completion
 * flags. Worker callbacks are posted to the main looper, and each UI method checks that the
 * binding still exists.
 */
package app.wizard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.WhatsAppActivity;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;

import app.util.FileLogger;
import app.util.MediaFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.material.color.MaterialColors;

import app.viewmodel.GpsViewModel;
import viewmodel.WizardViewModel;

import app.databinding.FragmentWizardStepWhatsappBinding;

public class WhatsAppWizardFragment extends Fragment {

    private FragmentWizardStepWhatsappBinding binding;
    private Context context;
    private WizardViewModel viewModel;
    private boolean scanning = false;
    private boolean restoring = false;
    private boolean previewing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isBusy() {
        // True while a scan or batch worker runs; both flags are cleared by the done and failed
        // handlers.
        return scanning || restoring;
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWizardStepWhatsappBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending posts on this handler; the new Handler instances created in the workers
        // are not covered, so their targets check binding instead.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        viewModel = new ViewModelProvider(requireActivity()).get(WizardViewModel.class);

        binding.scanButton.setOnClickListener(this::onScanClick);
        binding.showResultsButton.setOnClickListener(this::onOpenAppClick);
        binding.fixButton.setOnClickListener(this::onRestoreClick);
        binding.expander.setOnClickListener(this::onToggleOptions);
        binding.descriptionExpander.setOnClickListener(this::onToggleDetails);

        // A fresh view always starts with only the scan button and step one highlighted.
        resetViews();
        updateSteps(1);
    }

    // ── Click handlers ──────────────────────────────────────────────────────

    private void onScanClick(View v) {
        startScan();
    }

    private void onOpenAppClick(View v) {
        openWhatsAppActivity();
    }

    private void onRestoreClick(View v) {
        startRestoreBatch();
    }

    private void onToggleOptions(View v) {
        // isExpanded is read before toggling, so if the description is expanded the expander
        // becomes visible and the description then collapses.
        binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.toggle(true);
    }

    private void onToggleDetails(View v) {
        // Same visibility-then-toggle order as onToggleOptions.
        binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.toggle(true);
    }

    // ── Batch handlers ──────────────────────────────────────────────────────

    private void runBatch(int total, ExecutorService executor) {
        try {
            // The false flag and the pendingFiles list select the fixing pass, as opposed to the
            // preview pass run during the scan.
            WhatsAppFragment.processFiles(null, context, false, WhatsAppFragment.pendingFiles,
                    (androidx.work.Data data) -> onBatchProgress(total, data));
            new Handler(Looper.getMainLooper()).post(() -> onBatchDone());
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> onBatchFailed());
        }
        executor.shutdown();
    }

    /**
     * Reads the "progress" int with 0 as default; any exception is swallowed so a bad update is
     * skipped instead of reaching processFiles.
     */
    private void onBatchProgress(int total, androidx.work.Data data) {
        try {
            int progress = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showBatchProgress(progress, total));
        } catch (Exception ignored) {}
    }

    private void showBatchProgress(int progress, int total) {
        if (binding == null) return;
        showStatus(context.getString(R.string.batch_process), true, progress, total);
    }

    private void onBatchDone() {
        restoring = false;
        if (binding == null) return;
        binding.fixButton.setVisibility(View.GONE);
        // Sets both view model flags before updating the UI, so the wizard state is recorded even
        // though the status is rebuilt next.
        viewModel.setWhatsAppFixed(true);
        viewModel.setStepCompleted(true);
        updateSteps(3);
        showDone();
    }

    private void onBatchFailed() {
        restoring = false;
        if (binding == null) return;
        // Returns the card to its summary lines and re-enables the fix button so the batch can be
        // retried.
        showIdleState();
        binding.fixButton.setEnabled(true);
    }

    // ── Scan handlers ───────────────────────────────────────────────────────

    private void runScan(FileLogger fixTask, ExecutorService executor) {
        // The sequence is query, publish the found list, then run the preview pass; a failure at
        // any point posts onScanFailed.
        try {
            ArrayList mediaFound = MediaFileUtils.queryWhatsAppFiles(
                    null, context, fixTask,
                    (androidx.work.Data data) -> onSearchProgress(data));
            // processedFiles becomes the found-total used by showScanSummary.
            WhatsAppFragment.processedFiles = mediaFound;
            viewModel.setWhatsAppFiles(mediaFound);

            // Posted before the preview pass so the determinate bar gets its maximum before
            // progress arrives.
            new Handler(Looper.getMainLooper()).post(() -> showPreviewGenerating(mediaFound));

            ArrayList mediaList = WhatsAppFragment.processFiles(null, context, true,
                    mediaFound, (androidx.work.Data data) -> onPreviewProgress(mediaFound, data));
            // A null result leaves failedFiles as the empty list set in startScan.
            if (mediaList != null) {
                WhatsAppFragment.failedFiles = new ArrayList<>(mediaList);
            }
            new Handler(Looper.getMainLooper()).post(() -> onScanDone());
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> onScanFailed());
        }
        executor.shutdown();
    }

    /**
     * The Data contents are not read; every search update only re-shows the indeterminate
     * searching status.
     */
    private void onSearchProgress(androidx.work.Data data) {
        new Handler(Looper.getMainLooper()).post(() -> showSearching());
    }

    private void showSearching() {
        if (binding == null) return;
        showStatus(context.getString(R.string.search_files), false, 0, 0);
    }

    private void showPreviewGenerating(ArrayList mediaFound) {
        if (binding == null) return;
        // The bar maximum is the number of found files, matching the per-file progress of the
        // preview pass.
        showStatus(context.getString(R.string.generating_preview), true, 0, mediaFound.size());
    }

    private void onPreviewProgress(ArrayList mediaFound, androidx.work.Data data) {
        try {
            int cur = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showPreviewProgress(cur, mediaFound));
        } catch (Exception ignored) {}
    }

    private void showPreviewProgress(int cur, ArrayList mediaFound) {
        if (binding == null) return;
        showStatus(context.getString(R.string.search_files), true, cur, mediaFound.size());
    }

    private void onScanDone() {
        // The scan and fix buttons are set up first; the two checks below may then hide or
        // override them.
        scanning = false;
        if (binding == null) return;
        binding.showResultsButton.setVisibility(View.VISIBLE);
        binding.fixButton.setVisibility(View.VISIBLE);
        binding.fixButton.setEnabled(true);
        updateSteps(2);

        // An empty failedFiles gives a toast and the plain status; otherwise the counts summary is
        // shown.
        if (WhatsAppFragment.failedFiles == null || WhatsAppFragment.failedFiles.isEmpty()) {
            showIdleState();
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            showScanSummary();
        }

        // With no pending files the step completes without a fix. For example, when both lists are
        // empty the user sees the toast, then step three and the nothing-to-correct result.
        if (WhatsAppFragment.pendingFiles == null || WhatsAppFragment.pendingFiles.isEmpty()) {
            binding.fixButton.setVisibility(View.GONE);
            binding.showResultsButton.setVisibility(View.VISIBLE);
            viewModel.setWhatsAppFixed(true);
            viewModel.setStepCompleted(true);
            updateSteps(3);
            showResult(true);
        }
    }

    private void onScanFailed() {
        scanning = false;
        if (binding == null) return;
        showIdleState();
        // The scan button is shown again because startScan hid it.
        binding.scanButton.setVisibility(View.VISIBLE);
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    // ── Actions ─────────────────────────────────────────────────────────────

    private void startScan() {
        // A stop left from an earlier run is cleared before both scanning and fixing.
        GpsViewModel.cancelled = false;
        scanning = true;
        binding.descriptionExpander.setExpanded(true);
        binding.expander.setVisibility(View.VISIBLE);

        binding.scanButton.setVisibility(View.GONE);
        binding.fixButton.setVisibility(View.GONE);
        binding.showResultsButton.setVisibility(View.GONE);

        // Fresh lists replace the static fields so counts from an earlier scan do not carry over;
        // the pending and no-EXIF lists are synchronized wrappers, so their single calls lock.
        WhatsAppFragment.processedFiles = new ArrayList<>();
        WhatsAppFragment.pendingFiles = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFragment.failedFiles = new ArrayList<>();
        WhatsAppFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());

        showStatus(getString(R.string.search_files), false, 0, 0);
        // The logger is created on the main thread and passed into the worker's media query.
        FileLogger fixTask = new FileLogger(context, FileLogger.LogType.WhatsApp);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runScan(fixTask, executor));
    }

    private void startRestoreBatch() {
        GpsViewModel.cancelled = false;
        binding.fixButton.setEnabled(false);
        binding.scanButton.setEnabled(true);
        binding.showResultsButton.setVisibility(View.GONE);
        restoring = true;

        // A null pendingFiles gives zero tasks, and showStatus then shows the indeterminate
        // spinner.
        List wrongDateFiles = WhatsAppFragment.pendingFiles;
        int totalTasks = wrongDateFiles != null ? wrongDateFiles.size() : 0;
        showStatus(getString(R.string.batch_process), true, 0, totalTasks);
        new FileLogger(context, FileLogger.LogType.WhatsApp, false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runBatch(totalTasks, executor));
    }

    private void openWhatsAppActivity() {
        if (!isAdded()) return;

        Intent intent = new Intent(context, WhatsAppActivity.class);
        // The extra tells WhatsAppActivity it was opened from the wizard; the zero transitions
        // suppress the window animation.
        intent.putExtra("from_wizard", true);
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);
    }

    // ── Step indicators ─────────────────────────────────────────────────────

    private void updateSteps(int maxStep) {
        if (binding == null || !isAdded()) return;
        int active = MaterialColors.getColor(requireView(), R.attr.colorPrimary);
        int inactive = MaterialColors.getColor(requireView(), R.attr.colorSurfaceVariant);

        tintIndicator(binding.step1Circle, maxStep >= 1, active, inactive);
        tintIndicator(binding.step2Circle, maxStep >= 2, active, inactive);
        tintIndicator(binding.step3Circle, maxStep >= 3, active, inactive);

        binding.step2Circle.setAlpha(maxStep >= 2 ? 1.0f : 0.4f);
        binding.step3Circle.setAlpha(maxStep >= 3 ? 1.0f : 0.4f);
    }

    private void tintIndicator(TextView indicator, boolean active, int activeColor, int inactiveColor) {
        // A new drawable per call, so the circles never share one mutable background.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(active ? activeColor : inactiveColor);
        indicator.setBackground(circle);
    }

    // ── View helpers ────────────────────────────────────────────────────────

    private void resetViews() {
        // Clears both busy flags and hides every progress view so the step starts with only the
        // scan button.
        scanning = false;
        restoring = false;
        binding.statusCard.setVisibility(View.GONE);
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.scanButton.setEnabled(true);
        binding.fixButton.setVisibility(View.GONE);
        binding.fixButton.setEnabled(false);
        binding.showResultsButton.setVisibility(View.GONE);
        binding.expander.setVisibility(View.GONE);
        binding.descriptionExpander.setExpanded(false);
    }

    /**
     * Hides all progress views and shows the four summary lines; the no-EXIF line is left as it
     * is.
     */
    private void showIdleState() {
        if (binding == null) return;
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);

        binding.statusTitle.setVisibility(View.VISIBLE);
        binding.statusFilesFound.setVisibility(View.VISIBLE);
        binding.statusFilesWrong.setVisibility(View.VISIBLE);
        binding.statusFilesCorrect.setVisibility(View.VISIBLE);
    }

    /**
     * A determinate request with max 0 falls back to the spinner, the same rule as the fragment's
     * other progress helpers.
     */
    private void showStatus(String message, boolean determinate, int progress, int max) {
        if (binding == null) return;
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesCorrect.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);

        binding.statusProgressMessage.setVisibility(View.VISIBLE);
        binding.statusProgressMessage.setText(message);

        if (determinate && max > 0) {
            binding.statusProgressBar.setVisibility(View.GONE);
            binding.statusProgressBarDeterminate.setVisibility(View.VISIBLE);
            binding.statusProgressBarDeterminate.setMax(max);
            binding.statusProgressBarDeterminate.setProgress(progress);
        } else {
            binding.statusProgressBarDeterminate.setVisibility(View.GONE);
            binding.statusProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showScanSummary() {
        ArrayList foundFiles = WhatsAppFragment.processedFiles;
        int mediaTotal = foundFiles != null ? foundFiles.size() : 0;
        List wrongDateFiles = WhatsAppFragment.pendingFiles;
        int wrongDate = wrongDateFiles != null ? wrongDateFiles.size() : 0;
        int noExif = WhatsAppFragment.noExifFiles.size();
        // Derived rather than counted: with 120 found and 30 pending, 90 are reported as having
        // the correct date.
        int correctDate = mediaTotal - wrongDate;
        showIdleState();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_scan_result);
        binding.statusFilesFound.setText(getString(R.string.wizard_files_found, mediaTotal));
        binding.statusFilesWrong.setText(getString(R.string.wizard_files_wrong_date, wrongDate));
        binding.statusFilesCorrect.setText(getString(R.string.wizard_files_correct_date, correctDate));
        binding.statusFilesNoExif.setText(getString(R.string.wizard_files_no_exif, noExif));
        binding.statusFilesFixed.setVisibility(View.GONE);
    }

    private void showDone() {
        showResult(false);
    }

    /**
     * nothingToCorrect selects a fixed message; otherwise the text shows the changedCount total
     * accumulated by processFiles.
     */
    private void showResult(boolean nothingToCorrect) {
        showIdleState();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_step_completed);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesCorrect.setVisibility(View.GONE);
        binding.statusFilesNoExif.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.VISIBLE);
        if (nothingToCorrect) {
            binding.statusFilesFixed.setText(R.string.nothing_to_correct);
        } else {
            int totalFiles = WhatsAppFragment.changedCount.get();
            binding.statusFilesFixed.setText(getString(R.string.wizard_files_fixed, totalFiles));
        }
    }
}
