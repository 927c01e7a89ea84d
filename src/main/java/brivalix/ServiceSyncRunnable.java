package brivalix;

/**
 * Runnable that calls BrivaLixFragment.notifySheetChangedAccess for the captured owner.
 */
public final class ServiceSyncRunnable implements Runnable {
    public final BrivaLixFragment owner;

    public ServiceSyncRunnable(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrivaLixFragment.notifySheetChangedAccess(this.owner);
    }
}
