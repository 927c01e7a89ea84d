package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import java.util.concurrent.ExecutorService;

/**
 * When run, calls WizardStepGalleryFixFragment.searchFilesBridge with the fragment and the
 * ExecutorService captured at construction, so the search call and the executor it uses travel
 * together as one Runnable.
 */
public final class GalleryFixExecutorRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final ExecutorService executor;

    public GalleryFixExecutorRunnable(WizardStepGalleryFixFragment fragment, ExecutorService executor) {
        this.fragment = fragment;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.searchFilesBridge(fragment, executor);
    }
}
