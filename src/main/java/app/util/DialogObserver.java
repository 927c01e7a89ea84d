package app.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.ui.scroll.ProgressDialogFragment;
import app.viewmodel.GpsViewModel;

/**
 * Utility class for observing ViewModel results and managing dialog fragments.
 * Handles showing/hiding of progress dialogs based on ViewModel state. 
 */
public abstract class DialogObserver {

    /**
     * Sets up observation for a ViewModel in an Activity context.
     * Automatically shows/hides ProgressDialogFragment based on ViewModel state.
     * 
     * @param activity The Activity to show dialogs in
     * @param lifecycleOwner Lifecycle owner for the observation
     * @param viewModel The GpsViewModel to observe
     */
    public static void observeActivity(AppCompatActivity activity, LifecycleOwner lifecycleOwner, GpsViewModel viewModel) {
        // A null activity registers nothing.
        if (activity == null) return;

        viewModel.getResults().observe(lifecycleOwner, isLoading -> {
            // When this check is false, nothing is shown or hidden, so a dialog already on screen
            // stays.
            if (viewModel.isEnabledFor(activity, activity.getClass().getName())) {
                // The tag joins the host class name with the dialog class, so each host gets its
                // own dialog even when hosts share a FragmentManager.
                String dialogTag = activity.getClass().getName() + "_" + ProgressDialogFragment.class.getName();
                FragmentManager fm = activity.getSupportFragmentManager();
                ProgressDialogFragment existingDialog =
                        (ProgressDialogFragment) fm.findFragmentByTag(dialogTag);

                // Boolean.TRUE.equals treats null as not loading, so null takes the else branch.
                if (Boolean.TRUE.equals(isLoading)) {
                    // A found dialog is kept only when x2() is non-null and isShowing(). Otherwise
                    // it is removed and replaced, so repeated true values do not stack dialogs.
                    if (existingDialog == null || existingDialog.getDialog() == null || !existingDialog.getDialog().isShowing()) {
                        if (existingDialog != null) {
                            try {
                                // Exceptions are swallowed so one failed transaction does not stop
                                // later updates.
                                fm.beginTransaction().remove(existingDialog).commitAllowingStateLoss();
                            } catch (Exception ignore) {
                            }
                        }
                        ProgressDialogFragment newDialog = ProgressDialogFragment.newInstance();
                        try {
                            newDialog.show(fm, dialogTag);
                        } catch (Exception ignore) {
                        }
                    }
                } else {
                    try {
                        if (existingDialog != null) {
                            // Any non-true value, including null, calls v2() on the found dialog,
                            // if there is one.
                            existingDialog.dismissAllowingStateLoss();
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }

    /**
     * Sets up observation for a ViewModel in a Fragment context.
     * Automatically shows/hides ProgressDialogFragment based on ViewModel state.
     * 
     * @param fragment The Fragment to show dialogs in (can be null if using activity context)
     * @param lifecycleOwner Lifecycle owner for the observation
     * @param activityContext Activity context for the dialog
     * @param viewModel The GpsViewModel to observe
     */
    public static void observeFragment(Fragment fragment,
                                       LifecycleOwner lifecycleOwner,
                                       Context activityContext,
                                       GpsViewModel viewModel) {
        // A null fragment falls back to activity observation only for an AppCompatActivity
        // context. Otherwise nothing is observed.
        if (fragment == null) {
            if (activityContext instanceof AppCompatActivity) {
                // activity context
                observeActivity((AppCompatActivity) activityContext, lifecycleOwner, viewModel);
            }
            return;
        }

        viewModel.getResults().observe(lifecycleOwner, isLoading -> {
            // The enable check uses activityContext, but the tag uses the fragment class name.
            if (viewModel.isEnabledFor(activityContext, fragment.getClass().getName())) {
                String dialogTag = fragment.getClass().getName() + "_" + ProgressDialogFragment.class.getName();
                FragmentManager fm = fragment.getParentFragmentManager();
                ProgressDialogFragment existingDialog =
                        (ProgressDialogFragment) fm.findFragmentByTag(dialogTag);

                if (Boolean.TRUE.equals(isLoading)) {
                    if (existingDialog == null || existingDialog.getDialog() == null || !existingDialog.getDialog().isShowing()) {
                        if (existingDialog != null) {
                            try {
                                fm.beginTransaction().remove(existingDialog).commitAllowingStateLoss();
                            } catch (Exception ignore) {
                            }
                        }
                        ProgressDialogFragment newDialog = ProgressDialogFragment.newInstance();
                        try {
                            newDialog.show(fm, dialogTag);
                        } catch (Exception ignore) {
                        }
                    }
                } else {
                    try {
                        if (existingDialog != null) {
                            existingDialog.dismissAllowingStateLoss();
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }
}
