package app.util;

/**
 * A functional interface that receives a {@link androidx.work.Data} result.
 */
public interface WorkCallback {
    /**
     * Invoked with the current result.
     *
     * @param workInfo the current result.
     */
    void onResult(androidx.work.Data workInfo);
}
