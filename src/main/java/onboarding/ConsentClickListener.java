/*
 * Forwards a tap to WelcomeOnboardingDialog.consentAndDismiss, together with the root view
 * captured when the listener was built.
 */
package onboarding;

import android.view.View;

public final class ConsentClickListener implements View.OnClickListener {

    public final WelcomeOnboardingDialog dialog;

    public final View view;

    public ConsentClickListener(WelcomeOnboardingDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // The stored root, not the tapped view, is the one that fades out.
        dialog.consentAndDismiss(this.view, view);
    }
}
