/*
 * Root of the state value families. Each subclass exposes fixed instances whose toString gives the
 * simple class name, and hashCode follows from that string.
 */
package state;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class Singleton {
    public Singleton(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public int hashCode() {
        // equals is not overridden, so equality stays identity, while two classes with the same
        // simple name share a hash.
        return toString().hashCode();
    }

    // Simple name of the concrete subclass
    @Override
    public String toString() {
        String simpleName = Reflection.getOrCreateKotlinClass(getClass()).getSimpleName();
        Intrinsics.checkNotNull(simpleName);
        return simpleName;
    }

    private Singleton() {}

    public static final class SingletonFirst extends Singleton {
        public static final SingletonFirst INSTANCE = new SingletonFirst();

        private SingletonFirst() {
            super(null);
        }
    }

    public static final class SingletonSecond extends Singleton {
        public static final SingletonSecond INSTANCE = new SingletonSecond();

        private SingletonSecond() {
            super(null);
        }
    }
}
