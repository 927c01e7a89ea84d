package app.filepicker.ui;

/**
 * Fades out the thumb of the given {@link FastScroller}.
 */
public final class FadeOutThumbTask implements Runnable {
    /**
     * The scroller is held for the whole life of the task.
     */
    public final FastScroller view;

    public FadeOutThumbTask(FastScroller view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The scroller decides whether to fade, because it skips the fade while dragging.
        FastScroller.runFadeOutThumb(view);
    }
}
