/*
 * View binding for backup_detail. inflate builds the tree and passes its root to bind, which finds
 * the toolbar and then the file list by id and fails on the first one that is absent. The finished
 * binding holds both views alongside the LinearLayout root.
 */
package za;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

/**
 * Typed references for backup_detail, rooted in a LinearLayout: the toolbar and the list of the
 * session's files.
 */
public final class BackupDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView fileList;

  private BackupDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView fileList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fileList = fileList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and then added by hand, so bind always receives the layout
    // root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.backup_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }
      // This line is reached only when both views exist. The cast throws if the root is not a
      // LinearLayout.
      return new BackupDetailBinding((LinearLayout) rootView, toolbar, fileList);
    }
    // For example, a missing list gives "Missing required view with ID:
    // eu.ralvavik.lansavik:id/file_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
