/*
 * Click listener that forwards each click, with the clicked view, to
 * OnboardingDialogFragment.onStartClick for the fragment it was built with.
 */
package onboarding;

import android.view.View;

public final class StartClickListener implements View.OnClickListener {
  public final OnboardingDialogFragment fragment;

  public StartClickListener(OnboardingDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    OnboardingDialogFragment.onStartClick(fragment, view);
  }
}
