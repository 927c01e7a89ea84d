/*
 * Waits for an animation to end, then dismisses the dialog on a later pass of the view's message
 * queue. Start and repeat events are ignored.
 */
package app.help;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that dismisses TabOnboardingDialog once the fade-out ends.
 */
class TabDismissListener implements Animation.AnimationListener {
    final TabOnboardingDialog dialog;
    final View view;

    TabDismissListener(TabOnboardingDialog dialog, View view) {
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
        // Posting makes dismiss() run after this callback returns, not inside it.
        view.post(this::dismissHost);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
