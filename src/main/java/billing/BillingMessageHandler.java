/*
 * Routes main-looper messages that carry the billing connection result into
 * GooglePlayBilling.handleStartMessage, which starts the product queries on 0 and reports failure
 * otherwise.
 */
package billing;

import android.os.Handler;
import android.os.Message;

public final class BillingMessageHandler implements Handler.Callback {
    public final GooglePlayBilling service;

    public BillingMessageHandler(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        return GooglePlayBilling.forwardMessage(this.service, message);
    }
}
