/*
 * Drives a three-step wizard screen: a scan collects files with util.FileScanner and runs a first
 * processFiles pass, the counts are read from static lists on WhatsAppFragment, and a batch pass
 * then processes pendingFiles. Each long task runs on its own single-thread executor and reports
 * progress through listener objects. Every view change is posted back to the main looper, and the
 * static relay methods let those separate classes reach the private handlers. State is shared
 * through WhatsAppFragment's static lists and changedCount, the static cancel flag in
 * ProgressViewModel, and FixViewModel's step flags. The completion, error and progress handlers
 * check binding first, because they can arrive after it has been cleared.
 */
package app.fixdate.wizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.WhatsAppActivity;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WhatsAppFixFragment extends androidx.fragment.app.o_2 {

    /**
     * Set in a1 and set to null in d1, so any code that can run after d1 must check it for null
     * before touching a view.
     */
    private databinding.WizardWhatsAppBinding binding;
    private Context context;
    /**
     * Shared FixViewModel: runScan stores the scanned file list in it, and the completion paths
     * set its step-done and next-enabled flags.
     */
    private viewmodel.FixViewModel viewModel;

    /**
     * scanning and batchRunning are set when the matching task starts, and cleared in resetUi and
     * in that task's completion or error handler.
     */
    private boolean scanning = false;
    private boolean batchRunning = false;
    private boolean completed = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View a1(LayoutInflater i, ViewGroup c, Bundle s) {
        // Inflated with attachToParent false and its root returned; the container c is only used
        // for the root's layout parameters.
        binding = databinding.WizardWhatsAppBinding.inflate(i, c, false);
        return binding.getRoot();
    }

    @Override
    public void d1() {
        super.d1();
        // Drops anything still queued on mainHandler before the binding is cleared; runnables
        // posted through other Handler instances can still arrive later, which is why the UI
        // callbacks test binding for null.
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void v1(View view, Bundle savedInstanceState) {
        super.v1(view, savedInstanceState);

        // context and viewModel are set here, before any button can start work, because runScan
        // and the handlers read them.
        context = Z1();
        viewModel = (viewmodel.FixViewModel) new androidx.lifecycle.c1_2(Y1()).a(viewmodel.FixViewModel.class);

        // Each listener is given this fragment; the static relay methods at the end of the class
        // are how separate classes reach the private handlers.
        binding.scanButton.setOnClickListener(new GalleryStepClickListener(this));
        binding.openButton.setOnClickListener(new BackupClickListener(this));
        binding.fixButton.setOnClickListener(new FixButtonClickListener(this));
        binding.filterOptions.setOnClickListener(new FilterOptionsClickListener(this));
        binding.filterLayout.setOnClickListener(new FilterLayoutClickListener(this));

        // The screen starts with only the scan button visible and step 1 highlighted.
        resetUi();
        updateStepIndicators(1);
    }

    // -------------------------------------------------------
    // Reset UI to initial state
    // -------------------------------------------------------

    private void resetUi() {
        // Returns the screen to its pre-scan layout: only the scan button is shown and enabled,
        // while the status card, progress views, result line, fix, open and filter controls are
        // hidden or collapsed.
        scanning = false;
        batchRunning = false;

        // Status card
        binding.statusCard.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.GONE);
        binding.indeterminateProgress.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);

        // Result line
        binding.resultText.setVisibility(View.GONE);

        // Buttons
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.scanButton.setEnabled(true);

        binding.fixButton.setVisibility(View.GONE);
        binding.fixButton.setEnabled(false);

        binding.openButton.setVisibility(View.GONE);

        // Filters
        binding.filterOptions.setVisibility(View.GONE);
        binding.filterLayout.setExpanded(false);
    }

    // -------------------------------------------------------
    // Start scan
    // -------------------------------------------------------

    private void startScan() {

        // Clears the shared static cancel flag, so a value left true by an earlier run is reset
        // before this scan starts.
        viewmodel.ProgressViewModel.cancelled = false;
        scanning = true;

        // show filters
        binding.filterLayout.setExpanded(true);
        binding.filterOptions.setVisibility(View.VISIBLE);

        // hide scan button
        binding.scanButton.setVisibility(View.GONE);
        binding.fixButton.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.GONE);

        // reset data
        WhatsAppFragment.processedFiles = new ArrayList<>();
        WhatsAppFragment.pendingFiles = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFragment.failedFiles = new ArrayList<>();
        WhatsAppFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());

        // show start message
        showProgress(y0(eu.ralvavik.lansavik.R.string.search_files),
                false,
                0,
                0);

        // The start message above uses the indeterminate spinner, because showProgress only shows
        // the bar when total is above zero. The scan gets a util.Logger for the WhatsApp source.
        util.Logger logger =
                new util.Logger(context, util.Logger.Source.WhatsApp);

        // A fresh single-thread executor for each scan, passed into the task along with the
        // logger. runScan calls shutdown on the service it is given once its work ends, which lets
        // the thread exit.
        ExecutorService service =
                Executors.newSingleThreadExecutor();

        service.execute(new BackupExecutorRunnable(this, logger, service));
    }

    // -------------------------------------------------------
    // Start batch
    // -------------------------------------------------------

    private void startBatchFix() {

        // Cleared before the batch as well, for the same reason as in startScan.
        viewmodel.ProgressViewModel.cancelled = false;

        // While the batch runs the fix button is disabled, so it cannot be pressed again, and the
        // scan button stays enabled.
        binding.fixButton.setEnabled(false);
        binding.scanButton.setEnabled(true);

        binding.openButton.setVisibility(View.GONE);

        batchRunning = true;

        // The pending count taken at start, or 0 for a null list. For example, 12 pending files
        // give a bar with max 12 at 0, while 0 falls back to the spinner.
        int totalToFix = WhatsAppFragment.pendingFiles != null
                ? WhatsAppFragment.pendingFiles.size() : 0;

        showProgress(y0(R.string.batch_process), true, 0, totalToFix);

        util.Logger logger =
                new util.Logger(context,util.Logger.Source.WhatsApp,false);

        ExecutorService service =
                Executors.newSingleThreadExecutor();

        // The count and the executor are handed to the task; runBatchFix takes the same pair of
        // values.
        service.execute(new CountExecutorRunnable(this, totalToFix, service));
    }

    // -------------------------------------------------------
    // Open WhatsApp
    // -------------------------------------------------------

    private void openWhatsAppActivity() {

        // Does nothing unless I0() is true. Otherwise it builds an Intent for WhatsAppActivity
        // with "from_wizard" set to true and hands it to n2; passing 0, 0 to
        // overridePendingTransition turns off the transition animation.
        if (!I0()) return;

        Intent intent = new Intent(context, WhatsAppActivity.class);
        intent.putExtra("from_wizard", true);
        n2(intent);
        Y1().overridePendingTransition(0, 0);
    }

    // -------------------------------------------------------
    // Filters
    // -------------------------------------------------------

    private void toggleFirstFilterView(View item) {
        // filterOptions is made visible when the layout was expanded before the toggle, and hidden
        // when it was collapsed; toggle(true) then flips the layout.
        binding.filterOptions.setVisibility(binding.filterLayout.isExpanded() ? View.VISIBLE : View.GONE);
        binding.filterLayout.toggle(true);
    }

    /**
     * Same steps as toggleFirstFilterView, reached through relaySecondFilterClick instead of
     * relayFirstFilterClick.
     */
    private void toggleSecondFilterView(View item) {
        binding.filterOptions.setVisibility(binding.filterLayout.isExpanded() ? View.VISIBLE : View.GONE);
        binding.filterLayout.toggle(true);
    }

    // -------------------------------------------------------
    // Show progress
    // -------------------------------------------------------

    private void showProgress(String stepLabel, boolean showButtons, int current, int total) {
        // Returns early once binding is cleared, because progress can arrive after d1.
        if (binding == null) return;

        // Hides the title and result rows, so only the status label and one progress view show.
        binding.statusCard.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.GONE);
        binding.filesFoundText.setVisibility(View.GONE);
        binding.wrongDateText.setVisibility(View.GONE);
        binding.correctDateText.setVisibility(View.GONE);
        binding.resultText.setVisibility(View.GONE);

        // Show step label
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(stepLabel);

        // The bar is used only when showButtons is true and total is positive. For example, (true,
        // 3, 10) gives max 10 at 3, while (false, 0, 0) or (true, 0, 0) show the indeterminate
        // spinner, so setMax never gets 0.
        if (showButtons && total > 0) {
            binding.indeterminateProgress.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);

            binding.progressBar.setMax(total);
            binding.progressBar.setProgress(current);
        } else {
            binding.progressBar.setVisibility(View.GONE);
            binding.indeterminateProgress.setVisibility(View.VISIBLE);
        }
    }

    // -------------------------------------------------------
    // Show results
    // -------------------------------------------------------

    private void showScanResults() {

        // Counts all files found, those still pending a fix, and the difference as correct; a null
        // list counts as 0. For example, 120 found and 15 pending give 105 correct.
        int foundTotalCount = WhatsAppFragment.processedFiles != null
                ? WhatsAppFragment.processedFiles.size() : 0;

        int wrongDateCount = WhatsAppFragment.pendingFiles != null
                ? WhatsAppFragment.pendingFiles.size() : 0;

        int correctCount = foundTotalCount - wrongDateCount;

        // Read without a null check; startScan always assigns noExifFiles before a scan runs.
        int noExifCount = WhatsAppFragment.noExifFiles.size();

        // showIdleState makes the title and three count rows visible before their text is set;
        // noExifText's visibility is not changed there.
        showIdleState();

        binding.statusCard.setVisibility(View.VISIBLE);
        binding.titleText.setText(eu.ralvavik.lansavik.R.string.wizard_scan_result);
        binding.filesFoundText.setText(z0(eu.ralvavik.lansavik.R.string.wizard_files_found, foundTotalCount));

        binding.wrongDateText.setText(z0(eu.ralvavik.lansavik.R.string.wizard_files_wrong_date,
                wrongDateCount));

        binding.correctDateText.setText(z0(eu.ralvavik.lansavik.R.string.wizard_files_correct_date, correctCount));

        binding.noExifText.setText(z0(eu.ralvavik.lansavik.R.string.wizard_files_no_exif,
                noExifCount));
        binding.resultText.setVisibility(View.GONE);
    }

    private void showFixCompleted() {
        showCompleted(false);
    }

    private void showCompleted(boolean nothingToCorrect) {
        // showIdleState hides the progress views, and the detail rows it makes visible are hidden
        // again below, so only the title and one result line remain.
        showIdleState();

        // Показываем блок результатов
        binding.statusCard.setVisibility(View.VISIBLE);

        // Заголовок "Выполнено"
        binding.titleText.setText(eu.ralvavik.lansavik.R.string.wizard_step_completed);

        // Скрываем все детальные строки
        binding.filesFoundText.setVisibility(View.GONE);
        binding.wrongDateText.setVisibility(View.GONE);
        binding.correctDateText.setVisibility(View.GONE);
        binding.noExifText.setVisibility(View.GONE);

        // Одна строка результата
        binding.resultText.setVisibility(View.VISIBLE);

        // With nothingToCorrect the fixed message is shown. Otherwise the current changedCount
        // value fills the wizard_files_fixed format, for example 7 fixed files.
        if (nothingToCorrect) {
            binding.resultText.setText(eu.ralvavik.lansavik.R.string.nothing_to_correct);
        } else {
            int fixed = WhatsAppFragment.changedCount.get();
            binding.resultText.setText(z0(eu.ralvavik.lansavik.R.string.wizard_files_fixed, fixed));
        }
    }

    // -------------------------------------------------------
    // Progress callbacks
    // -------------------------------------------------------

    private void showPreviewProgress(ArrayList files) {
        // The preview pass starts at 0, with the scanned list's size as the bar maximum; an empty
        // list leaves the spinner showing.
        showProgress(y0(R.string.generating_preview), true, 0, files.size());
    }

    private void showSearchProgress(int count, ArrayList files) {
        if (binding == null) return;

        // count is shown against files.size(); for example, 40 of 200 puts the bar at 40 with max
        // 200.
        showProgress(context.getString(R.string.search_files), true, count, files.size());
    }

    private void showSearchStart() {
        if (binding == null) return;

        showProgress(context.getString(R.string.search_files), false, 0, 0);
    }

    private void showBatchProgress(int count, int total) {
        if (binding == null) return;

        // Called with count and total as given. The bar only appears when total is above 0.
        showProgress(context.getString(R.string.batch_process), true, count, total);
    }

    // -------------------------------------------------------
    // Callbacks
    // -------------------------------------------------------

    private void onFixSignal(androidx.work.b_2 data) {
        // The data argument is ignored; every signal just posts a GalleryStepResetRunnable to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new GalleryStepResetRunnable(this));
    }

    private void onProgressReceived(ArrayList files, androidx.work.b_2 data) {

        // Any exception while reading the progress value or posting is swallowed, so a bad update
        // does not propagate into the processing that called the listener. The posted runnable
        // carries the count and the file list to the main thread.
        try {
            int current = data.d("progress", 0);
            new Handler(Looper.getMainLooper()).post(new GalleryStepScanRunnable(this, current, files));
        } catch (Exception ignored) {
        }
    }

    private void onBatchProgressReceived(int total, androidx.work.b_2 data) {

        // Same pattern as onProgressReceived, but the posted runnable carries the fixed batch
        // total instead of the list.
        try {
            int count = data.d("progress", 0);
            new Handler(Looper.getMainLooper()).post(new RestoreIntRunnable(this, count, total));
        } catch (Exception ignored) {
        }
    }

    private void onScanComplete() {

        // Cleared before the binding check, so the flag resets even when the views are gone.
        scanning = false;

        if (binding == null) return;

        // show open and fix buttons
        binding.openButton.setVisibility(View.VISIBLE);
        binding.fixButton.setVisibility(View.VISIBLE);

        binding.fixButton.setEnabled(true);

        updateStepIndicators(2);

        // failedFiles holds the copy of the list that processFiles returned in runScan. When it is
        // null or empty a toast is shown instead of the counts; otherwise showScanResults fills
        // them in.
        if (WhatsAppFragment.failedFiles == null ||
                WhatsAppFragment.failedFiles.isEmpty()) {
            showIdleState();
            Toast.makeText(context,
                    R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            showScanResults();
        }

        // With nothing pending, the step is done at once: the fix button is hidden, step 3 is lit
        // and the completed card says nothing to correct, replacing whichever branch ran above.
        // For example, a non-empty failedFiles with an empty pendingFiles still ends on the
        // completed card.
        if (WhatsAppFragment.pendingFiles == null ||
                WhatsAppFragment.pendingFiles.isEmpty()) {
            binding.fixButton.setVisibility(View.GONE);
            binding.openButton.setVisibility(View.VISIBLE);

            viewModel.setStepDone(true);
            viewModel.setNextEnabled(true);
            updateStepIndicators(3);

            showCompleted(true);
        }
    }

    private void onBatchComplete() {

        // Cleared before the binding check; then the step is marked done, step 3 is lit and the
        // changedCount total is shown.
        batchRunning = false;

        if (binding == null) return;

        binding.fixButton.setVisibility(View.GONE);

        viewModel.setStepDone(true);
        viewModel.setNextEnabled(true);
        updateStepIndicators(3);

        showFixCompleted();
    }

    private void onScanError() {

        scanning = false;

        if (binding == null) return;

        // The scan button is restored so the scan can be run again; the filter controls stay as
        // startScan left them.
        showIdleState();
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.scanButton.setEnabled(true);

        Toast.makeText(context,
                R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void onBatchError() {

        batchRunning = false;

        if (binding == null) return;

        showIdleState();
        // Only the fix button is re-enabled, so the batch can be started again over the same
        // pendingFiles.
        binding.fixButton.setEnabled(true);
    }

    private void onScanClicked(View view) {
        startScan();
    }

    private void onFixButtonClicked(View view) {
        startBatchFix();
    }

    private void onOpenButtonClicked(View view) {
        openWhatsAppActivity();
    }

    // -------------------------------------------------------
    // Background tasks
    // -------------------------------------------------------

    /** Collects the WhatsApp files and builds the preview on the worker thread. */
    private void runScan(util.Logger logger, ExecutorService service) {
        // Steps run in this order: scan with search progress, store the list in processedFiles and
        // the view model, post the preview start, then call processFiles with true over every
        // scanned file. Scan and preview share one files list, so both phases use its size as the
        // bar maximum.
        try {
            ArrayList files = util.FileScanner.scan(null, context, logger, new SearchProgressCallback(this));
            WhatsAppFragment.processedFiles = files;
            viewModel.setFiles(files);
            new Handler(Looper.getMainLooper()).post(new PreviewStartRunnable(this, files));
            ArrayList preview = WhatsAppFragment.processFiles(null, context, true, files, new ScanProgressCallback(this, files));
            // A null result leaves failedFiles unchanged, as the empty list startScan created.
            if (preview != null) {
                // Stores a copy, so later changes to the returned list do not reach failedFiles.
                WhatsAppFragment.failedFiles = new ArrayList<>(preview);
            }
            new Handler(Looper.getMainLooper()).post(new ScanCompleteRunnable(this));
        } catch (Exception e) {
            // Any exception ends the scan with a single ScanErrorRunnable post; the stack trace
            // goes to standard error.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new ScanErrorRunnable(this));
        }
        // shutdown runs after both the success and the failure path, so the executor's single
        // thread can exit once this task returns.
        service.shutdown();
    }

    /** Fixes the files with a wrong date on the worker thread. */
    private void runBatchFix(int total, ExecutorService service) {
        try {
            // Processes pendingFiles with false, and the return value is not used; the result
            // shown later comes from changedCount.
            WhatsAppFragment.processFiles(null, context, false, WhatsAppFragment.pendingFiles, new BatchProgressCallback(this, total));
            new Handler(Looper.getMainLooper()).post(new BatchCompleteRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new BatchErrorRunnable(this));
        }
        // Same shutdown rule as in runScan.
        service.shutdown();
    }

    // -------------------------------------------------------
    // State helpers
    // -------------------------------------------------------

    /** Hides the progress views and shows the title and detail rows. */
    private void showIdleState() {
        // Only the progress views, title and three count rows are changed; noExifText and
        // resultText keep their state.
        if (binding == null) return;
        binding.statusText.setVisibility(View.GONE);
        binding.indeterminateProgress.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.filesFoundText.setVisibility(View.VISIBLE);
        binding.wrongDateText.setVisibility(View.VISIBLE);
        binding.correctDateText.setVisibility(View.VISIBLE);
    }

    private void updateStepIndicators(int activeStep) {
        // Both colors are resolved from theme attributes on every call, so each step change uses
        // the current theme's colorPrimary and colorSurfaceVariant.
        if (binding == null || !I0()) return;

        // Полностью динамические цвета из текущей темы
        int activeColor = theme.ThemeAttrUtil.resolveColor(a2(), R.attr.colorPrimary);
        int inactiveColor = theme.ThemeAttrUtil.resolveColor(a2(), R.attr.colorSurfaceVariant);

        // A circle is active when activeStep is at least its number. For example, activeStep 2
        // colors circles one and two and leaves three inactive.
        setCircleBackground(binding.stepOneCircle, activeStep >= 1, activeColor, inactiveColor);
        setCircleBackground(binding.stepTwoCircle, activeStep >= 2, activeColor, inactiveColor);
        setCircleBackground(binding.stepThreeCircle, activeStep >= 3, activeColor, inactiveColor);

        // Прозрачность неактивных шагов
        binding.stepTwoCircle.setAlpha(activeStep >= 2 ? 1f : 0.4f);
        // Step one is never dimmed; steps two and three stay at 40% opacity until reached, so at
        // step 3 all three are fully opaque.
        binding.stepThreeCircle.setAlpha(activeStep >= 3 ? 1f : 0.4f);
    }

    private void setCircleBackground(TextView v, boolean active, int activeColor, int inactiveColor) {
        // A new GradientDrawable on each call gives every circle its own drawable, so setting one
        // circle's color never changes another.
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        gd.setColor(active ? activeColor : inactiveColor);
        v.setBackground(gd);
    }

    // -------------------------------------------------------
    // Static accessors used by the listener and runnable classes
    // -------------------------------------------------------

    public static void relaySearchProgress(WhatsAppFixFragment fragment, int count, ArrayList files) {
        // showSearchProgress uses the list only for its size as the bar maximum.
        fragment.showSearchProgress(count, files);
    }

    public static void relayOpenClick(WhatsAppFixFragment fragment, View view) {
        fragment.onOpenButtonClicked(view);
    }

    public static void relayBatchProgress(WhatsAppFixFragment fragment, int count, int total) {
        // Updates views directly, so it has to be called on the main thread.
        fragment.showBatchProgress(count, total);
    }

    public static void relayBatchComplete(WhatsAppFixFragment fragment) {
        fragment.onBatchComplete();
    }

    public static void relayBatchError(WhatsAppFixFragment fragment) {
        fragment.onBatchError();
    }

    public static void relayFixClick(WhatsAppFixFragment fragment, View view) {
        fragment.onFixButtonClicked(view);
    }

    public static void relayScanError(WhatsAppFixFragment fragment) {
        fragment.onScanError();
    }

    public static void relayPreviewStart(WhatsAppFixFragment fragment, ArrayList files) {
        fragment.showPreviewProgress(files);
    }

    public static void relayBatchProgressData(WhatsAppFixFragment fragment, int total, androidx.work.b_2 data) {
        // Takes raw data and goes through onBatchProgressReceived, which posts to the main looper,
        // unlike relayBatchProgress.
        fragment.onBatchProgressReceived(total, data);
    }

    public static void relaySearchSignal(WhatsAppFixFragment fragment, androidx.work.b_2 data) {
        // Reaches onFixSignal, which ignores the data and posts a reset runnable.
        fragment.onFixSignal(data);
    }

    public static void relayFirstFilterClick(WhatsAppFixFragment fragment, View view) {
        fragment.toggleFirstFilterView(view);
    }

    public static void relaySecondFilterClick(WhatsAppFixFragment fragment, View view) {
        fragment.toggleSecondFilterView(view);
    }

    public static void relayRunBatchFix(WhatsAppFixFragment fragment, int total, ExecutorService service) {
        // Runs the batch in the calling thread; the executor is passed through so runBatchFix can
        // shut it down.
        fragment.runBatchFix(total, service);
    }

    public static void relaySearchStart(WhatsAppFixFragment fragment) {
        fragment.showSearchStart();
    }

    public static void relayScanComplete(WhatsAppFixFragment fragment) {
        fragment.onScanComplete();
    }

    public static void relayRunScan(WhatsAppFixFragment fragment, util.Logger logger, ExecutorService service) {
        // Runs runScan in the calling thread; it touches views only through posts to the main
        // looper.
        fragment.runScan(logger, service);
    }

    public static void relayScanProgress(WhatsAppFixFragment fragment, ArrayList files, androidx.work.b_2 data) {
        // Called from ScanProgressCallback with the list it captured.
        fragment.onProgressReceived(files, data);
    }

    public static void relayScanClick(WhatsAppFixFragment fragment, View view) {
        fragment.onScanClicked(view);
    }
}
