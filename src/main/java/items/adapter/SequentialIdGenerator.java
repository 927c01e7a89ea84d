/*
 * Hands out ids counting down from -3 (-3, -4, ...), so a generated id is never -1, which identify
 * treats as unset. AtomicLong keeps the values distinct across concurrent calls.
 */
package items.adapter;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.Intrinsics;

import items.Identifiable;

public final class SequentialIdGenerator extends IdentifiableListBase {
    private final AtomicLong counter = new AtomicLong(-2);

    @Override
    public long nextId(Identifiable identifiable) {
        Intrinsics.checkNotNullParameter(identifiable, "identifiable");
        return counter.decrementAndGet();
    }
}
