package app.filepicker.ui;

/**
 * Hides the thumb of the given {@link FastScroller}.
 */
public final class HideThumbTask implements Runnable {
    /**
     * The scroller is held for the whole life of the task.
     */
    public final FastScroller view;

    public HideThumbTask(FastScroller view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // This runs as the end action of the thumb fade-out animation.
        FastScroller.runHideThumb(view);
    }
}
