/*
 * Implements app.util.WorkCallback by forwarding each result Data, with the fragment captured at
 * construction, to the static WizardStepGalleryFixFragment.postProgressBridge.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

public final class GalleryFixStatusCallback implements app.util.WorkCallback {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixStatusCallback(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(androidx.work.Data data) {
        WizardStepGalleryFixFragment.postProgressBridge(fragment, data);
    }
}
