/*
 * Casts the purchase screen's result and passes it to onUpdateEvent, which starts the one-time or
 * the subscription purchase depending on the result code.
 */
package billing;

public final class UpdateListener implements k.b_2 {
    public final GooglePlayBilling service;

    public UpdateListener(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // k.b_2
    public final void a(Object obj) {
        GooglePlayBilling.forwardUpdate(this.service, (k.a_2) obj);
    }
}
