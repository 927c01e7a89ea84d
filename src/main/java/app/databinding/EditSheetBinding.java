/*
 * Holds typed references to the views of R.layout.bottom_sheet_edit. inflate creates the tree,
 * optionally adds it to a parent, and passes the root to bind. bind resolves five child views by
 * id in a fixed order, then either builds the holder or throws a NullPointerException naming the
 * first id it could not find. The root must be a LinearLayout, since bind casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class EditSheetBinding {
  private final LinearLayout rootView;

  public final LinearLayout bottomSheet;

  public final TextView premiumVersion;

  public final LinearLayout selectFolder;

  public final LinearLayout selectImages;

  public final MaterialButton upgradePremium;

  private EditSheetBinding(LinearLayout rootView, LinearLayout bottomSheet,
      TextView premiumVersion, LinearLayout selectFolder,
      LinearLayout selectImages, MaterialButton upgradePremium) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.premiumVersion = premiumVersion;
    this.selectFolder = selectFolder;
    this.selectImages = selectImages;
    this.upgradePremium = upgradePremium;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditSheetBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root stands alone and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  public static EditSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_edit, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditSheetBinding bind(View rootView) {
    int id;
    missingId: {
      // bottomSheet is looked up under R.id.bottom_sheet_upgrade, an id whose name differs from
      // the field; renaming the id in the layout means changing this line.
      id = R.id.bottom_sheet_upgrade;
      LinearLayout bottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.premium_version;
      TextView premiumVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumVersion == null) {
        break missingId;
      }

      id = R.id.select_folder;
      LinearLayout selectFolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectFolder == null) {
        break missingId;
      }

      id = R.id.select_images;
      LinearLayout selectImages = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectImages == null) {
        break missingId;
      }

      id = R.id.upgrade_premium;
      MaterialButton upgradePremium = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (upgradePremium == null) {
        break missingId;
      }

      return new EditSheetBinding((LinearLayout) rootView, bottomSheet, premiumVersion,
          selectFolder, selectImages, upgradePremium);
    }
    // Reached only through a break, when id holds the first unresolved id. For example, if
    // select_images is absent, the first three lookups succeed and the message ends with that
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
