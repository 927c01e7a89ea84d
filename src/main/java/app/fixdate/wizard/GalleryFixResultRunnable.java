package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/**
 * Holds an androidx.work.Data value until run, then passes it with the captured fragment to
 * WizardStepGalleryFixFragment.showSearchProgressBridge.
 */
public final class GalleryFixResultRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final androidx.work.Data result;

    public GalleryFixResultRunnable(WizardStepGalleryFixFragment fragment, androidx.work.Data result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.showSearchProgressBridge(fragment, result);
    }
}
