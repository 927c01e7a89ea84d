/*
 * Binds the five views of R.layout.advanced_settings_whatsapp to final fields under a
 * RelativeLayout root: two switches, an info image button, a toolbar and its app bar. inflate
 * creates the hierarchy and passes its root to bind. bind looks up each view by ID and either
 * builds the instance or throws with the resource name of the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class AdvancedSettingsWhatsappBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchMaterial forceProcessing;

  @NonNull
  public final ImageButton forceProcessingInfo;

  @NonNull
  public final SwitchMaterial setExif;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  /**
   * Called only from bind, which has already confirmed all five views are non-null.
   */
  private AdvancedSettingsWhatsappBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchMaterial forceProcessing, @NonNull ImageButton forceProcessingInfo,
      @NonNull SwitchMaterial setExif, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarLayout) {
    this.rootView = rootView;
    this.forceProcessing = forceProcessing;
    this.forceProcessingInfo = forceProcessingInfo;
    this.setExif = setExif;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the RelativeLayout that bind cast from its argument, which is the object a caller
   * attaches or removes to show or hide this screen.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. Callers with no container pass null and false,
   * which skips the addView step.
   */
  @NonNull
  public static AdvancedSettingsWhatsappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than parent;
    // attaching is done explicitly below when requested.
    View root = inflater.inflate(R.layout.advanced_settings_whatsapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsWhatsappBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from force_processing to toolbar_layout and stop at the first gap. id is
    // overwritten before each search, so breaking out leaves the failing ID for the message.
    missingId: {
      id = R.id.force_processing;
      SwitchMaterial forceProcessing = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (forceProcessing == null) {
        break missingId;
      }

      id = R.id.force_processing_info;
      ImageButton forceProcessingInfo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (forceProcessingInfo == null) {
        break missingId;
      }

      id = R.id.set_exif;
      SwitchMaterial setExif = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (setExif == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class makes this cast throw a
      // ClassCastException.
      return new AdvancedSettingsWhatsappBinding((RelativeLayout) rootView, forceProcessing,
          forceProcessingInfo, setExif, toolbar, toolbarLayout);
    }
    // Converts the failing numeric ID into its resource name so the exception identifies the view,
    // for example with a message ending in ":id/set_exif".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
