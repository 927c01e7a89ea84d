/*
 * Runnable that keeps only the host and, when run, calls TabOnboardingDialog.callDismissDialog
 * with it.
 */
package onboarding;

public final class ResetTabsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public ResetTabsRunnable(TabOnboardingDialog host) {
    this.host = host;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callDismissDialog(host);
  }
}
