/*
 * Runnable that captures everything one step of the tab onboarding needs: the host, the layout
 * views, the scroller, the location array, the subtitle, icon, overlay and both buttons. On run()
 * they all go to TabOnboardingDialog.callApplyStep, so posting it defers that call until the
 * runnable is run.
 */
package onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.widgets.TabOnboardingOverlayView;

public final class LayoutTabsRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View header;

  public final View footer;

  public final View bottomBar;

  public final TextView titleText;

  public final NestedScrollView scroller;

  /**
   * Kept as the same array object passed in, so it reflects any later writes made to that array.
   */
  public final int[] location;

  public final TextView subtitle;

  public final ImageView icon;

  public final TabOnboardingOverlayView overlay;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public LayoutTabsRunnable(TabOnboardingDialog host, View header, View footer, View bottomBar, TextView titleText, NestedScrollView scroller, int[] location, TextView subtitle, ImageView icon,
      TabOnboardingOverlayView overlay, MaterialButton primaryButton, MaterialButton secondaryButton) {
    this.host = host;
    this.header = header;
    this.footer = footer;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.scroller = scroller;
    this.location = location;
    this.subtitle = subtitle;
    this.icon = icon;
    this.overlay = overlay;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  /**
   * Arguments are passed in the order callApplyStep expects; changing the constructor's parameter
   * order means keeping this call matched.
   */
  @Override
  public final void run() {
    TabOnboardingDialog.callApplyStep(host, header, footer, bottomBar, titleText, scroller, location, subtitle, icon, overlay, primaryButton, secondaryButton);
  }
}
