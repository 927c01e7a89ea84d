/*
 * Holds a fragment and a file list captured at construction. When run, it forwards them to
 * WizardStepGalleryFixFragment.handleFilesBridge; the list reference is kept, not copied.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import java.util.ArrayList;

public final class GalleryFixListRunnable2 implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final ArrayList files;

    public GalleryFixListRunnable2(WizardStepGalleryFixFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.handleFilesBridge(fragment, files);
    }
}
