/*
 * A dialog fragment that shows the progress of work held in the activity-scoped GpsViewModel. It
 * shows either an indeterminate circle or a bar, each with a numeric count, plus a title and a
 * Cancel button. onCreateDialog inflates the layout, keeps references to its views and builds a
 * dialog that back presses and outside touches cannot close. LiveData observers are attached only
 * when the dialog is shown, and from then on they push the maximum, progress, title, layout choice
 * and Cancel visibility into the views. The dialog dismisses itself when the running value turns
 * false, and the Cancel button sets a static flag on GpsViewModel.
 */
package app.ui.scroll;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.GpsViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

public class ProgressDialogFragment extends DialogFragment {

    private ProgressBar circleProgressBar;
    private TextView circleCountView;

    private ProgressBar barProgressBar;
    private TextView barCountView;
    private View circleLayout;
    private View barLayout;

    private TextView titleView;
    private AlertDialog progressDialog;
    private GpsViewModel viewModel;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    // ---------------- Dialog Creation ----------------

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because the ViewModel is scoped to the activity, this is the same instance the activity
        // and its other fragments use.
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // The parent is null because the AlertDialog, not a container, hosts this view.
        View root = inflater.inflate(R.layout.progress_bar, null);

        circleLayout = root.findViewById(R.id.circle_progress_layout);
        barLayout = root.findViewById(R.id.progress_bar_layout);

        circleProgressBar = root.findViewById(R.id.circle);
        // The circle spins no matter what value it holds, even though applyProgress still sets its
        // progress.
        circleProgressBar.setIndeterminate(true);
        circleCountView = root.findViewById(R.id.count_circle);

        barProgressBar = root.findViewById(R.id.progress_bar);
        barCountView = root.findViewById(R.id.count_bar);

        titleView = root.findViewById(R.id.title);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setView(root);
        // Together with setCanceledOnTouchOutside(false), this leaves the Cancel button and a
        // false running value as the only ways the dialog closes.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, this::onCancelClicked);

        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        // Observers are attached at show time so that getButton can already return the negative
        // button when setCancelButtonVisible first runs.
        progressDialog.setOnShowListener(this::onDialogShow);

        return progressDialog;
    }

    // ---------------- Dialog Interaction ----------------

    private void onCancelClicked(DialogInterface dialog, int which) {
        // This is a static flag that is only ever set to true in this class and is never reset.
        GpsViewModel.cancelled = true;
    }

    private void onDialogShow(DialogInterface dialog) {
        observeViewModel();
    }

    // ---------------- Progress Update ----------------
    private void setMaxProgress(Integer max){
        // The Integer is unboxed, so a null value would throw a NullPointerException.
        circleProgressBar.setMax(max);
        barProgressBar.setMax(max);
    }

    private void setProgressValue(Integer progress){
        applyProgress(progress);
    }

    /**
     * Both widgets and both counters get the same value, so whichever layout is visible stays
     * current.
     */
    private void applyProgress(int progress) {
        circleProgressBar.setProgress(progress);
        barProgressBar.setProgress(progress);

        circleCountView.setText(String.valueOf(progress));
        barCountView.setText(String.valueOf(progress));
    }

    private void setTitleText(String title){
        titleView.setText(title);
    }

    private void toggleProgressLayout(Boolean showBar) {
        // Exactly one of the two layouts is visible at a time, and true selects the bar.
        barLayout.setVisibility(showBar ? View.VISIBLE : View.GONE);
        circleLayout.setVisibility(showBar ? View.GONE: View.VISIBLE);
    }

    private void setCancelButtonVisible(Boolean enable) {
        if (progressDialog != null) {
            try {
                // Exceptions are caught and dropped, for example a NullPointerException if
                // getButton returns null.
                progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(enable ? View.VISIBLE: View.GONE);
            } catch (Exception ignored) {}
        }
    }

    private void dismissWhenDone(Boolean done){
        // The observed value is the running flag, so false means the work has ended and the dialog
        // closes. dismissAllowingStateLoss also works after the state has been saved.
        if (!done) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {}
        }
    }

    // ---------------- LiveData bindings ----------------

    private void observeViewModel() {
        // The observers are tied to this fragment's lifecycle, and LiveData delivers its current
        // value on registration, so a dialog shown late still picks up the current state.
        viewModel.getMaxProgress().observe(this, this::setMaxProgress);
        viewModel.getProgress().observe(this, this::setProgressValue);
        viewModel.getTitle().observe(this, this::setTitleText);
        viewModel.getShowProgressBar().observe(this, this::toggleProgressLayout);
        viewModel.getCancelButtonVisible().observe(this, this::setCancelButtonVisible);
        viewModel.getRunning().observe(this, this::dismissWhenDone);
    }

}
