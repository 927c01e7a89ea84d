/*
 * Holds the first tab's start, keyword filter, info and settings buttons from
 * fragment_fix_modified. inflate creates and optionally attaches the layout, then hands the root
 * to bind. bind can also wrap a root that was inflated elsewhere, such as a fragment's view. Both
 * paths build the instance the same way.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

/** Binding of fragment_fix_modified: the first tab's start, keyword filter, info and settings buttons. */
public final class FixModifiedBinding {
    private final LinearLayout rootView;
    public final MaterialButton startButton;
    public final MaterialButton keywordFilterButton;
    public final MaterialButton infoButton;
    public final MaterialButton settingsButton;

    private FixModifiedBinding(LinearLayout rootView, MaterialButton startButton, MaterialButton keywordFilterButton, MaterialButton infoButton, MaterialButton settingsButton) {
        this.rootView = rootView;
        this.startButton = startButton;
        this.keywordFilterButton = keywordFilterButton;
        this.infoButton = infoButton;
        this.settingsButton = settingsButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Adds the root to parent only when attachToParent is true; otherwise parent only supplies
     * layout params.
     */
    public static FixModifiedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fix_modified, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups are passed to the constructor in its parameter order: start, keyword filter,
     * info, settings. Reordering them would silently swap buttons, because all four share one
     * type. A missing id gives a null field rather than an error.
     */
    public static FixModifiedBinding bind(View rootView) {
        return new FixModifiedBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.start_button),
                ViewBindings.findChildViewById(rootView, R.id.keyword_filter_button),
                ViewBindings.findChildViewById(rootView, R.id.info_button),
                ViewBindings.findChildViewById(rootView, R.id.settings_button));
    }
}
