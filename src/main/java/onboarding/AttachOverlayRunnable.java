/*
 * Runnable that keeps a host, a view and an overlay and, when run, passes all three to
 * TabOnboardingDialog.callHighlightRect.
 */
package onboarding;

import android.view.View;

import eu.ralvavik.lansavik.widgets.TabOnboardingOverlayView;

public final class AttachOverlayRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final View view;

  public final TabOnboardingOverlayView overlay;

  public AttachOverlayRunnable(TabOnboardingDialog host, View view, TabOnboardingOverlayView overlay) {
    this.host = host;
    this.view = view;
    this.overlay = overlay;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callHighlightRect(host, view, overlay);
  }
}
