package app.ui.scroll;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.c_2;
import androidx.fragment.app.n_2;
import androidx.lifecycle.c1_2;

import app.model.GpsViewModel;

import c8.b_2;

import eu.ralvavik.lansavik.R;

public class ProgressDialogFragment extends n_2 {

    private ProgressBar circleProgressBar;
    private TextView circleCountView;

    private ProgressBar barProgressBar;
    private TextView barCountView;
    private View circleLayout;
    private View barLayout;

    private TextView titleView;
    private c_2 progressDialog;
    private GpsViewModel viewModel;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    // ---------------- Dialog Creation ----------------

    @NonNull
    @Override
    public Dialog A2(Bundle savedInstanceState) {
        viewModel = new c1_2(Y1()).a(GpsViewModel.class);

        LayoutInflater inflater = Y1().getLayoutInflater();
        View root = inflater.inflate(R.layout.progress_bar, null);

        circleLayout = root.findViewById(R.id.circle_progress_layout);
        barLayout = root.findViewById(R.id.progress_bar_layout);

        circleProgressBar = root.findViewById(R.id.circle);
        // The circle is always indeterminate, so only its count text reflects progress.
        circleProgressBar.setIndeterminate(true);
        circleCountView = root.findViewById(R.id.count_circle);

        barProgressBar = root.findViewById(R.id.progress_bar);
        barCountView = root.findViewById(R.id.count_bar);

        titleView = root.findViewById(R.id.title);

        b_2 builder = new b_2(Y1());
        builder.u(root);
        builder.d(false);
        builder.j(R.string.cancel, this::onCancelClicked);

        progressDialog = builder.a();
        progressDialog.setCanceledOnTouchOutside(false);
        // Observers are registered only once the dialog is shown, after every view field above has
        // been assigned.
        progressDialog.setOnShowListener(this::onDialogShow);

        return progressDialog;
    }

    // ---------------- Dialog Interaction ----------------

    private void onCancelClicked(DialogInterface dialog, int which) {
        // Sets a static flag shared by every GpsViewModel. Nothing else happens on cancel here.
        GpsViewModel.cancelled = true;
    }

    private void onDialogShow(DialogInterface dialog) {
        observeViewModel();
    }

    // ---------------- Progress Update ----------------
    private void setMaxProgress(Integer max){
        circleProgressBar.setMax(max);
        barProgressBar.setMax(max);
    }

    private void setProgressValue(Integer progress){
        applyProgress(progress);
    }

    private void applyProgress(int progress) {
        circleProgressBar.setProgress(progress);
        barProgressBar.setProgress(progress);

        // Both labels show the raw progress value, not a percentage.
        circleCountView.setText(String.valueOf(progress));
        barCountView.setText(String.valueOf(progress));
    }

    private void setTitleText(String title){
        titleView.setText(title);
    }

    private void toggleProgressLayout(Boolean showBar) {
        // Exactly one of the two layouts is visible at a time.
        barLayout.setVisibility(showBar ? View.VISIBLE : View.GONE);
        circleLayout.setVisibility(showBar ? View.GONE: View.VISIBLE);
    }

    private void setCancelButtonVisible(Boolean enable) {
        if (progressDialog != null) {
            try {
                // Any exception here is ignored, leaving the button's visibility unchanged.
                progressDialog.j(c_2.BUTTON_NEGATIVE).setVisibility(enable ? View.VISIBLE: View.GONE);
            } catch (Exception ignored) {}
        }
    }

    private void dismissWhenDone(Boolean done){
        // Dismisses once running becomes false. Exceptions from dismissing are ignored.
        if (!done) {
            try {
                v2();
            } catch (Exception ignored) {}
        }
    }

    // ---------------- LiveData bindings ----------------

    private void observeViewModel() {
        viewModel.getMaxProgress().h(this, this::setMaxProgress);
        viewModel.getProgress().h(this, this::setProgressValue);
        viewModel.getTitle().h(this, this::setTitleText);
        viewModel.getShowProgressBar().h(this, this::toggleProgressLayout);
        viewModel.getCancelButtonVisible().h(this, this::setCancelButtonVisible);
        viewModel.getRunning().h(this, this::dismissWhenDone);
    }

}
