/*
 * Adapts the WorkCallback interface for the gallery-fix worker by handing each Data result to that
 * worker's static searchProgressWorkBridge method.
 */
package app.fixdate.wizard;

import androidx.work.Data;
import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;
import app.util.WorkCallback;

public final class GalleryFixCallback implements WorkCallback {

    public final WizardStepGalleryFixFragment.WizardGalleryFixWorker worker;

    public GalleryFixCallback(WizardStepGalleryFixFragment.WizardGalleryFixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(Data data) {
        WizardStepGalleryFixFragment.WizardGalleryFixWorker.searchProgressWorkBridge(this.worker, data);
    }
}
