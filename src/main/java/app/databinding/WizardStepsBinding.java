/*
 * Wraps an already inflated linear layout holding six step text views found by ID. With no inflate
 * method, callers must pass bind a view tree they already hold. bind checks the IDs in
 * alphabetical order (five, four, one, six, three, two). It throws a NullPointerException naming
 * the first ID that is missing, so a returned binding has all six fields set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class WizardStepsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepFive;

  @NonNull
  public final TextView stepFour;

  @NonNull
  public final TextView stepOne;

  @NonNull
  public final TextView stepSix;

  @NonNull
  public final TextView stepThree;

  @NonNull
  public final TextView stepTwo;

  /**
   * Only bind calls this, after every lookup has succeeded. All six parameters are TextView, so
   * swapping two arguments would compile yet attach the wrong views to the fields.
   */
  private WizardStepsBinding(@NonNull LinearLayout rootView, @NonNull TextView stepFive,
      @NonNull TextView stepFour, @NonNull TextView stepOne, @NonNull TextView stepSix,
      @NonNull TextView stepThree, @NonNull TextView stepTwo) {
    this.rootView = rootView;
    this.stepFive = stepFive;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepSix = stepSix;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception below.
    int id;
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

      id = R.id.step_six;
      TextView stepSix = ViewBindings.findChildViewById(rootView, id);
      if (stepSix == null) {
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new WizardStepsBinding((LinearLayout) rootView, stepFive, stepFour, stepOne, stepSix,
          stepThree, stepTwo);
    }
    // For example, if step_six is missing, the lookups for five, four and one succeed and six
    // breaks out, so the message names step_six and the lookups for three and two never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
