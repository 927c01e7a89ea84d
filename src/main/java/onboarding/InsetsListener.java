/*
 * Inset listener that hands the scroll view and bottom bar it was built with to
 * WelcomeOnboardingDialog.applyWindowInsets, and returns that method's result unchanged.
 */
package onboarding;

import android.view.View;

import t0.d1_2;

public final class InsetsListener implements t0.x_2 {

    public final View scrollView;

    public final View bottomBar;

    public InsetsListener(View scrollView, View bottomBar) {
        this.scrollView = scrollView;
        this.bottomBar = bottomBar;
    }

    @Override
    public final d1_2 a(View view, d1_2 insets) {
        return WelcomeOnboardingDialog.applyWindowInsets(scrollView, bottomBar, view, insets);
    }
}
