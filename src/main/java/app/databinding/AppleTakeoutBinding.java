/*
 * Gives typed access to the views of R.layout.fragment_apple_takeout. inflate builds the view tree
 * and hands its root to bind, which looks up four required children in a fixed order. bind then
 * either wraps them or throws, naming the first id it could not find. The nested download_archive
 * view is wrapped by StepsBinding, and two extra fields expose the same objects a second time
 * under other names.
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

public final class AppleTakeoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final StepsBinding downloadArchive;

  @NonNull
  public final View listDivider;

  @NonNull
  public final MaterialButton selectArchiveButton;

  /** The same views under the names the Apple screen calls them. */
  @NonNull
  public final StepsBinding content;

  @NonNull
  public final MaterialButton pickButton;

  private AppleTakeoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cancelButton,
      @NonNull StepsBinding downloadArchive, @NonNull View listDivider,
      @NonNull MaterialButton selectArchiveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadArchive = downloadArchive;
    this.listDivider = listDivider;
    this.selectArchiveButton = selectArchiveButton;
    // content and downloadArchive hold one and the same StepsBinding, and pickButton and
    // selectArchiveButton hold one and the same button, so a change made through either name is
    // seen through the other.
    this.content = downloadArchive;
    this.pickButton = selectArchiveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppleTakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give root layout params suited to
    // parent without adding it; attaching is done just below. When attachToParent is true, parent
    // must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_apple_takeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppleTakeoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.download_archive;
      View downloadArchive = ViewBindings.findChildViewById(rootView, id);
      if (downloadArchive == null) {
        break missingId;
      }
      // The found view goes to StepsBinding.bind before list_divider and select_archive are
      // checked, so anything that call throws surfaces ahead of a missing later id.
      StepsBinding binding_downloadArchive = StepsBinding.bind(downloadArchive);

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.select_archive;
      MaterialButton selectArchiveButton = ViewBindings.findChildViewById(rootView, id);
      if (selectArchiveButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; it runs only after all four lookups
      // have succeeded.
      return new AppleTakeoutBinding((LinearLayout) rootView, cancelButton, binding_downloadArchive,
          listDivider, selectArchiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
