/*
 * Handles the No answer of the add-another-folder dialog from onActivityResult. It copies the
 * picked folders into selectedSources, resets the pending lists for the next round, and starts a
 * GalleryShutdownRunnable on a new single-thread executor. collectSelectedFolders, reached through
 * callCollectSelectedFolders, rescans each folder by its file path into a fresh static
 * filesToProcess and signals the fragment's handler.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.MediaItem;

import app.util.MediaFileUtils;

class ProcessFoldersListener implements DialogInterface.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;

    ProcessFoldersListener(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // A copy is taken so that resetting pendingSources right after does not empty the list the
        // background scan reads.
        fragment.selectedSources = new ArrayList<>(fragment.pendingSources);
        fragment.pendingSources = new ArrayList<>();
        fragment.pendingPaths = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new GalleryShutdownRunnable(this, executor));
    }

    static void callCollectSelectedFolders(ProcessFoldersListener listener, ExecutorService executor) {
        listener.collectSelectedFolders(executor);
    }

    static void callUpdateSearchProgress(ProcessFoldersListener listener, androidx.work.Data progress) {
        listener.updateSearchProgress(progress);
    }

    private void collectSelectedFolders(ExecutorService executor) {
        try {
            FbInstaGalleryFixFragment.filesToProcess = new ArrayList<>();
            for (Object source : fragment.selectedSources) {
                MediaItem item = (MediaItem) source;
                FbInstaGalleryFixFragment.filesToProcess.addAll(MediaFileUtils.scanFiles(fragment.context,
                        new File(item.getPath2()), true, FbInstaGalleryFixFragment.logger,
                        new GalleryProgressListener(this)));
            }
            // Sent only when every folder scanned without an exception; on failure the trace is
            // printed, no message is sent and no work is enqueued.
            FbInstaGalleryFixFragment.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdown();
    }

    private void updateSearchProgress(androidx.work.Data progress) {
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressBarVisible(false);
        FbInstaGalleryFixFragment.progressViewModel(fragment).setMessage(fragment.context.getString(R.string.search_files));
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgress(progress.getInt("progress", 0));
    }
}
