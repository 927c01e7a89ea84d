/*
 * Shows the files queued for date correction in an expandable grouped list and, once the user
 * confirms, rewrites their EXIF date tags with ExifTool on a background thread. The caller hands
 * the list over through the static pendingFiles field, which onDestroy clears once it finishes. The start
 * button counts the selected entries and asks for confirmation. startCorrection then primes the
 * shared PreviewViewModel and runs correctFiles on a single-thread executor. Each file goes
 * through setFileDate, progress is posted back to the UI thread, and a result dialog closes the
 * activity with RESULT_OK, while cancel and up navigation finish with RESULT_CANCELED.
 */
package eu.ralvavik.lansavik.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.callbacks2.GpsPreviewDialogClickListener;
import app.callbacks2.GpsPreviewNegativeClickListener;
import app.callbacks2.GpsPreviewRunnable;

import app.fixer.ui.PreviewListAdapter;

import app.databinding.GpsPreviewBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import app.model.DateCheckResult;
import app.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileLogger;
import app.util.ExifToolBuilder;
import app.util.ExifTool;
import app.util.DialogObserver;
import eu.ralvavik.lansavik.utils.Localization;

import app.viewmodel.GpsViewModel;

public class GpsPreviewActivity extends EdgeToEdgeActivity {

    /**
     * Hand-off slot that onCreate reads and onDestroy sets to null once the activity finishes, so
     * a recreated activity finds the list again and the static field does not keep it alive.
     */
    public static ArrayList pendingFiles;

    /**
     * Entries shown and processed; each element is used as a FileEntry whose selected flag decides
     * whether it gets written.
     */
    private ArrayList files;
    private GpsPreviewBinding binding;
    private GpsViewModel viewModel;
    private PreviewListAdapter adapter;
    private FileLogger logger;

    @Override
    public boolean onSupportNavigateUp() {
        // Marks up navigation as a cancel before the activity finishes.
        setResult(Activity.RESULT_CANCELED);
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Localization.updateResources(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GpsPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.timezone_date_correction);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Takes the handed-over list; a missing list becomes empty, so the adapter and the loops
        // in onStartClicked and correctFiles never see null.
        files = pendingFiles;

        if (files == null) {
            files = new ArrayList();
        }

        logger = new FileLogger(this, FileLogger.LogType.BelriZo);

        viewModel = new ViewModelProvider(this).get(GpsViewModel.class);
        // Binds the view model's progress state to this activity's UI; startCorrection later
        // drives it through setRunning, setMax and setProgress.
        DialogObserver.observeFragment(null, this, this, viewModel);

        setupExpandableList();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) pendingFiles = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupListeners() {
        binding.buttonCancel.setOnClickListener(this::onCancelClicked);
        binding.btnStart.setOnClickListener(this::onStartClicked);
    }

    private void onCancelClicked(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onStartClicked(View v) {
        // This count only decides whether to warn and fills the plural message; startCorrection
        // counts again for the progress maximum.
        int selectedCount = 0;
        for (DateCheckResult entry : (ArrayList<DateCheckResult>) files) {
            if (entry.selected) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            Toast.makeText(this, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
            return;
        }

        int count = selectedCount;
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.timezone_date_correction)
                .setMessage(getResources().getQuantityString(R.plurals.files_will_be_modified, count, count))
                .setPositiveButton(R.string.start, this::onStartConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onStartConfirmed(DialogInterface dialog, int which) {
        startCorrection();
    }

    private void startCorrection() {
        // The view model is prepared before the worker starts, so progress posted from
        // correctFiles has a running owner and a maximum to measure against.
        viewModel.setOwner(null, getClass().getName());
        viewModel.setRunning(true);

        int selectedCount = 0;
        for (DateCheckResult entry : (ArrayList<DateCheckResult>) files) {
            if (entry.selected) {
                selectedCount++;
            }
        }
        // The maximum equals the selected count, so with 3 of 5 entries selected the progress runs
        // 1, 2, 3 out of 3.
        viewModel.setMax(selectedCount);

        // Each run gets a new single-thread executor, and correctFiles shuts it down itself once
        // its loop ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> correctFiles(executor));
    }

    private void correctFiles(ExecutorService executor) {
        int corrected = 0;
        int ignored = 0;
        int errors = 0;
        int current = 0;

        // Runs off the UI thread, so every UI change below is posted with runOnUiThread.
        for (DateCheckResult entry : (ArrayList<DateCheckResult>) files) {
            // Cancellation is checked only between files, so a file already being written finishes
            // first; the finish callback still runs with the partial counts.
            if (GpsViewModel.cancelled) {
                break;
            }

            if (!entry.selected) {
                continue;
            }

            // Counts selected files only, which matches the maximum set in startCorrection.
            current++;

            try {
                // false means ExifTool did not report the update or setFileDate caught an
                // exception; both cases count as errors.
                if (setFileDate(entry.file, entry.filenameDate)) {
                    corrected++;
                    logger.log(entry.file.getName() + ": Corrected to " + formatDate(entry.filenameDate));
                } else {
                    errors++;
                    logger.log(entry.file.getName() + ": Failed to write new date");
                }
            } catch (Exception e) {
                errors++;
                logger.log(entry.file.getName() + ": Error - " + e.getMessage());
            }

            int finalCurrent = current;
            runOnUiThread(() -> updateProgress(finalCurrent));
        }

        int finalCorrected = corrected;
        int finalIgnored = ignored;
        int finalErrors = errors;
        runOnUiThread(new GpsPreviewRunnable(this, finalCorrected, finalIgnored, finalErrors));
        // Shutting the executor down from inside its own task is allowed: the running task
        // completes and the thread then ends.
        executor.shutdown();
    }

    private void updateProgress(int current) {
        viewModel.setProgress(current);
        viewModel.setMessage(getString(R.string.timezone_correcting));
    }

    private void onCorrectionFinished(int corrected, int ignored, int errors) {
        // Ends the progress display before the result dialog appears.
        viewModel.complete();
        showResultDialog(corrected, ignored, errors);
    }

    private void showResultDialog(int corrected, int ignored, int errors) {
        String message = getString(R.string.timezone_correction_result, corrected, ignored, errors);

        // The dialog cannot be cancelled, so the activity closes only through one of its two
        // buttons, and both return RESULT_OK.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.result)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new GpsPreviewDialogClickListener(this))
                .setNeutralButton(R.string.view_logfile, new GpsPreviewNegativeClickListener(this))
                .setCancelable(false)
                .show();
    }

    private void onResultOkClicked(DialogInterface dialog, int which) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onViewLogClicked(DialogInterface dialog, int which) {
        startActivity(new Intent(this, LogsActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    public static void onCorrectionResult(GpsPreviewActivity activity, int corrected, int ignored, int errors) {
        activity.onCorrectionFinished(corrected, ignored, errors);
    }

    public static void onOkClick(GpsPreviewActivity activity, DialogInterface dialog, int which) {
        activity.onResultOkClicked(dialog, which);
    }

    public static void onViewLogClickStatic(GpsPreviewActivity activity, DialogInterface dialog, int which) {
        activity.onViewLogClicked(dialog, which);
    }

    /**
     * Writes newDate into the DateTimeOriginal, DateTime and DateTimeDigitized tags in a single
     * ExifTool run. Only when ExifTool reports the update does it also set the file's modification
     * time to the same instant. On any failure it returns false instead of throwing.
     */
    private boolean setFileDate(MediaItem file, Date newDate) {
        try {
            // Uses ExifTool's colon-separated date form, and Locale.US keeps the digits ASCII
            // whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            String dateStr = sdf.format(newDate);

            ArrayList<String> args = new ArrayList<>();
            args.add("-DateTimeOriginal=\"" + dateStr + "\"");
            args.add("-DateTime=\"" + dateStr + "\"");
            args.add("-DateTimeDigitized=\"" + dateStr + "\"");
            // Replaces the file in place instead of leaving a backup copy beside it.
            args.add("-overwrite_original");
            args.add(file.getPath2());

            // These arguments pass through ExifToolBuilder before execution, and the output is
            // then searched as plain text.
            args = ExifToolBuilder.buildArguments(this, args);
            ApplicationInfo appInfo = getApplicationInfo();
            String resultString = ExifTool.execute(this, appInfo, args);
            // ExifTool reports a successful write of a single file with this line
            boolean success = resultString.contains("1 image files updated");

            if (success) {
                // The filesystem timestamp changes only after the metadata write succeeded, so a
                // failed write never changes the modification time.
                file.setLastModified(newDate.getTime());
            }

            return success;
        } catch (Exception e) {
            return false;
        }
    }

    private String formatDate(Date date) {
        // A null date yields an empty string, so log lines can still be built.
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        return sdf.format(date);
    }

    private void setupExpandableList() {
        binding.batchPreview.noFiles.setVisibility(View.GONE);

        adapter = new PreviewListAdapter(this, files, logger, binding.batchPreview.previewList);
        binding.batchPreview.previewList.setAdapter(adapter);
        // Expands every group up front so all files are visible without tapping their headers.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            binding.batchPreview.previewList.expandGroup(i);
        }

        // An empty hand-off list shows the empty view instead of the list.
        boolean isEmpty = files.isEmpty();
        binding.batchPreview.noFiles.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.batchPreview.previewList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
