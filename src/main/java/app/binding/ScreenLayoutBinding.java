/*
 * Binds the main screen layout, whose CoordinatorLayout root must hold sixteen named views: an app
 * bar and toolbar, a divider, a floating action button, three container layouts, two lists, a
 * spinner, two progress widgets, three text views and a plain empty-state View. inflate produces
 * the root, and bind resolves the views one after another, stopping at the first one missing. The
 * binding cannot change once built, and getRoot hands back the root for the caller to display.
 * Several ID constants, such as appBar and toolbar, come from the same ConnectionViewIds class the
 * media binding uses.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import res.ConnectionViewIds;
import res.LayoutIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ScreenLayoutBinding {
    /**
     * Kept private and reached only through getRoot; its type matches the cast in bind, so the
     * inflated root must be a CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final MaterialDivider divider;
    public final FloatingActionButton fab;
    public final FrameLayout frameLayout;
    public final LinearLayout linearLayout;
    public final ConstraintLayout constraintLayout;
    /**
     * Typed as plain View, so the empty-state element can be any widget; bind only checks that
     * some view with this ID exists.
     */
    public final View emptyView;
    public final ProgressBar progressBar;
    public final LinearProgressIndicator progressIndicator;
    public final RecyclerView recyclerView;
    /**
     * A second list with its own ID. Both lists are required, so neither can be removed from the
     * layout without bind throwing.
     */
    public final RecyclerView secondRecyclerView;
    public final Spinner spinner;
    public final MaterialToolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. Several
     * parameters share a type (two RecyclerViews, three TextViews), so arguments passed in the
     * wrong order would still compile. The call in bind must keep this exact order.
     */
    private ScreenLayoutBinding(
            CoordinatorLayout rootView,
            AppBarLayout appBar,
            MaterialDivider divider,
            FloatingActionButton fab,
            FrameLayout frameLayout,
            LinearLayout linearLayout,
            ConstraintLayout constraintLayout,
            View emptyView,
            ProgressBar progressBar,
            LinearProgressIndicator progressIndicator,
            RecyclerView recyclerView,
            RecyclerView secondRecyclerView,
            Spinner spinner,
            MaterialToolbar toolbar,
            TextView titleView,
            TextView subtitleView,
            TextView footerView
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.divider = divider;
        this.fab = fab;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.constraintLayout = constraintLayout;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.spinner = spinner;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    /**
     * Inflates with no parent and no attachment, leaving the root's layout params unresolved until
     * it is placed in a container.
     */
    public static ScreenLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false, so the returned View is the layout root that bind
     * expects. attachToParent then adds it by hand, which needs a non-null parent.
     */
    public static ScreenLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.screenLayout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ScreenLayoutBinding bind(View root) {
        // Each lookup runs only if every earlier one succeeded, and id is reassigned just before
        // each. On the first null, id names the failing view. For example, if the layout lacks
        // both spinner and footerView, the chain passes secondRecyclerView, fails at spinner with
        // id holding ConnectionViewIds.spinner, and never looks up footerView.
        int id = ConnectionViewIds.appBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(root, id);
        if (appBar != null) {
            id = ConnectionViewIds.divider;
            MaterialDivider divider = ViewBindings.findChildViewById(root, id);
            if (divider != null) {
                id = ConnectionViewIds.fab;
                FloatingActionButton fab = ViewBindings.findChildViewById(root, id);
                if (fab != null) {
                    id = ConnectionViewIds.frameLayout;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(root, id);
                    if (frameLayout != null) {
                        id = ConnectionViewIds.linearLayout;
                        LinearLayout linearLayout = ViewBindings.findChildViewById(root, id);
                        if (linearLayout != null) {
                            id = ConnectionViewIds.constraintLayout;
                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(root, id);
                            if (constraintLayout != null) {
                                id = ConnectionViewIds.emptyView;
                                // Looked up as View, so any view type with this ID passes. The
                                // typed lookups around it assign a generic result to a specific
                                // type, so an ID that belongs to a view of another type throws
                                // ClassCastException there rather than returning null.
                                View emptyView = ViewBindings.findChildViewById(root, id);
                                if (emptyView != null) {
                                    id = ConnectionViewIds.progressBar;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                                    if (progressBar != null) {
                                        id = ConnectionViewIds.progressIndicator;
                                        LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(root, id);
                                        if (progressIndicator != null) {
                                            id = ConnectionViewIds.recyclerView;
                                            RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
                                            if (recyclerView != null) {
                                                id = ConnectionViewIds.secondRecyclerView;
                                                RecyclerView secondRecyclerView = ViewBindings.findChildViewById(root, id);
                                                if (secondRecyclerView != null) {
                                                    id = ConnectionViewIds.spinner;
                                                    Spinner spinner = ViewBindings.findChildViewById(root, id);
                                                    if (spinner != null) {
                                                        id = ConnectionViewIds.toolbar;
                                                        MaterialToolbar toolbar = ViewBindings.findChildViewById(root, id);
                                                        if (toolbar != null) {
                                                            id = ConnectionViewIds.titleView;
                                                            TextView titleView = ViewBindings.findChildViewById(root, id);
                                                            if (titleView != null) {
                                                                id = ConnectionViewIds.subtitleView;
                                                                TextView subtitleView = ViewBindings.findChildViewById(root, id);
                                                                if (subtitleView != null) {
                                                                    id = ConnectionViewIds.footerView;
                                                                    TextView footerView = ViewBindings.findChildViewById(root, id);
                                                                    if (footerView != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null; the cast requires a CoordinatorLayout
                                                                        // root, or it throws ClassCastException.
                                                                        return new ScreenLayoutBinding((CoordinatorLayout) root, appBar, divider, fab, frameLayout, linearLayout, constraintLayout, emptyView, progressBar, progressIndicator, recyclerView, secondRecyclerView, spinner, toolbar, titleView, subtitleView, footerView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. In the case traced above, the message ends with the
        // spinner's resource name, and the later lookups never ran.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same root view that bind received, not a new one.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
