/*
 * Exposes the views of R.layout.fragment_more, whose root is a ScrollView, as final fields. The
 * screen has one description text view and several clickable start_* RelativeLayout rows, each
 * paired with an icon and an arrow image. inflate creates the layout and passes the root to bind.
 * bind looks up every child by ID in a fixed order, reuses the root itself as the scrollView
 * field, and throws with the first missing ID's name if any lookup fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class MoreFragmentBinding {
  /**
   * Ends up as the same object as scrollView, because bind passes the one cast root for both
   * constructor parameters.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView appleArrow;

  @NonNull
  public final ImageView appleIcon;

  @NonNull
  public final TextView description;

  /**
   * The field name differs from its ID: this view is found under R.id.edit_dates_arrow, and
   * belriZoIcon under R.id.edit_dates_icon. Renaming the layout ID must therefore be matched in
   * bind, not located by the field name.
   */
  @NonNull
  public final ImageView belriZoArrow;

  @NonNull
  public final ImageView belriZoIcon;

  @NonNull
  public final ImageView fbArrow;

  @NonNull
  public final ImageView fbIcon;

  @NonNull
  public final ImageView gpsArrow;

  @NonNull
  public final ImageView gpsIcon;

  @NonNull
  public final ImageView snapchatArrow;

  @NonNull
  public final ImageView snapchatIcon;

  @NonNull
  public final RelativeLayout startApple;

  /**
   * Bound to R.id.start_edit_dates, not to an ID spelled like the field.
   */
  @NonNull
  public final RelativeLayout startBelriZo;

  @NonNull
  public final RelativeLayout startFbArchive;

  @NonNull
  public final RelativeLayout startGoogleTakeout;

  @NonNull
  public final RelativeLayout startGpsCorrection;

  @NonNull
  public final RelativeLayout startSnapchat;

  @NonNull
  public final ImageView takeoutArrow;

  @NonNull
  public final ImageView takeoutIcon;

  /**
   * Not looked up by ID: it is the root view itself, so it is present whenever the root cast in
   * bind succeeds.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Parameter order must match the call in bind exactly. Most parameters are ImageView or
   * RelativeLayout, so a swapped pair would still compile but bind the wrong view to a field.
   */
  private MoreFragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView appleArrow,
      @NonNull ImageView appleIcon, @NonNull TextView description,
      @NonNull ImageView belriZoArrow, @NonNull ImageView belriZoIcon,
      @NonNull ImageView fbArrow, @NonNull ImageView fbIcon, @NonNull ImageView gpsArrow,
      @NonNull ImageView gpsIcon, @NonNull ImageView snapchatArrow,
      @NonNull ImageView snapchatIcon, @NonNull RelativeLayout startApple,
      @NonNull RelativeLayout startBelriZo, @NonNull RelativeLayout startFbArchive,
      @NonNull RelativeLayout startGoogleTakeout, @NonNull RelativeLayout startGpsCorrection,
      @NonNull RelativeLayout startSnapchat, @NonNull ImageView takeoutArrow,
      @NonNull ImageView takeoutIcon, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.appleArrow = appleArrow;
    this.appleIcon = appleIcon;
    this.description = description;
    this.belriZoArrow = belriZoArrow;
    this.belriZoIcon = belriZoIcon;
    this.fbArrow = fbArrow;
    this.fbIcon = fbIcon;
    this.gpsArrow = gpsArrow;
    this.gpsIcon = gpsIcon;
    this.snapchatArrow = snapchatArrow;
    this.snapchatIcon = snapchatIcon;
    this.startApple = startApple;
    this.startBelriZo = startBelriZo;
    this.startFbArchive = startFbArchive;
    this.startGoogleTakeout = startGoogleTakeout;
    this.startGpsCorrection = startGpsCorrection;
    this.startSnapchat = startSnapchat;
    this.takeoutArrow = takeoutArrow;
    this.takeoutIcon = takeoutIcon;
    this.scrollView = scrollView;
  }

  /**
   * Returns the same ScrollView held in scrollView; either reference can be used to attach or
   * scroll the screen.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the ScrollView root, not parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id set to the ID being searched, so the
    // message always names the first absent view in this order.
    missingId: {
      id = R.id.apple_arrow;
      ImageView appleArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appleArrow == null) {
        break missingId;
      }

      id = R.id.apple_icon;
      ImageView appleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appleIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The local takes the field's name while the lookup uses the edit_dates IDs. A missing view
      // is therefore reported as an ID ending in "id/edit_dates_arrow", not as belriZoArrow.
      id = R.id.edit_dates_arrow;
      ImageView belriZoArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (belriZoArrow == null) {
        break missingId;
      }

      id = R.id.edit_dates_icon;
      ImageView belriZoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (belriZoIcon == null) {
        break missingId;
      }

      id = R.id.fb_arrow;
      ImageView fbArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fbArrow == null) {
        break missingId;
      }

      id = R.id.fb_icon;
      ImageView fbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fbIcon == null) {
        break missingId;
      }

      id = R.id.gps_arrow;
      ImageView gpsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gpsArrow == null) {
        break missingId;
      }

      id = R.id.gps_icon;
      ImageView gpsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gpsIcon == null) {
        break missingId;
      }

      id = R.id.snapchat_arrow;
      ImageView snapchatArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snapchatArrow == null) {
        break missingId;
      }

      id = R.id.snapchat_icon;
      ImageView snapchatIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snapchatIcon == null) {
        break missingId;
      }

      id = R.id.start_apple;
      RelativeLayout startApple = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startApple == null) {
        break missingId;
      }

      // Same mismatch as above: the row bound to startBelriZo is searched for under
      // R.id.start_edit_dates.
      id = R.id.start_edit_dates;
      RelativeLayout startBelriZo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startBelriZo == null) {
        break missingId;
      }

      id = R.id.start_fb_archive;
      RelativeLayout startFbArchive = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startFbArchive == null) {
        break missingId;
      }

      id = R.id.start_google_takeout;
      RelativeLayout startGoogleTakeout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startGoogleTakeout == null) {
        break missingId;
      }

      id = R.id.start_gps_correction;
      RelativeLayout startGpsCorrection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startGpsCorrection == null) {
        break missingId;
      }

      id = R.id.start_snapchat;
      RelativeLayout startSnapchat = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startSnapchat == null) {
        break missingId;
      }

      id = R.id.takeout_arrow;
      ImageView takeoutArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takeoutArrow == null) {
        break missingId;
      }

      id = R.id.takeout_icon;
      ImageView takeoutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takeoutIcon == null) {
        break missingId;
      }

      // The root serves as the scrollView field instead of being searched for, so this step cannot
      // fail through a missing ID; a ClassCastException is its only failure if the root is not a
      // ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      // The root is cast a second time here for the private rootView field, giving the same object
      // as scrollView.
      return new MoreFragmentBinding((ScrollView) rootView, appleArrow, appleIcon, description,
          belriZoArrow, belriZoIcon, fbArrow, fbIcon, gpsArrow, gpsIcon, snapchatArrow,
          snapchatIcon, startApple, startBelriZo, startFbArchive, startGoogleTakeout,
          startGpsCorrection, startSnapchat, takeoutArrow, takeoutIcon, scrollView);
    }
    // Converts the failing numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
