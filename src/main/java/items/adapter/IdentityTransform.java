/*
 * Singleton Kotlin function object that returns its Item argument unchanged. TransformDefaults
 * exposes it as the default item transform.
 */
package items.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import items.Item;

final class IdentityTransform extends Lambda implements Function1 {

    public static final IdentityTransform INSTANCE = new IdentityTransform();

    IdentityTransform() {
        // Arity 1 for the Kotlin Lambda base class.
        super(1);
    }

    public final Item identity(Item it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }

    @Override
    public Object invoke(Object p1) {
        // The argument is cast to Item, so a non-Item argument fails with ClassCastException.
        return this.identity((Item) p1);
    }
}
