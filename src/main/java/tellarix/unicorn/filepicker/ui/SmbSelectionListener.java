/*
 * Routes file-list events in SMB mode back into FilePickerActivity. Selection changes copy the
 * adapter's selection into selectedPaths, set the action button and refresh the counts, while
 * onItemDeselected on a directory browses into that folder.
 */
package tellarix.unicorn.filepicker.ui;

import tellarix.unicorn.filepicker.smb.SmbConnectionInfo;

import filepicker.adapter.FileListAdapter;

import model.FileItem;

import util.PickerLog;

import java.util.ArrayList;

/** Selection listener for SMB mode: a click on a folder browses into it on the share. */
class SmbSelectionListener implements FileListAdapter.SelectionListener {
    final FilePickerActivity activity; final SmbConnectionInfo params;
    SmbSelectionListener(FilePickerActivity activity, SmbConnectionInfo p) { this.activity=activity; this.params=p; }

    @Override public void onSelectionRangeChanged(ArrayList sel_paths_arr) {
        activity.selectedPaths = activity.fileAdapter.getAllSelected();
        PickerLog.log("SMB onLongClickFileSelected: totalSelected=" + activity.selectedPaths.size());
        activity.refreshCounts();
    }
    @Override public void onItemSelected(FileItem pathItem) {
        activity.selectedPaths = activity.fileAdapter.getAllSelected();
        int ts = activity.fileAdapter.getSelectedCount();
        PickerLog.log("SMB onFileSelected: file=" + pathItem.getPath() + " totalSelected=" + ts);
        activity.binding.fab.setVisibility(ts>0 ? android.view.View.VISIBLE : android.view.View.GONE);
        activity.refreshCounts();
    }
    @Override public void onItemDeselected(FileItem pathItem) {
        if (pathItem.isDirectory()) {
            // The full path is turned back into a share path with toRelativePath, and resetStack
            // false keeps the breadcrumbs so showSmbListing appends the folder.
            String rel = activity.smbBrowser.toRelativePath(pathItem.getPath());
            activity.connectAndBrowseSmb(params, rel, false);
        }
    }
}
