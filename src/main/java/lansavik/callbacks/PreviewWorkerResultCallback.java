/*
 * WorkCallback that routes each Data result to ParseFilenamePreviewFragment.callOnWorkProgress,
 * together with the fragment captured at construction.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewWorkerResultCallback implements app.util.WorkCallback {

    public final ParseFilenamePreviewFragment fragment;

    public PreviewWorkerResultCallback(ParseFilenamePreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public final void onResult(androidx.work.Data data) {
        // The fragment is passed explicitly because the target method is static.
        ParseFilenamePreviewFragment.callOnWorkProgress(this.fragment, data);
    }
}
