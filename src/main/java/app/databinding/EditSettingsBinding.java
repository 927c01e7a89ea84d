/*
 * Inflates belrizo_edit_settings and holds the edit-dates tool's option switches, two info buttons
 * and an expandable section with its header. The caller creates it through inflate and reads or
 * wires every view through the public fields. Nothing here links the header to the expandable
 * layout, so the caller must toggle it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.cachapa.expandablelayout.ExpandableLayout;

import eu.ralvavik.lansavik.R;

/** Binding of belrizo_edit_settings: the option switches of the edit-dates tool and their info buttons. */
public final class EditSettingsBinding {
    private final LinearLayout rootView;
    public final SwitchMaterial scanSubfolders;
    public final SwitchMaterial overwriteExif;
    public final SwitchMaterial withoutMetadata;
    public final SwitchMaterial forceExif;
    public final SwitchMaterial exifOnly;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;
    public final LinearLayout expandHeader;
    public final ExpandableLayout expandableLayout;

    /**
     * The lookups are not checked, so a field is null when the layout lacks its id. The root must
     * be a LinearLayout, or the cast throws.
     */
    private EditSettingsBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.scanSubfolders = ViewBindings.findChildViewById(rootView, R.id.scan_subfolders);
        this.overwriteExif = ViewBindings.findChildViewById(rootView, R.id.overwrite_exif);
        this.withoutMetadata = ViewBindings.findChildViewById(rootView, R.id.without_metadata);
        this.forceExif = ViewBindings.findChildViewById(rootView, R.id.force_exif);
        this.exifOnly = ViewBindings.findChildViewById(rootView, R.id.exif_only);
        // The info buttons do not follow the switch order: primary belongs to exif_only and
        // secondary to force_exif. There is no info button for the other three switches.
        this.primaryButton = ViewBindings.findChildViewById(rootView, R.id.exif_only_info);
        this.secondaryButton = ViewBindings.findChildViewById(rootView, R.id.force_exif_info);
        // The header is a plain LinearLayout and the section is the ExpandableLayout library's
        // view. A click listener on the header must expand or collapse the section.
        this.expandHeader = ViewBindings.findChildViewById(rootView, R.id.expand_header);
        this.expandableLayout = ViewBindings.findChildViewById(rootView, R.id.expandable_layout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the root gets layout params from parent, and is added
     * by hand only when attachToParent is true, which then needs a non-null parent.
     */
    public static EditSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.belrizo_edit_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EditSettingsBinding(root);
    }
}
