/*
 * Shared defaults: identityTransform is the IdentityTransform singleton typed as a Kotlin
 * Function1, and holder exposes the SingletonHolder instance, whose constructor is private.
 */
package items.adapter;

import kotlin.jvm.functions.Function1;

public interface TransformDefaults {
    public static final SingletonHolder holder = SingletonHolder.INSTANCE;
    /** default item transform */
    public static final Function1 identityTransform = (Function1) IdentityTransform.INSTANCE;

    public final class SingletonHolder {
        static final SingletonHolder INSTANCE = new SingletonHolder();

        private SingletonHolder() {}
    }
}
