/*
 * Posted by TabAnimationListener when its animation ends; running it routes back through that
 * listener to the host dialog's u2().
 */
package onboarding;

public final class TabDismissRunnable implements Runnable {

    public final TabAnimationListener listener;

    public TabDismissRunnable(TabAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        TabAnimationListener.runDismiss(listener);
    }
}
