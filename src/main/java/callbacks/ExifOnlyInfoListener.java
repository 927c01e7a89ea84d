package callbacks;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

/**
 * Runs BelriZoMainFragment.onExifOnlyInfo for the owner when an info button of the edit settings is tapped.
 */
public final class ExifOnlyInfoListener implements Runnable {
    public final BelriZoMainFragment fragment;

    public ExifOnlyInfoListener(BelriZoMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BelriZoMainFragment.onExifOnlyInfo(this.fragment);
    }
}
