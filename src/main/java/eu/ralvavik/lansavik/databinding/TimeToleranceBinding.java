/*
 * Holds typed references to the views of the time tolerance layout: four EditTexts for days,
 * hours, minutes and seconds, plus the root LinearLayout. Inflation and binding work as in the
 * other view holders: inflate creates the view and then calls bind, which finds each field by ID
 * and throws NullPointerException naming the first ID it does not find. incrementTimeLayout is not
 * looked up. It is the root view itself.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * A view binding for the {@code time_tolerance.xml} layout file.
 */
public final class TimeToleranceBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final EditText days;

  @NonNull public final EditText hours;

  /**
   * Always the same object as rootView and getRoot, because bind assigns the root to both.
   */
  @NonNull public final LinearLayout incrementTimeLayout;

  @NonNull public final EditText minutes;

  @NonNull public final EditText seconds;

  private TimeToleranceBinding(@NonNull LinearLayout rootView, @NonNull EditText days,
      @NonNull EditText hours, @NonNull LinearLayout incrementTimeLayout,
      @NonNull EditText minutes, @NonNull EditText seconds) {
    this.rootView = rootView;
    this.days = days;
    this.hours = hours;
    this.incrementTimeLayout = incrementTimeLayout;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeToleranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeToleranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach; when attachToParent is true, addView attaches the view,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.time_tolerance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeToleranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.days;
      EditText days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.hours;
      EditText hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      // No ID lookup happens here, so this field can never cause the missing-view exception; a
      // root that is not a LinearLayout fails with ClassCastException.
      LinearLayout incrementTimeLayout = (LinearLayout) rootView;

      id = R.id.minutes;
      EditText minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.seconds;
      EditText seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      return new TimeToleranceBinding((LinearLayout) rootView, days, hours, incrementTimeLayout,
          minutes, seconds);
    }
    // id holds the last ID that was tried, which is the one that failed, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
