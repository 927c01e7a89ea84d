/*
 * Binds five step labels inside a LinearLayout and exposes each label twice, once as stepOne to
 * stepFive and once as textOne to textFive. bind looks up the five ids alphabetically, from
 * step_five to step_two. The constructor then fills both sets of names from the same five views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class StepsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepFive;

  @NonNull
  public final TextView stepFour;

  @NonNull
  public final TextView stepOne;

  @NonNull
  public final TextView stepThree;

  @NonNull
  public final TextView stepTwo;

  /** The same labels under the names the Apple screen calls them. */
  @NonNull
  public final TextView textOne;

  /**
   * Like textOne, this aliases a step field, here stepTwo. Both fields refer to one TextView, so
   * setting text through either changes the same label.
   */
  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  /**
   * Aliases stepFive, whose id is the first one bind checks.
   */
  @NonNull
  public final TextView textFive;

  /**
   * Parameters arrive in the alphabetical order bind uses (five, four, one, three, two), not
   * numeric order, and bind must pass them in exactly that order.
   */
  private StepsBinding(@NonNull LinearLayout rootView, @NonNull TextView stepFive,
      @NonNull TextView stepFour, @NonNull TextView stepOne, @NonNull TextView stepThree,
      @NonNull TextView stepTwo) {
    this.rootView = rootView;
    this.stepFive = stepFive;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    // No extra lookups are done. Each text field gets the step view already found, so the two sets
    // of names always point at the same labels.
    this.textOne = stepOne;
    this.textTwo = stepTwo;
    this.textThree = stepThree;
    this.textFour = stepFour;
    this.textFive = stepFive;
  }

  @NonNull
  public static StepsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. If step_one is missing while step_five and step_four
    // resolve, the error reports step_one.
    missingId: {
      id = R.id.step_five;
      TextView stepFive = ViewBindings.findChildViewById(rootView, id);
      if (stepFive == null) {
        break missingId;
      }

      id = R.id.step_four;
      TextView stepFour = ViewBindings.findChildViewById(rootView, id);
      if (stepFour == null) {
        break missingId;
      }

      id = R.id.step_one;
      TextView stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.step_three;
      TextView stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.step_two;
      TextView stepTwo = ViewBindings.findChildViewById(rootView, id);
      if (stepTwo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new StepsBinding((LinearLayout) rootView, stepFive, stepFour, stepOne, stepThree,
          stepTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
