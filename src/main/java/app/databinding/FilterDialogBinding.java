/*
 * Wraps the inflated filter_dialog_layout, whose root is a RelativeLayout, and holds typed
 * references to its 24 required child views. These are an AutoCompleteTextView for the date filter
 * type, several date and time layouts and EditText fields, hours, minutes and seconds increment
 * fields, three switches, a keyword filter button, and a toolbar with its app bar layout. inflate
 * builds the tree and hands it to bind. bind checks each id in alphabetical order of the id names
 * and builds the instance only when all are present; otherwise it reports the first missing id.
 * The class holds views only and reads or writes no values in them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import eu.ralvavik.lansavik.R;

public final class FilterDialogBinding {
  /**
   * Private root, the RelativeLayout passed to bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout dateFilter;

  /**
   * This class sets no adapter or text on this field; it only keeps the reference.
   */
  @NonNull
  public final AutoCompleteTextView dateFilterType;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final LinearLayout dateLayoutBetween;

  /**
   * datetime, datetimeFrom and datetimeTo are bound from the ids datetime, datetime_from and
   * datetime_to.
   */
  @NonNull
  public final EditText datetime;

  @NonNull
  public final EditText datetimeFrom;

  @NonNull
  public final LinearLayout datetimeLayout;

  @NonNull
  public final LinearLayout datetimeLayoutFixed;

  @NonNull
  public final ImageView datetimeLayoutSet;

  /**
   * Typed as RelativeLayout, as is datetimeLayoutSetTo; the views under those ids must be of that
   * class for bind to assign them.
   */
  @NonNull
  public final RelativeLayout datetimeLayoutSetFrom;

  @NonNull
  public final RelativeLayout datetimeLayoutSetTo;

  @NonNull
  public final EditText datetimeTo;

  /**
   * Bound from R.id.from, and toLabel from R.id.to, so these field names differ from their ids.
   */
  @NonNull
  public final TextView fromLabel;

  /**
   * hoursIncrement, minutesIncrement and secondsIncrement are plain EditTexts; nothing in this
   * class parses their text.
   */
  @NonNull
  public final EditText hoursIncrement;

  /**
   * imagesSwitch, videosSwitch and otherSwitch come from the ids images, videos and other.
   */
  @NonNull
  public final MaterialSwitch imagesSwitch;

  @NonNull
  public final LinearLayout incrementTimeLayout;

  /**
   * Bound from R.id.keyword_filter.
   */
  @NonNull
  public final MaterialButton keywordFilterButton;

  @NonNull
  public final EditText minutesIncrement;

  @NonNull
  public final MaterialSwitch otherSwitch;

  @NonNull
  public final EditText secondsIncrement;

  @NonNull
  public final TextView toLabel;

  /**
   * Lookups are limited to this root's tree, so the id toolbar resolves to the toolbar inside this
   * dialog even if other layouts reuse that id.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final MaterialSwitch videosSwitch;

  /**
   * Private; bind is the only caller and passes arguments in field order, so reordering parameters
   * needs the same change at that call.
   */
  private FilterDialogBinding(@NonNull RelativeLayout root, @NonNull LinearLayout dateFilter,
      @NonNull AutoCompleteTextView dateFilterType, @NonNull LinearLayout dateLayout,
      @NonNull LinearLayout dateLayoutBetween, @NonNull EditText datetime,
      @NonNull EditText datetimeFrom, @NonNull LinearLayout datetimeLayout,
      @NonNull LinearLayout datetimeLayoutFixed, @NonNull ImageView datetimeLayoutSet,
      @NonNull RelativeLayout datetimeLayoutSetFrom,
      @NonNull RelativeLayout datetimeLayoutSetTo, @NonNull EditText datetimeTo,
      @NonNull TextView fromLabel, @NonNull EditText hoursIncrement,
      @NonNull MaterialSwitch imagesSwitch, @NonNull LinearLayout incrementTimeLayout,
      @NonNull MaterialButton keywordFilterButton, @NonNull EditText minutesIncrement,
      @NonNull MaterialSwitch otherSwitch, @NonNull EditText secondsIncrement,
      @NonNull TextView toLabel, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull MaterialSwitch videosSwitch) {
    this.root = root;
    this.dateFilter = dateFilter;
    this.dateFilterType = dateFilterType;
    this.dateLayout = dateLayout;
    this.dateLayoutBetween = dateLayoutBetween;
    this.datetime = datetime;
    this.datetimeFrom = datetimeFrom;
    this.datetimeLayout = datetimeLayout;
    this.datetimeLayoutFixed = datetimeLayoutFixed;
    this.datetimeLayoutSet = datetimeLayoutSet;
    this.datetimeLayoutSetFrom = datetimeLayoutSetFrom;
    this.datetimeLayoutSetTo = datetimeLayoutSetTo;
    this.datetimeTo = datetimeTo;
    this.fromLabel = fromLabel;
    this.hoursIncrement = hoursIncrement;
    this.imagesSwitch = imagesSwitch;
    this.incrementTimeLayout = incrementTimeLayout;
    this.keywordFilterButton = keywordFilterButton;
    this.minutesIncrement = minutesIncrement;
    this.otherSwitch = otherSwitch;
    this.secondsIncrement = secondsIncrement;
    this.toLabel = toLabel;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.videosSwitch = videosSwitch;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent only supplies layout parameters; addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.filter_dialog_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, with
    // id holding the missing view's id.
    missingId: {
      id = R.id.date_filter;
      LinearLayout dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.date_filter_type;
      // The lookup result is cast to the variable's type at assignment, so a view of another class
      // under this id throws ClassCastException here instead of taking the missing-view path.
      AutoCompleteTextView dateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterType == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.date_layout_between;
      LinearLayout dateLayoutBetween = ViewBindings.findChildViewById(rootView, id);
      if (dateLayoutBetween == null) {
        break missingId;
      }

      id = R.id.datetime;
      EditText datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.datetime_from;
      EditText datetimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (datetimeFrom == null) {
        break missingId;
      }

      id = R.id.datetime_layout;
      LinearLayout datetimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayout == null) {
        break missingId;
      }

      id = R.id.datetime_layout_fixed;
      LinearLayout datetimeLayoutFixed = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayoutFixed == null) {
        break missingId;
      }

      id = R.id.datetime_layout_set;
      ImageView datetimeLayoutSet = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayoutSet == null) {
        break missingId;
      }

      id = R.id.datetime_layout_set_from;
      RelativeLayout datetimeLayoutSetFrom = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayoutSetFrom == null) {
        break missingId;
      }

      id = R.id.datetime_layout_set_to;
      RelativeLayout datetimeLayoutSetTo = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayoutSetTo == null) {
        break missingId;
      }

      id = R.id.datetime_to;
      EditText datetimeTo = ViewBindings.findChildViewById(rootView, id);
      if (datetimeTo == null) {
        break missingId;
      }

      // Example: if only the views with ids from and to are absent, the block breaks here with id
      // set to R.id.from, and to is never checked.
      id = R.id.from;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.hours_increment;
      EditText hoursIncrement = ViewBindings.findChildViewById(rootView, id);
      if (hoursIncrement == null) {
        break missingId;
      }

      id = R.id.images;
      MaterialSwitch imagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imagesSwitch == null) {
        break missingId;
      }

      id = R.id.increment_time_layout;
      LinearLayout incrementTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incrementTimeLayout == null) {
        break missingId;
      }

      id = R.id.keyword_filter;
      MaterialButton keywordFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (keywordFilterButton == null) {
        break missingId;
      }

      id = R.id.minutes_increment;
      EditText minutesIncrement = ViewBindings.findChildViewById(rootView, id);
      if (minutesIncrement == null) {
        break missingId;
      }

      id = R.id.other;
      MaterialSwitch otherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (otherSwitch == null) {
        break missingId;
      }

      id = R.id.seconds_increment;
      EditText secondsIncrement = ViewBindings.findChildViewById(rootView, id);
      if (secondsIncrement == null) {
        break missingId;
      }

      id = R.id.to;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.videos;
      MaterialSwitch videosSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videosSwitch == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after all 24 lookups; any other root type throws
      // ClassCastException.
      return new FilterDialogBinding((RelativeLayout) rootView, dateFilter, dateFilterType,
          dateLayout, dateLayoutBetween, datetime, datetimeFrom, datetimeLayout,
          datetimeLayoutFixed, datetimeLayoutSet, datetimeLayoutSetFrom, datetimeLayoutSetTo,
          datetimeTo, fromLabel, hoursIncrement, imagesSwitch, incrementTimeLayout,
          keywordFilterButton, minutesIncrement, otherSwitch, secondsIncrement, toLabel, toolbar,
          toolbarLayout, videosSwitch);
    }
    // Resolves the id to its full resource name, such as eu.ralvavik.lansavik:id/date_filter, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, which is what callers of bind and inflate see when the
    // layout lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
