/*
 * Observer that casts each changed value to WorkInfo and passes it with the stored fragment to
 * WizardStepGalleryFixFragment.onWorkInfoBridge; a value of another type throws
 * ClassCastException.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

public final class GalleryFixStateObserver implements androidx.lifecycle.Observer {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixStateObserver(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object state) {
        WizardStepGalleryFixFragment.onWorkInfoBridge(fragment, (androidx.work.WorkInfo) state);
    }
}
