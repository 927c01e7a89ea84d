/*
 * Drives a filename-date wizard step shown as three circles: on view creation it shows how many
 * files the shared FixViewModel holds, the parse button opens the multiple-formats screen, and on
 * return a background preview fills ParseFilenameMainFragment.filesToFix. If that list is empty
 * the step completes; otherwise the batch button runs the fix over a copy of it. Both background
 * runs use a fresh single-thread executor and report progress through Data objects whose counts
 * are posted to the main thread. State is shared with ParseFilenameMainFragment through its static
 * fields, which are set before each run starts.
 */
package app.fixdate.wizard;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.color.MaterialColors;

import databinding.ParseFilenameBinding;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MultipleFormatsActivity;
import eu.ralvavik.lansavik.activities.ParseFilenameActivity;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.tasker.TaskerConfig;
import util.Logger;
import util.PreferencesUtil;
import viewmodel.FixViewModel;
import viewmodel.ProgressViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wizard step that parses dates from filenames.
 * Reuses ParseFilenameMainFragment logic.
 */
public class WizardStepParseFilenameFragment extends Fragment {

    /**
     * Null from onDestroyView until the next onCreateView; every callback posted from a background
     * thread checks it before touching views.
     */
    private ParseFilenameBinding binding;
    /**
     * Set in onViewCreated and not cleared in onDestroyView, so a worker still running can keep
     * reading it after the view is gone.
     */
    private Context context;
    /**
     * Set only when the launched formats screen returns RESULT_OK, and never reset here.
     */
    private boolean hasResultOk = false;
    private FixViewModel wizardViewModel;
    private ProgressViewModel sharedViewModel;
    /**
     * Registered in onCreate, because AndroidX requires result launchers to be registered no later
     * than the fragment's creation.
     */
    private ActivityResultLauncher<Intent> intentLauncher;
    /**
     * This flag and isBatchRunning are set when the preview or batch run starts and cleared on
     * every finish, error and reset path.
     */
    private boolean isProcessing = false;
    private boolean isBatchRunning = false;

    /**
     * Restores the idle look of the result card by hiding status text and both progress bars and
     * showing the header and count lines; callers set the texts afterwards. Does nothing once the
     * view is gone.
     */
    private void resetStepViews() {
        if (binding == null) return;
        binding.statusText.setVisibility(View.GONE);
        binding.indeterminateProgress.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.headerText.setVisibility(View.VISIBLE);
        binding.filesFoundText.setVisibility(View.VISIBLE);
        binding.parseableText.setVisibility(View.VISIBLE);
    }

    /**
     * Any return from the formats screen, whatever its result code, starts the preview through
     * enableOptionPanel while the view exists; only RESULT_OK also sets hasResultOk.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            hasResultOk = true;
        }
        if (binding != null) {
            enableOptionPanel();
        }
    }

    private void openMultipleFormats(View v) {
        openMultipleFormatsActivity();
    }

    private void onParseFilenameButtonClick(View view) {
        openParseFilenameActivity();
    }

    private void onBatchButtonClick(View view) {
        startBatchProcessing();
    }

    /**
     * Shows the options container if the panel was open at click time, then forces the panel open;
     * refreshOptionPanel below does the same for clicks on the panel itself.
     */
    private void syncOptionPanel(View v) {
        binding.optionsContainer.setVisibility(binding.optionPanel.isOpen() ? VISIBLE : GONE);
        binding.optionPanel.setOpen(true);
    }

    private void refreshOptionPanel(View v) {
        binding.optionsContainer.setVisibility(binding.optionPanel.isOpen() ? VISIBLE : GONE);
        binding.optionPanel.setOpen(true);
    }

    private void showBatchProgress(int completed, int total) {
        if (binding == null) return;
        String message = context.getString(R.string.batch_process);
        showStatus(message, true, completed, total);
    }

    /**
     * May run off the main thread: reads the progress count from the Data, 0 if absent, and posts
     * the view update to the main looper. An exception while reading is swallowed, so a bad update
     * is skipped instead of being thrown back into the parser.
     */
    private void reportBatchProgress(int total, androidx.work.Data data) {
        try {
            int completed = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showBatchProgress(completed, total));
        } catch (Exception ignore) {
        }
    }

    /**
     * Main-thread end of a successful batch. The flag is cleared before the binding check so it
     * resets even without a view; the view model is marked finished and completed with step set to
     * total, and all three circles fill.
     */
    private void onBatchFinished(int total) {
        isBatchRunning = false;
        if (binding == null) return;
        binding.batchButton.setVisibility(GONE);
        wizardViewModel.setFinished(true);
        wizardViewModel.setStep(total);
        wizardViewModel.setCompleted(true);
        updateStepIndicators(3);
        showFinalStep(false);
    }

    /**
     * Main-thread recovery after a failed batch: the card returns to idle and the batch, parse and
     * secondary buttons reappear so the run can be retried.
     */
    private void resetAfterBatch() {
        isBatchRunning = false;
        if (binding == null) return;
        resetStepViews();
        binding.batchButton.setVisibility(VISIBLE);
        binding.parseButton.setVisibility(VISIBLE);
        binding.secondaryButton.setVisibility(VISIBLE);
        binding.batchButton.setEnabled(true);
    }

    /**
     * Runs on the executor thread and calls parseFilesConcurrently with the flag false, where
     * runFixTask passes true; progress goes through reportBatchProgress. Success posts
     * onBatchFinished and any exception posts resetAfterBatch. shutdown comes last on both paths:
     * called from inside its own task, it lets this task finish and then releases the executor's
     * thread.
     */
    private void runParseTask(final ArrayList files, int total, final ExecutorService executor) {
        try {
            ParseFilenameMainFragment.parseFilesConcurrently(context, files, false,
                    data -> reportBatchProgress(total, data),
                    TaskerConfig.fromPreferences(context));
            new Handler(Looper.getMainLooper()).post(() -> onBatchFinished(total));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> resetAfterBatch());
        }
        executor.shutdown();
    }

    /**
     * Preview counterpart of runParseTask: same parser call with the flag true and progress
     * through reportPreviewProgress; success posts onPreviewFinished, failure posts
     * showPreviewError, then the executor is shut down.
     */
    private void runFixTask(final ArrayList files, final ExecutorService executor) {
        try {
            ParseFilenameMainFragment.parseFilesConcurrently(
                    context, files, true, data -> reportPreviewProgress(files, data),
                    TaskerConfig.fromPreferences(context));
            new Handler(Looper.getMainLooper()).post(() -> onPreviewFinished());
        } catch (Exception ex) {
            ex.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> showPreviewError());
        }
        executor.shutdown();
    }

    /**
     * The bar maximum is files.size(), so progress is measured against the files handed to the
     * preview; for example, 12 done of 40 files shows the bar at 12 of 40.
     */
    private void showPreviewProgress(int completed, ArrayList files) {
        if (binding == null) return;
        String message = context.getString(R.string.generating_preview);
        showStatus(message, true, completed, files.size());
    }

    private void reportPreviewProgress(ArrayList files, androidx.work.Data data) {
        try {
            int completed = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> showPreviewProgress(completed, files));
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
    }

    /**
     * Decides the step outcome from the static filesToFix list that the preview filled.
     */
    private void onPreviewFinished() {
        isProcessing = false;
        if (binding == null) return;
        binding.parseButton.setEnabled(true);
        List parseableFiles = ParseFilenameMainFragment.filesToFix;
        if (parseableFiles == null || parseableFiles.isEmpty()) {
            // No parseable files — step complete
            updateStepIndicators(3);
            wizardViewModel.setFinished(true);
            wizardViewModel.setCompleted(true);
            showFinalStep(true);
        } else {
            // Files available — offer batch fix
            binding.secondaryButton.setVisibility(VISIBLE);
            binding.batchButton.setVisibility(VISIBLE);
            binding.batchButton.setEnabled(true);
            showScanResult();
        }
    }

    /**
     * Returns the card to its idle look and re-enables the parse button so the preview can be
     * started again.
     */
    private void showPreviewError() {
        isProcessing = false;
        if (binding == null) return;
        binding.parseButton.setEnabled(true);
        resetStepViews();
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Activates the panel, shows its options and immediately starts the preview; callers must make
     * sure binding is non-null.
     */
    private void enableOptionPanel() {
        binding.optionPanel.setActive(true);
        binding.optionsContainer.setVisibility(VISIBLE);
        startPreview();
    }

    private void openMultipleFormatsActivity() {
        // The intent carries no extras, so the wizard's file list is passed only through this
        // static field, which is set before launch.
        ParseFilenameMainFragment.foundFiles = wizardViewModel.getFiles().getValue();
        // Seeds mask_multiple with five date patterns joined by a separator character, but only
        // when the stored value is missing or empty, so an existing list is kept.
        if (PreferencesUtil.getPreferences(context).getString("mask_multiple", "").isEmpty()) {
            PreferencesUtil.getPreferences(context).edit()
                    .putString("mask_multiple",
                            "yyyyMMdd_HHmmss¿yyyyMMdd-HHmmss¿yyyyMMddHHmmss¿yyyy-MM-dd-HH-mm-ss¿yyyy-MM-dd_HH-mm-ss")
                    .apply();
        }
        Intent intent = new Intent(context, MultipleFormatsActivity.class);
        intentLauncher.launch(intent);
        // Zero animation ids turn off the activity transition.
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * Idle layout for a fresh view: only the parse button shows, the batch button is hidden and
     * disabled, the secondary button is hidden, and the options panel is inactive until a preview
     * is started.
     */
    private void resetToInitialState() {
        isProcessing = false;
        isBatchRunning = false;
        binding.resultContainer.setVisibility(GONE);
        binding.statusText.setVisibility(GONE);
        binding.indeterminateProgress.setVisibility(GONE);
        binding.progressBar.setVisibility(GONE);
        binding.resultText.setVisibility(GONE);
        binding.parseButton.setVisibility(VISIBLE);
        binding.parseButton.setEnabled(true);
        binding.batchButton.setVisibility(GONE);
        binding.batchButton.setEnabled(false);
        binding.secondaryButton.setVisibility(GONE);
        binding.optionsContainer.setVisibility(GONE);
        binding.optionPanel.setActive(false);
    }

    /**
     * Builds a new oval drawable on each call, filled with primary when active and with
     * surfaceVariant otherwise.
     */
    private void setCircleIndicator(TextView view, boolean active, int primary, int surfaceVariant) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(active ? primary : surfaceVariant);
        view.setBackground(circle);
    }

    /**
     * Switches the card to status mode by hiding the header, counts and result. A determinate bar
     * is used only when hasProgress is true and total is positive; for example, total 0 or
     * hasProgress false shows the spinner instead, so setMax never receives 0.
     */
    private void showStatus(String message, boolean hasProgress, int current, int total) {
        if (binding == null) return;
        binding.resultContainer.setVisibility(VISIBLE);
        binding.headerText.setVisibility(GONE);
        binding.filesFoundText.setVisibility(GONE);
        binding.parseableText.setVisibility(GONE);
        binding.resultText.setVisibility(GONE);
        binding.statusText.setVisibility(VISIBLE);
        binding.statusText.setText(message);
        if (hasProgress && total > 0) {
            binding.indeterminateProgress.setVisibility(GONE);
            binding.progressBar.setVisibility(VISIBLE);
            binding.progressBar.setMax(total);
            binding.progressBar.setProgress(current);
        } else {
            binding.progressBar.setVisibility(GONE);
            binding.indeterminateProgress.setVisibility(VISIBLE);
        }
    }

    private void openParseFilenameActivity() {
        // Returns early when the fragment is detached, since requireActivity below would throw.
        if (!isAdded()) return;
        Intent intent = new Intent(context, ParseFilenameActivity.class);
        intent.putExtra("from_wizard", true);
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * Completion card: with nothingToCheck it says nothing to correct, otherwise it reports the
     * size of filesToFix as the fixed count, 0 if null; for example, after a batch over 7 files it
     * shows 7.
     */
    private void showFinalStep(boolean nothingToCheck) {
        resetStepViews();
        binding.resultContainer.setVisibility(VISIBLE);
        binding.headerText.setText(R.string.wizard_step_completed);
        binding.filesFoundText.setVisibility(GONE);
        binding.parseableText.setVisibility(GONE);
        binding.resultText.setVisibility(VISIBLE);
        if (nothingToCheck) {
            binding.resultText.setText(R.string.nothing_to_correct);
        } else {
            List parseableFiles = ParseFilenameMainFragment.filesToFix;
            int fixedCount = (parseableFiles != null) ? parseableFiles.size() : 0;
            binding.resultText.setText(getString(R.string.wizard_files_fixed, fixedCount));
        }
    }

    /**
     * First card shown on view creation, counting the files in the view model, 0 if none. With
     * zero files the step completes at once: all circles fill, the batch and parse buttons hide
     * and the card says nothing to correct.
     */
    private void showScanStep() {
        int foundCount = 0;
        if (wizardViewModel.getFiles().getValue() != null) {
            ArrayList files = wizardViewModel.getFiles().getValue();
            foundCount = files.size();
        }
        resetStepViews();
        binding.resultContainer.setVisibility(VISIBLE);
        binding.headerText.setText(R.string.wizard_no_exif_from_step1);
        binding.filesFoundText.setText(getString(R.string.wizard_files_found, foundCount));
        binding.parseableText.setVisibility(GONE);
        binding.resultText.setVisibility(GONE);
        if (foundCount == 0) {
            updateStepIndicators(3);
            wizardViewModel.setFinished(true);
            wizardViewModel.setCompleted(true);
            binding.batchButton.setVisibility(GONE);
            binding.parseButton.setVisibility(GONE);
            binding.resultText.setVisibility(VISIBLE);
            binding.resultText.setText(R.string.nothing_to_correct);
        }
    }

    /**
     * Shows found against parseable counts; found comes from the view model and parseable from
     * filesToFix, each 0 when its list is null.
     */
    private void showScanResult() {
        int foundCount = 0;
        if (wizardViewModel.getFiles().getValue() != null) {
            ArrayList files = wizardViewModel.getFiles().getValue();
            foundCount = files.size();
        }
        List parseableFiles = ParseFilenameMainFragment.filesToFix;
        int parseableCount = (parseableFiles != null) ? parseableFiles.size() : 0;
        resetStepViews();
        binding.resultContainer.setVisibility(VISIBLE);
        binding.headerText.setText(R.string.wizard_scan_result);
        binding.filesFoundText.setText(getString(R.string.wizard_files_found, foundCount));
        binding.parseableText.setText(getString(R.string.wizard_files_parseable, parseableCount));
        binding.resultText.setVisibility(GONE);
    }

    /**
     * Starts the batch: hides all three buttons, shows a determinate bar from 0 to the size of
     * filesToFix, and replaces the static logger before the worker starts.
     */
    private void startBatchProcessing() {
        // The static cancel flag is cleared so each run starts uncancelled.
        ProgressViewModel.cancelled = false;
        binding.batchButton.setVisibility(GONE);
        binding.parseButton.setVisibility(GONE);
        binding.secondaryButton.setVisibility(GONE);
        isBatchRunning = true;
        int total = (ParseFilenameMainFragment.filesToFix != null) ? ParseFilenameMainFragment.filesToFix.size() : 0;
        String message = getString(R.string.batch_process);
        showStatus(message, true, 0, total);
        ParseFilenameMainFragment.logger = new Logger(context, Logger.Mode.ParseFileNames, false);
        // The worker gets a copy, so replacing or changing the static list later does not alter
        // the files being processed.
        final ArrayList filesToProcess = new ArrayList<>(ParseFilenameMainFragment.filesToFix);
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runParseTask(filesToProcess, total, executor));
    }

    /**
     * Starts the preview: disables parse, hides the follow-up buttons and marks step two. A
     * missing or empty file list ends the step with no background work. Otherwise the static
     * foundFiles, filesToFix and logger are replaced before the worker starts, so each preview
     * begins with an empty filesToFix.
     */
    private void startPreview() {
        ProgressViewModel.cancelled = false;
        isProcessing = true;
        binding.parseButton.setEnabled(false);
        binding.batchButton.setVisibility(GONE);
        binding.secondaryButton.setVisibility(GONE);
        updateStepIndicators(2);
        ArrayList files = wizardViewModel.getFiles().getValue();
        if (files == null || files.isEmpty()) {
            isProcessing = false;
            binding.parseButton.setEnabled(true);
            resetStepViews();
            binding.resultContainer.setVisibility(VISIBLE);
            binding.headerText.setText(R.string.wizard_scan_result);
            binding.filesFoundText.setText(getString(R.string.wizard_files_found, 0));
            binding.parseableText.setText(R.string.wizard_no_files_to_parse);
            updateStepIndicators(3);
            wizardViewModel.setFinished(true);
            wizardViewModel.setCompleted(true);
        } else {
            ParseFilenameMainFragment.foundFiles = new ArrayList<>(files);
            // The synchronizedList wrapper serializes concurrent adds and reads of the shared
            // list.
            ParseFilenameMainFragment.filesToFix = Collections.synchronizedList(new ArrayList<>());
            ParseFilenameMainFragment.logger = new Logger(context, Logger.Mode.ParseFileNames);
            String message = getString(R.string.generating_preview);
            showStatus(message, true, 0, files.size());
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> runFixTask(files, executor));
        }
    }

    /**
     * Fills the first completedSteps circles with primary and dims circles two and three to 0.4
     * alpha until reached; for example, 2 fills circles one and two and dims circle three. Skipped
     * without a view or when detached, since requireView would throw.
     */
    private void updateStepIndicators(int completedSteps) {
        if (binding == null || !isAdded()) return;
        int primary = MaterialColors.getColor(requireView(), R.attr.colorPrimary);
        int surfaceVariant = MaterialColors.getColor(requireView(), R.attr.colorSurfaceVariant);
        setCircleIndicator(binding.stepOneCircle, completedSteps >= 1, primary, surfaceVariant);
        setCircleIndicator(binding.stepTwoCircle, completedSteps >= 2, primary, surfaceVariant);
        setCircleIndicator(binding.stepThreeCircle, completedSteps >= 3, primary, surfaceVariant);
        binding.stepTwoCircle.setAlpha(completedSteps >= 2 ? 1f : 0.4f);
        binding.stepThreeCircle.setAlpha(completedSteps >= 3 ? 1f : 0.4f);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ParseFilenameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late posts from background work see null and skip their view updates.
        binding = null;
    }

    /**
     * Both view models are scoped to the activity, so the file list comes from wizard state shared
     * across steps. Listeners are wired first, then resetToInitialState and showScanStep lay out
     * the first card with step one marked.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        wizardViewModel = new ViewModelProvider(requireActivity()).get(FixViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(ProgressViewModel.class);

        binding.parseButton.setOnClickListener(this::openMultipleFormats);
        binding.secondaryButton.setOnClickListener(this::onParseFilenameButtonClick);
        binding.batchButton.setOnClickListener(this::onBatchButtonClick);
        binding.optionsContainer.setOnClickListener(this::syncOptionPanel);
        binding.optionPanel.setOnClickListener(this::refreshOptionPanel);

        resetToInitialState();
        updateStepIndicators(1);
        showScanStep();
    }
}
