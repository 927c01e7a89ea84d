/*
 * Three-valued status state. Each value is a nested final class with one eager INSTANCE, named and
 * hashed through Singleton.
 */
package state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Status extends Singleton {
    /**
     * Ignores its marker argument and delegates to the private constructor, which passes null up
     * to Singleton.
     */
    public Status(DefaultConstructorMarker marker) {
        this();
    }

    private Status() {
        super(null);
    }

    public static final class StatusFirst extends Status {
        public static final StatusFirst INSTANCE = new StatusFirst();

        private StatusFirst() {
            super(null);
        }
    }

    public static final class StatusSecond extends Status {
        public static final StatusSecond INSTANCE = new StatusSecond();

        private StatusSecond() {
            super(null);
        }
    }

    public static final class StatusThird extends Status {
        public static final StatusThird INSTANCE = new StatusThird();

        private StatusThird() {
            super(null);
        }
    }
}
