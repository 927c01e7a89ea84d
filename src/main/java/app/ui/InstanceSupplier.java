/*
 * Lazy initializer that builds the shared SafeLinkMovementMethod.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class InstanceSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SafeLinkMovementMethod.getInstance();
    }
}
