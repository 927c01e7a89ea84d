package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/**
 * When run, calls WizardStepGalleryFixFragment.onSearchCancelledBridge for the fragment captured
 * at construction.
 */
public final class GalleryFixStartRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixStartRunnable(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.onSearchCancelledBridge(fragment);
    }
}
