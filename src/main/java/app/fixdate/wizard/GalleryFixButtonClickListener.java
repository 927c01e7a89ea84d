package app.fixdate.wizard;

import android.view.View;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/**
 * Passes each click on its view to WizardStepGalleryFixFragment.onFixClickBridge, together with
 * the fragment captured at construction and the view that was clicked.
 */
public final class GalleryFixButtonClickListener implements View.OnClickListener {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixButtonClickListener(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WizardStepGalleryFixFragment.onFixClickBridge(fragment, view);
    }
}
