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

import app.util.LocaleWrapper;

import files.BackupFileWriter;
import files.FileItem;

import fastscroll.FastScroller;

import adapters.PhotoGridAdapter;
import adapters.ProcessedPhotoAdapter;

import databinding.BeforeAfterPreviewBinding;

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

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BeforeAfterPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.before_after_preview);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().r(true);
            getSupportActionBar().s(true);
        }

        int type = getIntent().getIntExtra("type", 0);

        // One layout manager is shared by the before and after views
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setDrawingCacheEnabled(true);
        binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Keeps up to 30 recycled views of view type 0. With no item animator, switching between
        // before and after rebinds items without change animations.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);
        binding.recyclerView.setItemAnimator(null);

        // The Before button is checked and the label set before any checked listener is added, so
        // this initial check runs no toggle handler.
        binding.toggleGroup.check(R.id.btn_before);
        setLabel(true);

        // While dates load, the toggle buttons are disabled, because no adapter or listener exists
        // yet to react to them.
        if (type == 1 && unprocessedPhotos != null) {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.toggleGroup.setEnabled(false);
            for (int i = 0; i < binding.toggleGroup.getChildCount(); i++) {
                binding.toggleGroup.getChildAt(i).setEnabled(false);
            }
            // The task captures this local reference, so onDestroy setting the static field to
            // null does not pull the list out from under the running loop.
            List<FileItem> photosToLoad = unprocessedPhotos;
            executor.execute(() -> loadPhotoDates(photosToLoad, layoutManager));
        } else if (photos != null) {
            PhotoGridAdapter adapter = new PhotoGridAdapter(this, photos);
            binding.recyclerView.setAdapter(adapter);

            // Header rows take every column. With a span count of 3, a header at position 0 fills
            // the row, and positions 1 to 3 share the next row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
                }
            });

            binding.toggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) ->
                    onPreviewToggled(adapter, group, checkedId, isChecked));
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
        binding.galleryLabel.setText(getString(isBefore ? R.string.gallery_before : R.string.gallery_after));
    }

    private void onBeforeAfterToggled(ProcessedPhotoAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            binding.recyclerView.Q1();
            adapter.setShowAfter(checkedId == R.id.btn_after);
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
            if (item instanceof BackupFileWriter) {
                try {
                    ((BackupFileWriter) item).getDateTaken();
                } catch (Throwable t) {
                    // A failure on one item is logged and the loop moves on to the rest, so one
                    // bad file does not block the preview.
                    Log.e("BeforeAfterPreview", "getDateTaken failed for: " + item.getName(), t);
                }
            }
        }

        // The adapter is built off the main thread, then handed to showPhotos through the handler.
        ProcessedPhotoAdapter adapter = new ProcessedPhotoAdapter(this, photosToLoad);
        mainHandler.post(() -> showPhotos(adapter, layoutManager));
    }

    private void showPhotos(ProcessedPhotoAdapter adapter, GridLayoutManager layoutManager) {
        // The post may arrive after the activity is finished. In that case nothing is bound to the
        // torn-down views.
        if (isDestroyed()) return;
        binding.recyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        // The listener is registered only here, after the adapter exists, and the buttons are
        // re-enabled just below.
        binding.toggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) ->
                onBeforeAfterToggled(adapter, group, checkedId, isChecked));

        binding.loadingView.setVisibility(View.GONE);
        binding.toggleGroup.setEnabled(true);
        for (int i = 0; i < binding.toggleGroup.getChildCount(); i++) {
            binding.toggleGroup.getChildAt(i).setEnabled(true);
        }
        // The single task has finished, so the executor is shut down and takes no further work.
        executor.shutdown();
    }

    private void onPreviewToggled(PhotoGridAdapter adapter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            binding.recyclerView.Q1();
            adapter.setShowAfter(checkedId == R.id.btn_after);
        }
        // The label follows the same rule as onBeforeAfterToggled. Unchecking Before, for example,
        // gives false and shows the after text.
        setLabel((checkedId == R.id.btn_before && isChecked) || (checkedId == R.id.btn_after && !isChecked));
    }

    private void addFastScroller() {
        ViewGroup fastScrollerContainer = binding.fastScrollContainer;
        // Inflated with attachToRoot set to false, then added after the scroller so that it comes
        // later in the container's child order.
        View thumbView = LayoutInflater.from(this).inflate(R.layout.unicorn_fastscroll_thumbview, fastScrollerContainer, false);
        FastScroller fastScroller = new FastScroller(this);
        fastScrollerContainer.addView(fastScroller);
        fastScrollerContainer.addView(thumbView);
        fastScroller.setRecyclerView(binding.recyclerView);
        fastScroller.setThumbView(thumbView);
    }
}
