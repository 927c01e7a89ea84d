package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import app.util.FileLogger;

import java.util.concurrent.ExecutorService;

/**
 * When run, calls the gallery fragment's static search bridge that takes a FileLogger and an
 * ExecutorService, passing the fragment, logger and executor captured at construction, so the
 * whole call can be queued as one Runnable.
 */
public final class GalleryFixTaskRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final FileLogger scanner;
    public final ExecutorService executor;

    public GalleryFixTaskRunnable(WizardStepGalleryFixFragment fragment, FileLogger scanner, ExecutorService executor) {
        this.fragment = fragment;
        this.scanner = scanner;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.searchFacebookFilesBridge(fragment, scanner, executor);
    }
}
