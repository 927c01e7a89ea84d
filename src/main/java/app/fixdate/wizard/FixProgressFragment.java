/*
 * Runs the wizard's scan and fix phases, each on its own single-thread executor, and shows their
 * progress and results. A scan collects files with ExifScanner and classifies them through
 * BrivaLixFragment.brivaLixDates; the fix pass then runs over BrivaLixFragment.forceFiles.
 * Background methods never touch views: they post runnables to the main looper, which call back
 * through the static relay methods. The UI handlers check isAdded and a null binding, because a
 * result can arrive after the view is gone. State is shared through static lists and counters on
 * BrivaLixFragment and through the activity-scoped FixViewModel. The fix must follow a scan, since
 * startFixTask sizes its work from the forceFiles list that startScanTask replaces.
 */
package app.fixdate.wizard;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import databinding.FixFragmentBinding;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BrivaLixActivity;
import brivalix.BrivaLixFragment;
import media.MediaHelper;
import model.FixRecord;
import processing.ExifScanner;
import processing.Logger;
import theme.ThemeAttrUtil;
import viewmodel.FixViewModel;
import viewmodel.ProgressViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wizard step that runs a scan, then a batch fix, and shows progress and results for each. Results
 * live in static fields of BrivaLixFragment, so a new scan must reset them first.
 */
public class FixProgressFragment extends Fragment {

    /**
     * Set in onViewCreated and then read by runScanTask and runFixBatch on the executor thread, so
     * no task may start before the view exists.
     */
    private Context context;
    private FixViewModel viewModel;
    /**
     * Created in onCreateView and cleared in onDestroyView, which is why callbacks posted from
     * background work test it for null first.
     */
    private FixFragmentBinding binding;
    private MediaHelper mediaHelper;
    /**
     * True from startScanTask until onScanFinished or showErrorState, and read by isBusy together
     * with processing.
     */
    private boolean searching = false;
    /**
     * True from startFixTask until onFixFinished or onFixCancelled.
     */
    private boolean processing = false;
    private boolean resultsShown = false;
    private boolean processingDone = false;

    // Static entry points used by the listener and runnable classes of this fragment.
    public static void relayShowErrorState(FixProgressFragment fragment) {
        fragment.showErrorState();
    }

    public static void relayFixFinished(FixProgressFragment fragment) {
        fragment.onFixFinished();
    }

    public static void relayScanClicked(FixProgressFragment fragment, View view) {
        fragment.onScanClicked(view);
    }

    /**
     * Runs on the executor thread that startFixTask creates, not on the main thread.
     */
    public static void relayRunFixBatch(FixProgressFragment fragment, Logger logger, int total, ExecutorService executor) {
        fragment.runFixBatch(logger, total, executor);
    }

    public static void relayOpenActivityClicked(FixProgressFragment fragment, View view) {
        fragment.onOpenActivityClicked(view);
    }

    public static void relayFixClicked(FixProgressFragment fragment, View view) {
        fragment.onFixClicked(view);
    }

    public static void relayWorkProgress(FixProgressFragment fragment, int total, Data workData) {
        fragment.postWorkProgress(total, workData);
    }

    public static void relayPreviewProgress(FixProgressFragment fragment, ArrayList files) {
        fragment.showPreviewProgress(files);
    }

    public static void relayScanFinished(FixProgressFragment fragment) {
        fragment.onScanFinished();
    }

    public static void relaySearchProgress(FixProgressFragment fragment) {
        fragment.showSearchProgress();
    }

    public static void relayFixCancelled(FixProgressFragment fragment) {
        fragment.onFixCancelled();
    }

    public static void relayFixProgress(FixProgressFragment fragment, int current, int total) {
        fragment.showFixProgress(current, total);
    }

    public static void relayScanProgress(FixProgressFragment fragment, ArrayList files, Data workData) {
        fragment.postScanProgress(files, workData);
    }

    /**
     * Runs on the executor thread that startScanTask creates, not on the main thread.
     */
    public static void relayRunScanTask(FixProgressFragment fragment, Logger logger, ExecutorService executor) {
        fragment.runScanTask(logger, executor);
    }

    public static void relayScanProgressCount(FixProgressFragment fragment, int current, ArrayList files) {
        fragment.showScanProgressCount(current, files);
    }

    public static void relayWorkStarted(FixProgressFragment fragment, Data workData) {
        fragment.onWorkStarted(workData);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        // Scoped to the activity rather than to this fragment, so other wizard steps hosted by the
        // same activity get the same FixViewModel instance.
        viewModel = new ViewModelProvider(requireActivity()).get(FixViewModel.class);
        mediaHelper = MediaHelper.getInstance(context);
        binding.scanButton.setOnClickListener(new ImportClickListener(this));
        binding.openButton.setOnClickListener(new OpenActivityClickListener(this));
        binding.fixButton.setOnClickListener(new StartFixClickListener(this));
        binding.optionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility comes from the sheet's state before this click expands it: a
                // collapsed sheet hides the container, and an already expanded one keeps it shown.
                binding.optionsContainer.setVisibility(binding.optionsSheet.isExpanded() ? View.VISIBLE : View.GONE);
                binding.optionsSheet.setExpanded(true);
            }
        });
        binding.optionsSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.optionsContainer.setVisibility(binding.optionsSheet.isExpanded() ? View.VISIBLE : View.GONE);
                binding.optionsSheet.setExpanded(true);
            }
        });
        // resetUi dereferences binding without a null check, which holds here because onCreateView
        // has already inflated it.
        this.resetUi();
        this.updateStepIndicators(1);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FixFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any posted runnable that reaches a handler finds binding null and returns
        // without touching views.
        binding = null;
    }

    /**
     * Lets a caller tell whether a scan (searching) or a fix (processing) is still running.
     */
    public boolean isBusy() {
        return this.searching || this.processing;
    }

    /**
     * Hides every progress widget and shows the summary rows again, but leaves statusContainer and
     * the text of each row as they are.
     */
    private void resetProgressViews() {
        if (binding == null) return;
        binding.progressTitle.setVisibility(View.GONE);
        binding.indeterminateProgress.setVisibility(View.GONE);
        binding.determinateProgress.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.filesFoundText.setVisibility(View.VISIBLE);
        binding.wrongDateText.setVisibility(View.VISIBLE);
        binding.correctDateText.setVisibility(View.VISIBLE);
        binding.noExifText.setVisibility(View.VISIBLE);
    }

    private void onFixCancelled() {
        // Cleared before the isAdded check, so isBusy turns false even when the fragment has been
        // detached.
        this.processing = false;
        if (!this.isAdded()) return;
        if (binding == null) return;
        this.resetProgressViews();
        // Re-enabling the button lets the user start the fix again after a cancel.
        binding.fixButton.setEnabled(true);
    }

    private void onWorkStarted(Data workData) {
        // The work data is not read; only a ShowRunnable is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new ShowRunnable(this));
    }

    private void onFixFinished() {
        this.processing = false;
        if (!this.isAdded()) return;
        if (binding == null) return;
        binding.fixButton.setVisibility(View.GONE);
        this.processingDone = true;
        // Both flags are set in the shared view model, so state read from it elsewhere also sees
        // the scan as done.
        this.viewModel.setScanDone(true);
        this.viewModel.setProcessDone(true);
        this.updateStepIndicators(3);
        this.showFixedStep();
    }

    private void showPreviewProgress(ArrayList files) {
        if (!this.isAdded()) return;
        if (binding == null) return;
        // The bar starts at 0 with a max of files.size(); an empty list falls back to the
        // indeterminate spinner because showProgressText requires total > 0.
        this.showProgressText(this.context.getString(R.string.generating_preview), true, 0, files.size());
    }

    private void runFixBatch(Logger logger, int total, ExecutorService executor) {
        try {
            // Processes the files the scan left in forceFiles, and ResultForwarder is given the
            // same total that startFixTask used for the bar.
            BrivaLixFragment.brivaLixDates(this.context, logger, BrivaLixFragment.forceFiles, false, false, new ResultForwarder(this, total), false);
            new Handler(Looper.getMainLooper()).post(new ScanRunnable(this));
        }
        catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new ClearRunnable(this));
        }
        // Reached after both success and failure, so the single worker thread ends once this task
        // returns.
        executor.shutdown();
    }

    /**
     * Swaps the summary rows for a title and a progress bar. For example, current 3 and total 10
     * give a determinate bar at 3 of 10, while total 0 gives the indeterminate spinner whatever
     * showDeterminate says.
     */
    private void showProgressText(String title, boolean showDeterminate, int current, int total) {
        if (binding == null) return;
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.fixedText.setVisibility(View.GONE);
        binding.filesFoundText.setVisibility(View.GONE);
        binding.wrongDateText.setVisibility(View.GONE);
        binding.correctDateText.setVisibility(View.GONE);
        binding.noExifText.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.progressTitle.setVisibility(View.VISIBLE);
        binding.progressTitle.setText(title);
        if (showDeterminate && total > 0) {
            binding.indeterminateProgress.setVisibility(View.GONE);
            binding.determinateProgress.setVisibility(View.VISIBLE);
            binding.determinateProgress.setMax(total);
            binding.determinateProgress.setProgress(current);
        } else {
            binding.determinateProgress.setVisibility(View.GONE);
            binding.indeterminateProgress.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorState() {
        // Only the scan flag is reset here; processing is left unchanged.
        this.searching = false;
        if (!this.isAdded()) return;
        if (binding == null) return;
        this.resetProgressViews();
        Toast.makeText(this.context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void showFixedStep() {
        this.showCompletedStep(false);
    }

    private void postScanProgress(ArrayList files, Data workData) {
        try {
            // Progress comes from the "progress" key of the work data and defaults to 0 when the
            // key is missing.
            int value = workData.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(new FilesRunnable(this, value, files));
        }
        catch (Exception ex) {

        }
    }

    private void showFixProgress(int current, int total) {
        if (binding == null) return;
        this.showProgressText(this.context.getString(R.string.batch_process), true, current, total);
    }

    /**
     * Same pattern as postScanProgress, but it forwards the fix total so the bar can be drawn as
     * current of total.
     */
    private void postWorkProgress(int total, Data workData) {
        try {
            int value = workData.getInt("progress", 0);
            new Handler(Looper.getMainLooper()).post(new IndexedRunnable(this, value, total));
        }
        catch (Exception ex) {

        }
    }

    /**
     * Runs on the main thread after a scan. Buttons are shown first, and the later forceFiles
     * check may override them. For example, pending records present but an empty forceFiles list
     * means the scan counts are drawn and then replaced by the "nothing to correct" completed step
     * at indicator 3.
     */
    private void onScanFinished() {
        this.searching = false;
        if (!this.isAdded()) return;
        if (binding == null) return;
        this.resultsShown = true;
        binding.openButton.setVisibility(View.VISIBLE);
        binding.fixButton.setVisibility(View.VISIBLE);
        binding.fixButton.setEnabled(true);
        this.updateStepIndicators(2);
        // Null or empty pendingFiles means the scan produced no records, so only a toast is shown
        // instead of counts.
        if (BrivaLixFragment.pendingFiles == null || BrivaLixFragment.pendingFiles.isEmpty()) {
            this.resetProgressViews();
            Toast.makeText(this.context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            this.showScanResults();
        }
        // With nothing queued for fixing, the fix phase is skipped and the wizard is marked
        // complete right away.
        if (BrivaLixFragment.forceFiles == null || BrivaLixFragment.forceFiles.isEmpty()) {
            binding.fixButton.setVisibility(View.GONE);
            binding.openButton.setVisibility(View.VISIBLE);
            this.viewModel.setScanDone(true);
            this.viewModel.setProcessDone(true);
            this.updateStepIndicators(3);
            this.showCompletedStep(true);
        }
    }

    private void showSearchProgress() {
        if (binding == null) return;
        this.showProgressText(this.context.getString(R.string.search_files), false, 0, 0);
    }

    private void showScanProgressCount(int current, ArrayList files) {
        if (binding == null) return;
        // The bar max is the number of files found so far; current is the count the scan has
        // reported.
        this.showProgressText(this.context.getString(R.string.search_files), true, current, files.size());
    }

    private void setStepCircleColor(TextView circle, boolean active, int activeColor, int inactiveColor) {
        // A new drawable is built on every call, so the three circles never share one background
        // instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(active ? activeColor : inactiveColor);
        circle.setBackground(drawable);
    }

    private void openBrivaLixActivity() {
        if (!this.isAdded()) return;
        Intent intent = new Intent(this.context, BrivaLixActivity.class);
        // The "from_wizard" extra is set to true on every launch from this step.
        intent.putExtra("from_wizard", true);
        this.startActivity(intent);
        // Passing 0 for both animations starts the activity without a transition animation.
        this.requireActivity().overridePendingTransition(0, 0);
    }

    private void resetUi() {
        // All four state flags are cleared in one chained assignment before the views are reset.
        this.resultsShown = this.processingDone = this.searching = this.processing = false;
        binding.statusContainer.setVisibility(View.GONE);
        binding.progressTitle.setVisibility(View.GONE);
        binding.indeterminateProgress.setVisibility(View.GONE);
        binding.determinateProgress.setVisibility(View.GONE);
        binding.fixedText.setVisibility(View.GONE);
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.scanButton.setEnabled(true);
        binding.fixButton.setVisibility(View.GONE);
        binding.fixButton.setEnabled(false);
        binding.openButton.setVisibility(View.GONE);
        binding.optionsContainer.setVisibility(View.GONE);
        binding.optionsSheet.setSheetVisible(false);
    }

    /**
     * nothingToFix picks the text: true shows the "nothing to correct" string, and false shows the
     * count read from BrivaLixFragment.fixedCount.
     */
    private void showCompletedStep(boolean nothingToFix) {
        this.resetProgressViews();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.wizard_step_completed);
        binding.filesFoundText.setVisibility(View.GONE);
        binding.wrongDateText.setVisibility(View.GONE);
        binding.correctDateText.setVisibility(View.GONE);
        binding.noExifText.setVisibility(View.GONE);
        binding.fixedText.setVisibility(View.VISIBLE);
        if (nothingToFix) {
            binding.fixedText.setText(R.string.nothing_to_correct);
        } else {
            binding.fixedText.setText(this.context.getString(R.string.wizard_files_fixed, BrivaLixFragment.fixedCount.get()));
        }
    }

    private void onScanClicked(View v) {
        this.startScanTask();
    }

    private void onOpenActivityClicked(View v) {
        this.openBrivaLixActivity();
    }

    private void onFixClicked(View v) {
        this.startFixTask();
    }

    private void showScanResults() {
        // The total comes from the full scanned list, while the three counts below come from the
        // classified records in pendingFiles.
        int filesFound = BrivaLixFragment.filesToProcess.size();
        int needsFix = 0;
        int claimedCorrect = 0;
        int noExif = 0;
        ArrayList pending = BrivaLixFragment.pendingFiles;
        if (pending != null) {
            // A status outside the listed values adds to no count, so the three counts can sum to
            // less than pending.size(). For example, records Incorrect, NoExif, InvalidData and
            // Correct give 1 wrong, 2 without EXIF and 1 correct.
            for (Object recordObj : pending) {
                FixRecord.DateStatus status = ((FixRecord) recordObj).dateStatus;
                if (status == FixRecord.DateStatus.Incorrect) {
                    needsFix++;
                } else if (status == FixRecord.DateStatus.NoExif || status == FixRecord.DateStatus.InvalidData) {
                    noExif++;
                } else if (status == FixRecord.DateStatus.Correct || status == FixRecord.DateStatus.IgnoreTimeChange
                        || status == FixRecord.DateStatus.ForceProcessing) {
                    claimedCorrect++;
                }
            }
        }
        this.resetProgressViews();
        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.wizard_scan_result);
        binding.filesFoundText.setText(this.context.getString(R.string.wizard_files_found, filesFound));
        binding.wrongDateText.setText(this.context.getString(R.string.wizard_files_wrong_date, needsFix));
        binding.correctDateText.setText(this.context.getString(R.string.wizard_files_correct_date, claimedCorrect));
        binding.noExifText.setText(this.context.getString(R.string.wizard_files_no_exif, noExif));
        binding.fixedText.setVisibility(View.GONE);
    }

    private void startFixTask() {
        // The shared cancel flag is cleared before each run, so a cancel from an earlier run does
        // not stop this one.
        ProgressViewModel.cancelRequested = false;
        binding.fixButton.setEnabled(false);
        binding.scanButton.setEnabled(true);
        binding.openButton.setVisibility(View.GONE);
        this.processing = true;
        // The total is read once here, from the list the last scan filled.
        int total = BrivaLixFragment.forceFiles.size();
        this.showProgressText(this.getString(R.string.batch_process), true, 0, total);
        // A new Logger replaces the scan's logger in the shared batchLogger field, and runFixBatch
        // receives this instance.
        BrivaLixFragment.batchLogger = new Logger(this.context, Logger.Mode.BrivaLixDate, false);
        // Each run gets its own single-thread executor, which the task shuts down when it
        // finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ProgressExecutorRunnable(this, BrivaLixFragment.batchLogger, total, executor));
    }

    private void startScanTask() {
        ProgressViewModel.cancelRequested = false;
        this.searching = true;
        binding.optionsSheet.setSheetVisible(true);
        binding.optionsContainer.setVisibility(View.VISIBLE);
        binding.scanButton.setVisibility(View.GONE);
        binding.fixButton.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.GONE);
        // Counters and lists are reset before the executor starts, so results from an earlier scan
        // cannot leak into this one.
        BrivaLixFragment.wrongCount.set(0);
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.correctCount.set(0);
        BrivaLixFragment.noExifCount.set(0);
        BrivaLixFragment.filesToProcess = new ArrayList();
        // forceFiles is wrapped with Collections.synchronizedList, so every access made through
        // that wrapper is synchronized.
        BrivaLixFragment.forceFiles = Collections.synchronizedList(new ArrayList());
        BrivaLixFragment.pendingFiles = new ArrayList();
        this.showProgressText(this.getString(R.string.search_files), false, 0, 0);
        BrivaLixFragment.batchLogger = new Logger(this.context, Logger.Mode.BrivaLixDate);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new WhatsAppSearchRunnable(this, BrivaLixFragment.batchLogger, executor));
    }

    private void runScanTask(Logger logger, ExecutorService executor) {
        try {
            // ExifScanner reports progress through WhatsAppStatusCallback while it collects the
            // files.
            ArrayList files = ExifScanner.scan(this.context, logger, new WhatsAppStatusCallback(this));
            BrivaLixFragment.filesToProcess = files;
            this.viewModel.setFiles(files);
            new Handler(Looper.getMainLooper()).post(new WhatsAppFileListRunnable(this, files));
            // Records the classification returns; a null result leaves pendingFiles as the empty
            // list that startScanTask set.
            ArrayList pending = BrivaLixFragment.brivaLixDates(this.context, logger, files, true, false, new WhatsAppFileCallback(this, files), false);
            if (pending != null) {
                BrivaLixFragment.pendingFiles = pending;
            }
            ArrayList noExif = new ArrayList();
            if (pending != null) {
                for (Object recordObj : pending) {
                    // Only NoExif records are collected here, while InvalidData is not, unlike
                    // showScanResults, which counts both as lacking EXIF.
                    if (((FixRecord) recordObj).dateStatus != FixRecord.DateStatus.NoExif) continue;
                    noExif.add(((FixRecord) recordObj).file);
                }
            }
            this.viewModel.setNoExifFiles(noExif);
            // Posted only when every step above completed; any exception posts
            // WhatsAppCancelRunnable instead.
            new Handler(Looper.getMainLooper()).post(new WhatsAppStartRunnable(this));
        }
        catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new WhatsAppCancelRunnable(this));
        }
        executor.shutdown();
    }

    /**
     * Circles 1 to activeStep use the primary color and the rest use the surface variant. For
     * example, activeStep 2 colors circles 1 and 2 and leaves circle 3 at 0.4 alpha. Circle 1's
     * alpha is never changed here.
     */
    private void updateStepIndicators(int activeStep) {
        if (binding == null || !this.isAdded()) return;
        int activeColor = ThemeAttrUtil.resolveColor(this.requireView(), R.attr.colorPrimary);
        int inactiveColor = ThemeAttrUtil.resolveColor(this.requireView(), R.attr.colorSurfaceVariant);
        this.setStepCircleColor(binding.step1Circle, activeStep >= 1, activeColor, inactiveColor);
        this.setStepCircleColor(binding.step2Circle, activeStep >= 2, activeColor, inactiveColor);
        this.setStepCircleColor(binding.step3Circle, activeStep >= 3, activeColor, inactiveColor);
        binding.step2Circle.setAlpha(activeStep >= 2 ? 1f : 0.4f);
        binding.step3Circle.setAlpha(activeStep >= 3 ? 1f : 0.4f);
    }
}
