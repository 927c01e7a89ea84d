/*
 * A fixed set of nine stateless event values, each a nested final class holding one eagerly
 * created INSTANCE. equals is not overridden, so events compare by identity and take their name
 * from Singleton.toString.
 */
package state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Event extends Singleton {
    /**
     * The marker argument is ignored; this only delegates to the private constructor, which passes
     * null up to Singleton.
     */
    public Event(DefaultConstructorMarker marker) {
        this();
    }

    private Event() {
        super(null);
    }

    public static final class EventFirst extends Event {
        /**
         * The private constructor of this final class keeps INSTANCE the only EventFirst that can
         * exist.
         */
        public static final EventFirst INSTANCE = new EventFirst();

        private EventFirst() {
            super(null);
        }
    }

    public static final class EventSecond extends Event {
        public static final EventSecond INSTANCE = new EventSecond();

        private EventSecond() {
            super(null);
        }
    }

    public static final class EventThird extends Event {
        public static final EventThird INSTANCE = new EventThird();

        private EventThird() {
            super(null);
        }
    }

    public static final class EventFourth extends Event {
        public static final EventFourth INSTANCE = new EventFourth();

        private EventFourth() {
            super(null);
        }
    }

    public static final class EventFifth extends Event {
        /**
         * Event.EventFifth names the same type as EventFifth; the qualified form changes nothing.
         */
        public static final Event.EventFifth INSTANCE = new EventFifth();

        private EventFifth() {
            super(null);
        }
    }

    public static final class EventSixth extends Event {
        public static final Event.EventSixth INSTANCE = new EventSixth();

        private EventSixth() {
            super(null);
        }
    }

    public static final class EventSeventh extends Event {
        public static final Event.EventSeventh INSTANCE = new EventSeventh();

        private EventSeventh() {
            super(null);
        }
    }

    public static final class EventEighth extends Event {
        public static final Event.EventEighth INSTANCE = new EventEighth();

        private EventEighth() {
            super(null);
        }
    }

    public static final class EventNinth extends Event {
        public static final Event.EventNinth INSTANCE = new EventNinth();

        private EventNinth() {
            super(null);
        }
    }
}
