/*
 * Turns a generic ResultListener callback into RestoreFragment.dispatchFilePicked, casting each
 * result object to ActivityResultInfo.
 */
package app.fixdate.wizard;

import result.ActivityResultInfo;
import result.ResultListener;

public final class ScanResultCallback implements ResultListener {

    public final RestoreFragment fragment;

    public ScanResultCallback(RestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        RestoreFragment.dispatchFilePicked(this.fragment, (ActivityResultInfo) obj);
    }
}
