/*
 * Routes messages posted during the product and purchase queries to handleQueryMessage, which,
 * depending on the message code, ends loading or sets the subscription or lifetime flag.
 */
package billing;

import android.os.Handler;
import android.os.Message;

public final class SubscriptionMessageHandler implements Handler.Callback {
    public final GooglePlayBilling service;

    public SubscriptionMessageHandler(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        return GooglePlayBilling.forwardQueryMessage(this.service, message);
    }
}
