/*
 * Binds one logs_item row: a LinearLayout root with logDate and logName TextViews, a logNameLayout
 * LinearLayout and a share ImageButton. The inflate overloads load R.layout.logs_item and call
 * bind. bind looks the four up in the order log_date, log_name, log_name_layout, share. It builds
 * the binding only when all are found, otherwise throwing with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the logs item layout.
 */
public final class LogsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final TextView logName;

  /**
   * Found by its own id, independently of logName; bind does not check how the two are nested.
   */
  @NonNull
  public final LinearLayout logNameLayout;

  @NonNull
  public final ImageButton share;

  private LogsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView logDate,
      @NonNull TextView logName, @NonNull LinearLayout logNameLayout, @NonNull ImageButton share) {
    this.rootView = rootView;
    this.logDate = logDate;
    this.logName = logName;
    this.logNameLayout = logNameLayout;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here. Attachment is done by addView on request and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.logs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, with only share missing, the first three lookups succeed and id is R.id.share
    // at the break.
    missingId: {
      id = R.id.log_date;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.log_name;
      TextView logName = ViewBindings.findChildViewById(rootView, id);
      if (logName == null) {
        break missingId;
      }

      id = R.id.log_name_layout;
      LinearLayout logNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (logNameLayout == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout, else ClassCastException.
      return new LogsItemBinding((LinearLayout) rootView, logDate, logName, logNameLayout, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
