/*
 * Runnable that calls WizardStepParseFilenameFragment.relayRunFixTask with the fragment, item list
 * and ExecutorService it was built with, so the executor is passed into the task it runs.
 */
package app.fixdate.wizard;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class WhatsAppFixRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;
    public final ArrayList items;
    public final ExecutorService executor;

    public WhatsAppFixRunnable(WizardStepParseFilenameFragment owner, ArrayList items, ExecutorService executor) {
        this.owner = owner;
        this.items = items;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayRunFixTask(owner, items, executor);
    }
}
