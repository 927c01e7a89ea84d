/*
 * Runnable that captures a fragment, an item list, a count and an ExecutorService, and on run
 * passes all four to WizardStepParseFilenameFragment.relayRunParseTask. The executor travels
 * along, so the called task receives it as an argument.
 */
package app.fixdate.wizard;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class WhatsAppScanRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;
    public final ArrayList items;
    public final int count;
    public final ExecutorService executor;

    public WhatsAppScanRunnable(WizardStepParseFilenameFragment owner, ArrayList items, int count, ExecutorService executor) {
        this.owner = owner;
        this.items = items;
        this.count = count;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayRunParseTask(owner, items, count, executor);
    }
}
