/*
 * Runnable that keeps a host, a bottom navigation view, a tab index and an overlay, and on run()
 * passes them to TabOnboardingDialog.callHighlightTab.
 */
package onboarding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.ralvavik.lansavik.widgets.TabOnboardingOverlayView;

public final class TabOverlayRunnable implements Runnable {
  public final TabOnboardingDialog host;

  public final BottomNavigationView bottomNav;

  /**
   * Stored as given and passed on unchanged; this class does not check it against the number of
   * items in the bottom navigation.
   */
  public final int tabIndex;

  public final TabOnboardingOverlayView overlay;

  public TabOverlayRunnable(TabOnboardingDialog host, BottomNavigationView bottomNav, int tabIndex, TabOnboardingOverlayView overlay) {
    this.host = host;
    this.bottomNav = bottomNav;
    this.tabIndex = tabIndex;
    this.overlay = overlay;
  }

  @Override
  public final void run() {
    TabOnboardingDialog.callHighlightTab(host, bottomNav, tabIndex, overlay);
  }
}
