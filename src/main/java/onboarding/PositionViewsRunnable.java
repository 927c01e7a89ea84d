/*
 * Runnable that keeps a host, header and footer and, when run, passes them to
 * TabOnboardingDialog.callAlignTop.
 */
package onboarding;

import android.view.View;

public final class PositionViewsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View header;

  public final View footer;

  public PositionViewsRunnable(TabOnboardingDialog host, View header, View footer) {
    this.host = host;
    this.header = header;
    this.footer = footer;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callAlignTop(host, header, footer);
  }
}
