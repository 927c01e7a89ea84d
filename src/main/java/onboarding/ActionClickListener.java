/*
 * Click listener that passes each click, with the clicked view, to
 * TabOnboardingDialog.callNextStep for the host it was built with.
 */
package onboarding;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final TabOnboardingDialog host;

  public ActionClickListener(TabOnboardingDialog host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    TabOnboardingDialog.callNextStep(host, view);
  }
}
