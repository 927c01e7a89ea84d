/*
 * Binds the logs layout: a LinearLayout root with a ListView bound as logs and a TextView bound as
 * logsize. The inflate overloads load R.layout.logs and call bind. bind finds logs, then logsize,
 * and builds the binding only if both exist, otherwise throwing with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the logs layout.
 */
public final class LogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView logs;

  @NonNull
  public final TextView logsize;

  private LogsBinding(@NonNull LinearLayout rootView, @NonNull ListView logs,
      @NonNull TextView logsize) {
    this.rootView = rootView;
    this.logs = logs;
    this.logsize = logsize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView does so only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, a layout without the ListView breaks with id at R.id.logs before logsize is
    // looked up.
    missingId: {
      id = R.id.logs;
      ListView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      id = R.id.logsize;
      TextView logsize = ViewBindings.findChildViewById(rootView, id);
      if (logsize == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LogsBinding((LinearLayout) rootView, logs, logsize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
