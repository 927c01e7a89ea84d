package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import app.util.WorkCallback;

import androidx.work.Data;

/**
 * Progress listener that passes each Data update to the fragment's invokeUpdateProgress rather
 * than to BrivaLixFragment.
 */
public final class WorkFinishForwarder implements WorkCallback {
    public final BrivaLixPreviewFragment fragment;

    public WorkFinishForwarder(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Data data) {
        BrivaLixPreviewFragment.invokeUpdateProgress(this.fragment, data);
    }
}
