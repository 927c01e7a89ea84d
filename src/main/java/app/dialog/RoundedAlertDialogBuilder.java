/*
 * Builds AppCompat AlertDialogs styled as Material alert dialogs. The constructor themes the
 * context with the Material overlay and materialAlertDialogTheme. It then prepares a
 * MaterialShapeDrawable filled with backgroundTint or colorSurface, with corners rounded by
 * dialogCornerRadius when that attribute is a dimension. create() applies this drawable inset by
 * the theme's background insets and installs a touch listener that uses the same insets. The
 * remaining overrides only narrow the return type, so chained calls keep this builder type.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.resources.MaterialAttributes;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.dialog.InsetDialogOnTouchListener;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.dialog.MaterialDialogs;

import com.google.android.material.shape.MaterialShapeDrawable;

public class RoundedAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Theme attribute whose value, when set, names the theme for Material alert dialogs;
     * resolveThemeResId reads it.
     */
    private static final int themeAttrRes = com.google.android.material.R.attr.materialAlertDialogTheme;

    /**
     * This is a style attribute, not a style: it is passed as defStyleAttr wherever attributes are
     * resolved below.
     */
    private static final int defaultStyleRes = androidx.appcompat.R.attr.alertDialogStyle;

    /**
     * Fallback style, passed as defStyleRes, that is used when the theme does not set
     * alertDialogStyle.
     */
    private static final int defaultThemeRes = com.google.android.material.R.style.MaterialAlertDialog_MaterialComponents;

    /**
     * Insets between the window edge and the visible dialog background. The background drawable
     * and the touch listener in create() share them, so both agree on where the dialog ends.
     */
    private final Rect contentPadding;
    private Drawable backgroundDrawable;

    public RoundedAlertDialogBuilder(@NonNull Context context) {
        this(context, 0);
    }

    public RoundedAlertDialogBuilder(@NonNull Context context, int overrideThemeResId) {
        // Both arguments come from static helpers because nothing on this instance can be used
        // before super runs. For example, an overrideThemeResId of 0 falls back to the
        // materialAlertDialogTheme value. If that is unset too, 0 is passed, which lets
        // AlertDialog.Builder use the context's default alert dialog theme.
        super(createThemedContext(context), resolveThemeOverride(context, overrideThemeResId));

        // The builder's own context carries the resolved dialog theme, so the lookups below read
        // the dialog's attributes rather than the caller's.
        Context context_ = getContext();
        Resources.Theme theme = context_.getTheme();

        contentPadding = MaterialDialogs.getDialogBackgroundInsets(context_, defaultStyleRes, defaultThemeRes
        );
        // colorSurface is the fill used when backgroundTint is absent. MaterialColors.getColor
        // throws if the theme lacks the attribute, and its error message names this class.
        int materialColorBackground = MaterialColors.getColor(
                context_,
                com.google.android.material.R.attr.colorSurface,
                getClass().getCanonicalName()
        );

        TypedArray a = context_.obtainStyledAttributes(
                null,
                com.google.android.material.R.styleable.MaterialAlertDialog,
                defaultStyleRes,
                defaultThemeRes
        );
        int defaultBackgroundColor = a.getColor(
                com.google.android.material.R.styleable.MaterialAlertDialog_backgroundTint,
                materialColorBackground
        );
        // The TypedArray must be recycled after the last read and not touched afterwards.
        a.recycle();

        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(context_, null, defaultStyleRes, defaultThemeRes);
        // Enables the elevation overlay so the fill can be tinted according to elevation. The
        // elevation itself is set in create(), once the window exists.
        materialShapeDrawable.initializeElevationOverlay(context_);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(defaultBackgroundColor));

        // Use the platform dialog corner radius when the theme defines it as a dimension
        TypedValue value_ = new TypedValue();
        theme.resolveAttribute(android.R.attr.dialogCornerRadius, value_, true);
        // The boolean result of resolveAttribute is ignored. When the attribute is missing, the
        // type is not TYPE_DIMENSION, so the check below discards whatever number getDimension
        // produced. For example, 28dp at density 2.0 gives 56px corners.
        float dialogCornerRadius = value_.getDimension(getContext().getResources().getDisplayMetrics());

        // A negative size is ignored, which leaves the drawable's default corners.
        if ((value_.type == TypedValue.TYPE_DIMENSION) && (dialogCornerRadius >= 0)) {
            materialShapeDrawable.setCornerSize(dialogCornerRadius);
        }

        backgroundDrawable = materialShapeDrawable;
    }

    /**
     * Applies any materialThemeOverlay named by the alert dialog style first. Then, if
     * materialAlertDialogTheme resolves, it layers that theme on top, so its values win over the
     * overlay's.
     */
    private static Context createThemedContext(@NonNull Context context) {
        int themeResId = resolveThemeResId(context);
        Context wrappedContext = MaterialThemeOverlay.wrap(context, null, defaultStyleRes, defaultThemeRes);
        return themeResId == 0 ? wrappedContext : new ContextThemeWrapper(wrappedContext, themeResId);
    }

    /**
     * Returns 0 when the attribute is missing; callers treat 0 as no theme.
     */
    private static int resolveThemeResId(@NonNull Context context) {
        TypedValue materialAlertDialogTheme = MaterialAttributes.resolve(context, themeAttrRes);
        return materialAlertDialogTheme == null ? 0 : materialAlertDialogTheme.data;
    }

    /**
     * A nonzero override wins; otherwise the value of the theme attribute is used, which may
     * itself be 0.
     */
    private static int resolveThemeOverride(@NonNull Context context, int overrideThemeResId) {
        return overrideThemeResId == 0 ? resolveThemeResId(context) : overrideThemeResId;
    }

    /**
     * Like every override below, this casts super's return value to this type. The cast holds
     * because AlertDialog.Builder setters return the same builder instance.
     */
    @NonNull
    @Override
    public RoundedAlertDialogBuilder setCancelable(boolean cancelable) {
        return (RoundedAlertDialogBuilder) super.setCancelable(cancelable);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setCustomTitle(@Nullable View customTitleView) {
        return (RoundedAlertDialogBuilder) super.setCustomTitle(customTitleView);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setIcon(@Nullable Drawable icon) {
        return (RoundedAlertDialogBuilder) super.setIcon(icon);
    }

    /**
     * The add-prefixed methods are extra names that delegate, with the same arguments, to the
     * matching set methods of AlertDialog.Builder.
     */
    @NonNull
    public RoundedAlertDialogBuilder addItems(
            @Nullable CharSequence[] items, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setItems(items, listener);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setMessage(@StringRes int titleResId) {
        return (RoundedAlertDialogBuilder) super.setMessage(titleResId);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setMessage(@Nullable CharSequence message) {
        return (RoundedAlertDialogBuilder) super.setMessage(message);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setNegativeButton(
            @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setNegativeButton(textId, listener);
    }

    @NonNull
    public RoundedAlertDialogBuilder addNegativeButton(
            @NonNull CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setNegativeButton(text, listener);
    }

    @NonNull
    public RoundedAlertDialogBuilder addNegativeButtonRes(
            @StringRes int textRes, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setNegativeButton(textRes, listener);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setOnKeyListener(

            @Nullable DialogInterface.OnKeyListener onKeyListener) {
        return (RoundedAlertDialogBuilder) super.setOnKeyListener(onKeyListener);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setPositiveButton(
            @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setPositiveButton(textId, listener);
    }

    @NonNull
    public RoundedAlertDialogBuilder addNeutralButton(
            @NonNull CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setNeutralButton(text, listener);
    }

    @NonNull

    public RoundedAlertDialogBuilder addSingleChoiceRes(
            @ArrayRes int itemsId,
            int checkedItem,
            @Nullable DialogInterface.OnClickListener listener) {
        // checkedItem is the index preselected in the list; -1 preselects nothing.
        return (RoundedAlertDialogBuilder) super.setSingleChoiceItems(itemsId, checkedItem, listener);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setSingleChoiceItems(
            @NonNull ListAdapter adapter,
            int checkedItem,
            @Nullable DialogInterface.OnClickListener listener) {
        // The listener receives the adapter position of the tapped row, and the chosen row stays
        // marked until another is tapped.
        return (RoundedAlertDialogBuilder) super.setSingleChoiceItems(adapter, checkedItem, listener);
    }

    @NonNull

    public RoundedAlertDialogBuilder addSingleChoiceItems(
            @Nullable CharSequence[] items,
            int checkedItem,
            @Nullable DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setSingleChoiceItems(items, checkedItem, listener);
    }

    @NonNull
    public RoundedAlertDialogBuilder setMessageResId(@StringRes int messageId) {
        return (RoundedAlertDialogBuilder) super.setTitle(messageId);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setTitle(@Nullable CharSequence title) {
        return (RoundedAlertDialogBuilder) super.setTitle(title);
    }

    @NonNull
    @Override
    public RoundedAlertDialogBuilder setView(@Nullable View view) {
        return (RoundedAlertDialogBuilder) super.setView(view);
    }

    @NonNull
    @Override
    public AlertDialog create() {
        // super.create() builds the dialog and its window, so the window exists before its
        // background is replaced.
        final AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();

        Drawable finalBackgroundDrawable = this.backgroundDrawable;

        // The elevation is copied from the decor view so the overlay tint matches the window's
        // actual elevation.
        if (finalBackgroundDrawable instanceof MaterialShapeDrawable) {

            ((MaterialShapeDrawable) finalBackgroundDrawable)
                    .setElevation(decorView.getElevation());
        }

        // Wrapping the background in an inset drawable leaves a transparent margin of
        // contentPadding around the visible card.
        window.setBackgroundDrawable(MaterialDialogs.insetDrawable(backgroundDrawable, contentPadding));
        // The same padding tells the listener which touches land in the transparent margin, so
        // those touches are handled like touches outside the dialog.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, contentPadding));

        return dialog;
    }

    /**
     * Sets the list rows from an adapter; the listener receives the position of the tapped row.
     */
    @NonNull
    @Override
    public RoundedAlertDialogBuilder setAdapter(
            ListAdapter adapter, DialogInterface.OnClickListener listener) {
        return (RoundedAlertDialogBuilder) super.setAdapter(adapter, listener);
    }
}
