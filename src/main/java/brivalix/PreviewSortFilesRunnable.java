/*
 * Runnable that passes the captured list to BrivaLixPreviewFragment.invokeSortFiles for the given
 * fragment; the list is kept without copying, so it is read as it stands when run executes.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import java.util.ArrayList;

public final class PreviewSortFilesRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;
    public final ArrayList items;

    public PreviewSortFilesRunnable(BrivaLixPreviewFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeSortFiles(this.fragment, this.items);
    }
}
