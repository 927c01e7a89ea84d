/*
 * Wraps an already inflated linear layout holding seven step text views, found by ID and stored as
 * final fields. There is no inflate method, so callers must pass bind a view tree they already
 * hold. bind checks the IDs in alphabetical order of their names (five, four, one, seven, six,
 * three, two), not in step order, and stops at the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class E2eStepsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView e2eStepFive;

  @NonNull
  public final TextView e2eStepFour;

  @NonNull
  public final TextView e2eStepOne;

  @NonNull
  public final TextView e2eStepSeven;

  @NonNull
  public final TextView e2eStepSix;

  @NonNull
  public final TextView e2eStepThree;

  @NonNull
  public final TextView e2eStepTwo;

  private E2eStepsBinding(@NonNull LinearLayout rootView, @NonNull TextView e2eStepFive,
      @NonNull TextView e2eStepFour, @NonNull TextView e2eStepOne, @NonNull TextView e2eStepSeven,
      @NonNull TextView e2eStepSix, @NonNull TextView e2eStepThree,
      @NonNull TextView e2eStepTwo) {
    this.rootView = rootView;
    this.e2eStepFive = e2eStepFive;
    this.e2eStepFour = e2eStepFour;
    this.e2eStepOne = e2eStepOne;
    this.e2eStepSeven = e2eStepSeven;
    this.e2eStepSix = e2eStepSix;
    this.e2eStepThree = e2eStepThree;
    this.e2eStepTwo = e2eStepTwo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each result is cast to TextView on assignment, so a view of another class under one of these
   * IDs throws ClassCastException rather than reaching the missing-ID exception.
   */
  @NonNull
  public static E2eStepsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.e2e_step_five;
      TextView e2eStepFive = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepFive == null) {
        break missingId;
      }

      id = R.id.e2e_step_four;
      TextView e2eStepFour = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepFour == null) {
        break missingId;
      }

      id = R.id.e2e_step_one;
      TextView e2eStepOne = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepOne == null) {
        break missingId;
      }

      id = R.id.e2e_step_seven;
      TextView e2eStepSeven = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepSeven == null) {
        break missingId;
      }

      id = R.id.e2e_step_six;
      TextView e2eStepSix = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepSix == null) {
        break missingId;
      }

      id = R.id.e2e_step_three;
      TextView e2eStepThree = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepThree == null) {
        break missingId;
      }

      id = R.id.e2e_step_two;
      TextView e2eStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (e2eStepTwo == null) {
        break missingId;
      }

      return new E2eStepsBinding((LinearLayout) rootView, e2eStepFive, e2eStepFour, e2eStepOne,
          e2eStepSeven, e2eStepSix, e2eStepThree, e2eStepTwo);
    }
    // For example, if both e2e_step_five and e2e_step_two are missing, the lookup for five fails
    // first and breaks, so only five is named and two is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
