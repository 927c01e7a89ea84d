/*
 * Inflates belrizo_edit_dates_content and holds the edit-dates screen's keywords, settings and
 * start buttons. inflate is the only entry point, and it hands back the views for the caller to
 * wire.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

/** Binding of belrizo_edit_dates_content: the keyword filter, settings and start buttons of the edit-dates screen. */
public final class EditDatesContentBinding {
    private final LinearLayout rootView;
    public final MaterialButton keywords;
    public final MaterialButton settings;
    public final MaterialButton start;

    /**
     * The lookups are not checked, so a button field is null when the layout lacks its id, and a
     * root other than LinearLayout fails the cast.
     */
    private EditDatesContentBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.keywords = ViewBindings.findChildViewById(rootView, R.id.keywords);
        this.settings = ViewBindings.findChildViewById(rootView, R.id.settings);
        this.start = ViewBindings.findChildViewById(rootView, R.id.start);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes its layout params from parent but is added only when attachToParent is true,
     * in which case parent must not be null.
     */
    public static EditDatesContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.belrizo_edit_dates_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EditDatesContentBinding(root);
    }
}
