/*
 * Inflates advanced_settings_gps and holds its scan-subfolders switch, which the GPS time
 * correction settings read and set. The only way to get an instance is inflate, which fails at
 * once if the switch is missing, so the scanSubfolders field is never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

/**
 * Binding for advanced_settings_gps, the settings of the GPS time correction: scan subfolders.
 */
public final class AdvancedSettingsGpsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial scanSubfolders;

  private AdvancedSettingsGpsBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial scanSubfolders) {
    this.rootView = rootView;
    this.scanSubfolders = scanSubfolders;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the caller must
   * add it to a view, for example a dialog, itself. If the layout has no scan_subfolders view, it
   * throws a NullPointerException naming that resource.
   */
  @NonNull
  public static AdvancedSettingsGpsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.advanced_settings_gps, null, false);
    SwitchMaterial scanSubfolders = ViewBindings.findChildViewById(root, R.id.scan_subfolders);
    if (scanSubfolders == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(R.id.scan_subfolders)));
    }
    return new AdvancedSettingsGpsBinding((LinearLayout) root, scanSubfolders);
  }
}
