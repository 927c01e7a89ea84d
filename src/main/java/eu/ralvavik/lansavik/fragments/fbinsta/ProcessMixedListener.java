package eu.ralvavik.lansavik.fragments.fbinsta;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.DateTakenMediaItem;
import model.DocumentMediaSource;
import model.MediaFile;

import utils.ExifScanner;

/**
 * "No" handler of the add-another-folder dialog on the launcher route. It takes a snapshot of the
 * picked sources in the same way as ProcessFoldersListener.
 */
class ProcessMixedListener implements DialogInterface.OnClickListener {

    private final FbInstaGalleryFixFragment fragment;

    ProcessMixedListener(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.selectedSources = new ArrayList<>(fragment.pendingSources);
        fragment.pendingSources = new ArrayList<>();
        fragment.pendingPaths = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> collectMixedSources(executor));
    }

    private void collectMixedSources(ExecutorService executor) {
        try {
            for (Object source : fragment.selectedSources) {
                MediaFile item = (MediaFile) source;
                // DateTakenMediaItem entries are scanned by file path; every other entry must be a
                // DocumentMediaSource and is scanned as a document tree. Any other type throws,
                // and then message 0 is never sent.
                if (item instanceof DateTakenMediaItem) {
                    FbInstaGalleryFixFragment.filesToProcess = ExifScanner.scanFolder(fragment.context,
                            new File(item.getFilePath()), true, FbInstaGalleryFixFragment.logger,
                            this::updateSearchProgress);
                } else {
                    FbInstaGalleryFixFragment.filesToProcess = ExifScanner.scanTree(fragment.context,
                            ((DocumentMediaSource) item).getDocumentFile(), true, FbInstaGalleryFixFragment.logger,
                            this::updateSearchProgressCopy);
                }
            }
            FbInstaGalleryFixFragment.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdown();
    }

    /**
     * Both progress callbacks run on the scan thread and show the same search text.
     */
    private void updateSearchProgress(androidx.work.b_2 progress) {
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressVisible(false);
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressMessage(fragment.context.getString(R.string.search_files));
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgress(progress.d("progress", 0));
    }

    private void updateSearchProgressCopy(androidx.work.b_2 progress) {
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressVisible(false);
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgressMessage(fragment.context.getString(R.string.search_files));
        FbInstaGalleryFixFragment.progressViewModel(fragment).setProgress(progress.d("progress", 0));
    }
}
