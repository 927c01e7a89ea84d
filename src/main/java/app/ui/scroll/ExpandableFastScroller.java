/*
 * A FrameLayout overlay that lets the user drag along its height to jump through an
 * ExpandableListView's children, while a thumb view follows the finger. Down and move events turn
 * the touch Y into a child index counted across all groups, expand the group holding that child,
 * select its flat position and place the thumb. The list's scroll-state changes show the thumb
 * while it moves and start a hide countdown when it stops. A main-looper Handler runs one shared
 * fade-out 1000 ms after the last activity, and the fade is skipped while a drag is in progress.
 * Until setExpandableListView supplies a list with an adapter, touches are not consumed, and until
 * setThumbView is called nothing is shown.
 */
package app.ui.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class ExpandableFastScroller extends FrameLayout {

    /**
     * Set only through setExpandableListView, and null until then.
     */
    private ExpandableListView listView;
    private View thumbView;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so a fade that is due during a drag
     * does nothing.
     */
    private boolean dragging = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel whatever hide is pending before a
     * new one is posted.
     */
    private final Runnable hideRunnable = this::fadeOutThumb;

    public ExpandableFastScroller(@NonNull Context context) {
        super(context);
        initialize();
    }

    /**
     * Adds up the child counts of every group and leaves out the group rows themselves. For
     * example, groups with 3, 0 and 2 children give 5.
     */
    private int getTotalChildCount(@NonNull ExpandableListView lv) {
        int groupCount = lv.getExpandableListAdapter().getGroupCount();
        int total = 0;
        for (int i = 0; i < groupCount; i++) {
            total += lv.getExpandableListAdapter().getChildrenCount(i);
        }
        return total;
    }

    private void  initialize() {
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Despite its name, fraction is a zero-based child index counted across all groups. The loop
     * finds the group whose range [start, end) contains it. For example, with child counts 3, 0
     * and 2 and index 4, group 0 covers 0–3 and does not match, and group 1 covers the empty range
     * 3–3 and does not match. Group 2 covers 3–5 and matches, so the target is groupFlatPos + 1 +
     * (4 − 3).
     */
    private void scrollToFlatPosition(@NonNull ExpandableListView lv, int fraction) {
        int groupCount = lv.getExpandableListAdapter().getGroupCount();
        int childCounter = 0;

        for (int i = 0; i < groupCount; i++) {
            int children = lv.getExpandableListAdapter().getChildrenCount(i);
            int groupStartIndex = childCounter;
            int groupEndIndex = childCounter + children;

            if(fraction < groupEndIndex) {
                // The group is expanded before its flat position is read, so that its child rows
                // exist in the flat list when setSelection runs.
                lv.expandGroup(i);

                // Compute real flat position in visible list
                int groupFlatPos = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                // The + 1 skips the group's own header row, which sits directly before its first
                // child.
                int targetFlatPos = groupFlatPos + 1 + (fraction - groupStartIndex);
                lv.setSelection(targetFlatPos);
                return;
            }
            childCounter = groupEndIndex;
        }

        // This is reached only when the index is at or beyond the total. It then selects the last
        // child of the last group, or does nothing if that group has no children.
        if (groupCount > 0) {
            int lastGroupIndex = groupCount - 1;
            int lastChildCount = lv.getExpandableListAdapter().getChildrenCount(lastGroupIndex);
            if (lastChildCount > 0) {
                lv.expandGroup(lastGroupIndex);
                int groupFlatPos = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(lastGroupIndex));
                lv.setSelection(groupFlatPos + lastChildCount);
            }
        }

    }

    /**
     * Runs only as the end action of the fade, which fadeOutThumb sets up only when thumbView is
     * non-null.
     */
    private void hideThumb() {
        thumbView.setVisibility(INVISIBLE);
    }

    private void  fadeOutThumb() {
        // While a drag is in progress the hide is dropped, and ACTION_UP schedules a new one.
        if(dragging) return;
        if (thumbView != null) {
            thumbView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(this::hideThumb);
        }
    }

    /**
     * requestShow posts this to the view's message queue, so the thumb is shown on the UI thread
     * on a later pass instead of inside the caller.
     */
    private void showThumbDeferred() {
        showThumb();
    }

    /**
     * The pending hide is removed first, so at most one hide is queued and each call restarts the
     * full 1000 ms countdown.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1000);
    }

    public void requestShow() {
        post(this::showThumbDeferred);
    }

    private void showThumb() {
        handler.removeCallbacks(hideRunnable);
        if(thumbView != null){
            // An invisible thumb, whether new from setThumbView or already faded out, fades in
            // from 0 over 150 ms. If the thumb is visible, any running fade-out is cancelled and
            // its hide end action does not run.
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
        // Each show starts a new countdown, so the thumb disappears one second after the last
        // activity.
        scheduleHide();
    }

    private void positionThumb(float touchY) {
        if(thumbView == null) return;
        // Centres the thumb on the finger, kept within [0, height − thumbHeight]. For example,
        // with a height of 1000 and a thumb of 100, a touch at 980 gives 930, which is limited to
        // 900, and a touch at 20 gives −30, which is raised to 0.
        float clampedY = Math.max(0, Math.min(touchY - (thumbView.getHeight() / 2f), getHeight() - thumbView.getHeight()));
        thumbView.setY(clampedY);
    }

    public void setExpandableListView(ExpandableListView lv) {
        listView = lv;
        if (listView != null) {
            // setOnScrollListener holds one listener, so this replaces any scroll listener set on
            // the list before.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Without a thumb there is nothing to show or hide, so state changes are
                    // ignored.
                    if (getThumbView(ExpandableFastScroller.this) != null) {
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                            onScrollActive(ExpandableFastScroller.this);
                        } else if (scrollState == SCROLL_STATE_IDLE) {
                            onScrollIdle(ExpandableFastScroller.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true; // Intercept touches to receive them even if not on thumb
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while there is no list or adapter.
        if (listView == null || listView.getExpandableListAdapter() == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // dragging is set before showThumb, so the hide that showThumb schedules returns
                // early until the finger lifts.
                dragging = true;
                handler.removeCallbacks(hideRunnable);
                showThumb();
                float touchY = event.getY();
                int height = getHeight();
                if (height <= 0) return true;
                int totalChildren = getTotalChildCount(listView);
                if (totalChildren <= 0) return true;
                // For example, with a height of 1000, a touch at 500 and 11 children, (0.5 × 10)
                // gives 5. The Y value is not clamped here, so a touch at 1200 gives 12, which is
                // past the last index and takes the last-group branch in scrollToFlatPosition.
                int fraction = (int) ((touchY / height) * (totalChildren - 1));
                scrollToFlatPosition(listView, fraction);
                positionThumb(touchY);
                return true;
            }

            // Move repeats the mapping used on ACTION_DOWN but leaves dragging and the thumb's
            // visibility unchanged.
            case MotionEvent.ACTION_MOVE: {
                float touchY = event.getY();
                int height = getHeight();
                if (height <= 0) return true;
                int totalChildren = getTotalChildCount(listView);
                if (totalChildren <= 0) return true;
                int fraction = (int) ((touchY / height) * (totalChildren - 1));
                scrollToFlatPosition(listView, fraction);
                positionThumb(touchY);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag lets the hide that is scheduled next actually fade the thumb.
                dragging = false;
                scheduleHide();
                return true;
        }

        // Any other action falls back to the default FrameLayout handling.
        return super.onTouchEvent(event);
    }

    public void setThumbView(View thumb) {
        // A new thumb starts transparent and invisible, so the first showThumb fades it in.
        thumbView = thumb;
        if (thumbView != null) {
            thumbView.setAlpha(0f);
            thumbView.setVisibility(INVISIBLE);
        }
    }

    // Static Methods
    static View getThumbView(@NonNull ExpandableFastScroller scroller) {
        return scroller.thumbView;
    }

    /**
     * onScrollIdle and onScrollActive are called from the scroll listener set up in
     * setExpandableListView.
     */
    static void onScrollIdle(@NonNull ExpandableFastScroller scroller) {
        scroller.scheduleHide();
    }

    static void onScrollActive(@NonNull ExpandableFastScroller scroller) {
        scroller.showThumb();
    }

}
