/*
 * Binds layout_menu_switch: a LinearLayout root containing one SwitchMaterial looked up by
 * R.id.drawer_switch. The inflate overloads load the layout and call bind, which builds the
 * binding if the switch is found and otherwise throws naming that id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the menu switch layout.
 */
public final class LayoutMenuSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial drawerSwitch;

  private LayoutMenuSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial drawerSwitch) {
    this.rootView = rootView;
    this.drawerSwitch = drawerSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_menu_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // With a single lookup, id is always R.id.drawer_switch whenever the throw below is reached.
    missingId: {
      id = R.id.drawer_switch;
      // A view with this id that is not a SwitchMaterial throws ClassCastException on assignment.
      SwitchMaterial drawerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (drawerSwitch == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new LayoutMenuSwitchBinding((LinearLayout) rootView, drawerSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
