/*
 * Runs a six-step wizard whose current step lives in WizardViewModel: an observer on that step
 * swaps the fragment in wizard_fragment_container, moves the progress bar and lays out the back,
 * next and skip buttons, while a second observer on step completion decides whether next or skip
 * is shown. Button clicks move the step forward or back. While the second, fifth or gallery-fix
 * step reports that it is running, a confirmation dialog defers the move, and confirming sets
 * PreviewViewModel.aborted first. On every start a background query looks for unfinished
 * WorkManager work tagged by the gallery-fix step; if it finds some, it jumps to step 5 on the
 * main thread and hands the work id to that fragment.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import wizardsteps.WizardFifthStepFragment;
import wizardsteps.WizardThirdStepFragment;
import wizardsteps.WizardSecondStepFragment;
import wizardsteps.WizardFourthStepFragment;
import wizardsteps.WizardFirstStepFragment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import util.PremiumChecker;
import eu.ralvavik.lansavik.utils.Localization;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import viewmodel.WizardViewModel;
import app.viewmodel.GpsViewModel;

import app.callbacks2.WizardButtonClickListener;
import app.callbacks2.WizardCompleteRunnable;
import app.callbacks2.WizardConfirmClickListener;
import app.callbacks2.WizardExecutorRunnable;
import app.callbacks2.WizardFinishClickListener;
import app.callbacks2.WizardFinishRunnable;
import app.callbacks2.WizardStartRunnable;
import app.callbacks2.WizardViewClickListener;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.databinding.WizardBinding;

public class WizardActivity extends EdgeToEdgeActivity {
    private GpsViewModel stateViewModel;
    private WizardViewModel wizardViewModel;
    private WizardBinding binding;

    /**
     * Each start creates its own single-thread executor, and the submitted task shuts that
     * executor down itself, so the thread ends once the query is done.
     */
    private void startWorkerQuery() {
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        String tag = WizardStepGalleryFixFragment.TAG;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new WizardExecutorRunnable(this, workManager, tag, executor));
    }

    /**
     * Runs off the main thread because get() blocks until WorkManager answers. Only the first
     * unfinished entry is reattached, and finished ones are ignored. Any exception from the query
     * is only logged, and the wizard stays on whatever step it holds.
     */
    public static void dispatchFindWorker(WizardActivity activity, WorkManager workManager, String tag, ExecutorService executor) {
        activity.findWizardWork(workManager, tag, executor);
    }

    private void findWizardWork(WorkManager workManager, String tag, ExecutorService executor) {
        try {
            Future<List<WorkInfo>> f_work = workManager.getWorkInfosByTag(tag);

            if (f_work == null) {
                executor.shutdown();
                return;
            }

            List<WorkInfo> workInfos = f_work.get();
            if (workInfos != null && !workInfos.isEmpty()) {
                for (WorkInfo wi : workInfos) {
                    if (wi != null && !wi.getState().isFinished()) {
                        UUID uuid = wi.getId();
                        // Posted to the main looper because reattachWorker changes the step and
                        // the fragments, which must happen on the main thread.
                        new android.os.Handler(android.os.Looper.getMainLooper())
                                .post(() -> reattachWorker(uuid));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("WizardActivity", "WorkManager query failed for wizard tag", e);
        }
        // Reached both after a normal query and after a logged failure; the null-future path has
        // already shut the executor down above.
        executor.shutdown();
    }

    /**
     * Step 5 is the index that showStep maps to WizardStepGalleryFixFragment.
     */
    private void reattachWorker(UUID uuid) {
        try {
            wizardViewModel.jumpToStep(5);
            // Applies committed fragment transactions now, so the lookup below sees the step-5
            // fragment rather than the previous one; if another fragment is found, the work id is
            // not attached.
            getSupportFragmentManager().executePendingTransactions();
            Fragment current = getSupportFragmentManager()
                    .findFragmentById(R.id.wizard_fragment_container);
            if (current instanceof WizardStepGalleryFixFragment) {
                ((WizardStepGalleryFixFragment) current).reattach(uuid);
            }
        } catch (Exception e) {
            Log.w("WizardActivity", "Failed to reattach wizard worker", e);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve through
        // LocaleWrapper.
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WizardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the screen on through both the window flag and the root view for as long as the
        // wizard is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.getRoot().setKeepScreenOn(true);
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(R.string.assistant);

        // ViewModelProvider(this) scopes both view models to this activity, so the step survives
        // recreation such as rotation.
        wizardViewModel = new ViewModelProvider(this).get(WizardViewModel.class);
        stateViewModel = new ViewModelProvider(this).get(GpsViewModel.class);

        wizardViewModel.getStep().observe(this, this::onStepChanged);
        wizardViewModel.getStepComplete().observe(this, this::updateNextButton);

        binding.btnBack.setOnClickListener(new WizardViewClickListener(this));
        binding.btnNext.setOnClickListener(new WizardButtonClickListener(this));
        binding.btnSkip.setOnClickListener(new WizardFinishClickListener(this));

        // Only on first creation. After recreation the retained step is delivered to the observer
        // again, which rebuilds that step's fragment.
        if (savedInstanceState == null) {
            // With this extra no step is set here; the step is left for reattachWorker once the
            // query in onStart finds running work.
            if (getIntent() != null && getIntent().getBooleanExtra("reattach_wizard_worker", false)) {
                // skip default step, worker query in onStart will take over
                return;
            }
            wizardViewModel.setStep(0);
        }
    }

    /**
     * Step n shows fragment n and progress n+1; for example step 5 shows the gallery-fix fragment
     * with progress 6. showStep runs before updateButtons.
     */
    private void onStepChanged(Integer step) {
        showStep(step);
        updateButtons(step);
        binding.stepProgress.setProgress(step + 1);
    }

    /**
     * For steps above 0 this overrides the visibility set by updateButtons. When the step is
     * complete, next replaces skip and is labelled finish on step 5 and above, or next before
     * that. When it is not complete, skip replaces next. Step 0 keeps the layout updateButtons
     * gave it.
     */
    private void updateNextButton(Boolean scanResultsReady) {
        Integer step = wizardViewModel.getStep().getValue();
        if (step == null || step == 0) return;
        if (Boolean.TRUE.equals(scanResultsReady)) {
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnSkip.setVisibility(View.GONE);
            if (step >= 5) {
                binding.btnNext.setText(R.string.finish);
            } else {
                binding.btnNext.setText(R.string.next);
            }
        } else {
            binding.btnNext.setVisibility(View.GONE);
            binding.btnSkip.setVisibility(View.VISIBLE);
        }
    }

    public static void dispatchGoBack(WizardActivity activity) {
        activity.goBack();
    }

    public static void dispatchBackClick(WizardActivity activity, View v) {
        activity.onBackClick(v);
    }

    public static void dispatchPremiumNext(WizardActivity activity, View v) {
        activity.onPrimaryClick(v);
    }

    public static void dispatchAdvanceOrFinish(WizardActivity activity) {
        activity.proceed();
    }

    public static void dispatchSkipClick(WizardActivity activity, View v) {
        activity.onSecondaryClick(v);
    }

    private void goBack() {
        wizardViewModel.previousStep();
    }

    /**
     * With no running task the step goes back at once; otherwise goBack runs only if the user
     * confirms.
     */
    private void onBackClick(View v) {
        if (!confirmAbort(new WizardCompleteRunnable(this))) {
            wizardViewModel.previousStep();
        }
    }

    /**
     * Non-premium users get a dialog and the step does not change. On step 5, the last one, the
     * activity finishes instead of advancing.
     */
    private void onPrimaryClick(View v) {
        if (!PremiumChecker.isPremium(this)) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.premium)
                    .setMessage(R.string.premium_required)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new PremiumOkListener(this))
                    .setNegativeButton(android.R.string.cancel, new PremiumCancelListener(this))
                    .show();
            return;
        }
        Integer step = wizardViewModel.getStep().getValue();
        if (step != null && step >= 5) {
            finish();
        } else {
            wizardViewModel.nextStep();
        }
    }

    /**
     * Same advance-or-finish logic as the primary button but without the premium check; the skip
     * button uses it.
     */
    private void proceed() {
        Integer step = wizardViewModel.getStep().getValue();
        if (step != null && step >= 5) {
            finish();
        } else {
            wizardViewModel.nextStep();
        }
    }

    private void onSecondaryClick(View v) {
        Runnable skipAction = new WizardStartRunnable(this);
        if (!confirmAbort(skipAction)) {
            skipAction.run();
        }
    }

    /** Returns true if a confirmation dialog was shown and the action was deferred. */
    private boolean confirmAbort(Runnable onConfirm) {
        // Only these three step fragments can report running work. Any other fragment counts as
        // idle, so the method returns false and the caller acts immediately.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.wizard_fragment_container);
        boolean running = false;
        if (current instanceof WizardSecondStepFragment) {
            running = ((WizardSecondStepFragment) current).isRunning();
        } else if (current instanceof WizardFifthStepFragment) {
            running = ((WizardFifthStepFragment) current).isRunning();
        } else if (current instanceof WizardStepGalleryFixFragment) {
            running = ((WizardStepGalleryFixFragment) current).isRunning();
        }
        if (!running) return false;
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.wizard_abort_title)
                .setMessage(R.string.wizard_abort_message)
                .setPositiveButton(R.string.yes, new WizardConfirmClickListener(onConfirm))
                .setNegativeButton(R.string.no, null)
                .show();
        return true;
    }

    public static void onAbortConfirmed(Runnable onConfirm, android.content.DialogInterface d, int w) {
                    // The flag is raised before onConfirm runs; showStep clears it again whenever
                    // a step fragment is shown.
                    GpsViewModel.aborted = true;
                    onConfirm.run();
    }

    /**
     * Base layout for each step: back is invisible on step 0 (INVISIBLE keeps its space), next
     * shows only on step 0, and skip shows from step 2 on. For example step 1 shows only back
     * until updateNextButton acts.
     */
    private void updateButtons(int step) {
        binding.btnBack.setVisibility(step > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.btnNext.setVisibility(step == 0 ? View.VISIBLE : View.GONE);
        binding.btnSkip.setVisibility(step > 1 ? View.VISIBLE : View.GONE);
    }

    private void showStep(int step) {
        // Cleared before the switch, so even an out-of-range step resets the abort flag.
        GpsViewModel.aborted = false;
        Fragment frag;
        switch (step) {
            case 0: frag = new WizardFirstStepFragment(); break;
            case 1: frag = new WizardSecondStepFragment(); break;
            case 2: frag = new WizardThirdStepFragment(); break;
            case 3: frag = new WizardFourthStepFragment(); break;
            case 4: frag = new WizardFifthStepFragment(); break;
            case 5: frag = new WizardStepGalleryFixFragment(); break;
            // Steps outside 0 to 5 leave the current fragment in place.
            default: return;
        }
        // A new fragment instance is built each time, and replace drops the previous step's
        // fragment, so going back to a step starts that fragment over.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wizard_fragment_container, frag)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home arrow. The event is always consumed, whether the activity finishes now or
        // after confirmation.
        if (item.getItemId() == android.R.id.home) {
            if (!confirmAbort(new WizardFinishRunnable(this))) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so running gallery-fix work
        // is looked for again each time.
        startWorkerQuery();
    }
}
