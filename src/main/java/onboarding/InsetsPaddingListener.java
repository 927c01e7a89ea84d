/*
 * Implements t0.x_2 by passing its two stored views, plus the callback's view and d1_2 value, to
 * OnboardingDialogFragment.applyInsetsPadding and returning that result.
 */
package onboarding;

import android.view.View;

import t0.d1_2;

public final class InsetsPaddingListener implements t0.x_2 {
  public final View topView;

  public final View bottomView;

  public InsetsPaddingListener(View topView, View bottomView) {
    this.topView = topView;
    this.bottomView = bottomView;
  }

  @Override
  public final d1_2 a(View view, d1_2 d1_) {
    return OnboardingDialogFragment.applyInsetsPadding(topView, bottomView, view, d1_);
  }
}
