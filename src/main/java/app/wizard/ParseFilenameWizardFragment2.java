/*
 * Runs the filename-parsing step of the wizard. It shows how many files the earlier step handed
 * over, then runs a preview pass over them on a background thread, and on request runs the real
 * batch, after which it marks the step completed in WizardViewModel. Both passes call
 * ParseFilenameMainFragment.parseFilesConcurrently, with true for the preview and false for the
 * batch, and they share that class's static foundFiles, filesToFix and logger. The batch copies
 * the filesToFix that the preview filled. Workers report progress and completion by posting to the
 * main looper. Returning from the formats screen starts the preview again.
 */
package app.wizard;

import android.app.Activity;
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
import androidx.work.Data;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MultipleFormatsActivity;
import eu.ralvavik.lansavik.activities.ParseFilenameActivity;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.tasker.TaskerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.color.MaterialColors;

import app.util.FileLogger;
import app.util.Prefs;

import viewmodel.WizardViewModel;
import app.viewmodel.GpsViewModel;

import app.databinding.WizardStepParseFilenameBinding;

public class ParseFilenameWizardFragment2 extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView. The callbacks posted from worker
     * threads test it before touching any view.
     */
    private WizardStepParseFilenameBinding binding;
    /**
     * Activity-scoped wizard state: it supplies the file list from the earlier step and receives
     * the stepCompleted, canContinue and fixedCount values.
     */
    private WizardViewModel viewModel;
    private GpsViewModel sharedViewModel;
    /**
     * Set in onViewCreated and later used on worker threads for preferences, the logger and the
     * parse call.
     */
    private Context context;
    /**
     * Registered in onCreate, before the fragment starts, as the Activity Result API requires; it
     * launches the formats screen.
     */
    private ActivityResultLauncher resultLauncher;
    private boolean resultOk = false;
    /**
     * Both flags are raised when a run starts. Each is lowered by its run's finished or failed
     * callback, or by resetWizardUi.
     */
    private boolean previewRunning = false;
    private boolean batchRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result callback runs on the main thread once the formats activity closes.
        resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onResultReturned(result)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WizardStepParseFilenameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment keeps no views after they are destroyed; posts that arrive later
        // see null and skip their UI work.
        binding = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        context = requireContext();

        // Both view models are scoped to the activity, so the wizard's other steps share these
        // instances.
        viewModel = new ViewModelProvider(requireActivity()).get(WizardViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

        binding.btnSetFormat.setOnClickListener(this::onFormatsClicked);
        binding.btnShowResults.setOnClickListener(this::onWizardNextClicked);
        binding.btnFix.setOnClickListener(this::onStartClicked);

        binding.expander.setOnClickListener(this::onExpandClicked);
        binding.descriptionExpander.setOnClickListener(this::onCollapseClicked);

        // Flags and controls are reset first, so a recreated view starts from the idle layout
        // before step 1 and the file count are drawn.
        resetWizardUi();

        updateStepIndicators(1);

        showScanStart();
    }

    private void onFormatsClicked(View v) {
        openMultipleFormats();
    }

    private void onWizardNextClicked(View v) {
        openParseFilenameActivity();
    }

    private void onStartClicked(View v) {
        startBatchProcess();
    }

    private void onExpandClicked(View v) {
        // The collapse control becomes visible only if the description is expanded at this moment;
        // toggle then flips that state.
        binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.toggle(true);
    }

    private void onCollapseClicked(View v) {
        binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
        binding.descriptionExpander.toggle(true);
    }

    private void updateBatchProgress(int total, int currentFileToFix) {
        if (binding == null) return;
        // The current file number is shown as progress out of total. For example, total 40 and
        // current 10 fill a quarter of the bar.
        showProgress(context.getString(R.string.batch_process), true, currentFileToFix, total);
    }

    /**
     * Called from the parse pass's reporting thread. It reads only the "progress" key, which
     * defaults to 0, and posts the UI update to the main looper. Exceptions are swallowed so they
     * never reach the caller.
     */
    private void onBatchProgress(int total, Data progressData) {
        try {
            int currentFileToFix = progressData.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> updateBatchProgress(total, currentFileToFix));
        } catch (Exception ignored) {
        }
    }

    /**
     * Posted once the batch returns. It records total, the count captured at start, as the fixed
     * count and jumps the indicators to step 3. batchRunning is cleared before the binding check,
     * so it resets even when the view is gone.
     */
    private void onBatchFinished(int total) {
        batchRunning = false;
        if (binding == null) return;

        binding.btnFix.setVisibility(View.GONE);

        viewModel.setStepCompleted(true);
        viewModel.setFixedCount(total);
        viewModel.setCanContinue(true);

        updateStepIndicators(3);
        showFinishedStep(false);
    }

    /**
     * Restores the scan controls so the user can retry the batch or change the formats.
     */
    private void onBatchFailed() {
        batchRunning = false;
        if (binding == null) return;
        resetStatusViews();
        binding.btnFix.setVisibility(View.VISIBLE);
        binding.btnSetFormat.setVisibility(View.VISIBLE);
        binding.btnShowResults.setVisibility(View.VISIBLE);
        binding.btnFix.setEnabled(true);
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on its own single-thread executor. copy is a snapshot of filesToFix taken on the main
     * thread. The finished or failed callback is posted to the main thread, and the executor is
     * then shut down so its thread can end.
     */
    private void runBatch(ArrayList copy, int total, ExecutorService executor) {
        try {
            // false selects the real pass, not the preview. Once this call returns without
            // throwing, the run counts as finished.
            ParseFilenameMainFragment.parseFilesConcurrently(
                context,
                copy,
                false,
                result -> onBatchProgress(total, result),
                TaskerConfig.fromPreferences(context)
            );

            new Handler(Looper.getMainLooper()).post(() -> onBatchFinished(total));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(this::onBatchFailed);
        }

        executor.shutdown();
    }

    /**
     * Switches the status card from progress mode back to its text lines. statusFilesFixed is left
     * as it was.
     */
    private void resetStatusViews() {
        if (binding == null) return;
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);

        binding.statusTitle.setVisibility(View.VISIBLE);
        binding.statusFilesFound.setVisibility(View.VISIBLE);
        binding.statusFilesWrong.setVisibility(View.VISIBLE);
    }

    private void runPreview(ArrayList files, ExecutorService executor) {
        try {
            // true selects the preview pass. onPreviewFinished afterwards reads filesToFix, which
            // startPreview emptied before this run began.
            ParseFilenameMainFragment.parseFilesConcurrently(
                context,
                files,
                true,
                result -> onPreviewProgress(files, result),
                TaskerConfig.fromPreferences(context)
            );
            new Handler(Looper.getMainLooper()).post(this::onPreviewFinished);
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(this::onPreviewFailed);
        }
        executor.shutdown();
    }

    private void updatePreviewProgress(int progress, ArrayList files) {
        if (binding == null) return;
        // The maximum is files.size(), the whole input list, so progress counts files scanned
        // rather than parseable ones.
        showProgress(context.getString(R.string.generating_preview), true, progress, files.size());
    }

    private void onPreviewProgress(ArrayList files, Data progressData) {
        try {
            int progress = progressData.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> updatePreviewProgress(progress, files));
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-empty filesToFix brings up the batch and results buttons. A null or empty one finishes
     * the step at once with the nothing-to-correct message.
     */
    private void onPreviewFinished() {
        previewRunning = false;
        if (binding == null) return;

        binding.btnSetFormat.setEnabled(true);

        if (ParseFilenameMainFragment.filesToFix != null && !ParseFilenameMainFragment.filesToFix.isEmpty()) {
            binding.btnShowResults.setVisibility(View.VISIBLE);
            binding.btnFix.setVisibility(View.VISIBLE);
            binding.btnFix.setEnabled(true);
            showScanResult();
        } else {
            updateStepIndicators(3);
            viewModel.setStepCompleted(true);
            viewModel.setCanContinue(true);
            showFinishedStep(true);
        }
    }

    private void onPreviewFailed() {
        previewRunning = false;
        if (binding == null) return;

        binding.btnSetFormat.setEnabled(true);

        resetStatusViews();
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result code only sets resultOk. The preview runs again in either case while the view
     * exists, so formats changed on that screen are applied.
     */
    private void onResultReturned(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            resultOk = true;
        }

        // Re-run the preview after returning from the formats screen.
        if (binding != null) {
            showPreviewResults();
        }
    }

    private void showScanStart() {
        // Counts the files handed over by the earlier step, using 0 when the LiveData holds no
        // value yet.
        int totalFiles = viewModel.getFiles().getValue() != null ? ((ArrayList) viewModel.getFiles().getValue()).size() : 0;

        resetStatusViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_no_exif_from_step1);
        binding.statusFilesFound.setText(getString(R.string.wizard_files_found, totalFiles));
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);

        // With no files there is nothing to parse, so the step completes at once and the fix and
        // format buttons are hidden.
        if (totalFiles == 0) {
            updateStepIndicators(3);
            viewModel.setStepCompleted(true);
            viewModel.setCanContinue(true);
            binding.btnFix.setVisibility(View.GONE);
            binding.btnSetFormat.setVisibility(View.GONE);
            binding.statusFilesFixed.setVisibility(View.VISIBLE);
            binding.statusFilesFixed.setText(R.string.nothing_to_correct);
        }
    }

    private void showScanResult() {
        int totalFiles = viewModel.getFiles().getValue() != null ? ((ArrayList) viewModel.getFiles().getValue()).size() : 0;
        // The parseable count is the size of filesToFix as the last preview left it.
        int parseableCount = ParseFilenameMainFragment.filesToFix != null ? ParseFilenameMainFragment.filesToFix.size() : 0;

        resetStatusViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_scan_result);
        binding.statusFilesFound.setText(getString(R.string.wizard_files_found, totalFiles));
        binding.statusFilesWrong.setText(getString(R.string.wizard_files_parseable, parseableCount));
        binding.statusFilesFixed.setVisibility(View.GONE);
    }

    /**
     * Expects filesToFix to be non-null, because the ArrayList copy below needs a list. btnFix is
     * shown only after a preview leaves the list non-empty, or after a failed batch.
     */
    private void startBatchProcess() {
        GpsViewModel.cancelled = false;

        binding.btnFix.setVisibility(View.GONE);
        binding.btnSetFormat.setVisibility(View.GONE);
        binding.btnShowResults.setVisibility(View.GONE);

        batchRunning = true;
        int total = ParseFilenameMainFragment.filesToFix != null
            ? ParseFilenameMainFragment.filesToFix.size()
            : 0;

        showProgress(getString(R.string.batch_process), true, 0, total);

        // Replaces the preview's logger with a new one created for this batch run.
        ParseFilenameMainFragment.logger = new FileLogger(context, FileLogger.LogType.ParseFileNames, false);
        ArrayList copy = new ArrayList(ParseFilenameMainFragment.filesToFix);

        // Each run gets one fresh thread, and runBatch shuts it down when done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runBatch(copy, total, executor));
    }

    /**
     * Every call rebuilds the static foundFiles, filesToFix and logger before it starts, so the
     * results of an earlier preview are discarded.
     */
    private void startPreview() {
        GpsViewModel.cancelled = false;

        previewRunning = true;
        binding.btnSetFormat.setEnabled(false);

        binding.btnFix.setVisibility(View.GONE);
        binding.btnShowResults.setVisibility(View.GONE);

        updateStepIndicators(2);

        ArrayList files = (ArrayList) viewModel.getFiles().getValue();

        if (files != null && !files.isEmpty()) {
            ParseFilenameMainFragment.foundFiles = new ArrayList(files);
            // A fresh synchronized list for the parse pass to fill; onPreviewFinished,
            // showScanResult and showFinishedStep read its size.
            ParseFilenameMainFragment.filesToFix = Collections.synchronizedList(new ArrayList<>());
            ParseFilenameMainFragment.logger = new FileLogger(context, FileLogger.LogType.ParseFileNames);

            showProgress(getString(R.string.generating_preview), true, 0, files.size());

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> runPreview(files, executor));
        } else {
            previewRunning = false;
            binding.btnSetFormat.setEnabled(true);
            resetStatusViews();
            binding.statusCard.setVisibility(View.VISIBLE);
            binding.statusTitle.setText(R.string.wizard_scan_result);
            binding.statusFilesFound.setText(getString(R.string.wizard_files_found, 0));
            binding.statusFilesWrong.setText(R.string.wizard_no_files_to_parse);
            updateStepIndicators(3);
            viewModel.setStepCompleted(true);
            viewModel.setCanContinue(true);
        }
    }

    /**
     * Expands the description and shows its collapse control before the preview runs again.
     */
    private void showPreviewResults() {
        binding.descriptionExpander.setExpanded(true);
        binding.expander.setVisibility(View.VISIBLE);
        startPreview();
    }

    private void openMultipleFormats() {
        // Publishes the current file list through ParseFilenameMainFragment.foundFiles before the
        // formats screen opens.
        ParseFilenameMainFragment.foundFiles = (ArrayList) viewModel.getFiles().getValue();
        // Seed the default filename formats on first use
        String getSavedFormats = Prefs.getPrefs(context).getString("mask_multiple", "");
        // The stored value is a set of date-time patterns joined by ¿. Only a missing or empty
        // value is replaced, so formats the user saved are kept.
        if (getSavedFormats.isEmpty()) {
            Prefs.getPrefs(context).edit().putString("mask_multiple", "yyyyMMdd_HHmmss¿yyyyMMdd-HHmmss¿yyyyMMddHHmmss¿yyyy-MM-dd-HH-mm-ss¿yyyy-MM-dd_HH-mm-ss").apply();
        }

        Intent intent = new Intent(context, MultipleFormatsActivity.class);
        resultLauncher.launch(intent);

        // Passing 0 for both animations opens the screen with no transition.
        requireActivity().overridePendingTransition(0, 0);
    }

    private void resetWizardUi() {
        previewRunning = false;
        batchRunning = false;
        binding.statusCard.setVisibility(View.GONE);
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);

        binding.btnSetFormat.setVisibility(View.VISIBLE);
        binding.btnSetFormat.setEnabled(true);
        binding.btnFix.setVisibility(View.GONE);
        binding.btnFix.setEnabled(false);
        binding.btnShowResults.setVisibility(View.GONE);

        binding.expander.setVisibility(View.GONE);
        binding.descriptionExpander.setExpanded(false);
    }

    /**
     * Builds a new oval drawable on each call, filled with the active or inactive color.
     */
    private void setCircleColor(TextView circle, boolean active, int activeColor, int inactiveColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(active ? activeColor : inactiveColor);
        circle.setBackground(shape);
    }

    /**
     * currentStep runs from 1 to 3. Each circle at or below it gets the primary color; later
     * circles get the surface-variant color and 0.4 alpha. For example, step 2 colors circles 1
     * and 2 and dims circle 3. Circle 1's alpha is never changed.
     */
    private void updateStepIndicators(int currentStep) {
        // requireView below needs the fragment to be attached and to have a view.
        if (binding == null || !isAdded()) return;

        int activeColor = MaterialColors.getColor(requireView(), R.attr.colorPrimary);
        int inactiveColor = MaterialColors.getColor(requireView(), R.attr.colorSurfaceVariant);

        setCircleColor(binding.step1Circle, currentStep >= 1, activeColor, inactiveColor);
        setCircleColor(binding.step2Circle, currentStep >= 2, activeColor, inactiveColor);
        setCircleColor(binding.step3Circle, currentStep >= 3, activeColor, inactiveColor);

        binding.step2Circle.setAlpha(currentStep >= 2 ? 1.0f : 0.4f);
        binding.step3Circle.setAlpha(currentStep >= 3 ? 1.0f : 0.4f);
    }

    /**
     * Hides the text lines and shows the message with a bar. The determinate bar is used only when
     * asked for and when total is above 0, so a total of 0 falls back to the indeterminate bar.
     */
    private void showProgress(String message, boolean useDeterminate, int progress, int total) {
        if (binding == null) return;
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);

        binding.statusProgressMessage.setVisibility(View.VISIBLE);
        binding.statusProgressMessage.setText(message);

        if (useDeterminate && total > 0) {
            binding.statusProgressBar.setVisibility(View.GONE);
            binding.statusProgressBarDeterminate.setVisibility(View.VISIBLE);
            binding.statusProgressBarDeterminate.setMax(total);
            binding.statusProgressBarDeterminate.setProgress(progress);
        } else {
            binding.statusProgressBarDeterminate.setVisibility(View.GONE);
            binding.statusProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void openParseFilenameActivity() {
        // Taps that arrive after the fragment is detached are ignored. Otherwise the activity
        // opens with from_wizard set to true and no transition.
        if (!isAdded()) return;
        Intent intent = new Intent(context, ParseFilenameActivity.class);
        intent.putExtra("from_wizard", true);
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * When nothingToCorrect is true, the no-correction message is shown; when it is false, the
     * size of filesToFix at this moment is shown as the fixed count.
     */
    private void showFinishedStep(boolean nothingToCorrect) {
        resetStatusViews();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(R.string.wizard_step_completed);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.VISIBLE);

        if (nothingToCorrect) {
            binding.statusFilesFixed.setText(R.string.nothing_to_correct);
        } else {
            int total = ParseFilenameMainFragment.filesToFix != null ? ParseFilenameMainFragment.filesToFix.size() : 0;
            binding.statusFilesFixed.setText(getString(R.string.wizard_files_fixed, total));
        }
    }
}
