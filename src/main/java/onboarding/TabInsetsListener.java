/*
 * Implements t0.x_2 for the tab onboarding dialog. Each callback passes the stored host, location
 * array, header, footer, bottom bar, label and scroller, plus the callback's own view and d1_2
 * value, to TabOnboardingDialog.onApplyInsets and returns what that method returns.
 */
package onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import t0.d1_2;

public final class TabInsetsListener implements t0.x_2 {
  public final TabOnboardingDialog host;

  /**
   * The same array object given to the constructor is kept, so onApplyInsets and any other holder
   * of that array share its contents.
   */
  public final int[] location;

  public final View header;

  public final View footer;

  public final View bottomBar;

  public final TextView label;

  public final NestedScrollView scroller;

  public TabInsetsListener(TabOnboardingDialog host, int[] location, View header, View footer, View bottomBar, TextView label, NestedScrollView scroller) {
    this.host = host;
    this.location = location;
    this.header = header;
    this.footer = footer;
    this.bottomBar = bottomBar;
    this.label = label;
    this.scroller = scroller;
  }

  @Override
  public final d1_2 a(View view, d1_2 d1_) {
    return TabOnboardingDialog.onApplyInsets(host, location, header, footer, bottomBar, label, scroller, view, d1_);
  }
}
