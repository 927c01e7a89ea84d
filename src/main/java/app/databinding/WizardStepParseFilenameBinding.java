/*
 * Inflates or binds the filename-parsing wizard step. Its root is a ScrollView containing three
 * buttons, a text description inside an ExpandableLayout, a status card with counters and two
 * progress bars, and a row of three circle text views joined by two plain line views. The
 * three-argument inflate delegates to bind. bind finds all twenty children by ID in alphabetical
 * order of their names and constructs the binding only after every lookup succeeds. A missing
 * child ends the search at once with a NullPointerException naming that ID, so a returned binding
 * never holds a null field. The fields are public and final, so callers change the views but
 * cannot replace them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import eu.ralvavik.lansavik.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class WizardStepParseFilenameBinding {
  /**
   * Unlike the linear-layout roots of the other wizard bindings, this root is a ScrollView, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnFix;

  @NonNull
  public final MaterialButton btnSetFormat;

  @NonNull
  public final MaterialButton btnShowResults;

  @NonNull
  public final TextView description;

  /**
   * Typed as ExpandableLayout, so the view at description_expander must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableLayout descriptionExpander;

  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusFilesFixed;

  @NonNull
  public final TextView statusFilesFound;

  @NonNull
  public final TextView statusFilesWrong;

  @NonNull
  public final ProgressBar statusProgressBar;

  @NonNull
  public final ProgressBar statusProgressBarDeterminate;

  @NonNull
  public final TextView statusProgressMessage;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView step1Circle;

  @NonNull
  public final TextView step2Circle;

  @NonNull
  public final TextView step3Circle;

  @NonNull
  public final LinearLayout stepperLayout;

  /**
   * The two line views are held as plain View, so any view class at their IDs is accepted and only
   * their absence can fail the lookup.
   */
  @NonNull
  public final View stepperLine1;

  @NonNull
  public final View stepperLine2;

  /**
   * Only bind calls this, after all twenty lookups succeed. Eight parameters are TextViews and
   * three are MaterialButtons, so argument order must match parameter order exactly. Swapping two
   * of the same type compiles but binds the wrong views to fields.
   */
  private WizardStepParseFilenameBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnFix, @NonNull MaterialButton btnSetFormat,
      @NonNull MaterialButton btnShowResults, @NonNull TextView description,
      @NonNull ExpandableLayout descriptionExpander, @NonNull LinearLayout expander,
      @NonNull MaterialCardView statusCard, @NonNull TextView statusFilesFixed,
      @NonNull TextView statusFilesFound, @NonNull TextView statusFilesWrong,
      @NonNull ProgressBar statusProgressBar, @NonNull ProgressBar statusProgressBarDeterminate,
      @NonNull TextView statusProgressMessage, @NonNull TextView statusTitle,
      @NonNull TextView step1Circle, @NonNull TextView step2Circle, @NonNull TextView step3Circle,
      @NonNull LinearLayout stepperLayout, @NonNull View stepperLine1,
      @NonNull View stepperLine2) {
    this.rootView = rootView;
    this.btnFix = btnFix;
    this.btnSetFormat = btnSetFormat;
    this.btnShowResults = btnShowResults;
    this.description = description;
    this.descriptionExpander = descriptionExpander;
    this.expander = expander;
    this.statusCard = statusCard;
    this.statusFilesFixed = statusFilesFixed;
    this.statusFilesFound = statusFilesFound;
    this.statusFilesWrong = statusFilesWrong;
    this.statusProgressBar = statusProgressBar;
    this.statusProgressBarDeterminate = statusProgressBarDeterminate;
    this.statusProgressMessage = statusProgressMessage;
    this.statusTitle = statusTitle;
    this.step1Circle = step1Circle;
    this.step2Circle = step2Circle;
    this.step3Circle = step3Circle;
    this.stepperLayout = stepperLayout;
    this.stepperLine1 = stepperLine1;
    this.stepperLine2 = stepperLine2;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepParseFilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout parameters.
    // The manual addView that follows runs only when attachToParent is true, and it then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_wizard_step_parse_filename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStepParseFilenameBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.btn_fix;
      MaterialButton btnFix = ViewBindings.findChildViewById(rootView, id);
      if (btnFix == null) {
        break missingId;
      }

      id = R.id.btn_set_format;
      MaterialButton btnSetFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnSetFormat == null) {
        break missingId;
      }

      id = R.id.btn_show_results;
      MaterialButton btnShowResults = ViewBindings.findChildViewById(rootView, id);
      if (btnShowResults == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_expander;
      // description_expander sorts between description and expander. So if description is present
      // but both later views are missing, the exception names description_expander and expander is
      // never looked up.
      ExpandableLayout descriptionExpander = ViewBindings.findChildViewById(rootView, id);
      if (descriptionExpander == null) {
        break missingId;
      }

      id = R.id.expander;
      LinearLayout expander = ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.status_card;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.status_files_fixed;
      TextView statusFilesFixed = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesFixed == null) {
        break missingId;
      }

      id = R.id.status_files_found;
      TextView statusFilesFound = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesFound == null) {
        break missingId;
      }

      // status_files_wrong has no counterpart in the migration backup binding. It sorts after
      // status_files_found, so these three counters are checked fixed, found, wrong.
      id = R.id.status_files_wrong;
      TextView statusFilesWrong = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesWrong == null) {
        break missingId;
      }

      id = R.id.status_progress_bar;
      ProgressBar statusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBar == null) {
        break missingId;
      }

      id = R.id.status_progress_bar_determinate;
      ProgressBar statusProgressBarDeterminate = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBarDeterminate == null) {
        break missingId;
      }

      id = R.id.status_progress_message;
      TextView statusProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressMessage == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // The step circles sort by their digit, so they are checked 1, 2, 3 before stepper_layout
      // and the two lines that come after them alphabetically.
      id = R.id.step_1_circle;
      TextView step1Circle = ViewBindings.findChildViewById(rootView, id);
      if (step1Circle == null) {
        break missingId;
      }

      id = R.id.step_2_circle;
      TextView step2Circle = ViewBindings.findChildViewById(rootView, id);
      if (step2Circle == null) {
        break missingId;
      }

      id = R.id.step_3_circle;
      TextView step3Circle = ViewBindings.findChildViewById(rootView, id);
      if (step3Circle == null) {
        break missingId;
      }

      id = R.id.stepper_layout;
      LinearLayout stepperLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepperLayout == null) {
        break missingId;
      }

      id = R.id.stepper_line_1;
      // Assigned to a View variable, this lookup inserts no narrower cast, so a wrong view class
      // here cannot throw. Only a null result breaks out.
      View stepperLine1 = ViewBindings.findChildViewById(rootView, id);
      if (stepperLine1 == null) {
        break missingId;
      }

      id = R.id.stepper_line_2;
      View stepperLine2 = ViewBindings.findChildViewById(rootView, id);
      if (stepperLine2 == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException even after all
      // twenty children were found.
      return new WizardStepParseFilenameBinding((ScrollView) rootView, btnFix, btnSetFormat,
          btnShowResults, description, descriptionExpander, expander, statusCard, statusFilesFixed,
          statusFilesFound, statusFilesWrong, statusProgressBar, statusProgressBarDeterminate,
          statusProgressMessage, statusTitle, step1Circle, step2Circle, step3Circle, stepperLayout,
          stepperLine1, stepperLine2);
    }
    // id holds the last ID assigned before the break. For example, if only stepper_line_2 is
    // missing, the nineteen earlier lookups succeed and the message ends with stepper_line_2 in
    // full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
