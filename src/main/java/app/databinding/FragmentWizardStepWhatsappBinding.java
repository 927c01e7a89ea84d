/*
 * Binds a three-step wizard page inside a ScrollView. The page has a row of step circles joined by
 * two lines, an expandable description, scan, fix and show-results buttons, and a status card. The
 * status card holds a title, a progress message, an indeterminate and a determinate progress bar,
 * and five file-count texts. inflate produces the view tree, and bind resolves all twenty-two
 * children by id in a fixed order. bind builds the binding only when every child is present and
 * otherwise throws with the first absent id. Field names match parameter names one to one. The
 * three buttons are the only views whose ids differ from their names: btn_fix, btn_scan and
 * btn_show_results.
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

/**
 * Every public field is final and non-null, because the only route to the private constructor is
 * bind after each of its lookups has succeeded.
 */
public final class FragmentWizardStepWhatsappBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton fixButton;

  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final MaterialButton showResultsButton;

  @NonNull
  public final TextView description;

  /**
   * This lookup assigns to the third-party ExpandableLayout type. A different view type under
   * description_expander therefore fails with ClassCastException, not with the missing-id message.
   */
  @NonNull
  public final ExpandableLayout descriptionExpander;

  /**
   * This is the LinearLayout with id expander, a separate view from descriptionExpander above.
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
   * Both progress bars of the status card are always bound. This one comes from
   * status_progress_bar; the next comes from status_progress_bar_determinate.
   */
  @NonNull
  public final ProgressBar statusProgressBar;

  @NonNull
  public final ProgressBar statusProgressBarDeterminate;

  @NonNull
  public final TextView statusProgressMessage;

  @NonNull
  public final TextView statusTitle;

  /**
   * step1Circle to step3Circle come from step_1_circle to step_3_circle, and the two connector
   * views below come from stepper_line_1 and stepper_line_2. Each name holds one distinct view.
   */
  @NonNull
  public final TextView step1Circle;

  @NonNull
  public final TextView step2Circle;

  @NonNull
  public final TextView step3Circle;

  @NonNull
  public final LinearLayout stepperLayout;

  @NonNull
  public final View stepperLine1;

  @NonNull
  public final View stepperLine2;

  /**
   * Twenty-two views plus the root are passed by position, and nine of them are TextViews.
   * Reordering parameters here, or in bind's call, still compiles but silently swaps which view a
   * field refers to, for example statusFilesFixed and statusFilesFound.
   */
  private FragmentWizardStepWhatsappBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton fixButton, @NonNull MaterialButton scanButton,
      @NonNull MaterialButton showResultsButton, @NonNull TextView description,
      @NonNull ExpandableLayout descriptionExpander, @NonNull LinearLayout expander,
      @NonNull MaterialCardView statusCard, @NonNull TextView statusFilesCorrect,
      @NonNull TextView statusFilesFixed, @NonNull TextView statusFilesFound,
      @NonNull TextView statusFilesNoExif, @NonNull TextView statusFilesWrong,
      @NonNull ProgressBar statusProgressBar,
      @NonNull ProgressBar statusProgressBarDeterminate,
      @NonNull TextView statusProgressMessage, @NonNull TextView statusTitle,
      @NonNull TextView step1Circle, @NonNull TextView step2Circle, @NonNull TextView step3Circle,
      @NonNull LinearLayout stepperLayout, @NonNull View stepperLine1, @NonNull View stepperLine2) {
    this.rootView = rootView;
    this.fixButton = fixButton;
    this.scanButton = scanButton;
    this.showResultsButton = showResultsButton;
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
  public static FragmentWizardStepWhatsappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the ScrollView root itself because it never attaches. When
    // attachToParent is true, addView runs on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_wizard_step_whatsapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWizardStepWhatsappBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in the order shown, and that order decides which failure is reported. If both
    // btn_scan and status_title are absent, only btn_scan is named, because the break happens
    // there and the later ids are never tried.
    missingId: {
      id = R.id.btn_fix;
      MaterialButton fixButton = ViewBindings.findChildViewById(rootView, id);
      if (fixButton == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.btn_show_results;
      MaterialButton showResultsButton = ViewBindings.findChildViewById(rootView, id);
      if (showResultsButton == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException after all twenty-two lookups succeed.
      return new FragmentWizardStepWhatsappBinding((ScrollView) rootView, fixButton, scanButton,
          showResultsButton, description, descriptionExpander, expander, statusCard,
          statusFilesCorrect, statusFilesFixed, statusFilesFound, statusFilesNoExif,
          statusFilesWrong, statusProgressBar, statusProgressBarDeterminate, statusProgressMessage,
          statusTitle, step1Circle, step2Circle, step3Circle, stepperLayout, stepperLine1,
          stepperLine2);
    }
    // id holds the step that broke out of the block. For example, a missing stepper_line_2
    // produces a message ending in id/stepper_line_2, even though the other twenty-one views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
