/*
 * Coordinates one suspending caller with one resumer through a single atomic slot that is empty
 * (null), holds the taken marker, holds the cancelled marker, or holds a parked Waiter. tryAcquire
 * and tryStart claim an empty slot by writing taken. suspendAndAwait then swaps taken for its
 * waiter. resumeAll either resumes a parked waiter or, if none has parked yet, leaves cancelled so
 * the later suspension does not park. releaseAll empties the slot again.
 */
package app.suspend;

import java.util.concurrent.atomic.AtomicReference;

import bc.Continuation;
import bd.Waiter;
import cc.CoroutineUtils;
import dc.Probe;
import fd.EmptyArrays;
import fd.SuspendBase;
import gd.AtomicUtils;
import mc.Assertions;
import wb.Marker;
import wb.Result;

/**
 * Slot that is empty, taken, cancelled or holds a suspended waiter.
 */
final class ResumeSlot extends SuspendBase {
    private final AtomicReference slot;

    public ResumeSlot() {
        this.slot = new AtomicReference<Object>(null);
    }

    public static final AtomicReference getSlot(ResumeSlot owner) {
        return owner.slot;
    }

    @Override
    public boolean tryAcquire(Object token) {
        return tryStart((StartToken) token);
    }

    @Override
    public Continuation[] drainPending(Object token) {
        return releaseAll((StartToken) token);
    }

    public boolean tryStart(StartToken owner) {
        Object current = AtomicUtils.get(slot);
        if (current != null) {
            return false;
        }
        AtomicUtils.set(slot, ResumeMarkers.taken());
        return true;
    }

    public final Object suspendAndAwait(Continuation caller) {
        Waiter waiter = new Waiter(CoroutineUtils.intercepted(caller), 1);
        waiter.prepare();
        // The swap fails when the slot no longer holds taken, for example after resumeAll turned
        // taken into cancelled; the waiter then resumes itself with Unit instead of waiting for a
        // resume that has already happened.
        if (!getSlot(this).compareAndSet(ResumeMarkers.taken(), waiter)) {
            Result.Companion companion = Result.companion;
            waiter.resume(Result.success(Marker.UNIT));
        }
        Object result = waiter.await();
        if (result == CoroutineUtils.suspended()) {
            Probe.probe(caller);
        }
        // Any value from await other than the suspended marker is reported as Unit.
        return result == CoroutineUtils.suspended() ? result : Marker.UNIT;
    }

    public Continuation[] releaseAll(StartToken owner) {
        AtomicUtils.set(slot, null);
        return EmptyArrays.EMPTY;
    }

    public final void resumeAll() {
        while (true) {
            Object current = AtomicUtils.get(slot);
            if (current == null || current == ResumeMarkers.cancelled()) {
                return;
            }
            // Taken without a waiter: mark the slot as cancelled
            if (current == ResumeMarkers.taken()) {
                if (slot.compareAndSet(current, ResumeMarkers.cancelled()))
                    return;
                continue;
            }
            // Slot holds a waiter: take it and resume it with Unit
            if (slot.compareAndSet(current, ResumeMarkers.taken())) {
                Waiter typed = (Waiter) current;
                Result.Companion companion = Result.companion;
                typed.resume(Result.success(Marker.UNIT));
                return;
            }
        }
    }

    public final boolean isCancelled() {
        // getAndSet leaves taken in the slot whatever it held and reports true only when resumeAll
        // had written cancelled.
        Object current = slot.getAndSet(ResumeMarkers.taken());
        Assertions.checkNotNull(current);
        return current == ResumeMarkers.cancelled();
    }
}
