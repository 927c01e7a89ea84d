package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import app.util.WorkCallback;

/**
 * Acts as a WorkCallback and passes each androidx.work.Data result, with the fragment captured at
 * construction, to WizardStepGalleryFixFragment.updateWorkInfoBridge.
 */
public final class GalleryFixResultCallback implements WorkCallback {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixResultCallback(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        WizardStepGalleryFixFragment.updateWorkInfoBridge(fragment, workInfo);
    }
}
