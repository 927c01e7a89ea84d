package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/**
 * When run, calls WizardStepGalleryFixFragment.onNoFilesFoundBridge for the fragment captured at
 * construction, so that call can be queued as a Runnable.
 */
public final class GalleryFixDoneRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixDoneRunnable(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.onNoFilesFoundBridge(fragment);
    }
}
