/*
 * A WorkCallback whose onResult hands each incoming Data object, together with the worker captured
 * at construction, to the static updateProgressWorkBridge of WizardGalleryFixWorker; it does no
 * parsing or filtering of the data itself.
 */
package app.fixdate.wizard;

import androidx.work.Data;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;
import app.util.WorkCallback;

// Forwards progress data to the gallery fix worker
public final class GalleryFixProgressListener implements WorkCallback {
    public final WizardStepGalleryFixFragment.WizardGalleryFixWorker worker;

    public GalleryFixProgressListener(WizardStepGalleryFixFragment.WizardGalleryFixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(Data data) {
        WizardStepGalleryFixFragment.WizardGalleryFixWorker.updateProgressWorkBridge(this.worker, data);
    }
}
