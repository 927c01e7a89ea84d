/*
 * Binds the how-does-it-work screen: a LinearLayout root holding a Toolbar, three MaterialButtons
 * and four included sections, each wrapped in its own binding type. Both inflate overloads load
 * R.layout.howdoesitwork and delegate to bind. For each section, bind first finds the section's
 * root view by id and then passes it to that section's own bind. Problems inside a section
 * therefore surface from the nested call rather than from this class's missing-id path.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the "how does it work" layout.
 */
public final class HowdoesitworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrevious;

  /**
   * The four section fields hold nested bindings rather than views; a section's root view is
   * reached through its getRoot().
   */
  @NonNull
  public final HowdoesitworkExifBinding howdoesitworkExif;

  @NonNull
  public final HowdoesitworkHelpBinding howdoesitworkHelp;

  @NonNull
  public final HowdoesitworkIntroBinding howdoesitworkIntro;

  @NonNull
  public final HowdoesitworkParseBinding howdoesitworkParse;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private HowdoesitworkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonNext,
      @NonNull MaterialButton buttonPrevious, @NonNull HowdoesitworkExifBinding howdoesitworkExif,
      @NonNull HowdoesitworkHelpBinding howdoesitworkHelp,
      @NonNull HowdoesitworkIntroBinding howdoesitworkIntro,
      @NonNull HowdoesitworkParseBinding howdoesitworkParse, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.howdoesitworkExif = howdoesitworkExif;
    this.howdoesitworkHelp = howdoesitworkHelp;
    this.howdoesitworkIntro = howdoesitworkIntro;
    this.howdoesitworkParse = howdoesitworkParse;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowdoesitworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowdoesitworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent just supplies layout params. Attachment is done by
    // addView only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.howdoesitwork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowdoesitworkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookup order is cancel, next, previous, then the exif, help, intro and parse sections, then
    // toolbar. Only the first absent view in this sequence is reported, even if later ones are
    // missing too.
    missingId: {
      id = R.id.button_cancel;
      // Assigning the generic lookup result to MaterialButton casts it, so a view with this id of
      // another type throws ClassCastException instead of breaking out.
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_previous;
      MaterialButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.howdoesitwork_exif;
      // Typed only as View because the section's own bind decides how to treat it.
      View howdoesitworkExif = ViewBindings.findChildViewById(rootView, id);
      if (howdoesitworkExif == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind's own null check never fires here. Its
      // cast still throws ClassCastException if the section root is not a LinearLayout.
      HowdoesitworkExifBinding binding_howdoesitworkExif = HowdoesitworkExifBinding.bind(howdoesitworkExif);

      id = R.id.howdoesitwork_help;
      View howdoesitworkHelp = ViewBindings.findChildViewById(rootView, id);
      if (howdoesitworkHelp == null) {
        break missingId;
      }
      // The help section's bind does its own lookups for mail and tg. A help layout lacking either
      // throws from this call with that inner id, before intro, parse and toolbar are checked.
      HowdoesitworkHelpBinding binding_howdoesitworkHelp = HowdoesitworkHelpBinding.bind(howdoesitworkHelp);

      id = R.id.howdoesitwork_intro;
      View howdoesitworkIntro = ViewBindings.findChildViewById(rootView, id);
      if (howdoesitworkIntro == null) {
        break missingId;
      }
      HowdoesitworkIntroBinding binding_howdoesitworkIntro = HowdoesitworkIntroBinding.bind(howdoesitworkIntro);

      id = R.id.howdoesitwork_parse;
      View howdoesitworkParse = ViewBindings.findChildViewById(rootView, id);
      if (howdoesitworkParse == null) {
        break missingId;
      }
      HowdoesitworkParseBinding binding_howdoesitworkParse = HowdoesitworkParseBinding.bind(howdoesitworkParse);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HowdoesitworkBinding((LinearLayout) rootView, buttonCancel, buttonNext, buttonPrevious,
          binding_howdoesitworkExif, binding_howdoesitworkHelp, binding_howdoesitworkIntro,
          binding_howdoesitworkParse, toolbar);
    }
    // Resolves the failed numeric id to its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
