/*
 * A FrameLayout overlay that lets the user drag along its height to pick a RecyclerView position,
 * while a thumb view follows the finger. Down and move events turn the touch Y, clamped to the
 * view, into an index that is passed to recyclerView.A1, and then place the thumb. The
 * scroll-state listener shows the thumb while the list moves and starts a hide countdown when it
 * rests. A main-looper Handler runs one shared fade-out 1000 ms after the last activity, and the
 * fade is skipped during a drag.
 */
package app.ui.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private View thumbView;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so fadeOutThumb returns early during
     * a drag.
     */
    private boolean dragging = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private final Runnable hideRunnable = this::fadeOutThumb;

    public RecyclerFastScroller(@NonNull Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        setClickable(true);
        setFocusable(true);
    }

    private void hideThumb() {
        thumbView.setVisibility(INVISIBLE);
    }

    private void fadeOutThumb() {
        if (dragging) return;
        if (thumbView != null) {
            thumbView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(this::hideThumb);
        }
    }

    /**
     * Removing first keeps at most one hide queued and restarts the 1000 ms countdown on each
     * call.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1000);
    }

    /**
     * Unlike the expandable version, this clamps the ratio to [0, 1]. For example, with a height
     * of 800 and 21 items, a touch at 200 gives 0.25 × 20 = 5, a touch at −50 gives 0 and a touch
     * at 900 gives 20. A zero height returns before either the list or the thumb changes.
     */
    private void scrollToFraction(float touchY, int itemCount) {
        int height = getHeight();
        if (height <= 0) return;
        float percent = Math.max(0, Math.min(1f, touchY / height));
        int targetItem = (int)(percent * (itemCount - 1));
        recyclerView.A1(targetItem);
        positionThumb(touchY);
    }

    private void showThumb() {
        handler.removeCallbacks(hideRunnable);
        if (thumbView != null) {
            // An invisible thumb fades in over 150 ms. Otherwise a running fade-out is cancelled,
            // which stops its hide end action from running.
            if (thumbView.getVisibility() == INVISIBLE) {
                thumbView.setAlpha(0f);
                thumbView.setVisibility(VISIBLE);
                thumbView.animate().alpha(1f).setDuration(150).start();
            } else {
                thumbView.animate().cancel();
                thumbView.setAlpha(1f);
                thumbView.setVisibility(VISIBLE);
            }
        }
        scheduleHide();
    }

    private void positionThumb(float touchY) {
        if (thumbView == null) return;
        // Centres the thumb on the finger within [0, height − thumbHeight]. For example, with a
        // height of 800 and a thumb of 80, a touch at 790 gives 750, which is limited to 720.
        float clampedY = Math.max(0, Math.min(touchY - (thumbView.getHeight() / 2f), getHeight() - thumbView.getHeight()));
        thumbView.setY(clampedY);
    }

    public void setRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
        if (recyclerView != null) {
            recyclerView.q(new RecyclerView.v_2() {
                @Override
                public void b(@NonNull RecyclerView recyclerView, int newState) {
                    // States 1 and 2: the list is moving; 0: it came to rest
                    if (newState == 1 || newState == 2) {
                        onScrollActive(RecyclerFastScroller.this);
                    } else if (newState == 0) {
                        onScrollIdle(RecyclerFastScroller.this);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted, so the children of this layout never receive touch events.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These checks run before the switch for every action, so with no list, no adapter or an
        // h() result of 0 or less, no event is consumed.
        if (recyclerView == null || recyclerView.getAdapter() == null) return false;

        int itemCount = recyclerView.getAdapter().h();
        if (itemCount <= 0) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                handler.removeCallbacks(hideRunnable);
                // dragging is already true here, so the hide that showThumb schedules does nothing
                // until the finger lifts.
                showThumb();
                scrollToFraction(event.getY(), itemCount);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Move only rescrolls and repositions the thumb, and leaves dragging and the
                // thumb's visibility unchanged.
                scrollToFraction(event.getY(), itemCount);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging before scheduleHide lets that hide fade the thumb one second
                // later.
                dragging = false;
                scheduleHide();
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setThumbView(View thumb) {
        // A new thumb starts transparent and invisible, so the first showThumb fades it in.
        this.thumbView = thumb;
        if (thumbView != null) {
            thumbView.setAlpha(0f);
            thumbView.setVisibility(INVISIBLE);
        }
    }

    /**
     * onScrollIdle and onScrollActive are called from the listener set up in setRecyclerView.
     */
    static void onScrollIdle(@NonNull RecyclerFastScroller scroller) {
        scroller.scheduleHide();
    }

    static void onScrollActive(@NonNull RecyclerFastScroller scroller) {
        scroller.showThumb();
    }

}
