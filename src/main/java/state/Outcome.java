/*
 * Singleton-style state family whose only case here is OutcomeEmpty, reached through its INSTANCE;
 * the marker constructor ignores its argument.
 */
package state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Outcome extends Singleton {
    public Outcome(DefaultConstructorMarker marker) {
        this();
    }

    private Outcome() {
        super(null);
    }

    public static final class OutcomeEmpty extends Outcome {
        public static final OutcomeEmpty INSTANCE = new OutcomeEmpty();

        private OutcomeEmpty() {
            super(null);
        }
    }
}
