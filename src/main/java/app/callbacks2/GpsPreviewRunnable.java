/*
 * Runnable that holds an activity and three ints fixed at construction and, when run, passes them
 * to GpsPreviewActivity.onCorrectionResult.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.GpsPreviewActivity;

public final class GpsPreviewRunnable implements Runnable {
    public final GpsPreviewActivity activity;
    public final int firstInt;
    public final int secondInt;
    public final int thirdInt;

    public GpsPreviewRunnable(GpsPreviewActivity activity, int firstInt, int secondInt, int thirdInt) {
        this.activity = activity;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
    }

    @Override
    public final void run() {
        // The three ints map by position onto the target's parameters, so swapping them here would
        // silently swap their meaning.
        GpsPreviewActivity.onCorrectionResult(this.activity, this.firstInt, this.secondInt, this.thirdInt);
    }
}
