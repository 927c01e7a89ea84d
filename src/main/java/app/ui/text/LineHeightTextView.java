package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

import u7.m_2;
import j8.b_2;

/**
 * {@link AppCompatTextView} that takes its line height from the style referenced by its
 * attributes, as long as the theme allows it and the view does not set a line height itself.
 * Changing the text appearance applies the line height of the new style as well.
 */
public class LineHeightTextView extends AppCompatTextView {

    // region Public API

    /**
     * Constructs a new {@link LineHeightTextView} using {@code textViewStyle} as default style.
     *
     * @param context The context in which the view is created.
     * @param attrs A collection of attributes to apply at creation time.
     */
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform default TextView styling when only XML
        // attributes are given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    // endregion

    // region Constructors

    /**
     * Constructs a new {@link LineHeightTextView} and applies the line height of the referenced
     * style if the view itself defines none.
     *
     * @param context The context in which the view is created.
     * @param attrs A collection of attributes to apply at creation time.
     * @param defStyleAttr An attribute in the current theme containing a reference to a style resource.
     */
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // getContext() in this class returns the context handed to super here, not the constructor
        // argument.
        super(q8.a_2.d(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // Runs after super, so a line height taken from the referenced style replaces whatever
        // super set. defStyleRes is 0, so defaults come only from defStyleAttr.
        applyStyle(attrs, defStyleAttr, 0);
    }

    // endregion

    // region Internal Control

    /**
     * Applies the line height from the specified style resource, if it defines one.
     *
     * @param theme        The theme used to read the style resource.
     * @param resId        The style resource ID to apply.
     */
    private void applyLineHeight(@NonNull final Resources.Theme theme, @StyleRes final int resId) {
        final TypedArray ta = theme.obtainStyledAttributes(resId, m_2.o5);
        // Indices are tried in order and the first non-negative dimension wins. A negative result
        // means neither index is set.
        final int lineHeight = getFirstAttributeValue(
                getContext(),
                ta,
                m_2.r5,
                m_2.t5
        );
        // Recycled only after the value has been read out of the array.
        ta.recycle();
        // A line height of 0 is still applied. Only a negative result skips setLineHeight.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    /**
     * Returns whether the theme allows applying the line height of a style (defaults to true).
     *
     * @param context The context whose theme is read.
     */
    private static boolean isLegacyStyleEnabled(@NonNull final Context context) {
        return b_2.b(
                context,
                u7.c_2.k0,
                true
        );
    }

    /**
     * Returns the style resource ID referenced by the view's attributes, or -1 if there is none.
     *
     * @param theme        The theme used to resolve the attributes.
     * @param attrs        Attributes from XML.
     * @param defStyleAttr Default style attribute.
     * @param defStyleRes  Default style resource.
     */
    @StyleRes
    private static int resolveStyleResId(@NonNull final Resources.Theme theme, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray ta =
                theme.obtainStyledAttributes(attrs, m_2.u5, defStyleAttr, defStyleRes);
        // -1 marks an absent reference. applyStyle compares against exactly this value.
        final int resId = ta.getResourceId(m_2.v5, -1);
        ta.recycle();
        return resId;
    }

    /**
     * Applies the line height of the referenced style when the theme allows it
     * and the view's attributes do not define a line height.
     *
     * @param attrs        Attributes from XML layout.
     * @param defStyleAttr Default style attribute.
     * @param defStyleRes  Default style resource.
     */
    private void applyStyle(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final Context context = getContext();
        // Read on every call, so the theme of the current context decides.
        if (isLegacyStyleEnabled(context)) {
            final Resources.Theme theme = context.getTheme();
            // Fall back to the referenced style only if the view sets no line height itself
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                final int resId = resolveStyleResId(theme, attrs, defStyleAttr, defStyleRes);
                if (resId != -1) {
                    applyLineHeight(theme, resId);
                }
            }
        }
    }

    /**
     * Returns the first non-negative dimension found among the given attributes.
     *
     * @param context The context used to resolve the values.
     * @param ta The TypedArray containing attribute values.
     * @param attrs The attribute indices to check, in order.
     * @return The first non-negative value, or -1 if none is found.
     */
    private static int getFirstAttributeValue(
            @NonNull final Context context,
            @NonNull final TypedArray ta,
            @NonNull final int... attrs
    ) {
        int value = -1;
        // Stops at the first non-negative value. For example, index one yields -1 and index two
        // yields 24, so 24 is returned.
        for (int i = 0; i < attrs.length && value < 0; i++) {
            value = j8.c_2.d(
                    context,
                    ta,
                    attrs[i],
                    -1
            );
        }
        return value;
    }

    /**
     * Returns whether a line height is defined by the view's attributes or its default style.
     *
     * @param context       The context used to resolve resources.
     * @param theme         The theme used to resolve the attributes.
     * @param attrs         Attributes from XML.
     * @param defStyleAttr  Default style attribute.
     * @param defStyleRes   Default style resource.
     * @return True if a line height is defined, false otherwise.
     */
    private static boolean hasLineHeightAttr(
            @NonNull final Context context,
            @NonNull final Resources.Theme theme,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes
    ) {
        // Uses the same attributes and defaults as resolveStyleResId, so a value from XML or from
        // the default style both count as set.
        final TypedArray ta =
                theme.obtainStyledAttributes(attrs, m_2.u5, defStyleAttr, defStyleRes);
        final int lineHeightValue = getFirstAttributeValue(
                context,
                ta,
                m_2.w5,
                m_2.x5
        );
        ta.recycle();

        // Exactly -1 is the "none found" value from getFirstAttributeValue.
        return lineHeightValue != -1;
    }

    /**
     * Overrides {@link #setTextAppearance(Context, int)} to also apply the line height
     * of the new style when the theme allows it.
     *
     * @param context The context used to resolve resources.
     * @param resId   The text appearance style resource ID.
     */
    @Override
    public void setTextAppearance(final Context context, final int resId) {
        // Super runs first so the appearance is applied before its line height overrides. Unlike
        // construction, a line height already on the view does not block this.
        super.setTextAppearance(context, resId);
        if (isLegacyStyleEnabled(context)) {
            // Uses the theme of the passed context, not of the view's own context.
            applyLineHeight(context.getTheme(), resId);
        }
    }

    // endregion
}
