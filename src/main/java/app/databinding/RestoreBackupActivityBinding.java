/*
 * Wraps the inflated activity_restore_backup layout, whose root is a CoordinatorLayout, and holds
 * its six required children. These are an app bar, a toolbar, size and description TextViews, an
 * empty-state layout and a RecyclerView. inflate builds the tree and calls bind, which finds each
 * child by id and returns an instance only when all are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

public final class RestoreBackupActivityBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView dbSize;

  @NonNull
  public final TextView description;

  /**
   * Bound like any other view; this class does not show or hide it.
   */
  @NonNull
  public final LinearLayout emptyState;

  /**
   * Filled from the constructor parameter sessionsRecycler, which bind looks up as
   * R.id.recycler_sessions.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; the parameter order must match the call in bind, which passes views already checked
   * for null.
   */
  private RestoreBackupActivityBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBar, @NonNull TextView dbSize, @NonNull TextView description,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView sessionsRecycler,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.dbSize = dbSize;
    this.description = description;
    this.emptyState = emptyState;
    this.recyclerView = sessionsRecycler;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static RestoreBackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no layout parameters from a parent and no addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreBackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_restore_backup, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreBackupActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with empty_state absent, the block breaks after description is found, id holds
    // R.id.empty_state, and recycler_sessions is never looked up.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.db_size;
      TextView dbSize = ViewBindings.findChildViewById(rootView, id);
      if (dbSize == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recycler_sessions;
      RecyclerView sessionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sessionsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all six lookups succeed; another root type
      // throws ClassCastException.
      return new RestoreBackupActivityBinding((CoordinatorLayout) rootView, appBar, dbSize,
          description, emptyState, sessionsRecycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
