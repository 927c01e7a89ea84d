/*
 * Click handler for the bottom sheet's process-all button: it dismisses the sheet and passes a
 * GalleryScanRunnable through runWithSamsungWarning. callStartAllFilesBatch lets code outside this
 * class start an AllFiles batch, which scans all media instead of opening the folder picker.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.view.View;

import brivalix.BrivaLixFragment;

class ProcessAllListener implements View.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;
    private final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    ProcessAllListener(FbInstaGalleryFixFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override public void onClick(View v) {
        sheet.dismiss();
        fragment.runWithSamsungWarning(new GalleryScanRunnable(this));
    }

    static void callStartAllFilesBatch(ProcessAllListener listener) {
        listener.startAllFilesBatch();
    }

    private void startAllFilesBatch() {
        fragment.startBatch(BrivaLixFragment.FixSource.AllFiles);
    }
}
