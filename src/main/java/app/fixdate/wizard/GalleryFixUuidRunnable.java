/*
 * Runnable holding a fragment and a UUID fixed at construction. Running it passes both to
 * WizardStepGalleryFixFragment.reattachWorkBridge, so the same call can be deferred or queued.
 */
package app.fixdate.wizard;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

import java.util.UUID;

public final class GalleryFixUuidRunnable implements Runnable {
    public final WizardStepGalleryFixFragment fragment;
    public final UUID uuid;

    public GalleryFixUuidRunnable(WizardStepGalleryFixFragment fragment, UUID uuid) {
        this.fragment = fragment;
        this.uuid = uuid;
    }

    @Override
    public final void run() {
        WizardStepGalleryFixFragment.reattachWorkBridge(fragment, uuid);
    }
}
