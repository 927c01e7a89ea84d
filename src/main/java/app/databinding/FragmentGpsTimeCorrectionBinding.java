/*
 * Inflates fragment_gps_time_correction and holds its advanced-settings and select-action buttons.
 * inflate is the only way to build it, and it checks both views before the constructor runs, so a
 * returned binding never holds a null button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

/**
 * Binding for fragment_gps_time_correction: the button that opens the choice of folder or images,
 * and the settings button.
 */
public final class FragmentGpsTimeCorrectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton advanced;

  @NonNull
  public final MaterialButton selectAction;

  private FragmentGpsTimeCorrectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton advanced, @NonNull MaterialButton selectAction) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.selectAction = selectAction;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. The root is attached before the lookups,
   * so on failure the root has already been added to parent when the exception is thrown.
   */
  @NonNull
  public static FragmentGpsTimeCorrectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gps_time_correction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id always holds the id being looked up, so the exception names the first view that is
    // missing. For example, if advanced is found but select_action is not, the message names
    // select_action.
    int id = R.id.advanced;
    MaterialButton advanced = ViewBindings.findChildViewById(root, id);
    if (advanced != null) {
      id = R.id.select_action;
      MaterialButton selectAction = ViewBindings.findChildViewById(root, id);
      if (selectAction != null) {
        return new FragmentGpsTimeCorrectionBinding((LinearLayout) root, advanced, selectAction);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
