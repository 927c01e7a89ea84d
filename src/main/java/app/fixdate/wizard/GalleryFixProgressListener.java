package app.fixdate.wizard;

import androidx.work.Data;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;
import util.ProgressListener;

// Forwards progress data to the gallery fix worker
public final class GalleryFixProgressListener implements ProgressListener {
    /**
     * Worker that receives every progress update.
     */
    public final WizardStepGalleryFixFragment.WizardGalleryFixWorker worker;

    public GalleryFixProgressListener(WizardStepGalleryFixFragment.WizardGalleryFixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onProgress(Data data) {
        // Passes each Data update unchanged to the worker's bridge method.
        WizardStepGalleryFixFragment.WizardGalleryFixWorker.updateProgressWorkBridge(this.worker, data);
    }
}
