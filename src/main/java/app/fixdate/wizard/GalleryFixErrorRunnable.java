/*
 * Pairs a fragment with a work Data value. When run, it passes both to the static
 * WizardStepGalleryFixFragment.updateProgressBridge, so that call can be queued as a Runnable.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

public final class GalleryFixErrorRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final androidx.work.Data error;

    public GalleryFixErrorRunnable(WizardStepGalleryFixFragment fragment, androidx.work.Data error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.updateProgressBridge(fragment, error);
    }
}
