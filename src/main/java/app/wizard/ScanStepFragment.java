/*
 * Runs a wizard step that finds media files, checks their dates, shows counts by date status, and
 * then runs the same date routine over the files queued in BrivaLixFragment.forceFiles. A scan
 * click resets the static counters and lists on BrivaLixFragment, then queries files and checks
 * dates on a single-thread executor; progress and completion are posted to the main looper, where
 * showStatus and the result helpers rewrite the status card. A fix click reads forceFiles, which
 * the scan fills, so it only makes sense after a completed scan. Results reach other screens
 * through the activity-scoped WizardViewModel and the static fields, and isBusy reports whether a
 * scan or fix is still running.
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
import androidx.work.Data;

import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.activities.BrivaLixActivity;

import app.model.DateCheckResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileLogger;
import app.util.MediaFileUtils;
import app.util.Prefs;
import app.model.MediaItem;

import viewmodel.WizardViewModel;
import viewmodel.SafeMode;

import android.content.SharedPreferences;

import com.google.android.material.color.MaterialColors;

import app.databinding.MetadataStepBinding;

public class ScanStepFragment extends Fragment {

    /**
     * Set in onViewCreated and also read by the background tasks to build strings and query files.
     */
    private Context context;
    /**
     * Null between onDestroyView and the next onCreateView, so every posted UI callback checks it
     * before touching views.
     */
    private MetadataStepBinding binding;
    private WizardViewModel viewModel;
    private SharedPreferences settingsStore;

    private boolean scanDone = false;
    private boolean fixDone = false;
    /**
     * Set on the main thread when a task starts and cleared in its completion or failure callback
     * before the view check, so isBusy turns false even if the view is gone.
     */
    private boolean scanning = false;
    private boolean fixing = false;

    public boolean isBusy() {
        return scanning || fixing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned root itself.
        binding = MetadataStepBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so posted callbacks arriving later see null and return early.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = requireContext();
        // Scoped to the activity, so every fragment in this activity that asks for WizardViewModel
        // gets this same instance and sees the file lists and finished flags set here.
        viewModel = new ViewModelProvider(requireActivity()).get(WizardViewModel.class);
        settingsStore = Prefs.getPrefs(context);

        binding.btnScan.setOnClickListener(this::onScanClick);
        binding.btnShowResults.setOnClickListener(this::onOpenActivityClick);
        binding.btnFix.setOnClickListener(this::onFixClick);

        binding.expander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is read from the state before toggle runs, so after a click the
                // expander is visible exactly when the description has just collapsed.
                binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
                binding.descriptionExpander.toggle(true);
            }
        });
        // Clicking the description itself does the same toggle as clicking the expander.
        binding.descriptionExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.expander.setVisibility(binding.descriptionExpander.isExpanded() ? View.VISIBLE : View.GONE);
                binding.descriptionExpander.toggle(true);
            }
        });

        // A recreated view starts over at the scan button with step 1 highlighted, whatever ran
        // before.
        resetState();
        updateStepIndicators(1);
    }

    private void resetState() {

        scanDone = false; fixDone = false; scanning = false; fixing = false;

        binding.statusCard.setVisibility(View.GONE);

        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);

        binding.statusFilesFixed.setVisibility(View.GONE);

        binding.btnScan.setVisibility(View.VISIBLE);
        binding.btnScan.setEnabled(true);

        // Fix stays hidden and disabled until onScanComplete shows it.
        binding.btnFix.setVisibility(View.GONE);
        binding.btnFix.setEnabled(false);

        binding.btnShowResults.setVisibility(View.GONE);

        binding.expander.setVisibility(View.GONE);
        binding.descriptionExpander.setExpanded(false);
    }

    private void resetLayout() {
        // Called from callbacks posted by the worker threads, which may arrive after the view is
        // destroyed.
        if (binding == null) return;
        // Hides the progress widgets and reveals the result rows; callers then fill in or hide
        // individual rows.
        binding.statusProgressMessage.setVisibility(View.GONE);
        binding.statusProgressBar.setVisibility(View.GONE);
        binding.statusProgressBarDeterminate.setVisibility(View.GONE);
        binding.statusTitle.setVisibility(View.VISIBLE);
        binding.statusFilesFound.setVisibility(View.VISIBLE);
        binding.statusFilesWrong.setVisibility(View.VISIBLE);
        binding.statusFilesCorrect.setVisibility(View.VISIBLE);
        binding.statusFilesNoExif.setVisibility(View.VISIBLE);
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void onOpenActivityClick(View view) {
        openFixActivity();
    }

    private void onFixClick(View view) {
        startFix();
    }

    // Scan

    private void startScan() {

        // The static flag is cleared before both a scan and a fix.
        SafeMode.active = false;
        scanning = true;

        // The description is expanded and the action buttons hidden so only the status card can be
        // used while scanning.
        binding.descriptionExpander.setExpanded(true);
        binding.expander.setVisibility(View.VISIBLE);
        binding.btnScan.setVisibility(View.GONE);
        binding.btnFix.setVisibility(View.GONE);
        binding.btnShowResults.setVisibility(View.GONE);

        // The counters and lists are static fields on BrivaLixFragment, so they are reset here
        // before the background task starts and before any progress arrives.
        BrivaLixFragment.wrongCount.set(0);
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.correctCount.set(0);
        BrivaLixFragment.noExifCount.set(0);
        // Fresh lists replace the previous run's, so a second scan does not count or fix files
        // from the first.
        BrivaLixFragment.filesToProcess = new ArrayList<>();
        // Wrapped with Collections.synchronizedList so each single call on it is synchronized; its
        // size later becomes the fix total.
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList<>());
        BrivaLixFragment.pendingFiles = new ArrayList<>();

        // Indeterminate spinner, since the number of files is not known yet.
        showStatus(getString(eu.ralvavik.lansavik.R.string.search_files), false, 0, 0);

        // The logger is stored on BrivaLixFragment and also passed to the task directly.
        FileLogger logger = BrivaLixFragment.batchLogger = new FileLogger(context, FileLogger.LogType.BrivaLixDate);
        // A new executor per scan; the task shuts it down when done so its thread can end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runScanTask(logger, executor));
    }

    private void runScanTask(FileLogger logger, ExecutorService executor) {
        try {
            // Runs on the worker thread; onSearchStarted is handed in as the callback that posts
            // the searching status.
            ArrayList<File> files = MediaFileUtils.queryAllMediaFiles(context, logger, this::onSearchStarted);

            // The file list is published both on the static field, used by showScanResults for the
            // total, and on the view model.
            BrivaLixFragment.filesToProcess = files;
            viewModel.setFilesToScan(files);

            // Views may only be changed on the main thread, so every UI update from here is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> showGeneratingPreview(files));

            // Progress arrives through the callback as WorkManager Data and is forwarded to the UI
            // by onScanProgress.
            ArrayList<DateCheckResult> results = BrivaLixFragment.brivaLixDates(
                    context, logger, files, true, false,
                    data -> onScanProgress(files, data), false);
            // A null result leaves the empty list set in startScan, so onScanComplete shows the
            // no-files toast.
            if (results != null) BrivaLixFragment.pendingFiles = results;

            // Collects the MediaItem of each NoExif result; the view model gets an empty list when
            // there are no results.
            ArrayList<MediaItem> noExifFiles = new ArrayList<>();
            if (results != null) {
                for (DateCheckResult r : results) {
                    if (r.status == DateCheckResult.DateStatus.NoExif) noExifFiles.add(r.file);
                }
            }
            viewModel.setNoExifFiles(noExifFiles);

            new Handler(Looper.getMainLooper()).post(this::onScanComplete);
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(this::onScanFailed);
        }
        executor.shutdown();
    }

    /**
     * The Data argument is ignored; the call only signals that searching has begun.
     */
    private void onSearchStarted(Data data) {
        new Handler(Looper.getMainLooper()).post(this::showSearching);
    }

    // Fix

    private void startFix() {
        SafeMode.active = false;
        // Fix is disabled at once so a second click cannot start a second task.
        binding.btnFix.setEnabled(false);
        binding.btnScan.setEnabled(true);
        binding.btnShowResults.setVisibility(View.GONE);
        fixing = true;
        // Taken once before the task starts and used as the progress maximum; for 40 queued files
        // the bar runs from 0 to 40.
        int totalToFix = BrivaLixFragment.forceFiles.size();

        showStatus(getString(eu.ralvavik.lansavik.R.string.batch_process), true, 0, totalToFix);

        // The logger is stored on BrivaLixFragment and also handed to the fix task.
        FileLogger logger = BrivaLixFragment.batchLogger = new FileLogger(context, FileLogger.LogType.BrivaLixDate, false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runFixTask(logger, totalToFix, executor));
    }

    private void runFixTask(FileLogger logger, int totalToFix, ExecutorService executor) {
        try {
            // Runs over forceFiles with the fourth flag false where the scan passes true; the
            // returned list is not used.
            BrivaLixFragment.brivaLixDates(context, logger, BrivaLixFragment.forceFiles, false, false,
                    data -> onFixProgress(totalToFix, data), false);
            new Handler(Looper.getMainLooper()).post(this::onFixComplete);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure onFixCancelled re-enables the fix button so the run can be started again.
            new Handler(Looper.getMainLooper()).post(this::onFixCancelled);
        }
        executor.shutdown();
    }

    // Common callbacks

    private void showSearching() {
        if (binding == null) return;
        showStatus(context.getString(eu.ralvavik.lansavik.R.string.search_files),
                false, 0, 0);
    }

    private void showGeneratingPreview(ArrayList<File> files) {
        // isAdded is checked as well because context.getString needs the fragment still attached.
        if (!isAdded() || binding == null) return;
        showStatus(context.getString(eu.ralvavik.lansavik.R.string.generating_preview),
                true, 0, files.size());
    }

    /**
     * Called on the worker thread; a missing key gives 0, and any exception is swallowed so it
     * never reaches brivaLixDates.
     */
    private void onScanProgress(ArrayList<File> files, Data data) {
        try {
            int progress = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> updateScanProgress(progress, files));
        } catch (Exception ignored) {}
    }

    /**
     * The maximum is the number of files found; with 120 files and progress 30 the bar is a
     * quarter full.
     */
    private void updateScanProgress(int current, ArrayList<File> files) {
        if (binding == null) return;
        showStatus(context.getString(eu.ralvavik.lansavik.R.string.search_files),
                true, current, files.size());
    }

    private void onScanComplete() {
        // Cleared before the view check so isBusy is correct even when the result cannot be shown.
        scanning = false;
        if (!isAdded() || binding == null) return;
        scanDone = true;

        binding.btnShowResults.setVisibility(View.VISIBLE);
        // Fix is offered first and hidden again below when nothing was queued for it.
        binding.btnFix.setVisibility(View.VISIBLE);
        binding.btnFix.setEnabled(true);
        updateStepIndicators(2);

        // With results the counts are shown; an empty list means no files were found, so only a
        // toast appears.
        if (BrivaLixFragment.pendingFiles != null && !BrivaLixFragment.pendingFiles.isEmpty()) {
            showScanResults();
        } else {
            resetLayout();
            Toast.makeText(context, eu.ralvavik.lansavik.R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        }

        // Nothing queued for fixing: the step jumps straight to 3, both view-model flags are set,
        // and the "nothing to correct" result replaces the counts just shown.
        if (BrivaLixFragment.forceFiles == null || BrivaLixFragment.forceFiles.isEmpty()) {
            binding.btnFix.setVisibility(View.GONE);
            binding.btnShowResults.setVisibility(View.VISIBLE);
            viewModel.setScanFinished(true);
            viewModel.setFixFinished(true);
            updateStepIndicators(3);
            showFinishedResult(true);
        }
    }

    private void onScanFailed() {
        scanning = false;
        if (!isAdded() || binding == null) return;
        resetLayout();
        // The status card is hidden and the scan button restored so the user can start over.
        binding.statusCard.setVisibility(View.GONE);
        binding.btnScan.setVisibility(View.VISIBLE);
        binding.btnScan.setEnabled(true);
        Toast.makeText(context, eu.ralvavik.lansavik.R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    // Fix callbacks

    private void onFixProgress(int total, Data data) {
        try {
            int progress = data.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(() -> updateFixProgress(progress, total));
        } catch (Exception ignored) {}
    }

    private void updateFixProgress(int current, int total) {
        if (binding == null) return;
        showStatus(context.getString(eu.ralvavik.lansavik.R.string.batch_process),
                true, current, total);
    }

    private void onFixComplete() {
        fixing = false;
        // The finished flags and step 3 are set only when the view still exists.
        if (!isAdded() || binding == null) return;
        binding.btnFix.setVisibility(View.GONE);
        fixDone = true;
        viewModel.setScanFinished(true);
        viewModel.setFixFinished(true);
        updateStepIndicators(3);
        showFixedResult();
    }

    private void onFixCancelled() {
        fixing = false;
        if (!isAdded() || binding == null) return;
        // Restores the result rows without touching their texts, so the last scan counts show
        // again.
        resetLayout();
        binding.btnFix.setEnabled(true);
    }

    // UI helpers

    private void updateStepIndicators(int currentStep) {
        // requireView below throws without a view, so both conditions are checked first.
        if (binding == null || !isAdded()) return;

        int colorPrimary = MaterialColors.getColor(requireView(), eu.ralvavik.lansavik.R.attr.colorPrimary);
        int colorSurface = MaterialColors.getColor(requireView(), eu.ralvavik.lansavik.R.attr.colorSurfaceVariant);

        // A circle is active once the step reaches it: for currentStep 2 circles 1 and 2 get the
        // primary color, circle 3 the surface variant color and alpha 0.4.
        setStepColor(binding.step1Circle, currentStep >= 1, colorPrimary, colorSurface);
        setStepColor(binding.step2Circle, currentStep >= 2, colorPrimary, colorSurface);
        setStepColor(binding.step3Circle, currentStep >= 3, colorPrimary, colorSurface);

        // Step 1 is never dimmed, since the step is at least 1 whenever this runs.
        binding.step2Circle.setAlpha(currentStep >= 2 ? 1f : 0.4f);
        binding.step3Circle.setAlpha(currentStep >= 3 ? 1f : 0.4f);
    }

    private void setStepColor(TextView circle, boolean active, int activeColor, int inactiveColor) {
        // Each circle gets its own new drawable, so changing one circle's color never affects
        // another.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(active ? activeColor : inactiveColor);
        circle.setBackground(bg);
    }

    /**
     * Switches the card into progress mode by hiding every result row and showing the message and
     * one of the two bars.
     */
    private void showStatus(String message, boolean determinate, int progress, int max) {
        if (binding == null) return;
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setVisibility(View.GONE);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesCorrect.setVisibility(View.GONE);
        binding.statusFilesNoExif.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.GONE);

        binding.statusProgressMessage.setVisibility(View.VISIBLE);
        binding.statusProgressMessage.setText(message);

        // A determinate bar needs a positive maximum; determinate true with max 0, as when a scan
        // finds no files, falls back to the spinner.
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

    private void showFixedResult() {
        showFinishedResult(false);
    }

    private void showFinishedResult(boolean nothingToFix) {
        // Uses binding without a null check, so callers must already have checked it.
        resetLayout();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(eu.ralvavik.lansavik.R.string.wizard_step_completed);
        binding.statusFilesFound.setVisibility(View.GONE);
        binding.statusFilesWrong.setVisibility(View.GONE);
        binding.statusFilesCorrect.setVisibility(View.GONE);
        binding.statusFilesNoExif.setVisibility(View.GONE);
        binding.statusFilesFixed.setVisibility(View.VISIBLE);
        if (nothingToFix) {
            binding.statusFilesFixed.setText(eu.ralvavik.lansavik.R.string.nothing_to_correct);
        } else {
            // The count comes from the static fixedCount, reset to zero at each scan start.
            binding.statusFilesFixed.setText(context.getString(eu.ralvavik.lansavik.R.string.wizard_files_fixed, BrivaLixFragment.fixedCount.get()));
        }
    }

    private void showScanResults() {
        // The total is every file found, not only those with results.
        int total = BrivaLixFragment.filesToProcess.size();
        int wrong = 0;
        int noExif = 0;
        int correct = 0;
        ArrayList<DateCheckResult> pending = BrivaLixFragment.pendingFiles;
        if (pending != null) {
            // Incorrect counts as wrong, NoExif and InvalidData as no EXIF, and Correct,
            // IgnoreTimeChange and ForceProcessing as correct; any other status is counted
            // nowhere, so the three counts can sum to less than the total.
            for (DateCheckResult r : pending) {
                if (r.status == DateCheckResult.DateStatus.Incorrect) wrong++;
                else if (r.status == DateCheckResult.DateStatus.NoExif || r.status == DateCheckResult.DateStatus.InvalidData) noExif++;
                else if (r.status == DateCheckResult.DateStatus.Correct || r.status == DateCheckResult.DateStatus.IgnoreTimeChange || r.status == DateCheckResult.DateStatus.ForceProcessing) correct++;
            }
        }
        resetLayout();
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.statusTitle.setText(eu.ralvavik.lansavik.R.string.wizard_scan_result);
        binding.statusFilesFound.setText(context.getString(eu.ralvavik.lansavik.R.string.wizard_files_found, total));
        binding.statusFilesWrong.setText(context.getString(eu.ralvavik.lansavik.R.string.wizard_files_wrong_date, wrong));
        binding.statusFilesCorrect.setText(context.getString(eu.ralvavik.lansavik.R.string.wizard_files_correct_date, correct));
        binding.statusFilesNoExif.setText(context.getString(eu.ralvavik.lansavik.R.string.wizard_files_no_exif, noExif));
        binding.statusFilesFixed.setVisibility(View.GONE);
    }

    private void openFixActivity() {
        if (!isAdded()) return;
        Intent intent = new Intent(context, BrivaLixActivity.class);
        // The extra tells BrivaLixActivity it was opened from this wizard.
        intent.putExtra("from_wizard", true);
        startActivity(intent);
        // Passing 0 for both animations switches off the transition into the new activity.
        requireActivity().overridePendingTransition(0, 0);
    }
}
