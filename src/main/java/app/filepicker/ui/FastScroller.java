/*
 * Drives a separate thumb view and an optional bubble over a RecyclerView instead of drawing
 * anything itself. attachTo registers a scroll listener and a one-shot layout listener, and both
 * call updateThumbFromScroll to place the thumb from the list's scroll offset. Touches take the
 * other path: the touch Y picks an adapter position, the list scrolls there, the bubble text is
 * set, and the thumb and bubble follow the finger. The shared dragging flag keeps the two paths
 * apart. After a release, FadeOutThumbTask, HideThumbTask and HideBubbleTask run the delayed fade
 * and hide steps. The thumb and bubble views should be set before attachTo or any touch, or those
 * steps do nothing.
 */
package app.filepicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filepicker.ViewIds;
import app.filepicker.adapter.FastScrollAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A fast-scroll thumb for a RecyclerView. Dragging it jumps through the list
 * and optionally shows a bubble with the section title of the current item.
 */
public class FastScroller extends View {

    private RecyclerView recyclerView;
    private View thumbView;
    private View bubbleView;
    private TextView bubbleText;

    private boolean dragging = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

    // Fade-out handler
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is kept so that removeCallbacks can cancel whatever fade-out is still
     * pending before a new one is posted.
     */
    private final Runnable fadeOutRunnable = new FadeOutThumbTask(this);

    public FastScroller(Context context) {
        super(context);

    }

    /** Attach to a RecyclerView. Sets up scroll listener to sync thumb. */
    public void attachTo(RecyclerView rv) {
        this.recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While dragging, the finger sets the thumb position; without this check, the
                // scrolls caused by scrollToTouch would pull the thumb back to the scroll-derived
                // spot.
                if (!dragging) updateThumbFromScroll();
            }
        });

        // Defer thumb positioning until layout is ready.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after its first run, so it acts only once; isAlive
                // is checked because calling remove on a dead observer throws.
                if (FastScroller.this.getViewTreeObserver().isAlive()) {
                    updateThumbFromScroll();
                    FastScroller.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public View getBubbleView() { return bubbleView; }

    public void setThumbView(View thumb) {
        this.thumbView = thumb;
        // The thumb starts INVISIBLE, and the fade-in in updateThumbFromScroll only starts from
        // that state.
        if (thumb != null) thumb.setVisibility(View.INVISIBLE);
    }

    public void setBubbleView(View bubble) {
        this.bubbleView = bubble;
        if (bubble != null) {
            bubbleText = bubble.findViewById(ViewIds.bubbleText);
            bubble.setVisibility(View.GONE);
            // Alpha starts at 0 so that ACTION_DOWN animates the bubble in from fully transparent.
            bubble.setAlpha(0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any pending fade-out and any running animation, so the thumb stays fully
                // opaque while it is held.
                handler.removeCallbacks(fadeOutRunnable);
                if (thumbView != null) {
                    thumbView.animate().cancel();
                    thumbView.setAlpha(1.0f);
                    thumbView.setVisibility(VISIBLE);
                }
                dragging = true;
                scrollToTouch(event.getY());
                positionThumbAndBubble(event.getY());
                if (bubbleView != null) {
                    bubbleView.setVisibility(VISIBLE);
                    bubbleView.animate().alpha(1f).setDuration(100).start();
                }
                // Returning true claims the gesture, so the later MOVE and UP events come back
                // here.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollToTouch(event.getY());
                    positionThumbAndBubble(event.getY());
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Schedule fade-out after delay
                    handler.postDelayed(fadeOutRunnable, 1000);
                    if (bubbleView != null) {
                        // Fades the bubble out over 150 ms, then HideBubbleTask sets it to GONE.
                        bubbleView.animate().alpha(0f).setDuration(150)
                                .withEndAction(new HideBubbleTask(this)).start();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static entry points for the Runnable task classes, which cannot reach the private methods.
     */
    public static void runHideThumb(FastScroller view) {
        view.hideThumb();
    }

    public static void runFadeOutThumb(FastScroller view) {
        view.fadeOutThumb();
    }

    public static void runHideBubble(FastScroller view) {
        view.hideBubble();
    }

    private void hideThumb() {
        thumbView.setVisibility(View.INVISIBLE);
    }

    private void fadeOutThumb() {
        // If a new drag began before the delayed task ran, the fade is skipped.
        if (!dragging && thumbView != null) {
            // The end action makes the thumb INVISIBLE, which lets the next scroll fade it in
            // again.
            thumbView.animate().alpha(0f).setDuration(200).withEndAction(new HideThumbTask(this));
        }
    }

    private void hideBubble() {
        bubbleView.setVisibility(GONE);
    }

    private void scrollToTouch(float y) {
        if (recyclerView == null) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) return;

        // Example: with height 1000, y 250 and 40 items, the proportion is 0.25 and the target is
        // 10. With y 1000 the target would be 40, which is clamped to 39; a negative y is clamped
        // to 0.
        float proportion = y / getHeight();
        int targetPos = (int) (proportion * itemCount);
        targetPos = Math.max(0, Math.min(itemCount - 1, targetPos));

        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
            // An offset of 0 puts the target item at the top edge of the list.
            lm.scrollToPositionWithOffset(targetPos, 0);
        }

        updateBubbleText(targetPos);
    }

    private void updateBubbleText(int position) {
        // Section titles come only from adapters that implement FastScrollAdapter; with any other
        // adapter the bubble text is left as it is.
        if (bubbleText == null || !(recyclerView.getAdapter() instanceof FastScrollAdapter)) return;
        FastScrollAdapter adapter = (FastScrollAdapter) recyclerView.getAdapter();
        if (position >= 0 && position < adapter.getItemCount()) {
            bubbleText.setText(adapter.getSectionTitle(position));
        }
    }

    private void updateThumbFromScroll() {
        if (recyclerView == null || thumbView == null) {
            if (thumbView != null) thumbView.setVisibility(View.INVISIBLE);
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            if (thumbView != null) thumbView.setVisibility(View.INVISIBLE);
            return;
        }

        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        int offset = recyclerView.computeVerticalScrollOffset();

        // When the content fits in the viewport there is nothing to scroll, so the thumb is
        // hidden.
        if (range <= extent) {
            thumbView.setVisibility(View.INVISIBLE);
            return;
        }

        if (!dragging) {
            // Fade in the thumb when scrolling
            handler.removeCallbacks(fadeOutRunnable);
            // An already visible thumb only has its fade-out pushed back; each scroll event
            // restarts the 1000 ms delay.
            if (thumbView.getVisibility() == View.INVISIBLE) {
                thumbView.setAlpha(0f);
                thumbView.setVisibility(VISIBLE);
                thumbView.animate().alpha(1f).setDuration(150).start();
            }
            // Schedule fade-out
            handler.postDelayed(fadeOutRunnable, 1000);
        }

        // Example: range 5000, extent 1000 and offset 2000 give a fraction of 0.5. With a height
        // of 800 and a thumb of 100, thumbY is 350. The range > extent check above prevents
        // dividing by zero.
        float fraction = (float) offset / (range - extent);
        float thumbY = fraction * (getHeight() - thumbView.getHeight());
        thumbView.setY(thumbY);
    }

    private void positionThumbAndBubble(float y) {
        if (thumbView != null) {
            // Centers the thumb on the finger, kept within the view. Example: height 800, thumb
            // 100 and y 30 give -20, clamped to 0; y 790 gives 740, clamped to 700.
            float thumbY = Math.max(0, Math.min(y - thumbView.getHeight() / 2f, getHeight() - thumbView.getHeight()));
            thumbView.setY(thumbY);

            if (bubbleView != null) {
                // Position bubble to the left of and above the thumb
                int[] loc = new int[2];
                // Subtracting the parent's screen position turns the thumb's screen position into
                // the bubble parent's local coordinates. If the parent is not a View, parentLoc
                // stays (0,0).
                thumbView.getLocationOnScreen(loc);
                // Convert to the bubble's parent coordinates.
                int[] parentLoc = new int[2];
                if (bubbleView.getParent() instanceof View) {
                    ((View) bubbleView.getParent()).getLocationOnScreen(parentLoc);
                }
                // The bubble's right edge ends 8 dp left of the thumb, and its bottom lines up
                // with the thumb's top.
                float bubbleX = loc[0] - parentLoc[0] - bubbleView.getWidth() - (8 * getResources().getDisplayMetrics().density);
                float bubbleY = loc[1] - parentLoc[1] - bubbleView.getHeight();
                bubbleView.setY(bubbleY);
                bubbleView.setX(bubbleX);
            }
        }
    }
}
