/*
 * Click listener that sends each click to TabOnboardingDialog.callPreviousStep together with its
 * stored host.
 */
package onboarding;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final TabOnboardingDialog host;

  public DismissClickListener(TabOnboardingDialog host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    TabOnboardingDialog.callPreviousStep(host, view);
  }
}
