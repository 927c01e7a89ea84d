package za;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import eu.ralvavik.lansavik.R;

/**
 * Typed references for dialog_archive, the bottom sheet of the takeout import: the option for a
 * folder of extracted files, a divider, and the option for archives (icon, then its label).
 */
public final class DialogArchiveBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmOption;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout archiveOption;

  private DialogArchiveBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout confirmOption,
      @NonNull View divider, @NonNull LinearLayout archiveOption) {
    this.rootView = rootView;
    this.confirmOption = confirmOption;
    this.divider = divider;
    this.archiveOption = archiveOption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_archive, null, false);
    return new DialogArchiveBinding(root, root.findViewById(R.id.confirm_option),
        root.findViewById(R.id.divider), root.findViewById(R.id.archive_option));
  }
}
