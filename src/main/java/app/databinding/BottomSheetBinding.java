/*
 * Inflates fix_settings_sheet and holds the fix settings sheet's five option switches and five
 * image buttons. The caller gets an instance only through inflate and reads or wires the views
 * through the public fields. The lookups here are not checked, so any field is null when the
 * layout lacks its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/** Binding of fix_settings_sheet: the fix options (switches) and the five buttons beside them. */
public final class BottomSheetBinding {
    private final LinearLayout rootView;
    public final SwitchCompat fixForce;
    public final SwitchCompat scanSubfolders;
    public final SwitchCompat autoTimezone;
    public final SwitchCompat ignoreTimeChange;
    public final SwitchCompat setUtcDate;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;
    public final ImageButton fourthButton;
    public final ImageButton fifthButton;

    /**
     * The cast makes the root of fix_settings_sheet a LinearLayout; another root type fails here
     * with a ClassCastException.
     */
    private BottomSheetBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.fixForce = ViewBindings.findChildViewById(rootView, R.id.fix_force);
        this.scanSubfolders = ViewBindings.findChildViewById(rootView, R.id.scan_subfolders);
        this.autoTimezone = ViewBindings.findChildViewById(rootView, R.id.auto_timezone);
        this.ignoreTimeChange = ViewBindings.findChildViewById(rootView, R.id.ignore_time_change);
        this.setUtcDate = ViewBindings.findChildViewById(rootView, R.id.set_utc_date);
        // The button fields are numbered, not named after their views: first is the date-order
        // button, second to fifth are the info buttons for force, auto timezone, ignore time
        // change and UTC date.
        this.firstButton = ViewBindings.findChildViewById(rootView, R.id.date_order_button);
        this.secondButton = ViewBindings.findChildViewById(rootView, R.id.fix_force_info);
        this.thirdButton = ViewBindings.findChildViewById(rootView, R.id.auto_timezone_info);
        this.fourthButton = ViewBindings.findChildViewById(rootView, R.id.ignore_time_change_info);
        this.fifthButton = ViewBindings.findChildViewById(rootView, R.id.set_utc_date_info);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the root takes its layout params from parent but is not
     * yet added. It is added by hand only when attachToParent is true, which then needs a non-null
     * parent.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fix_settings_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BottomSheetBinding(root);
    }
}
