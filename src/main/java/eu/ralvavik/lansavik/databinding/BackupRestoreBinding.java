/*
 * Binds the backup_restore layout, a ScrollView, to its two buttons and to the root itself as
 * contentView. bind finds backup, takes the root as contentView and finds restore. If either
 * button id is absent, bind throws a NullPointerException naming that id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class BackupRestoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button backup;

  /**
   * The same object as the root, so contentView and getRoot return one ScrollView.
   */
  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final Button restore;

  private BackupRestoreBinding(@NonNull ScrollView rootView, @NonNull Button backup,
      @NonNull ScrollView contentView, @NonNull Button restore) {
    this.rootView = rootView;
    this.backup = backup;
    this.contentView = contentView;
    this.restore = restore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater; addView below does it when asked, and a null parent
    // there throws.
    View root = inflater.inflate(R.layout.backup_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupRestoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.backup;
      Button backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      // No lookup is needed for contentView, so it cannot fail this way; a root that is not a
      // ScrollView throws ClassCastException instead.
      ScrollView contentView = (ScrollView) rootView;

      id = R.id.restore;
      Button restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      // Passes the root twice: once as the private root and once as contentView.
      return new BackupRestoreBinding((ScrollView) rootView, backup, contentView, restore);
    }
    // Only backup or restore can be named here, because they are the only ids looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
