/*
 * Runs the first wizard step: a pulsing button that, when tapped, calls
 * MediaFileUtils.queryAllMediaFiles on a background thread and passes a non-empty result list to
 * ItemActions.show. The progress dialog is driven through the activity-scoped GpsViewModel, which
 * DialogObserver attaches to this fragment. The worker posts progress, success or failure back to
 * the UI thread. If the fragment is no longer added by then, the worker only hides the dialog.
 */
package app.wizard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.DialogObserver;
import app.util.MediaFileUtils;
import utils.ItemActions;

import app.viewmodel.GpsViewModel;

import app.databinding.IntroStepBinding;

public class SearchFilesFragment extends Fragment {

    /**
     * Taken from getActivity in onCreateView; the worker thread later uses it for the query.
     */
    Context context;
    private IntroStepBinding binding;
    private GpsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = IntroStepBinding.inflate(inflater, container, false);
        context = getActivity();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        Animation pulse = AnimationUtils.loadAnimation(requireContext(), R.anim.pulse_scale);
        binding.fabPreview.startAnimation(pulse);

        binding.fabPreview.setOnClickListener(this::onSearchClicked);

        // The pulse stops after 3000 ms. stopPulseAnimation checks binding, so it does nothing if
        // the view is already destroyed.
        new Handler(Looper.getMainLooper()).postDelayed(this::stopPulseAnimation, 3000);
    }

    /**
     * Opens the dialog with cancelable set to false and the search message. The search then runs
     * on a single-thread executor, which runSearch shuts down when it finishes.
     */
    private void onSearchClicked(View v) {
        viewModel.show(null, getClass().getName());
        viewModel.setCancelable(false);
        viewModel.setMessage(getString(R.string.search_files));

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> runSearch(executor));
    }

    private void stopPulseAnimation() {
        if (binding != null && binding.fabPreview != null) {
            binding.fabPreview.clearAnimation();
        }
    }

    /**
     * Runs on the worker thread. A thrown exception routes to onSearchFailed. isAdded is checked
     * first because requireActivity throws once the fragment is detached.
     */
    private void runSearch(ExecutorService executor) {
        try {
            ArrayList files = MediaFileUtils.queryAllMediaFiles(context, null, this::onSearchProgress);
            if (isAdded()) {
                // Results reach the UI only while I0() holds. Otherwise they are dropped and
                // only the progress dialog is hidden.
                requireActivity().runOnUiThread(() -> onSearchDone(files));
            } else {
                new Handler(Looper.getMainLooper()).post(viewModel::hide);
            }
        } catch (Exception e) {
            if (isAdded()) {
                requireActivity().runOnUiThread(this::onSearchFailed);
            } else {
                new Handler(Looper.getMainLooper()).post(viewModel::hide);
            }
        }
        executor.shutdown();
    }

    private void onSearchDone(ArrayList files) {
        viewModel.hide();
        // An empty result only shows a toast, and nothing is handed on.
        if (files.isEmpty()) {
            Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
        } else {
            ItemActions.show(context, files);
        }
    }

    private void onSearchFailed() {
        viewModel.hide();
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void onSearchProgress(Data result) {
        if (isAdded()) {
            // Progress reports that arrive after detachment are dropped, since requireActivity
            // would throw.
            requireActivity().runOnUiThread(() -> updateSearchProgress(result));
        }
    }

    private void updateSearchProgress(Data result) {
        // A report without a "progress" key shows 0.
        viewModel.setProgress(result.getInt("progress", 0));
    }
}
