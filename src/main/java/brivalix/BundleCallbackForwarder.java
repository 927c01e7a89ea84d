package brivalix;

import android.os.Bundle;

import bundles.BundleCallbacks;

/**
 * Bundle listener that passes each received Bundle to applyBundleProgressAccess on the owner.
 */
public final class BundleCallbackForwarder implements BundleCallbacks.BundleListener {
    public final AppState owner;

    public BundleCallbackForwarder(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void onBundle(Bundle bundle) {
        AppState.applyBundleProgressAccess(this.owner, bundle);
    }
}
