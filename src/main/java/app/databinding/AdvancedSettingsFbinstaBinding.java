/*
 * Binds the advanced_settings_fbinsta layout, whose RelativeLayout root holds a toolbar in an app
 * bar and two switches, each with an ImageButton of its own. inflate creates the view tree and
 * delegates to bind. bind resolves six children in order and throws on the first that is missing,
 * naming it by resource name. The fields are public and final, so screens read the views directly
 * after one successful bind.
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

public final class AdvancedSettingsFbinstaBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * addDelay and useDiff are both SwitchMaterial, and addDelayInfo and useDiffInfo are both
   * ImageButton, so the constructor's argument order is the only thing keeping each pair apart.
   */
  @NonNull
  public final SwitchMaterial addDelay;

  @NonNull
  public final ImageButton addDelayInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final SwitchMaterial useDiff;

  @NonNull
  public final ImageButton useDiffInfo;

  private AdvancedSettingsFbinstaBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchMaterial addDelay, @NonNull ImageButton addDelayInfo,
      @NonNull MaterialToolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull SwitchMaterial useDiff, @NonNull ImageButton useDiffInfo) {
    this.rootView = rootView;
    this.addDelay = addDelay;
    this.addDelayInfo = addDelayInfo;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.useDiff = useDiff;
    this.useDiffInfo = useDiffInfo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsFbinstaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but leaves attaching to the explicit addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.advanced_settings_fbinsta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsFbinstaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups go add_delay, add_delay_info, toolbar, toolbar_layout, use_diff,
      // use_diff_info; a binding is returned only if all six are found.
      id = R.id.add_delay;
      SwitchMaterial addDelay = ViewBindings.findChildViewById(rootView, R.id.add_delay);
      if (addDelay == null) {
        break missingId;
      }

      id = R.id.add_delay_info;
      ImageButton addDelayInfo = ViewBindings.findChildViewById(rootView, R.id.add_delay_info);
      if (addDelayInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.use_diff;
      SwitchMaterial useDiff = ViewBindings.findChildViewById(rootView, R.id.use_diff);
      if (useDiff == null) {
        break missingId;
      }

      id = R.id.use_diff_info;
      ImageButton useDiffInfo = ViewBindings.findChildViewById(rootView, R.id.use_diff_info);
      if (useDiffInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new AdvancedSettingsFbinstaBinding((RelativeLayout) rootView, addDelay, addDelayInfo,
          toolbar, toolbarLayout, useDiff, useDiffInfo);
    }
    // Only reached by a break from the block, with id naming the first absent view, for example
    // one ending in use_diff_info when just that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
