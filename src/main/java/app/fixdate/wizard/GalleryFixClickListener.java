package app.fixdate.wizard;

import android.view.View;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/**
 * Passes each click on its view to WizardStepGalleryFixFragment.onSearchClickBridge, together with
 * the fragment captured at construction and the clicked view.
 */
public final class GalleryFixClickListener implements View.OnClickListener {
    public final WizardStepGalleryFixFragment owner;

    public GalleryFixClickListener(WizardStepGalleryFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepGalleryFixFragment.onSearchClickBridge(owner, view);
    }
}
