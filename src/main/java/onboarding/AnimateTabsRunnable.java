/*
 * Runnable that holds a TabOnboardingDialog and the header, footer, bottom bar, title, scroller
 * and location array it will need, so the work can be posted and run later. Its run() passes all
 * of them, in constructor order, to TabOnboardingDialog.callPositionFooter.
 */
package onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class AnimateTabsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View header;

  public final View footer;

  public final View bottomBar;

  public final TextView titleText;

  public final NestedScrollView scroller;

  /**
   * The constructor stores the array reference it is given, not a copy, so writes to it by any
   * holder are seen here.
   */
  public final int[] location;

  public AnimateTabsRunnable(TabOnboardingDialog host, View header, View footer, View bottomBar, TextView titleText, NestedScrollView scroller, int[] location) {
    this.host = host;
    this.header = header;
    this.footer = footer;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.scroller = scroller;
    this.location = location;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callPositionFooter(host, header, footer, bottomBar, titleText, scroller, location);
  }
}
