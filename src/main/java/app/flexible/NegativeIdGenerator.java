package app.flexible;

import java.util.concurrent.atomic.AtomicLong;

import adapter.Identifiable;

/**
 * An assigner that generates negative ids, counting down from -2.
 */
public final class NegativeIdGenerator extends IdAssigner {

    private final AtomicLong counter = new AtomicLong(-2L);

    @Override
    public long nextId(Identifiable item) {
        // The first id handed out is -3, because the counter is decremented before it is read.
        return counter.decrementAndGet();
    }
}
