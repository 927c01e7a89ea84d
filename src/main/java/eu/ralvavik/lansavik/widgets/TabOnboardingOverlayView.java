/*
 * Draws a full-view dimming layer with a rounded-rectangle cutout around a target rectangle, and
 * outlines that cutout with a gold stroke whose alpha pulses. A caller supplies the target through
 * setTargetRect, which restarts the pulse. Each animator tick stores a new alpha and invalidates
 * the view. onDraw then rebuilds the cutout path and the stroke from the current rect, padding,
 * radius and alpha. The pulse starts in the constructor and is cancelled and dropped when the view
 * leaves its window.
 */
package eu.ralvavik.lansavik.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TabOnboardingOverlayView extends View {
    private Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private RectF targetRect;
    private RectF highlightRect = new RectF();
    private ValueAnimator pulseAnimator;
    private int highlightColor;
    /**
     * Starts as black at alpha 0xCC; setDimAlpha replaces it with pure black at the clamped alpha.
     */
    private int dimColor = 0xCC000000; // ~80% black
    private float cornerRadiusPx;
    private float paddingPx;
    private float strokeWidth;
    /**
     * Holds the last animated value from the pulse, between 180 and 255; onDraw uses it as the
     * high byte of the stroke color.
     */
    private int pulseAlpha = 255;

    /**
     * Stores the caller's RectF by reference, so later changes to that object show on the next
     * draw. A non-null rect restarts the pulse from 255. Null only removes the cutout and stroke
     * and leaves the animator as it is.
     */
    public void setTargetRect(RectF r) {
        this.targetRect = r;
        if (r != null) {
            if (pulseAnimator != null && pulseAnimator.isRunning()) {
                pulseAnimator.cancel();
            }
            startPulse();
        }
        invalidate();
    }

    public TabOnboardingOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabOnboardingOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default values in dp
        dimPaint.setColor(dimColor);
        dimPaint.setStyle(Paint.Style.FILL);
        // Sizes scale with screen density: at density 2.0 the stroke is 6 px, the corner radius 24
        // px and the padding 16 px.
        strokeWidth = dpToPx(3);
        strokePaint.setColor(0xFFFFC107); // gold
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        cornerRadiusPx = dpToPx(12);
        paddingPx = dpToPx(8);

        // As a clickable view it consumes the touches that reach it, so views under the dim layer
        // do not get them. Accessibility services are told to skip it.
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        startPulse();
    }

    private float dpToPx(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void onPulseUpdated(ValueAnimator animation) {
        pulseAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void startPulse() {
        // Cancel any existing pulse animator
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        // Pulse alpha slightly: 255 -> 180 -> 255
        pulseAnimator = ValueAnimator.ofInt(255, 180, 255);
        // With three keyframes and a linear interpolator, each 1500 ms cycle fades from 255 to 180
        // over the first 750 ms and back over the second; at 375 ms the value is 217.
        pulseAnimator.setDuration(1500);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(this::onPulseUpdated);
        pulseAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            // Because the field is nulled, a re-attached view does not pulse again until
            // setTargetRect is called with a non-null rect.
            pulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until layout has given the view a size.
        if (getWidth() <= 0 || getHeight() <= 0) return;

        // Build path that covers the entire view with a rounded-rect hole for the target
        clipPath.reset();
        // Under EVEN_ODD, points inside both the full-view rectangle and the rounded rectangle are
        // covered twice and left unfilled, which punches the hole.
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        clipPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);

        if (targetRect != null) {
            RectF hole = new RectF(targetRect);
            // A negative inset grows the rect: a target spanning x 100 to 200 with 16 px padding
            // gives a hole from 84 to 216.
            hole.inset(-paddingPx, -paddingPx);
            clipPath.addRoundRect(hole, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW);
        }

        // Draw dim background with the hole
        canvas.drawPath(clipPath, dimPaint);

        // Draw highlight stroke around target
        if (targetRect != null) {
            highlightRect.set(targetRect);
            // The extra half stroke width puts the stroke's inner edge on the hole's edge. With 16
            // px padding and a 6 px stroke, a target from 100 to 200 becomes 81 to 219, so the
            // left line covers 78 to 84.
            highlightRect.inset(-paddingPx - strokeWidth / 2f, -paddingPx - strokeWidth / 2f);
            // Keeps the gold RGB and swaps in the pulse alpha: at alpha 180 the color is
            // 0xB4FFC107.
            highlightColor = (pulseAlpha << 24) | 0xFFC107;
            strokePaint.setColor(highlightColor);
            canvas.drawRoundRect(highlightRect, cornerRadiusPx, cornerRadiusPx, strokePaint);
        }
    }

    public void setDimAlpha(int argbAlpha) {
        // Clamps to one alpha byte, so 300 becomes 255 and -5 becomes 0. The RGB bits are zero, so
        // the dim color becomes black once this runs.
        int a = Math.max(0, Math.min(255, argbAlpha));
        dimColor = (a << 24);
        dimPaint.setColor(dimColor);
        invalidate();
    }

    public void setCornerRadiusPx(float r) {
        cornerRadiusPx = r;
        invalidate();
    }

    /**
     * Takes pixels with no density scaling and replaces the constructor default; the padding
     * widens both the hole and the stroke rect on the next draw.
     */
    public void setPaddingPx(float p) {
        paddingPx = p;
        invalidate();
    }
}
