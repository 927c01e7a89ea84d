package eu.ralvavik.lansavik.fragments.fbinsta;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.MediaFile;

import utils.ExifScanner;

/**
 * "No" handler of the add-another-folder dialog on the R0 route. pendingSources is copied to
 * selectedSources, and both pending lists are replaced, so the next picker round starts empty.
 */
class ProcessFoldersListener implements DialogInterface.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;

    ProcessFoldersListener(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.selectedSources = new ArrayList<>(fragment.pendingSources);
        fragment.pendingSources = new ArrayList<>();
        fragment.pendingPaths = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> collectSelectedFolders(executor));
    }

    private void collectSelectedFolders(ExecutorService executor) {
        try {
            // Runs on a background thread. Each source must be a MediaFile with a file path.
            // Message 0 goes to the static handler, so startBatch must have run before this.
            for (Object source : fragment.selectedSources) {
                MediaFile item = (MediaFile) source;
                FbInstaGalleryFixFragment.filesToProcess = ExifScanner.scanFolder(fragment.context,
                        new File(item.getFilePath()), true, FbInstaGalleryFixFragment.logger,
                        this::updateSearchProgress);
            }
            FbInstaGalleryFixFragment.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdown();
    }

    private void updateSearchProgress(androidx.work.b_2 progress) {
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressVisible(false);
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressMessage(fragment.context.getString(R.string.search_files));
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgress(progress.d("progress", 0));
    }
}
