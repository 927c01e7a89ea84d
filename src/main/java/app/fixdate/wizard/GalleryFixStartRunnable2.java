/*
 * Runnable that calls WizardStepGalleryFixFragment.hideProgressBridge with the fragment given at
 * construction each time it runs, and keeps no other state.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

public final class GalleryFixStartRunnable2 implements Runnable {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixStartRunnable2(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.hideProgressBridge(fragment);
    }
}
