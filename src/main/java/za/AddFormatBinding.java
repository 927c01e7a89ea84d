/*
 * View binding for add_format. Both inflate overloads build the tree and hand its root to bind,
 * which looks up nine children by id in field order and fails on the first one that is absent.
 * Once bind succeeds, every field is a fixed non-null reference, so screen code can use the views
 * without findViewById or null checks. No lookup is repeated after construction.
 */
package za;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import eu.ralvavik.lansavik.R;

/**
 * Typed references for add_format, rooted in a LinearLayout. All nine child views are required.
 */
public final class AddFormatBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AutoCompleteTextView popularDropdown;

  @NonNull
  public final AutoCompleteTextView formatInput;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView unmatchedCount;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final MaterialCardView listCard;

  @NonNull
  public final RecyclerView unmatchedList;

  private AddFormatBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull AutoCompleteTextView popularDropdown, @NonNull AutoCompleteTextView formatInput,
      @NonNull MaterialButton helpButton, @NonNull MaterialButton saveButton,
      @NonNull TextView unmatchedCount, @NonNull TextView listHeader,
      @NonNull MaterialCardView listCard, @NonNull RecyclerView unmatchedList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.popularDropdown = popularDropdown;
    this.formatInput = formatInput;
    this.helpButton = helpButton;
    this.saveButton = saveButton;
    this.unmatchedCount = unmatchedCount;
    this.listHeader = listHeader;
    this.listCard = listCard;
    this.unmatchedList = unmatchedList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFormatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout parameters declared on the root are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and then added by hand, so bind receives the layout's
    // own root and not the parent. If attachToParent is true, parent must not be null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFormatBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the labelled block, id still holds the
    // id of the view that was missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      // The first missing view ends the search. Views after it are not looked up, so the message
      // names only that one even if several are absent.
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.popular_dropdown;
      AutoCompleteTextView popularDropdown = ViewBindings.findChildViewById(rootView, id);
      if (popularDropdown == null) {
        break missingId;
      }

      id = R.id.format_input;
      AutoCompleteTextView formatInput = ViewBindings.findChildViewById(rootView, id);
      if (formatInput == null) {
        break missingId;
      }

      id = R.id.help_button;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.unmatched_count;
      TextView unmatchedCount = ViewBindings.findChildViewById(rootView, id);
      if (unmatchedCount == null) {
        break missingId;
      }

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.list_card;
      MaterialCardView listCard = ViewBindings.findChildViewById(rootView, id);
      if (listCard == null) {
        break missingId;
      }

      id = R.id.unmatched_list;
      RecyclerView unmatchedList = ViewBindings.findChildViewById(rootView, id);
      if (unmatchedList == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups found a view. The cast throws
      // ClassCastException if the given root is not a LinearLayout.
      return new AddFormatBinding((LinearLayout) rootView, toolbar, popularDropdown, formatInput,
          helpButton, saveButton, unmatchedCount, listHeader, listCard, unmatchedList);
    }
    // getResourceName returns package:type/entry. For example, a missing help button gives
    // "Missing required view with ID: eu.ralvavik.lansavik:id/help_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
