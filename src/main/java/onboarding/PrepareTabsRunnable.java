/*
 * Runnable holding a host, header, footer, title, scroller and location array, all passed on run()
 * to TabOnboardingDialog.callSizeBubbleFallback. It has the same fields as ArrangeTabsRunnable and
 * differs only in the method it calls.
 */
package onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class PrepareTabsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View header;

  public final View footer;

  public final TextView titleText;

  public final NestedScrollView scroller;

  /**
   * The array reference given to the constructor is stored as is, so later writes to it are seen
   * here.
   */
  public final int[] location;

  public PrepareTabsRunnable(TabOnboardingDialog host, View header, View footer, TextView titleText, NestedScrollView scroller, int[] location) {
    this.host = host;
    this.header = header;
    this.footer = footer;
    this.titleText = titleText;
    this.scroller = scroller;
    this.location = location;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callSizeBubbleFallback(host, header, footer, titleText, scroller, location);
  }
}
