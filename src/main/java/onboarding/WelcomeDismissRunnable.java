/*
 * Posted by WelcomeAnimationListener when its animation ends; running it routes back through that
 * listener to the host dialog's u2().
 */
package onboarding;

public final class WelcomeDismissRunnable implements Runnable {

    public final WelcomeAnimationListener listener;

    public WelcomeDismissRunnable(WelcomeAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        WelcomeAnimationListener.runDismiss(listener);
    }
}
