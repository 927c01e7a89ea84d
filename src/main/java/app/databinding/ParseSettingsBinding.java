/*
 * Inflates tolerance_settings and holds its tolerance inputs, its date and parse option switches
 * and two info buttons. The caller creates it through inflate, reads and writes the fields and
 * switches through the public fields, and wires the buttons. The lookups are not checked, so any
 * field is null when the layout lacks its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import eu.ralvavik.lansavik.R;

/** Binding of tolerance_settings: the date tolerance fields and the date/parse option switches. */
public final class ParseSettingsBinding {
    private final LinearLayout rootView;
    public final EditText toleranceDays;
    public final EditText toleranceHours;
    public final EditText toleranceMinutes;
    public final EditText parseTolerance;
    public final MaterialSwitch dateAsText;
    public final MaterialSwitch forceReindex;
    public final MaterialSwitch useFormattedFilename;
    public final MaterialSwitch allowDatesFuture;
    public final MaterialSwitch useExifTool;
    public final ImageButton firstInfoButton;
    public final ImageButton secondInfoButton;

    /**
     * The four EditTexts are the days, hours and minutes of the date tolerance plus a separate
     * parse tolerance. Whatever reads them must parse their text, which may be empty. The root
     * must be a LinearLayout, or the cast fails.
     */
    private ParseSettingsBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.toleranceDays = ViewBindings.findChildViewById(rootView, R.id.tolerance_days);
        this.toleranceHours = ViewBindings.findChildViewById(rootView, R.id.tolerance_hours);
        this.toleranceMinutes = ViewBindings.findChildViewById(rootView, R.id.tolerance_minutes);
        this.parseTolerance = ViewBindings.findChildViewById(rootView, R.id.parse_tolerance);
        this.dateAsText = ViewBindings.findChildViewById(rootView, R.id.date_as_text);
        this.forceReindex = ViewBindings.findChildViewById(rootView, R.id.force_reindex);
        this.useFormattedFilename = ViewBindings.findChildViewById(rootView, R.id.use_formatted_filename);
        this.allowDatesFuture = ViewBindings.findChildViewById(rootView, R.id.allow_dates_future);
        this.useExifTool = ViewBindings.findChildViewById(rootView, R.id.use_exif_tool);
        // The first info button belongs to the force-reindex switch and the second to the
        // tolerance fields. The names give only their order, so match them by id when wiring.
        this.firstInfoButton = ViewBindings.findChildViewById(rootView, R.id.reindex_info);
        this.secondInfoButton = ViewBindings.findChildViewById(rootView, R.id.tolerance_info_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes its layout params from parent but is added by hand only when attachToParent
     * is true, which then needs a non-null parent.
     */
    public static ParseSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tolerance_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ParseSettingsBinding(root);
    }
}
