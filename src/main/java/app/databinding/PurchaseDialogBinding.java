/*
 * Wraps the inflated purchase_dialog layout, whose root is a FrameLayout, and holds its required
 * children. These are a badge image, lifetime and subscribe buttons, price and savings-hint
 * TextViews, a scroll view, a title, and an ImageButton stored as toolbar. contentFrame is not a
 * looked-up child but the root itself, so it and getRoot refer to the same FrameLayout. inflate
 * builds the tree and calls bind, which returns an instance only when every id is found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class PurchaseDialogBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final MaterialButton lifetimeButton;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final TextView lifetimePrice;

  @NonNull
  public final TextView lifetimeSavingsHint;

  /**
   * Same object as root: bind assigns the root view here instead of looking up an id.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final TextView title;

  /**
   * Typed as ImageButton and bound from R.id.toolbar, so it is not a Toolbar.
   */
  @NonNull
  public final ImageButton toolbar;

  private PurchaseDialogBinding(@NonNull FrameLayout root, @NonNull ImageView badge,
      @NonNull MaterialButton lifetimeButton, @NonNull MaterialButton subscribeButton,
      @NonNull TextView lifetimePrice, @NonNull TextView lifetimeSavingsHint,
      @NonNull FrameLayout contentFrame, @NonNull ScrollView scrollView,
      @NonNull TextView subscriptionPrice, @NonNull TextView title, @NonNull ImageButton toolbar) {
    this.root = root;
    this.badge = badge;
    this.lifetimeButton = lifetimeButton;
    this.subscribeButton = subscribeButton;
    this.lifetimePrice = lifetimePrice;
    this.lifetimeSavingsHint = lifetimeSavingsHint;
    this.contentFrame = contentFrame;
    this.scrollView = scrollView;
    this.subscriptionPrice = subscriptionPrice;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PurchaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so there are no parent-derived layout parameters and no
    // addView call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.purchase_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The ids here mix camelCase (btnLifetime, btnSubscribe, lifetimeSavingsHint) and snake_case
      // (life_time_price), and each must match the layout exactly.
      id = R.id.btnLifetime;
      MaterialButton lifetimeButton = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeButton == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.life_time_price;
      TextView lifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (lifetimePrice == null) {
        break missingId;
      }

      id = R.id.lifetimeSavingsHint;
      TextView lifetimeSavingsHint = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeSavingsHint == null) {
        break missingId;
      }

      // This cast leaves id unchanged; a root that is not a FrameLayout throws ClassCastException
      // here, before scroll and the later ids are checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ImageButton toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the same root again, which cannot fail once the earlier contentFrame cast passed.
      return new PurchaseDialogBinding((FrameLayout) rootView, badge, lifetimeButton,
          subscribeButton, lifetimePrice, lifetimeSavingsHint, contentFrame, scrollView,
          subscriptionPrice, title, toolbar);
    }
    // Resource name of the id that broke the block, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
