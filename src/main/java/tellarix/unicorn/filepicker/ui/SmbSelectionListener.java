package tellarix.unicorn.filepicker.ui;

import tellarix.unicorn.filepicker.smb.SmbConnectionParams;

import adapter.FileAdapter;

import model.FileItem;

import util.PickerLog;

import java.util.ArrayList;

/** Selection listener for SMB mode: a click on a folder browses into it on the share. */
class SmbSelectionListener implements FileAdapter.OnFileActionListener {
    final FilePickerActivity activity; final SmbConnectionParams params;
    /**
     * Relays selection changes to the activity's selectedPaths and counts. Folder clicks browse
     * the share.
     */
    SmbSelectionListener(FilePickerActivity activity, SmbConnectionParams p) { this.activity=activity; this.params=p; }

    @Override public void onLongClickFileSelected(ArrayList sel_paths_arr) {
        activity.selectedPaths = activity.fileAdapter.getSelectedPaths();
        PickerLog.log("SMB onLongClickFileSelected: totalSelected=" + activity.selectedPaths.size());
        activity.refreshCounts();
    }
    @Override public void onFileSelected(FileItem pathItem) {
        activity.selectedPaths = activity.fileAdapter.getSelectedPaths();
        int ts = activity.fileAdapter.getSelectedFilesCount();
        PickerLog.log("SMB onFileSelected: file=" + pathItem.getPath() + " totalSelected=" + ts);
        activity.binding.fabSelect.setVisibility(ts>0 ? android.view.View.VISIBLE : android.view.View.GONE);
        activity.refreshCounts();
    }
    @Override public void onFolderClicked(FileItem pathItem) {
        if (pathItem.isDirectory()) {
            String rel = activity.smbBrowser.toRelativePath(pathItem.getPath());
            activity.connectAndBrowseSmb(params, rel, false);
        }
    }
}
