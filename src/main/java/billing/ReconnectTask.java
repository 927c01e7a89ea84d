/*
 * Runs as the delayed retry that reconnect posts, asking GooglePlayBilling to open a fresh
 * connection.
 */
package billing;

public final class ReconnectTask implements Runnable {
    public final GooglePlayBilling service;

    public ReconnectTask(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GooglePlayBilling.forwardReconnect(this.service);
    }
}
