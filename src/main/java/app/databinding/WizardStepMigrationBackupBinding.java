/*
 * Inflates or binds the migration backup wizard step. Its root is a linear layout holding an
 * import button, a file RecyclerView, info and status cards, two progress bars and status text
 * views. The three-argument inflate delegates to bind. bind looks the ten children up by ID in
 * alphabetical order of their names and builds the binding only once all ten are found. Any
 * missing child aborts with a NullPointerException naming its resource, so every public field of a
 * returned binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import eu.ralvavik.lansavik.R;

public final class WizardStepMigrationBackupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final MaterialCardView infoCard;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusFilesFixed;

  @NonNull
  public final TextView statusFilesFound;

  @NonNull
  public final ProgressBar statusProgressBar;

  @NonNull
  public final ProgressBar statusProgressBarDeterminate;

  @NonNull
  public final TextView statusProgressMessage;

  @NonNull
  public final TextView statusTitle;

  /**
   * Only bind calls this, after all ten lookups succeed. Several parameters share a type (four
   * TextViews, two ProgressBars, two MaterialCardViews), so argument order must match parameter
   * order exactly, or views land in the wrong fields without any compile error.
   */
  private WizardStepMigrationBackupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnImport, @NonNull RecyclerView fileList,
      @NonNull MaterialCardView infoCard, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusFilesFixed, @NonNull TextView statusFilesFound,
      @NonNull ProgressBar statusProgressBar, @NonNull ProgressBar statusProgressBarDeterminate,
      @NonNull TextView statusProgressMessage, @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.fileList = fileList;
    this.infoCard = infoCard;
    this.statusCard = statusCard;
    this.statusFilesFixed = statusFilesFixed;
    this.statusFilesFound = statusFilesFound;
    this.statusProgressBar = statusProgressBar;
    this.statusProgressBarDeterminate = statusProgressBarDeterminate;
    this.statusProgressMessage = statusProgressMessage;
    this.statusTitle = statusTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepMigrationBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout parameters here. The view is attached in the next step
    // and only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_wizard_step_migration_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStepMigrationBackupBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.file_list;
      // The RecyclerView is only located here. This binding sets no adapter or layout manager on
      // it, so a caller must supply them before it can show items.
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.info_card;
      MaterialCardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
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

      id = R.id.status_progress_bar;
      ProgressBar statusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBar == null) {
        break missingId;
      }

      // This ID sorts right after status_progress_bar, so if both progress bars are absent the
      // exception names only status_progress_bar and this lookup never runs.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new WizardStepMigrationBackupBinding((LinearLayout) rootView, btnImport, fileList,
          infoCard, statusCard, statusFilesFixed, statusFilesFound, statusProgressBar,
          statusProgressBarDeterminate, statusProgressMessage, statusTitle);
    }
    // getResourceName gives the full package:type/entry name. For example, if info_card is missing
    // after btn_import and file_list were found, the message ends with the entry info_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
