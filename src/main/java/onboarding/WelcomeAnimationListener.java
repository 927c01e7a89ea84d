/*
 * Animation listener that, once its animation ends, posts a WelcomeDismissRunnable to the given
 * view. The host's u2() then runs from the view's message queue rather than inside the end
 * callback itself.
 */
package onboarding;

import android.view.View;
import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {

    final View view;

    final WelcomeOnboardingDialog host;

     WelcomeAnimationListener(WelcomeOnboardingDialog host, View view) {
        this.host = host;
        this.view = view;
    }

    /**
     * Static entry point that WelcomeDismissRunnable uses to reach the private dismiss method.
     */
    public static void runDismiss(WelcomeAnimationListener listener) {
        listener.dismiss();
    }

    private void dismiss() {
        this.host.u2();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new WelcomeDismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op.
    }
}
