/*
 * Wraps the inflated activity_privacy_policy layout and holds its eight required children. These
 * are an app bar, a toolbar, a scroll view, two TextViews for policy text, a bottom bar layout,
 * and agree and reject buttons. The one-argument inflate passes a null parent and false, so the
 * tree gets no parent-derived layout parameters. Either inflate ends in bind, which returns an
 * instance only when every id is found and otherwise throws naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class PrivacyPolicyActivityBinding {
  /**
   * Private; returned by getRoot and always the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton agreeButton;

  @NonNull
  public final MaterialButton rejectButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound from R.id.text_privacy_policy_cn, and privacyPolicyMain from
   * R.id.text_privacy_policy_main; both are required, so a layout lacking either one fails bind.
   */
  @NonNull
  public final TextView privacyPolicyCn;

  @NonNull
  public final TextView privacyPolicyMain;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind creates instances, after checking every view for null.
   */
  private PrivacyPolicyActivityBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout bottomBar, @NonNull MaterialButton agreeButton,
      @NonNull MaterialButton rejectButton, @NonNull ScrollView scrollView,
      @NonNull TextView privacyPolicyCn, @NonNull TextView privacyPolicyMain,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.agreeButton = agreeButton;
    this.rejectButton = rejectButton;
    this.scrollView = scrollView;
    this.privacyPolicyCn = privacyPolicyCn;
    this.privacyPolicyMain = privacyPolicyMain;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrivacyPolicyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false never reaches addView, so this overload cannot hit a
    // null parent there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout missing only button_reject breaks out after button_agree is found, with id
    // equal to R.id.button_reject, and the later ids are never checked.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_agree;
      MaterialButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.button_reject;
      MaterialButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_privacy_policy_cn;
      TextView privacyPolicyCn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCn == null) {
        break missingId;
      }

      id = R.id.text_privacy_policy_main;
      TextView privacyPolicyMain = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups; a different root type throws
      // ClassCastException.
      return new PrivacyPolicyActivityBinding((LinearLayout) rootView, appBar, bottomBar,
          agreeButton, rejectButton, scrollView, privacyPolicyCn, privacyPolicyMain, toolbar);
    }
    // Resource name of the id that broke the block, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
