/*
 * Gives typed access to six step-label TextViews inside a LinearLayout that is already inflated;
 * the caller passes that view to bind, and nothing is inflated here. bind resolves step_five,
 * step_four, step_one, step_six, step_three and step_two in that order, and throws naming the
 * first one absent. Each label is then reachable under two fields, a worded name and a numbered
 * name, which refer to the same TextView object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class StepperLabelsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six worded fields are declared and passed in alphabetical order of their ids, not in step
   * order.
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

  /** The same labels under the names the Snapchat screen calls them. */
  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView step3;

  @NonNull
  public final TextView step4;

  @NonNull
  public final TextView step5;

  @NonNull
  public final TextView step6;

  /**
   * The parameter order is five, four, one, six, three, two. All six are TextViews, so a
   * mismatched call compiles but labels the steps wrongly.
   */
  private StepperLabelsBinding(@NonNull LinearLayout rootView, @NonNull TextView stepFive,
      @NonNull TextView stepFour, @NonNull TextView stepOne, @NonNull TextView stepSix,
      @NonNull TextView stepThree, @NonNull TextView stepTwo) {
    this.rootView = rootView;
    this.stepFive = stepFive;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepSix = stepSix;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    // The numbered fields are copied from the worded parameters, not looked up again, so step1 and
    // stepOne are the same object. Text or visibility changed through either name shows on the
    // same label.
    this.step1 = stepOne;
    this.step2 = stepTwo;
    this.step3 = stepThree;
    this.step4 = stepFour;
    this.step5 = stepFive;
    this.step6 = stepSix;
  }

  @NonNull
  public static StepperLabelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical id order, not step order. For example, with both step_two and
    // step_five absent, the message names step_five because it is tried first.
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

      // The root must be a LinearLayout for this cast; otherwise ClassCastException is thrown
      // after all six labels are found.
      return new StepperLabelsBinding((LinearLayout) rootView, stepFive, stepFour, stepOne, stepSix,
          stepThree, stepTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
