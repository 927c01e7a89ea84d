/*
 * A checkbox that applies a theme overlay to its context and honours an explicit button tint from
 * XML. It can instead tint its box with colors derived from the theme's surface, on-surface and
 * activated colors. The constructor reads the tint and the useMaterialThemeColors flag.
 * onAttachedToWindow applies the theme tint only when the flag is set and no tint is already in
 * place. setUseMaterialThemeColors switches between the cached theme tint list and no tint at all.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.color.ThemeColors;
import app.compat.CompatAttrs;
import app.material.Attrs;
import app.material.Styleables;
import app.material.Styles;
import app.res.ThemeResources;
import app.theme.ThemeOverlay;

public class MaterialThemeCheckBox extends AppCompatCheckBox {
    private static final  int defaultStyleRes = Styles.checkBoxDefault;
    /**
     * Row order has to match the color indices filled in getMaterialThemeColorsTintList. A
     * negative attribute id means that state must be absent, so the rows are enabled checked,
     * enabled unchecked, disabled checked and disabled unchecked.
     */
    private static final int[][] stateColorMatrix = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked},{-android.R.attr.state_enabled, android.R.attr.state_checked},{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, CompatAttrs.checkboxStyle);
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapped context goes to the superclass, so getContext below returns the themed
        // context and the attributes resolve against the overlay.
        super(ThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context themedContext = this.getContext();
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, Styleables.checkBox, defStyleAttr, defaultStyleRes);
        int buttonTintIndex = Styleables.checkBoxButtonTint;
        if (array.hasValue(buttonTintIndex)) {
            CompoundButtonCompat.setButtonTintList(this, ThemeResources.getColorStateList(themedContext, array, buttonTintIndex));
        }

        this.useMaterialThemeColors = array.getBoolean(Styleables.checkBoxUseMaterialThemeColors, false);
        // Both values are read before the TypedArray is recycled; it can't be used after this.
        array.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and reused, so later theme changes do not reach an instance that has already
        // built its list.
        if (this.tintList == null) {
            int activatedColor = ThemeColors.getColor(this, CompatAttrs.activatedColor);
            int onSurfaceColor = ThemeColors.getColor(this, Attrs.onSurfaceColor);
            int surfaceColor = ThemeColors.getColor(this, Attrs.surfaceColor);
            int[][] states = stateColorMatrix;
            // one color per state: enabled checked, enabled unchecked, disabled checked, disabled unchecked
            int[] colors = new int[states.length];
            // Checked uses the activated color at factor 1.0, enabled unchecked uses on-surface at
            // 0.54, and both disabled states use on-surface at 0.38.
            colors[0] = ThemeColors.layer(surfaceColor, activatedColor, 1.0F);
            colors[1] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.54F);
            colors[2] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
            colors[3] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
            this.tintList = new ColorStateList(states, colors);
        }

        return this.tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set, such as an XML buttonTint applied in the constructor, takes
        // precedence over the flag.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Passing null clears any tint, including one that came from XML.
            CompoundButtonCompat.setButtonTintList(this, null);
        }

    }
}
