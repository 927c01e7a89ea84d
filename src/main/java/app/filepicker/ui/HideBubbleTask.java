package app.filepicker.ui;

/**
 * Hides the bubble of the given {@link FastScroller}.
 */
public final class HideBubbleTask implements Runnable {
    /**
     * The scroller is held for the whole life of the task.
     */
    public final FastScroller view;

    public HideBubbleTask(FastScroller view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // This delegates to FastScroller, since hideBubble is private there.
        FastScroller.runHideBubble(view);
    }
}
