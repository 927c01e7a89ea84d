/*
 * Binds R.layout.activity_tasker_format_manager to eight typed fields under a CoordinatorLayout
 * root. The one-argument inflate delegates to the three-argument form, which inflates without
 * attaching and passes the root to bind. bind resolves acpPreset through tvEmpty in order and
 * throws for the first id it cannot find. Otherwise it returns a holder whose fields never change.
 * The binding sets nothing up on the views: no adapter for rvFormats, no listeners, no text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import eu.ralvavik.lansavik.R;

public final class TaskerFormatManagerBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoCompleteTextView acpPreset;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnAddFormat;

  @NonNull
  public final TextInputEditText etCustomFormat;

  @NonNull
  public final LinearLayout help;

  /**
   * rvFormats is bound with no adapter or layout manager set here; whatever the layout declares is
   * what the caller gets.
   */
  @NonNull
  public final RecyclerView rvFormats;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  private TaskerFormatManagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView acpPreset, @NonNull AppBarLayout appBar,
      @NonNull MaterialButton btnAddFormat, @NonNull TextInputEditText etCustomFormat,
      @NonNull LinearLayout help, @NonNull RecyclerView rvFormats,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.acpPreset = acpPreset;
    this.appBar = appBar;
    this.btnAddFormat = btnAddFormat;
    this.etCustomFormat = etCustomFormat;
    this.help = help;
    this.rvFormats = rvFormats;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskerFormatManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskerFormatManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching, if asked, is done by addView
    // below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_tasker_format_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskerFormatManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name.
    int id;
    // Ids are tried in alphabetical order, so a layout missing both help and tvEmpty reports help;
    // tvEmpty is then never looked up.
    missingId: {
      id = R.id.acpPreset;
      AutoCompleteTextView acpPreset = ViewBindings.findChildViewById(rootView, id);
      if (acpPreset == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddFormat;
      MaterialButton btnAddFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFormat == null) {
        break missingId;
      }

      id = R.id.etCustomFormat;
      // A view with id etCustomFormat must be a TextInputEditText. A plain EditText under that id
      // would fail this assignment with a ClassCastException.
      TextInputEditText etCustomFormat = ViewBindings.findChildViewById(rootView, id);
      if (etCustomFormat == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.rvFormats;
      RecyclerView rvFormats = ViewBindings.findChildViewById(rootView, id);
      if (rvFormats == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // This is reached only when all eight lookups returned views; the root must itself be a
      // CoordinatorLayout for the cast.
      return new TaskerFormatManagerBinding((CoordinatorLayout) rootView, acpPreset, appBar,
          btnAddFormat, etCustomFormat, help, rvFormats, toolbar, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
