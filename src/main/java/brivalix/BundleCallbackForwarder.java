/*
 * Adapts FileScanner progress callbacks to BrivaLixFragment: each Bundle received in onProgress
 * goes, with the stored owner, to applyBundleProgressAccess.
 */
package brivalix;

import android.os.Bundle;

import app.smb.FileScanner;

public final class BundleCallbackForwarder implements FileScanner.ProgressListener {
    public final BrivaLixFragment owner;

    public BundleCallbackForwarder(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Bundle bundle) {
        BrivaLixFragment.applyBundleProgressAccess(this.owner, bundle);
    }
}
