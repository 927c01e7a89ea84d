/*
 * Gives typed access to six step-label TextViews inside an already inflated LinearLayout, which
 * the caller hands to bind; this class has no inflate method. bind looks up step_five, step_four,
 * step_one, step_six, step_three and step_two in that order and throws with the name of the first
 * one missing. Each label is then stored twice, under a worded field and under a numbered field
 * ending in Text, and both refer to the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class StepperStepLabelsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The worded fields follow alphabetical id order: five, four, one, six, three, two.
   */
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

  /** The same labels under the names the takeout screen calls them. */
  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView step3Text;

  @NonNull
  public final TextView step4Text;

  @NonNull
  public final TextView step5Text;

  @NonNull
  public final TextView step6Text;

  /**
   * All six parameters are TextViews in the alphabetical order five, four, one, six, three, two.
   * Passing them in step order would still compile but would attach every label to the wrong
   * field.
   */
  private StepperStepLabelsBinding(@NonNull LinearLayout rootView, @NonNull TextView stepFive,
      @NonNull TextView stepFour, @NonNull TextView stepOne, @NonNull TextView stepSix,
      @NonNull TextView stepThree, @NonNull TextView stepTwo) {
    this.rootView = rootView;
    this.stepFive = stepFive;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepSix = stepSix;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    // The Text-suffixed fields are aliases taken from the worded parameters: step1Text is stepOne,
    // step5Text is stepFive, and so on. Any change made through one name is visible through the
    // other.
    this.step1Text = stepOne;
    this.step2Text = stepTwo;
    this.step3Text = stepThree;
    this.step4Text = stepFour;
    this.step5Text = stepFive;
    this.step6Text = stepSix;
  }

  @NonNull
  public static StepperStepLabelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Because the ids are tried alphabetically, a layout missing both step_one and step_four
    // reports step_four, which comes earlier in this sequence.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // all six lookups succeed.
      return new StepperStepLabelsBinding((LinearLayout) rootView, stepFive, stepFour, stepOne,
          stepSix, stepThree, stepTwo);
    }
    // id holds the lookup that broke out of the block, so the exception names exactly the first
    // step label that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
