/*
 * Styles an activity's status and navigation bars for day or night mode, and pads views by the
 * system window insets. applySystemBars picks the dark or light path from the configuration. Each
 * path first ORs layout flags into the visibility of a view or the decor view and sets bar colors
 * from a themed context, then overwrites those colors with fixed color resources.
 * setupInsetsPadding snapshots a view's padding, installs a GravityInsetsListener that adds insets
 * to the chosen sides, and requests insets once the view is attached.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class SystemBarsKt {
    /**
     * Public entry point for GravityInsetsListener; it only forwards to applyGravityPadding, so
     * both follow the same rules.
     */
    public static WindowInsets applyInsetsPadding(int[] gravities, InsetPadding padding,
                                                  View v, WindowInsets insets) {
        return applyGravityPadding(gravities, padding, v, insets);
    }

    public static final void applyDarkSystemBars(Activity activity, View view) {
        if (activity == null) {
            return;
        }

        applyDarkSystemUi(activity, view, 1792);

        // These calls run after applyDarkSystemUi and overwrite the three colors it took from the
        // theme, so the fixed dark resources win; the divider reuses the navigation bar color.
        activity.getWindow().setStatusBarColor(getCompatColor(activity, R.color.status_bar_dark));
        activity.getWindow().setNavigationBarColor(getCompatColor(activity, R.color.navigation_bar_dark));
        activity.getWindow().setNavigationBarDividerColor(getCompatColor(activity, R.color.navigation_bar_dark));
    }

    /**
     * Reads the current flags from the given view, or from the decor view when the view is null,
     * ORs in uiFlags and writes the result back to the same target, so this method can add bits
     * but never clear them. Bar colors are then resolved through a ContextThemeWrapper over
     * u7.l_2.g.
     */
    public static final void applyDarkSystemUi(Activity activity, View view, int uiFlags) {
        if (activity == null) {
            return;
        }

        int flags = view != null
                ? view.getSystemUiVisibility()
                : activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= uiFlags;

        if (view != null) {
            view.setSystemUiVisibility(flags);
        }
        if (view == null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        Context themedContext = new ContextThemeWrapper(activity, u7.l_2.g);
        activity.getWindow().setStatusBarColor(
                resolveThemeColor(themedContext, u7.c_2.j));
        activity.getWindow().setNavigationBarColor(resolveThemeColor(themedContext, android.R.attr.colorBackground));
        activity.getWindow().setNavigationBarDividerColor(
                resolveThemeColor(themedContext, android.R.attr.colorControlHighlight));
    }

    public static final void applySystemBars(Activity activity, View anchorView) {
        if (activity == null) {
            return;
        }

        // Only a masked value equal to UI_MODE_NIGHT_YES takes the dark path; night-no and
        // undefined both fall to the light path.
        if ((activity.getResources().getConfiguration().uiMode & 0x30) == Configuration.UI_MODE_NIGHT_YES) {
            applyDarkSystemBars(activity, anchorView);
        } else {
            applyLightSystemBars(activity, anchorView);
        }
    }

    // Bit 1 of the mask means the view was left out and defaults to null.
    public static void applySystemBarsDefault(Activity activity, View view, int i, Object obj) {
        if ((i & 1) != 0) {
            view = null;
        }
        applySystemBars(activity, view);
    }

    /**
     * Mirrors applyDarkSystemBars with the light resources, in the same order, so the fixed colors
     * replace the themed ones set by applyLightSystemUi.
     */
    public static final void applyLightSystemBars(Activity activity, View view) {
        if (activity == null) {
            return;
        }

        applyLightSystemUi(activity, view, 1792);

        activity.getWindow().setStatusBarColor(getCompatColor(activity, R.color.status_bar_light));
        activity.getWindow().setNavigationBarColor(getCompatColor(activity, R.color.navigation_bar_light));
        activity.getWindow().setNavigationBarDividerColor(getCompatColor(activity, R.color.navigation_bar_light));
    }

    /**
     * Identical to applyDarkSystemUi except that attributes resolve through u7.l_2.h, so any
     * change to the flag logic has to be made in both methods.
     */
    public static final void applyLightSystemUi(Activity activity, View view, int uiFlags) {
        if (activity == null) {
            return;
        }

        int flags = view != null
                ? view.getSystemUiVisibility()
                : activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= uiFlags;

        if (view != null) {
            view.setSystemUiVisibility(flags);
        }
        if (view == null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        Context themedContext = new ContextThemeWrapper(activity, u7.l_2.h);
        activity.getWindow()
                .setStatusBarColor(
                        resolveThemeColor(themedContext, u7.c_2.j));
        activity.getWindow().setNavigationBarColor(resolveThemeColor(themedContext, android.R.attr.colorBackground));
        activity.getWindow().setNavigationBarDividerColor(
                resolveThemeColor(themedContext, android.R.attr.colorControlHighlight));
    }

    /**
     * Because the padding is snapshotted here, each insets pass sets a side to base plus inset
     * rather than adding to the last result. For example, with a top padding of 16 and a top inset
     * of 24, every pass gives 40, never 64. Later padding changes to the listed sides are
     * overwritten on the next pass.
     */
    public static final void setupInsetsPadding(View view, int... gravities) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(gravities, "gravities");

        InsetPadding padding = capturePadding(view);
        view.setOnApplyWindowInsetsListener(new GravityInsetsListener(gravities, padding));
        requestInsetsWhenAttached(view);
    }

    /**
     * Handles each gravity in order and writes only its own side, reading the other sides back
     * from the view, so earlier entries in the same pass are kept. START and LEFT both write the
     * left side whatever the layout direction, and END and RIGHT both write the right. Combined
     * values such as TOP | START match no case and are skipped.
     */
    private static final WindowInsets applyGravityPadding(int[] gravities, InsetPadding padding,
                                                          View v, WindowInsets insets) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");

        for (int gravity : gravities) {
            switch (gravity) {
                case Gravity.START,
                        Gravity.LEFT -> v.setPadding(
                        padding.getLeft() + insets.getSystemWindowInsetLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                case Gravity.END,
                        Gravity.RIGHT -> v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        padding.getRight() + insets.getSystemWindowInsetRight(),
                        v.getPaddingBottom()
                );
                case Gravity.TOP -> v.setPadding(
                        v.getPaddingLeft(),
                        padding.getTop() + insets.getSystemWindowInsetTop(),
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                case Gravity.BOTTOM -> v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        padding.getBottom() + insets.getSystemWindowInsetBottom()
                );
                default -> {
                }
            }
        }

        // Insets are returned as received, not consumed.
        return insets;
    }

    public static final int getCompatColor(Context context, int colorResId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * resolveAttribute follows references. A nonzero resourceId means a color resource, which is
     * read through ContextCompat; otherwise value.data holds the literal color. An unresolvable
     * attribute gives 0, a fully transparent color, rather than an error.
     */
    public static final int resolveThemeColor(Context context, int attrRes) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            return value.data;
        }

        return 0;
    }

    /**
     * Same lookup as resolveThemeColor, but the resource is read with this context's theme, and a
     * missing attribute returns fallbackColor instead of 0.
     */
    public static final int resolveThemeColorOr(Context context, int attrRes, int fallbackColor) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, value, true)) {
            if (value.resourceId != 0) {
                return ResourcesCompat.getColor(context.getResources(), value.resourceId, context.getTheme());
            }
            return value.data;
        }

        return fallbackColor;
    }

    /**
     * Copies the four paddings at call time; applyGravityPadding adds insets to this snapshot.
     */
    private static final InsetPadding capturePadding(View view) {
        return new InsetPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    /// Registers one-shot listener so window insets are requested once the view attaches.
    public static final void requestInsetsWhenAttached(android.view.View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");

        // An attached view can take the request at once; otherwise a listener waits for
        // attachment.
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    // Unregistering before the request makes it fire only once; later detach and
                    // reattach cycles trigger nothing more from here.
                    v.removeOnAttachStateChangeListener(this);
                    v.requestApplyInsets();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    Intrinsics.checkNotNullParameter(v, "v");
                }
            });
        }
    }

    /**
     * With a null AttributeSet, values come only from defStyleAttr, defStyleRes and the theme. The
     * array is recycled as soon as resolver returns, so resolver must copy what it needs and not
     * keep the TypedArray.
     */
    public static final Object readStyledAttributes(Context context, int[] attrs, int defStyleAttr,
                                                    int defStyleRes, Function1 resolver) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        Intrinsics.checkNotNullParameter(resolver, "resolver");

        TypedArray typedArray = context.obtainStyledAttributes(null, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");

        Object result = resolver.invoke(typedArray);
        typedArray.recycle();
        return result;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public static Object readStyledAttributesDefault(Context context, int[] attrs, int defStyleAttr,
                                                     int defStyleRes, Function1 resolver, int mask, Object marker) {
        // For example, mask 5 sets bits 1 and 4, so ThemeAttributes and AppTheme replace attrs and
        // defStyleRes while the given defStyleAttr is kept.
        return readStyledAttributes(
                context,
                (mask & 1) != 0 ? R.styleable.ThemeAttributes : attrs,
                (mask & 2) != 0 ? R.attr.themeAttributesStyle : defStyleAttr,
                (mask & 4) != 0 ? R.style.AppTheme : defStyleRes,
                resolver
        );
    }
}
