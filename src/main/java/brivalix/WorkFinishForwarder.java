package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import tools.ProgressListener;

import androidx.work.Data;

/**
 * Progress listener that passes each Data update to the fragment's invokeUpdateProgress rather
 * than to AppState.
 */
public final class WorkFinishForwarder implements ProgressListener {
    public final BrivaLixPreviewFragment fragment;

    public WorkFinishForwarder(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(Data data) {
        BrivaLixPreviewFragment.invokeUpdateProgress(this.fragment, data);
    }
}
