package ui.color;

import android.content.Context;
import android.graphics.Color;

import colors.ThemeAttrUtil;
import themes.ThemeBoolUtil;
import graphics.ColorUtil;
import attrs.ThemeAttrs;

public class ContrastColorHelper {

  /**
   * round(255 * 0.02) = round(5.1) = 5. This is the alpha, about 2% opacity, given to the
   * highlight color before it is overlaid.
   */
  private static final int SHADOW_RADIUS = (int) Math.round(255 * 0.02d);

  private final int tintColor;
  private final int highlightColor;
  private final int alphaThreshold;
  private final boolean enabled;
  private final float density;

  /**
   * Theme values default to false and 0 when unset, so tinting stays off unless the theme enables
   * it.
   */
  public ContrastColorHelper(Context context) {
    this(
        ThemeBoolUtil.getThemeBoolean(context, ThemeAttrs.ENABLED, false),
        ThemeAttrUtil.getThemeInt(context, ThemeAttrs.TINT_COLOR, 0),
        ThemeAttrUtil.getThemeInt(context, ThemeAttrs.HIGHLIGHT_COLOR, 0),
        ThemeAttrUtil.getThemeInt(context, ThemeAttrs.ALPHA_THRESHOLD, 0),
        context.getResources().getDisplayMetrics().density);
  }

  /**
   * The color's alpha is forced to 255 before the comparison, so translucent forms of the
   * reference color match too.
   */
  private boolean matchesAlphaThreshold(int color) {
    return ColorUtil.withAlpha(color, 255) == alphaThreshold;
  }

  /**
   * Compute the elevation overlay opacity from the given elevation value.
   *
   * @param elevation Elevation value
   * @return A value between 0 and 1 to use for overlay alpha.
   */
  public float computeElevation(float elevation) {
    // A non-positive density would divide by zero or flip the sign. A non-positive elevation means
    // no overlay.
    if (density <= 0.0f || elevation <= 0.0f) {
      return 0.0f;
    }
    float dp = elevation / density;
    // For example, dp 8 gives (4.5 * ln 9 + 2) / 100 ≈ 0.119. Any positive dp gives at least 0.02.
    float alphaValue = (4.5f * (float) Math.log1p(dp) + 2f) / 100f;
    return Math.min(alphaValue, 1f);
  }

  /** Calculates color to be applied based on elevation. */
  public int applyTint(int color, float elevation) {
    float overlayAlphaFactor = computeElevation(elevation);
    // The caller's alpha is kept before forcing opacity and restored on the result, so only the
    // RGB channels change.
    int defSolidColor = Color.alpha(color);
    color = ColorUtil.withAlpha(color, 255);
    // full alpha overlay with the tint color
    int sourceColor = ThemeAttrUtil.blendColor(color, tintColor, overlayAlphaFactor);
    // apply highlight color on the source color
    if (overlayAlphaFactor > 0 && highlightColor != 0) {
      // Skipped at zero elevation and when no highlight color is set, leaving just the tint blend.
      sourceColor =
          ThemeAttrUtil.overlayColor(sourceColor, ColorUtil.withAlpha(highlightColor, SHADOW_RADIUS));
    }
    return ColorUtil.withAlpha(sourceColor, defSolidColor);
  }

  /**
   * Returns the tinted color when enabled and the opaque form of the color equals the reference
   * color, otherwise the color unchanged.
   *
   * @param color color in ARGB format
   * @param elevation elevation value
   * @return resulting color (ARGB)
   */
  public int tintIfEnabled(int color, float elevation) {
    if (enabled && matchesAlphaThreshold(color)) {
      return applyTint(color, elevation);
    }
    return color;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public ContrastColorHelper(
      boolean enabled,
      int tintColor,
      int highlightColor,
      int alphaThreshold,
      float density) {
    this.enabled = enabled;
    this.tintColor = tintColor;
    this.highlightColor = highlightColor;
    this.alphaThreshold = alphaThreshold;
    this.density = density;
  }
}
