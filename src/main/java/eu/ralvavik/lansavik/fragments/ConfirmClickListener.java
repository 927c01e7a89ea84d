/*
 * Shows the shared progress dialog on the fragment's context, calling init before show, then
 * starts CleanupTask on a new thread so the file moves run off the UI thread.
 */
package eu.ralvavik.lansavik.fragments;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.widgets.MyProgressDialog;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FixedModifiedDateFragment fragment;

    ConfirmClickListener(FixedModifiedDateFragment fixedModifiedDateFragment) {
        this.fragment = fixedModifiedDateFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MyProgressDialog.getInstance().init(this.fragment.mContext);
        MyProgressDialog.getInstance().show();
        new Thread(new CleanupTask(this)).start();
    }
}
