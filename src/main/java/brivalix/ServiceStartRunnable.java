package brivalix;

/**
 * Runnable that calls BrivaLixFragment.showForceProcessingInfoAccess for the captured owner.
 */
public final class ServiceStartRunnable implements Runnable {
    public final BrivaLixFragment owner;

    public ServiceStartRunnable(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrivaLixFragment.showForceProcessingInfoAccess(this.owner);
    }
}
