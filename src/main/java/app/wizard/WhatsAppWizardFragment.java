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

import androidx.fragment.app.o_2;
import androidx.lifecycle.c1_2;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.WhatsAppActivity;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;

import util.FixTask;
import app.util.MediaFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import theme.ThemeColors;

import viewmodel.GpsViewModel;
import viewmodel.FixerViewModel;

import app.databinding.FragmentWizardStepWhatsappBinding;

/**
 * Three-stage wizard step: scan WhatsApp media and build a preview, fix the files with wrong
 * dates, then show the outcome. Scan results live in WhatsAppFragment's static fields, which
 * outlive this fragment.
 */
public class WhatsAppWizardFragment extends o_2 {

    private FragmentWizardStepWhatsappBinding binding;
    private Context context;
    private FixerViewModel viewModel;
    private boolean scanning = false;
    private boolean restoring = false;
    private boolean previewing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // ── Lifecycle ───────────────────────────────────────────────────────────

    @Override
    public View a1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWizardStepWhatsappBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void d1() {
        super.d1();
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void v1(View view, Bundle savedInstanceState) {
        super.v1(view, savedInstanceState);
        context = Z1();
        viewModel = new c1_2(Y1()).a(FixerViewModel.class);

        binding.scanButton.setOnClickListener(this::onScanClick);
        binding.showResultsButton.setOnClickListener(this::onOpenAppClick);
        binding.fixButton.setOnClickListener(this::onRestoreClick);
        binding.expanderLayout.setOnClickListener(this::onToggleOptions);
        binding.descriptionExpander.setOnClickListener(this::onToggleDetails);

        resetViews();
        // Only step 1 is lit at start. Step 2 lights after a scan, and step 3 once files are fixed
        // or nothing needed fixing.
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
        binding.expanderLayout.setVisibility(binding.descriptionExpander.e() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.h(true);
    }

    private void onToggleDetails(View v) {
        binding.expanderLayout.setVisibility(binding.descriptionExpander.e() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.h(true);
    }

    // ── Batch handlers ──────────────────────────────────────────────────────

    private void runBatch(int total, ExecutorService executor) {
        try {
            // The scan pass calls this with true over all found files. This pass calls it with
            // false over the wrong-date list only.
            WhatsAppFragment.processFiles(null, context, false, WhatsAppFragment.wrongDateFiles,
                    (androidx.work.b_2 data) -> onBatchProgress(total, data));
            // Workers post through fresh main-looper handlers, so clearing the field's queue in d1
            // does not cancel these posts. The receivers check binding instead.
            new Handler(Looper.getMainLooper()).post(() -> onBatchDone());
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> onBatchFailed());
        }
        executor.shutdown();
    }

    private void onBatchProgress(int total, androidx.work.b_2 data) {
        try {
            // Progress is read under the key "progress", defaulting to 0. A failed read only skips
            // this update.
            int progress = data.d("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showBatchProgress(progress, total));
        } catch (Exception ignored) {}
    }

    private void showBatchProgress(int progress, int total) {
        if (binding == null) return;
        // total is fixed when the batch starts, from the size of the wrong-date list.
        showStatus(context.getString(R.string.batch_process), true, progress, total);
    }

    private void onBatchDone() {
        restoring = false;
        if (binding == null) return;
        binding.fixButton.setVisibility(View.GONE);
        viewModel.setWhatsAppFixed(true);
        viewModel.setStepCompleted(true);
        updateSteps(3);
        showDone();
    }

    private void onBatchFailed() {
        restoring = false;
        if (binding == null) return;
        showIdleState();
        binding.fixButton.setEnabled(true);
    }

    // ── Scan handlers ───────────────────────────────────────────────────────

    private void runScan(FixTask fixTask, ExecutorService executor) {
        try {
            ArrayList mediaFound = MediaFileUtils.searchFiles(
                    null, context, fixTask,
                    (androidx.work.b_2 data) -> onSearchProgress(data));
            WhatsAppFragment.foundFiles = mediaFound;
            // Found files are published to both the static field and the view model before the
            // preview pass begins.
            viewModel.setWhatsAppFiles(mediaFound);

            new Handler(Looper.getMainLooper()).post(() -> showPreviewGenerating(mediaFound));

            ArrayList mediaList = WhatsAppFragment.processFiles(null, context, true,
                    mediaFound, (androidx.work.b_2 data) -> onPreviewProgress(mediaFound, data));
            // A null preview result leaves previewFiles as the empty list set in startScan.
            if (mediaList != null) {
                WhatsAppFragment.previewFiles = new ArrayList<>(mediaList);
            }
            new Handler(Looper.getMainLooper()).post(() -> onScanDone());
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> onScanFailed());
        }
        executor.shutdown();
    }

    private void onSearchProgress(androidx.work.b_2 data) {
        // The callback's data is not read. Search progress only keeps the indeterminate bar
        // showing.
        new Handler(Looper.getMainLooper()).post(() -> showSearching());
    }

    private void showSearching() {
        if (binding == null) return;
        showStatus(context.getString(R.string.search_files), false, 0, 0);
    }

    private void showPreviewGenerating(ArrayList mediaFound) {
        showStatus(y0(R.string.generating_preview), true, 0, mediaFound.size());
    }

    private void onPreviewProgress(ArrayList mediaFound, androidx.work.b_2 data) {
        try {
            int cur = data.d("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showPreviewProgress(cur, mediaFound));
        } catch (Exception ignored) {}
    }

    private void showPreviewProgress(int cur, ArrayList mediaFound) {
        if (binding == null) return;
        // Preview progress is measured against all found files, for example 25 of 100.
        showStatus(context.getString(R.string.search_files), true, cur, mediaFound.size());
    }

    private void onScanDone() {
        scanning = false;
        if (binding == null) return;
        binding.showResultsButton.setVisibility(View.VISIBLE);
        binding.fixButton.setVisibility(View.VISIBLE);
        binding.fixButton.setEnabled(true);
        updateSteps(2);

        // With an empty preview, a toast is shown but the buttons set above stay visible.
        if (WhatsAppFragment.previewFiles == null || WhatsAppFragment.previewFiles.isEmpty()) {
            showIdleState();
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            showScanSummary();
        }

        // With no wrong-date files, the step completes here without a batch. This runs after the
        // summary branch, so its result view replaces the summary.
        if (WhatsAppFragment.wrongDateFiles == null || WhatsAppFragment.wrongDateFiles.isEmpty()) {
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
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    // ── Actions ─────────────────────────────────────────────────────────────

    private void startScan() {
        // Auto-fix is switched off before both scanning and fixing.
        GpsViewModel.autoFix = false;
        scanning = true;
        binding.descriptionExpander.c(true);
        binding.expanderLayout.setVisibility(View.VISIBLE);

        binding.scanButton.setVisibility(View.GONE);
        binding.fixButton.setVisibility(View.GONE);
        binding.showResultsButton.setVisibility(View.GONE);

        // The static lists are reset before every scan so counts never carry over from an earlier
        // run.
        WhatsAppFragment.foundFiles = new ArrayList<>();
        // Wrapped with Collections.synchronizedList so concurrent adds and size reads are
        // serialized.
        WhatsAppFragment.wrongDateFiles = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFragment.previewFiles = new ArrayList<>();
        WhatsAppFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());

        showStatus(y0(R.string.search_files), false, 0, 0);
        FixTask fixTask = new FixTask(context, FixTask.Mode.WhatsApp);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runScan(fixTask, executor));
    }

    private void startRestoreBatch() {
        GpsViewModel.autoFix = false;
        binding.fixButton.setEnabled(false);
        binding.scanButton.setEnabled(true);
        binding.showResultsButton.setVisibility(View.GONE);
        restoring = true;

        List wrongDateFiles = WhatsAppFragment.wrongDateFiles;
        // A null list counts as zero tasks, which shows the indeterminate bar.
        int totalTasks = wrongDateFiles != null ? wrongDateFiles.size() : 0;
        showStatus(y0(R.string.batch_process), true, 0, totalTasks);
        new FixTask(context, FixTask.Mode.WhatsApp, false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runBatch(totalTasks, executor));
    }

    private void openWhatsAppActivity() {
        if (!I0()) return;

        Intent intent = new Intent(context, WhatsAppActivity.class);
        intent.putExtra("from_wizard", true);
        n2(intent);
        // Zero animations make the switch to the activity appear without a transition.
        Y1().overridePendingTransition(0, 0);
    }

    // ── Step indicators ─────────────────────────────────────────────────────

    private void updateSteps(int maxStep) {
        if (binding == null || !I0()) return;
        int active = ThemeColors.resolveColor(a2(), R.attr.colorPrimary);
        int inactive = ThemeColors.resolveColor(a2(), R.attr.colorSurfaceVariant);

        // Circles up to maxStep take the primary color, and later ones the surface-variant color
        // at 40% alpha. Step 1 is never dimmed.
        tintIndicator(binding.step1Circle, maxStep >= 1, active, inactive);
        tintIndicator(binding.step2Circle, maxStep >= 2, active, inactive);
        tintIndicator(binding.step3Circle, maxStep >= 3, active, inactive);

        binding.step2Circle.setAlpha(maxStep >= 2 ? 1.0f : 0.4f);
        binding.step3Circle.setAlpha(maxStep >= 3 ? 1.0f : 0.4f);
    }

    private void tintIndicator(TextView indicator, boolean active, int activeColor, int inactiveColor) {
        // A new drawable per call keeps the indicators from sharing one mutable background.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(active ? activeColor : inactiveColor);
        indicator.setBackground(circle);
    }

    // ── View helpers ────────────────────────────────────────────────────────

    private void resetViews() {
        scanning = false;
        restoring = false;
        binding.statusCard.setVisibility(View.GONE);
        binding.progressMessageText.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.determinateProgressBar.setVisibility(View.GONE);
        binding.filesFixedText.setVisibility(View.GONE);
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.scanButton.setEnabled(true);
        binding.fixButton.setVisibility(View.GONE);
        binding.fixButton.setEnabled(false);
        binding.showResultsButton.setVisibility(View.GONE);
        binding.expanderLayout.setVisibility(View.GONE);
        binding.descriptionExpander.c(false);
    }

    private void showIdleState() {
        if (binding == null) return;
        binding.progressMessageText.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.determinateProgressBar.setVisibility(View.GONE);

        // filesNoExifText and filesFixedText are left as they are. Callers decide those.
        binding.statusTitleText.setVisibility(View.VISIBLE);
        binding.filesFoundText.setVisibility(View.VISIBLE);
        binding.filesWrongText.setVisibility(View.VISIBLE);
        binding.filesCorrectText.setVisibility(View.VISIBLE);
    }

    private void showStatus(String message, boolean determinate, int progress, int max) {
        if (binding == null) return;
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitleText.setVisibility(View.GONE);
        binding.filesFoundText.setVisibility(View.GONE);
        binding.filesWrongText.setVisibility(View.GONE);
        binding.filesCorrectText.setVisibility(View.GONE);
        binding.filesFixedText.setVisibility(View.GONE);

        binding.progressMessageText.setVisibility(View.VISIBLE);
        binding.progressMessageText.setText(message);

        if (determinate && max > 0) {
            binding.progressBar.setVisibility(View.GONE);
            binding.determinateProgressBar.setVisibility(View.VISIBLE);
            binding.determinateProgressBar.setMax(max);
            binding.determinateProgressBar.setProgress(progress);
        } else {
            binding.determinateProgressBar.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showScanSummary() {
        ArrayList foundFiles = WhatsAppFragment.foundFiles;
        int mediaTotal = foundFiles != null ? foundFiles.size() : 0;
        List wrongDateFiles = WhatsAppFragment.wrongDateFiles;
        int wrongDate = wrongDateFiles != null ? wrongDateFiles.size() : 0;
        int noExif = WhatsAppFragment.noExifFiles.size();
        // No-EXIF files are counted separately and not subtracted. For example, 120 found with 15
        // wrong dates gives 105 correct.
        int correctDate = mediaTotal - wrongDate;
        showIdleState();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitleText.setText(R.string.wizard_scan_result);
        binding.filesFoundText.setText(z0(R.string.wizard_files_found, mediaTotal));
        binding.filesWrongText.setText(z0(R.string.wizard_files_wrong_date, wrongDate));
        binding.filesCorrectText.setText(z0(R.string.wizard_files_correct_date, correctDate));
        binding.filesNoExifText.setText(z0(R.string.wizard_files_no_exif, noExif));
        binding.filesFixedText.setVisibility(View.GONE);
    }

    private void showDone() {
        showResult(false);
    }

    private void showResult(boolean nothingToCorrect) {
        showIdleState();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitleText.setText(R.string.wizard_step_completed);
        binding.filesFoundText.setVisibility(View.GONE);
        binding.filesWrongText.setVisibility(View.GONE);
        binding.filesCorrectText.setVisibility(View.GONE);
        binding.filesNoExifText.setVisibility(View.GONE);
        binding.filesFixedText.setVisibility(View.VISIBLE);
        if (nothingToCorrect) {
            binding.filesFixedText.setText(R.string.nothing_to_correct);
        } else {
            // The fixed count is read from WhatsAppFragment's shared counter once the batch has
            // finished.
            int totalFiles = WhatsAppFragment.fixedCount.get();
            binding.filesFixedText.setText(z0(R.string.wizard_files_fixed, totalFiles));
        }
    }
}
