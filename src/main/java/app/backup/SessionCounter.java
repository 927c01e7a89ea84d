package app.backup;

/**
 * Counting the files of a backup session as they are restored.
 */
public final class SessionCounter {
    private SessionCounter() {
    }

    /** Told the number of the session's files handled so far. */
    public interface CountListener {
        void onCount(int count);
    }
}
