/*
 * Reacts to the storage spinner by putting FilePickerActivity into one of four modes: an SMB share
 * chosen from a connection dialog, the MediaStore-based recents or albums views, a system document
 * picker for storages outside primary external storage on API 29 and below, or plain folder
 * browsing through setupDirectory. It sets the activity's mode flags and resets its lists before
 * any loading starts.
 */
package tellarix.unicorn.filepicker.ui;

import tellarix.unicorn.filepicker.smb.ConnectionListDialog;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import model.FileItem;
import model.PickerSettings;

import storage.StorageDirectory;

import util.PickerLog;
import util.PickerPrefs;

import java.io.File;
import java.util.ArrayList;

/** Spinner listener for the storage/view-mode selector. */
class StorageSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final FilePickerActivity activity;
    final ArrayList storages;

    StorageSpinnerListener(FilePickerActivity activity, ArrayList storages) {
        this.activity = activity;
        this.storages = storages;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> p, android.view.View v, int pos, long id) {

        PickerSettings s = activity.settings;
        int tc = p.getAdapter().getCount();
        // A position beyond the adapter's count falls back to the first entry.
        StorageDirectory storageItem = (StorageDirectory) (pos >= tc ?
                p.getAdapter().getItem(0) : p.getAdapter().getItem(pos));
        PickerLog.log("Storage spinner onItemSelected: position=" + pos + " path=" + storageItem.getPath());
        activity.albumsMode = storageItem.getPath().equals("albums");
        // Selecting SMB closes any open session first, and the share is browsed from its root only
        // once a connection is chosen in the dialog.
        if (storageItem.getPath().equals("smb://")) {
            PickerLog.log("Storage: SMB selected → showing SmbChooserDialog");
            activity.smbMode = true;
            activity.disconnectSmb();
            ConnectionListDialog.showConnectionDialog(activity, params -> activity.connectSmbRoot(params, ""));
            return;
        }
        activity.smbMode = false;
        activity.disconnectSmb();
        // The chosen position is saved only without a fixed selection or extension filters,
        // because in those cases setupStorageSpinner computes the start position itself.
        if (!s.isFixedSelection()
                && (s.getExtensionFilters() == null || s.getExtensionFilters().isEmpty()
        ))
            PickerPrefs.getPreferences(activity)
                    .edit().putInt("last_single_files_view_setting", pos).apply();

        if (storageItem.getPath().equals(
                "recents") || activity.albumsMode
        ) {
            FileItem rootFolder = new FileItem();
            rootFolder.setName("");
            rootFolder.setPath(storageItem.getPath());
            activity.selectedPaths = new ArrayList<>();
            // New lists are created before setupBreadcrumbs and setupFileList so that the new
            // adapters are bound to them.
            activity.dirStack = new ArrayList<>();
            activity.currentItems = new ArrayList<>();
            activity.binding.fab.setVisibility(View.GONE);
            activity.setupBreadcrumbs();
            activity.setupFileList();

            if (activity.albumsMode) {
                String lastFolderPath = PickerPrefs.getPreferences(activity)
                        .getString("album_last_folder_path", null);
                if (!TextUtils.isEmpty(lastFolderPath)) {
                    File lastFolder = new File(lastFolderPath);
                    // In albums mode the album opened last is reopened directly, with the albums
                    // root placed under it in the stack. A saved path that is no longer a folder
                    // is forgotten.
                    if (lastFolder.isDirectory()) {
                        activity.dirStack.add(rootFolder);
                        FileItem lastFolderItem = new FileItem();
                        lastFolderItem.setName(lastFolder.getName());
                        lastFolderItem.setPath(lastFolderPath);
                        activity.openDirectory(lastFolderItem);
                        return;
                    } else {
                        PickerPrefs.getPreferences(activity)
                                .edit().remove("album_last_folder_path").apply();
                    }
                }
            }
            activity.openDirectory(rootFolder);
            return;
        }

        // On API 29 and below, a storage outside primary external storage goes to the system
        // picker: a tree picker when choosing a directory, otherwise a multi-select document
        // picker. finishWithData returns either result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && !storageItem.getPath().startsWith(
                        Environment.getExternalStorageDirectory().getAbsolutePath())
        ) {
            if (s.isSelectDirectory()) {
                Intent prefetchIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                activity.treeLauncher.launch(prefetchIntent);
            } else {
                Intent prefetchIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                prefetchIntent.setType("*/*");
                prefetchIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                prefetchIntent.addCategory("android.intent.category.OPENABLE");
                prefetchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                prefetchIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                activity.documentLauncher.launch(prefetchIntent);
            }
            return;
        }
        // Only real storage paths save their folder stack in onFabClicked and restore it in
        // setupDirectory.
        activity.isStoragePath = !storageItem.getPath().equals("recents") &&
                !activity.albumsMode;
        activity.settings.setRootDirectory(storageItem.getPath());
        activity.setupDirectory(storages, storageItem);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> p) {
    }

}
