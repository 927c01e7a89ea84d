/*
 * Dismisses a WelcomeOnboardingDialog once the animation it listens to finishes, by posting
 * dismiss() to the given view. Start and repeat events do nothing.
 */
package app.help;

import android.view.View;
import android.view.animation.Animation;

class WelcomeDismissListener implements Animation.AnimationListener {
    final WelcomeOnboardingDialog dialog;
    final View view;

    WelcomeDismissListener(WelcomeOnboardingDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    private void dismissHost() {
        dialog.dismiss();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Deferred so dismiss() runs after this callback returns.
        view.post(this::dismissHost);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
