package app.fixdate.wizard;

import androidx.work.Data;
import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;
import processing.ProgressListener;

/**
 * Passes each progress Data from the gallery fix unchanged to the worker's search progress bridge.
 */
public final class GalleryFixCallback implements ProgressListener {

    public final WizardStepGalleryFixFragment.WizardGalleryFixWorker worker;

    public GalleryFixCallback(WizardStepGalleryFixFragment.WizardGalleryFixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onProgress(Data data) {
        WizardStepGalleryFixFragment.WizardGalleryFixWorker.searchProgressWorkBridge(this.worker, data);
    }
}
