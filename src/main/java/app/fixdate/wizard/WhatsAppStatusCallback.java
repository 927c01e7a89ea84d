/*
 * Progress listener that passes each update to FixProgressFragment.onWorkStartedCallback, together
 * with the fragment captured at construction.
 */
package app.fixdate.wizard;

public final class WhatsAppStatusCallback implements util.ProgressListener {
    public final FixProgressFragment owner;

    public WhatsAppStatusCallback(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(androidx.work.b_2 data) {
        FixProgressFragment.onWorkStartedCallback(owner, data);
    }
}
