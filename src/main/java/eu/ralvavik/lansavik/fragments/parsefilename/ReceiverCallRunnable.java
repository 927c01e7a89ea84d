package eu.ralvavik.lansavik.fragments.parsefilename;

/**
 * Lets a handler or executor call PickImageResultHandler's finish-loading step.
 */
public final class ReceiverCallRunnable implements Runnable {
    public final ParseFilenameMainFragment.PickImageResultHandler owner;

    public ReceiverCallRunnable(ParseFilenameMainFragment.PickImageResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ParseFilenameMainFragment.PickImageResultHandler.runFinishLoading(owner);
    }
}
