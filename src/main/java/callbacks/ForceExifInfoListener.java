package callbacks;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

/**
 * Runs BelriZoMainFragment.onForceExifInfo for the owner when an info button of the edit settings is tapped.
 */
public final class ForceExifInfoListener implements Runnable {
    public final BelriZoMainFragment fragment;

    public ForceExifInfoListener(BelriZoMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BelriZoMainFragment.onForceExifInfo(this.fragment);
    }
}
