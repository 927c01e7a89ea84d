/*
 * Binds a preview screen rooted in a CoordinatorLayout with an app bar, a toolbar, start and
 * cancel buttons and an included preview list. bind finds each view by id. For batch_preview, it
 * wraps the found view in its own PreviewListBinding, so callers reach the list's children through
 * batchPreview. Either every view is found and a binding is returned, or a NullPointerException
 * names the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class GpsPreviewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a nested binding rather than a view; its source is the view found under batch_preview.
   */
  @NonNull
  public final PreviewListBinding batchPreview;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialToolbar toolbar;

  private GpsPreviewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull PreviewListBinding batchPreview, @NonNull MaterialButton btnStart,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.batchPreview = batchPreview;
    this.btnStart = btnStart;
    this.buttonCancel = buttonCancel;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gps_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.batch_preview;
      // Typed as plain View because only its presence is checked here; its contents are handled by
      // the nested bind call below.
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // Runs before btn_start is looked up. Whatever PreviewListBinding.bind raises leaves this
      // method before the later ids are checked.
      PreviewListBinding binding_batchPreview = PreviewListBinding.bind(batchPreview);

      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. The nested binding is stored in place of the raw
      // batch_preview view.
      return new GpsPreviewBinding((CoordinatorLayout) rootView, appBar, binding_batchPreview,
          btnStart, buttonCancel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
