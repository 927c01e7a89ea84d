/*
 * Click handler for the bottom sheet's select-folder button: it dismisses the sheet and passes a
 * GalleryFixRunnable through runWithSamsungWarning. callStartFolderBatch lets code outside this
 * class start a Folder batch, which opens the folder picker instead of scanning all media.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.view.View;

import brivalix.BrivaLixFragment;

class SelectFolderListener implements View.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;
    private final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    SelectFolderListener(FbInstaGalleryFixFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override public void onClick(View v) {
        sheet.dismiss();
        fragment.runWithSamsungWarning(new GalleryFixRunnable(this));
    }

    static void callStartFolderBatch(SelectFolderListener listener) {
        listener.startFolderBatch();
    }

    private void startFolderBatch() {
        fragment.startBatch(BrivaLixFragment.FixSource.Folder);
    }
}
