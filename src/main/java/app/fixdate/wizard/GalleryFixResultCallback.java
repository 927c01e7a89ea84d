package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import utils.ProgressListener;

/**
 * Progress listener that passes every update unchanged to updateWorkInfoBridge, with no index
 * attached.
 */
public final class GalleryFixResultCallback implements ProgressListener {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixResultCallback(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(androidx.work.b_2 workInfo) {
        WizardStepGalleryFixFragment.updateWorkInfoBridge(fragment, workInfo);
    }
}
