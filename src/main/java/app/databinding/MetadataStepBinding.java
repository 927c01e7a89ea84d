/*
 * Binds the metadata wizard step: a ScrollView root holding scan, fix and show-results buttons, an
 * expandable description, and a status card with progress views and file counts per category. It
 * also holds a three-step stepper drawn from circles and connecting lines. inflate builds the
 * layout and hands its root to bind, which resolves all twenty-two views by id in field-name
 * order. Either every view is found and passed to the private constructor in the same order, or
 * bind stops at the first missing id and throws a NullPointerException naming it.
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

public final class MetadataStepBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnFix;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final MaterialButton btnShowResults;

  @NonNull
  public final TextView description;

  /**
   * A widget from the net.cachapa expandablelayout library. bind requires a view of that class
   * under description_expander; any other class under that id throws ClassCastException.
   */
  @NonNull
  public final ExpandableLayout descriptionExpander;

  /**
   * A LinearLayout with its own id, separate from descriptionExpander; bind needs both ids to
   * resolve.
   */
  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusFilesCorrect;

  @NonNull
  public final TextView statusFilesFixed;

  @NonNull
  public final TextView statusFilesFound;

  @NonNull
  public final TextView statusFilesNoExif;

  @NonNull
  public final TextView statusFilesWrong;

  /**
   * bind requires both status_progress_bar and status_progress_bar_determinate to resolve, each to
   * a ProgressBar, before it can build the binding.
   */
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
   * Typed as plain View, so any view class with this id is accepted and no cast can fail for it;
   * the same holds for stepperLine2.
   */
  @NonNull
  public final View stepperLine1;

  @NonNull
  public final View stepperLine2;

  /**
   * Parameter order must match the argument order in bind exactly. Many neighbouring parameters
   * share the TextView type, so a swap among them would still compile but store the wrong views in
   * the fields.
   */
  private MetadataStepBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnFix,
      @NonNull MaterialButton btnScan, @NonNull MaterialButton btnShowResults,
      @NonNull TextView description, @NonNull ExpandableLayout descriptionExpander,
      @NonNull LinearLayout expander, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusFilesCorrect, @NonNull TextView statusFilesFixed,
      @NonNull TextView statusFilesFound, @NonNull TextView statusFilesNoExif,
      @NonNull TextView statusFilesWrong, @NonNull ProgressBar statusProgressBar,
      @NonNull ProgressBar statusProgressBarDeterminate, @NonNull TextView statusProgressMessage,
      @NonNull TextView statusTitle, @NonNull TextView step1Circle, @NonNull TextView step2Circle,
      @NonNull TextView step3Circle, @NonNull LinearLayout stepperLayout,
      @NonNull View stepperLine1, @NonNull View stepperLine2) {
    this.rootView = rootView;
    this.btnFix = btnFix;
    this.btnScan = btnScan;
    this.btnShowResults = btnShowResults;
    this.description = description;
    this.descriptionExpander = descriptionExpander;
    this.expander = expander;
    this.statusCard = statusCard;
    this.statusFilesCorrect = statusFilesCorrect;
    this.statusFilesFixed = statusFilesFixed;
    this.statusFilesFound = statusFilesFound;
    this.statusFilesNoExif = statusFilesNoExif;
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
  public static MetadataStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout params and bind receives the ScrollView
    // root, not parent.
    View root = inflater.inflate(R.layout.fragment_wizard_step_metadata, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetadataStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // All twenty-two lookups share one id variable. The assignment that ran last before a break is
    // the one reported.
    missingId: {
      id = R.id.btn_fix;
      MaterialButton btnFix = ViewBindings.findChildViewById(rootView, id);
      if (btnFix == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_show_results;
      MaterialButton btnShowResults = ViewBindings.findChildViewById(rootView, id);
      if (btnShowResults == null) {
        break missingId;
      }

      // description and description_expander are separate ids, and description is checked first. A
      // layout lacking both reports description.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_expander;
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

      // The five status_files ids are checked alphabetically: correct, fixed, found, no_exif,
      // wrong. If fixed and wrong are both absent, the error names fixed.
      id = R.id.status_files_correct;
      TextView statusFilesCorrect = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesCorrect == null) {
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

      id = R.id.status_files_no_exif;
      TextView statusFilesNoExif = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesNoExif == null) {
        break missingId;
      }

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

      // The step circles are checked in number order, so if step_2_circle and step_3_circle were
      // both absent, the error names step_2_circle.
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
      View stepperLine1 = ViewBindings.findChildViewById(rootView, id);
      if (stepperLine1 == null) {
        break missingId;
      }

      id = R.id.stepper_line_2;
      View stepperLine2 = ViewBindings.findChildViewById(rootView, id);
      if (stepperLine2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. The cast requires the
      // layout root to be a ScrollView.
      return new MetadataStepBinding((ScrollView) rootView, btnFix, btnScan, btnShowResults,
          description, descriptionExpander, expander, statusCard, statusFilesCorrect,
          statusFilesFixed, statusFilesFound, statusFilesNoExif, statusFilesWrong,
          statusProgressBar, statusProgressBarDeterminate, statusProgressMessage, statusTitle,
          step1Circle, step2Circle, step3Circle, stepperLayout, stepperLine1, stepperLine2);
    }
    // Reached only by a break. getResourceName gives the package-qualified id name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
