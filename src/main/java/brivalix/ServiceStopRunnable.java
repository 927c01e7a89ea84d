package brivalix;

/**
 * Runnable that calls BrivaLixFragment.showDateOrderDialogAccess for the captured owner.
 */
public final class ServiceStopRunnable implements Runnable {
    public final BrivaLixFragment owner;

    public ServiceStopRunnable(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrivaLixFragment.showDateOrderDialogAccess(this.owner);
    }
}
