package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import java.util.ArrayList;

/**
 * Captures a fragment and a file list and, when run, passes both to
 * WizardStepGalleryFixFragment.enqueueBatchWorkBridge; the list is held by reference, not copied.
 */
public final class GalleryFixListRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final ArrayList files;

    public GalleryFixListRunnable(WizardStepGalleryFixFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.enqueueBatchWorkBridge(fragment, files);
    }
}
