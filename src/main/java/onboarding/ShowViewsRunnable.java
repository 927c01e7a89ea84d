/*
 * Runnable that keeps a host and two views and, when run, hands them in that order to
 * TabOnboardingDialog.callAlignStart.
 */
package onboarding;

import android.view.View;

public final class ShowViewsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View firstView;

  public final View secondView;

  public ShowViewsRunnable(TabOnboardingDialog host, View firstView, View secondView) {
    this.host = host;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callAlignStart(host, firstView, secondView);
  }
}
