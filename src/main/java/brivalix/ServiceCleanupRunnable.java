package brivalix;

/**
 * Runnable that calls BrivaLixFragment.resetSheetSelectionAccess for the captured owner.
 */
public final class ServiceCleanupRunnable implements Runnable {
    public final BrivaLixFragment owner;

    public ServiceCleanupRunnable(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrivaLixFragment.resetSheetSelectionAccess(this.owner);
    }
}
