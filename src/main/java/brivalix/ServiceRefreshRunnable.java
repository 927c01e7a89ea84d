package brivalix;

/**
 * Runnable that calls BrivaLixFragment.refreshSheetSelectionAccess for the captured owner.
 */
public final class ServiceRefreshRunnable implements Runnable {
    public final BrivaLixFragment owner;

    public ServiceRefreshRunnable(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrivaLixFragment.refreshSheetSelectionAccess(this.owner);
    }
}
