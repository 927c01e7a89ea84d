/*
 * Click listener that forwards each click, with its view, to OnboardingDialogFragment.onMailClick
 * for the stored fragment.
 */
package onboarding;

import android.view.View;

public final class MailClickListener implements View.OnClickListener {
  public final OnboardingDialogFragment fragment;

  public MailClickListener(OnboardingDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    OnboardingDialogFragment.onMailClick(fragment, view);
  }
}
