/*
 * Runnable that keeps a host and two views and, when run, hands them in that order to
 * TabOnboardingDialog.callPositionBubble.
 */
package onboarding;

import android.view.View;

public final class HideViewsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View firstView;

  public final View secondView;

  public HideViewsRunnable(TabOnboardingDialog host, View firstView, View secondView) {
    this.host = host;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callPositionBubble(host, firstView, secondView);
  }
}
