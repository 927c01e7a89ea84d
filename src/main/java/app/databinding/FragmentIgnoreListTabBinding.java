/*
 * Inflates fragment_ignore_list_tab and holds one ignore-list tab's recycler view and its
 * empty-state text. The caller fills the list and chooses which of the two views to show.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/** Binding of fragment_ignore_list_tab: one tab of the ignore list, its paths or the empty note. */
public final class FragmentIgnoreListTabBinding {
    private final FrameLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView emptyState;

    private FragmentIgnoreListTabBinding(FrameLayout rootView, RecyclerView recyclerView, TextView emptyState) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a FrameLayout, so the list and the empty note can overlap. The lookups are
     * not checked, so a missing id leaves that field null. The root is added to parent only when
     * attachToParent is true.
     */
    public static FragmentIgnoreListTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ignore_list_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentIgnoreListTabBinding((FrameLayout) root,
                ViewBindings.findChildViewById(root, R.id.recycler_view),
                ViewBindings.findChildViewById(root, R.id.empty_state));
    }
}
