/*
 * Binds the migration backup screen's layout to typed fields, so callers reach its app bar,
 * toolbar, two action buttons, status card, two progress bars and three status texts without
 * repeated lookups. Either inflate overload builds the view tree from the layout and passes the
 * root to bind. bind finds each required child by id and builds the binding only when all ten are
 * present; otherwise it throws, naming the first id it could not find. Several fields are named
 * differently from their layout ids, and the constructor is where that mapping is fixed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import eu.ralvavik.lansavik.R;

/**
 * Instances come only from bind, through the private constructor, so every public field is
 * non-null once a binding exists.
 */
public final class ActivityMigrationBackupBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton buttonBackup;

  @NonNull
  public final MaterialButton buttonRestore;

  @NonNull
  public final MaterialCardView statusContainer;

  @NonNull
  public final ProgressBar progressIndeterminate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters arrive under their layout-id names and are stored under different field names:
   * btn_create becomes buttonBackup, btn_import becomes buttonRestore, status_progress_bar becomes
   * progressIndeterminate, status_progress_bar_determinate becomes progressBar,
   * status_progress_message becomes statusText, status_result becomes resultText and status_title
   * becomes resultTitle. Swapping two arguments of the same type would still compile but would
   * wire the wrong view to a field.
   */
  private ActivityMigrationBackupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnCreate,
      @NonNull MaterialButton btnImport, @NonNull MaterialCardView statusCard,
      @NonNull ProgressBar statusProgressBar,
      @NonNull ProgressBar statusProgressBarDeterminate,
      @NonNull TextView statusProgressMessage, @NonNull TextView statusResult,
      @NonNull TextView statusTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonBackup = btnCreate;
    this.buttonRestore = btnImport;
    this.statusContainer = statusCard;
    this.progressIndeterminate = statusProgressBar;
    this.progressBar = statusProgressBarDeterminate;
    this.statusText = statusProgressMessage;
    this.resultText = statusResult;
    this.resultTitle = statusTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMigrationBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns a detached root, and no parent supplies layout
    // params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMigrationBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing true would make it return the parent instead
    // of the inflated root, and bind would then search the wrong view; the parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_migration_backup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMigrationBackupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break jumps straight to the error path after the block. Reaching the return at the end
    // of the block means all ten lookups succeeded.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_create;
      MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.status_card;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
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

      id = R.id.status_result;
      TextView statusResult = ViewBindings.findChildViewById(rootView, id);
      if (statusResult == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new ActivityMigrationBackupBinding((CoordinatorLayout) rootView, appBar, btnCreate,
          btnImport, statusCard, statusProgressBar, statusProgressBarDeterminate,
          statusProgressMessage, statusResult, statusTitle, toolbar);
    }
    // id still holds the last id tried, so the message names the first absent view. For example, a
    // missing btn_import yields a resource name ending in id/btn_import.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
