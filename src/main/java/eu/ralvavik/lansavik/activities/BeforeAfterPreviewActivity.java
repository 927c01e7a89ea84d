/*
 * Shows a grid of photos that can be switched between a before and an after view with a toggle
 * group, plus a fast scroller. The launching code fills one of the two static lists and passes a
 * type through createIntent. With type 1, dates for the unprocessed items are loaded on a single
 * background thread, and the ProcessedPhotoAdapter is then installed on the main thread. Otherwise
 * the photos list goes straight into a PhotoGridAdapter. Both paths share one three-column
 * GridLayoutManager, whose headers span the full row, and both statics are cleared in onDestroy.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.button.MaterialButtonToggleGroup;

import eu.ralvavik.lansavik.R;

import eu.ralvavik.lansavik.utils.Localization;

import app.model.FileItem;

import app.filepicker.ui.FastScroller;

import app.adapter.PhotoDateAdapter;
import app.adapter.DateGroupAdapter;

import app.databinding.BeforeAfterPreviewBinding;
import app.callbacks2.PreviewGridRunnable;
import app.callbacks2.PreviewLoadRunnable;
import app.callbacks2.PreviewToggleListener;
import app.callbacks2.PreviewToggleListenerB;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity for previewing before/after states of photos.
 * Uses a single GridLayoutManager for both states.
 */
public class BeforeAfterPreviewActivity extends EdgeToEdgeActivity {

    /**
     * Handed over by the launching code and read only in onCreate, so they must be set before the
     * activity starts. Which one is used depends on the type extra.
     */
    public static List<FileItem> unprocessedPhotos;
    public static List photos;

    private BeforeAfterPreviewBinding binding;
    /**
     * Runs only the loadPhotoDates task. It is shut down once the results are shown, or
     * interrupted in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts loaded results back to the main thread. Its pending callbacks are dropped in
     * onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A type of 1 selects the unprocessed, date-loading path. Any other value, including the
     * default 0 read when the extra is missing, uses the photos list.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, BeforeAfterPreviewActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static void processItems(BeforeAfterPreviewActivity activity, List items, GridLayoutManager layoutManager) {
        activity.loadPhotoDates(items, layoutManager);
    }

    public static void showThumbnailGrid(BeforeAfterPreviewActivity activity, DateGroupAdapter adapter, GridLayoutManager layoutManager) {
        activity.showPhotos(adapter, layoutManager);
    }

    public static void onGalleryToggle(BeforeAfterPreviewActivity activity, PhotoDateAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        activity.onPreviewToggled(adapter, group, checkedId, isChecked);
    }

    public static void onThumbnailToggle(BeforeAfterPreviewActivity activity, DateGroupAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        activity.onBeforeAfterToggled(adapter, group, checkedId, isChecked);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Localization.updateResources(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BeforeAfterPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.before_after_preview);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int type = getIntent().getIntExtra("type", 0);

        // One layout manager is shared by the before and after views
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.previewGrid.setLayoutManager(layoutManager);
        binding.previewGrid.setHasFixedSize(true);
        binding.previewGrid.setItemViewCacheSize(20);
        binding.previewGrid.setDrawingCacheEnabled(true);
        binding.previewGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Keeps up to 30 recycled views of view type 0. With no item animator, switching between
        // before and after rebinds items without change animations.
        binding.previewGrid.getRecycledViewPool().setMaxRecycledViews(0, 30);
        binding.previewGrid.setItemAnimator(null);

        // The Before button is checked and the label set before any checked listener is added, so
        // this initial check runs no toggle handler.
        binding.toggleGroup.check(R.id.btn_before);
        setLabel(true);

        // While dates load, the toggle buttons are disabled, because no adapter or listener exists
        // yet to react to them.
        if (type == 1 && unprocessedPhotos != null) {
            binding.loadingProgress.setVisibility(View.VISIBLE);
            binding.toggleGroup.setEnabled(false);
            for (int i = 0; i < binding.toggleGroup.getChildCount(); i++) {
                binding.toggleGroup.getChildAt(i).setEnabled(false);
            }
            // The task captures this local reference, so onDestroy setting the static field to
            // null does not pull the list out from under the running loop.
            List<FileItem> photosToLoad = unprocessedPhotos;
            executor.execute(new PreviewGridRunnable(this, photosToLoad, layoutManager));
        } else if (photos != null) {
            PhotoDateAdapter adapter = new PhotoDateAdapter(this, photos);
            binding.previewGrid.setAdapter(adapter);

            // Header rows take every column. With a span count of 3, a header at position 0 fills
            // the row, and positions 1 to 3 share the next row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
                }
            });

            binding.toggleGroup.addOnButtonCheckedListener(new PreviewToggleListener(this, adapter));
        }

        addFastScroller();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        photos = null;
        unprocessedPhotos = null;
    }

    private void setLabel(boolean isBefore) {
        binding.summary.setText(getString(isBefore ? R.string.gallery_before : R.string.gallery_after));
    }

    private void onBeforeAfterToggled(DateGroupAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            binding.previewGrid.stopScroll();
            adapter.setSorted(checkedId == R.id.btn_after);
        }
        // The label reads "before" only when Before becomes checked or After becomes unchecked.
        // For example, btn_after with isChecked true gives false, so the label shows the after
        // text.
        setLabel((checkedId == R.id.btn_before && isChecked) || (checkedId == R.id.btn_after && !isChecked));
    }

    /**
     * Runs on the executor thread. The return value of each getDateTaken call is discarded, and
     * only BackupFileWriter items are touched.
     */
    private void loadPhotoDates(List<FileItem> photosToLoad, GridLayoutManager layoutManager) {
        for (FileItem item : photosToLoad) {
            if (item instanceof FileItem) {
                try {
                    ((FileItem) item).getMediaDate();
                } catch (Throwable t) {
                    // A failure on one item is logged and the loop moves on to the rest, so one
                    // bad file does not block the preview.
                    Log.e("BeforeAfterPreview", "getDateTaken failed for: " + item.getName(), t);
                }
            }
        }

        // The adapter is built off the main thread, then handed to showPhotos through the handler.
        DateGroupAdapter adapter = new DateGroupAdapter(this, photosToLoad);
        mainHandler.post(new PreviewLoadRunnable(this, adapter, layoutManager));
    }

    private void showPhotos(DateGroupAdapter adapter, GridLayoutManager layoutManager) {
        // The post may arrive after the activity is finished. In that case nothing is bound to the
        // torn-down views.
        if (isDestroyed()) return;
        binding.previewGrid.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new ThumbnailSpanSizeLookup(this, adapter, layoutManager));

        // The listener is registered only here, after the adapter exists, and the buttons are
        // re-enabled just below.
        binding.toggleGroup.addOnButtonCheckedListener(new PreviewToggleListenerB(this, adapter));

        binding.loadingProgress.setVisibility(View.GONE);
        binding.toggleGroup.setEnabled(true);
        for (int i = 0; i < binding.toggleGroup.getChildCount(); i++) {
            binding.toggleGroup.getChildAt(i).setEnabled(true);
        }
        // The single task has finished, so the executor is shut down and takes no further work.
        executor.shutdown();
    }

    private void onPreviewToggled(PhotoDateAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            binding.previewGrid.stopScroll();
            adapter.setGrouped(checkedId == R.id.btn_after);
        }
        // The label follows the same rule as onBeforeAfterToggled. Unchecking Before, for example,
        // gives false and shows the after text.
        setLabel((checkedId == R.id.btn_before && isChecked) || (checkedId == R.id.btn_after && !isChecked));
    }

    private void addFastScroller() {
        ViewGroup fastScrollerContainer = binding.fastscrollerContainer;
        // Inflated with attachToRoot set to false, then added after the scroller so that it comes
        // later in the container's child order.
        View thumbView = LayoutInflater.from(this).inflate(R.layout.unicorn_fastscroll_thumbview, fastScrollerContainer, false);
        FastScroller fastScroller = new FastScroller(this);
        fastScrollerContainer.addView(fastScroller);
        fastScrollerContainer.addView(thumbView);
        fastScroller.attachTo(binding.previewGrid);
        fastScroller.setThumbView(thumbView);
    }
}
