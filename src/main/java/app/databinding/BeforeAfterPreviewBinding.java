/*
 * Gives typed access to the views of R.layout.activity_before_after_preview under a
 * CoordinatorLayout root. These are an app bar with a toolbar, a toggle group with two buttons, a
 * RecyclerView grid, a progress bar, a summary text view and a frame container. The one-argument
 * inflate forwards to the three-argument form with no parent; that form inflates, optionally
 * attaches, and calls bind. bind resolves the nine children by ID and either returns the populated
 * instance or throws, naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class BeforeAfterPreviewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found by searching from the root, not inside toggleGroup, so bind does not check which
   * container this button sits in.
   */
  @NonNull
  public final MaterialButton btnAfter;

  @NonNull
  public final MaterialButton btnBefore;

  /**
   * Bound as a plain FrameLayout under R.id.fastscroller_container; bind requires it to exist but
   * places nothing inside it.
   */
  @NonNull
  public final FrameLayout fastscrollerContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView previewGrid;

  @NonNull
  public final TextView summary;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Receives the nine resolved children plus the root. Argument order must match the call in bind,
   * because several parameters share the same type.
   */
  private BeforeAfterPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnAfter,
      @NonNull MaterialButton btnBefore, @NonNull FrameLayout fastscrollerContainer,
      @NonNull ProgressBar loadingProgress, @NonNull RecyclerView previewGrid,
      @NonNull TextView summary, @NonNull MaterialButtonToggleGroup toggleGroup,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAfter = btnAfter;
    this.btnBefore = btnBefore;
    this.fastscrollerContainer = fastscrollerContainer;
    this.loadingProgress = loadingProgress;
    this.previewGrid = previewGrid;
    this.summary = summary;
    this.toggleGroup = toggleGroup;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment. The root therefore gets no layout parameters from a
   * container until someone adds it to one.
   */
  @NonNull
  public static BeforeAfterPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeforeAfterPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs to cast
    // to CoordinatorLayout. With true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_before_after_preview, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeforeAfterPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the failing ID. Checks run
    // from app_bar through toolbar, so the earliest missing view in that order is the one
    // reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_after;
      MaterialButton btnAfter = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAfter == null) {
        break missingId;
      }

      id = R.id.btn_before;
      MaterialButton btnBefore = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBefore == null) {
        break missingId;
      }

      id = R.id.fastscroller_container;
      FrameLayout fastscrollerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.preview_grid;
      RecyclerView previewGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (previewGrid == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast fails with a ClassCastException if the layout's top element is not a
      // CoordinatorLayout.
      return new BeforeAfterPreviewBinding((CoordinatorLayout) rootView, appBar, btnAfter,
          btnBefore, fastscrollerContainer, loadingProgress, previewGrid, summary, toggleGroup,
          toolbar);
    }
    // Reports the ID by resource name rather than number, for example a message ending in
    // ":id/preview_grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
