/*
 * Binds the media viewer layout: a CoordinatorLayout root holding an app bar, a toolbar, a
 * zoomable PhotoView and a VideoView, exposed as final fields. The one-argument inflate delegates
 * with no parent. The three-argument inflate inflates without attaching and then optionally adds
 * the root. Both hand off to bind, which resolves the four views in a fixed order and either
 * builds the binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import res.ConnectionViewIds;
import res.LayoutIds;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class MediaViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final PhotoView photoView;
    public final MaterialToolbar toolbar;
    public final VideoView videoView;

    private MediaViewBinding(
            CoordinatorLayout rootView,
            AppBarLayout appBar,
            PhotoView photoView,
            MaterialToolbar toolbar,
            VideoView videoView
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.photoView = photoView;
        this.toolbar = toolbar;
        this.videoView = videoView;
    }

    public static MediaViewBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container from which to build layout params, so
        // the root's own layout width and height attributes are not applied until it is added to a
        // parent that supplies them.
        return inflate(inflater, null, false);
    }

    public static MediaViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mediaView, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static MediaViewBinding bind(View root) {
        // The lookup order appBar, photoView, toolbar, videoView decides which ID is reported. If
        // both the toolbar and the video view are missing, the chain stops at the toolbar and id
        // still holds its value.
        int id = ConnectionViewIds.appBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(root, id);
        if (appBar != null) {
            id = ConnectionViewIds.photoView;
            PhotoView photoView = ViewBindings.findChildViewById(root, id);
            if (photoView != null) {
                id = ConnectionViewIds.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(root, id);
                if (toolbar != null) {
                    id = ConnectionViewIds.videoView;
                    VideoView videoView = ViewBindings.findChildViewById(root, id);
                    if (videoView != null) {
                        // Reached only after all four lookups return non-null; the cast requires
                        // the root to be a CoordinatorLayout.
                        return new MediaViewBinding((CoordinatorLayout) root, appBar, photoView, toolbar, videoView);
                    }
                }
            }
        }
        // getResourceName turns the stored integer ID into its full resource name for the message;
        // an ID unknown to these resources makes it throw Resources.NotFoundException instead.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
