/*
 * Handles the No answer of the add-another-folder dialog shown by handlePickedFolder. It copies
 * the picked sources into selectedSources, resets the pending lists so a later pick starts fresh,
 * and scans on a new single-thread executor. Each FileItem is walked by file path and every other
 * source as a DocumentFileItem tree, with all results added to a fresh static filesToProcess.
 * Message 0 to the fragment's handler then lets it enqueue the worker, or show a toast when
 * nothing was found.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.DocumentFileItem;
import app.model.FileItem;
import app.model.MediaItem;

import app.util.MediaFileUtils;

class ProcessMixedListener implements DialogInterface.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;

    ProcessMixedListener(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // A copy is taken so that resetting pendingSources right after does not empty the list the
        // background scan reads.
        fragment.selectedSources = new ArrayList<>(fragment.pendingSources);
        fragment.pendingSources = new ArrayList<>();
        fragment.pendingPaths = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new GalleryJobRunnable(this, executor));
    }

    static void callCollectMixedSources(ProcessMixedListener listener, ExecutorService executor) {
        listener.collectMixedSources(executor);
    }

    static void callUpdateSearchProgress(ProcessMixedListener listener, androidx.work.Data progress) {
        listener.updateSearchProgress(progress);
    }

    static void callUpdateSearchProgressCopy(ProcessMixedListener listener, androidx.work.Data progress) {
        listener.updateSearchProgressCopy(progress);
    }

    private void collectMixedSources(ExecutorService executor) {
        try {
            FbInstaGalleryFixFragment.filesToProcess = new ArrayList<>();
            for (Object source : fragment.selectedSources) {
                MediaItem item = (MediaItem) source;
                // Any source that is not a FileItem is cast to DocumentFileItem; a source of
                // another MediaItem type would throw here and end the scan without message 0.
                if (item instanceof FileItem) {
                    FbInstaGalleryFixFragment.filesToProcess.addAll(MediaFileUtils.scanFiles(fragment.context,
                            new File(item.getPath2()), true, FbInstaGalleryFixFragment.logger,
                            new GalleryWorkListener(this)));
                } else {
                    FbInstaGalleryFixFragment.filesToProcess.addAll(MediaFileUtils.scanDocumentTree(fragment.context,
                            ((DocumentFileItem) item).getDocumentFile(), true, FbInstaGalleryFixFragment.logger,
                            new GalleryResultListener(this)));
                }
            }
            // Reached only when every source scanned without an exception; otherwise the trace is
            // printed and nothing is enqueued.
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

    /**
     * Makes the same three view-model updates as updateSearchProgress.
     */
    private void updateSearchProgressCopy(androidx.work.Data progress) {
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressBarVisible(false);
        FbInstaGalleryFixFragment.progressViewModel(fragment).setMessage(fragment.context.getString(R.string.search_files));
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgress(progress.getInt("progress", 0));
    }
}
