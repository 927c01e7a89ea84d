/*
 * Click listener that forwards each click, with its view, to
 * OnboardingDialogFragment.onTelegramClick for the stored fragment.
 */
package onboarding;

import android.view.View;

public final class TelegramClickListener implements View.OnClickListener {
  public final OnboardingDialogFragment fragment;

  public TelegramClickListener(OnboardingDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    OnboardingDialogFragment.onTelegramClick(fragment, view);
  }
}
