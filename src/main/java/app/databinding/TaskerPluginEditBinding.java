/*
 * Binds the activity_tasker_plugin_edit layout to 28 typed child-view fields plus its
 * CoordinatorLayout root. The two inflate overloads build the tree, the shorter one with no
 * parent, and both end in bind. bind resolves each id through ViewBindings.findChildViewById in
 * the same order as the fields. If any lookup returns null, bind throws with that id's resource
 * name, so no instance exists with a partly resolved tree. After construction nothing is
 * reassigned, so one instance stays tied to one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.ralvavik.lansavik.R;

/**
 * Constructed only inside bind; callers get instances from inflate or bind and never from new.
 */
public final class TaskerPluginEditBinding {
  /**
   * Private, unlike the child fields, and reached through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and, once bind has returned, non-null, so screen code can use
   * these views without null checks or repeated lookups.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton btnSelectFolder;

  @NonNull
  public final MaterialButton btnSetFormats;

  @NonNull
  public final MaterialCardView cardFixSettings;

  @NonNull
  public final MaterialCardView cardParseSettings;

  /**
   * Declared as TextInputEditText, so bind requires that class or a subclass under etFolderPath; a
   * plain EditText with that id fails the cast.
   */
  @NonNull
  public final TextInputEditText etFolderPath;

  @NonNull
  public final TextInputLayout folderPathLayout;

  @NonNull
  public final RadioButton radioBrivaLix;

  @NonNull
  public final RadioGroup radioGroupActionType;

  @NonNull
  public final RadioButton radioParseFilename;

  /**
   * The fourteen switch fields below are all SwitchMaterial, and each needs its own id present in
   * the layout for bind to succeed.
   */
  @NonNull
  public final SwitchMaterial swAutoTimezone;

  @NonNull
  public final SwitchMaterial swExifOnly;

  @NonNull
  public final SwitchMaterial swForceExif;

  @NonNull
  public final SwitchMaterial swForceProcessing;

  @NonNull
  public final SwitchMaterial swIgnoreTimeChange;

  @NonNull
  public final SwitchMaterial swOnlyWithoutMetadata;

  @NonNull
  public final SwitchMaterial swOverwrite;

  @NonNull
  public final SwitchMaterial swParseForceProcessing;

  @NonNull
  public final SwitchMaterial swParseIgnoreTimeChange;

  @NonNull
  public final SwitchMaterial swParseScanSubfolders;

  @NonNull
  public final SwitchMaterial swScanSubfolders;

  @NonNull
  public final SwitchMaterial swSetExif;

  @NonNull
  public final SwitchMaterial swSetUtcDate;

  @NonNull
  public final SwitchMaterial swUseModifiedDate;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvFormatSummary;

  /**
   * Receives the root and 28 children in field order and only stores them; all checking happened
   * in bind beforehand.
   */
  private TaskerPluginEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnOk, @NonNull MaterialButton btnSelectFolder,
      @NonNull MaterialButton btnSetFormats, @NonNull MaterialCardView cardFixSettings,
      @NonNull MaterialCardView cardParseSettings, @NonNull TextInputEditText etFolderPath,
      @NonNull TextInputLayout folderPathLayout, @NonNull RadioButton radioBrivaLix,
      @NonNull RadioGroup radioGroupActionType, @NonNull RadioButton radioParseFilename,
      @NonNull SwitchMaterial swAutoTimezone, @NonNull SwitchMaterial swExifOnly,
      @NonNull SwitchMaterial swForceExif, @NonNull SwitchMaterial swForceProcessing,
      @NonNull SwitchMaterial swIgnoreTimeChange, @NonNull SwitchMaterial swOnlyWithoutMetadata,
      @NonNull SwitchMaterial swOverwrite, @NonNull SwitchMaterial swParseForceProcessing,
      @NonNull SwitchMaterial swParseIgnoreTimeChange,
      @NonNull SwitchMaterial swParseScanSubfolders, @NonNull SwitchMaterial swScanSubfolders,
      @NonNull SwitchMaterial swSetExif, @NonNull SwitchMaterial swSetUtcDate,
      @NonNull SwitchMaterial swUseModifiedDate, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvFormatSummary) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnSelectFolder = btnSelectFolder;
    this.btnSetFormats = btnSetFormats;
    this.cardFixSettings = cardFixSettings;
    this.cardParseSettings = cardParseSettings;
    this.etFolderPath = etFolderPath;
    this.folderPathLayout = folderPathLayout;
    this.radioBrivaLix = radioBrivaLix;
    this.radioGroupActionType = radioGroupActionType;
    this.radioParseFilename = radioParseFilename;
    this.swAutoTimezone = swAutoTimezone;
    this.swExifOnly = swExifOnly;
    this.swForceExif = swForceExif;
    this.swForceProcessing = swForceProcessing;
    this.swIgnoreTimeChange = swIgnoreTimeChange;
    this.swOnlyWithoutMetadata = swOnlyWithoutMetadata;
    this.swOverwrite = swOverwrite;
    this.swParseForceProcessing = swParseForceProcessing;
    this.swParseIgnoreTimeChange = swParseIgnoreTimeChange;
    this.swParseScanSubfolders = swParseScanSubfolders;
    this.swScanSubfolders = swScanSubfolders;
    this.swSetExif = swSetExif;
    this.swSetUtcDate = swSetUtcDate;
    this.swUseModifiedDate = swUseModifiedDate;
    this.toolbar = toolbar;
    this.tvFormatSummary = tvFormatSummary;
  }

  /**
   * Returns the view bind was given, typed as CoordinatorLayout because bind cast it.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskerPluginEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, so the root gets no parent layout params and stays
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskerPluginEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; a non-null parent still
    // shapes its layout params, and attaching is done by hand afterwards so bind never receives
    // the parent.
    View root = inflater.inflate(R.layout.activity_tasker_plugin_edit, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskerPluginEditBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // A null lookup breaks out of this labeled block, which skips the constructor call and falls
    // through to the throw while id still holds the id just tried.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches beneath rootView and returns null when no view carries the id;
      // each null is turned into a break right after.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      // btnCancel, btnOk and the next two buttons share the MaterialButton type, so ids swapped
      // between them would pass these casts without any error.
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnSelectFolder;
      // Lookups run strictly in sequence, so when several ids are absent only the earliest is
      // named; a second missing view surfaces only after the first is restored.
      MaterialButton btnSelectFolder = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFolder == null) {
        break missingId;
      }

      id = R.id.btnSetFormats;
      MaterialButton btnSetFormats = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSetFormats == null) {
        break missingId;
      }

      id = R.id.cardFixSettings;
      MaterialCardView cardFixSettings = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardFixSettings == null) {
        break missingId;
      }

      id = R.id.cardParseSettings;
      MaterialCardView cardParseSettings = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardParseSettings == null) {
        break missingId;
      }

      id = R.id.etFolderPath;
      TextInputEditText etFolderPath = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etFolderPath == null) {
        break missingId;
      }

      id = R.id.folderPathLayout;
      TextInputLayout folderPathLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (folderPathLayout == null) {
        break missingId;
      }

      id = R.id.radioBrivaLix;
      // If radioBrivaLix were absent, the nine lookups before it would have succeeded, the
      // eighteen after it would never run, and the message would name radioBrivaLix.
      RadioButton radioBrivaLix = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBrivaLix == null) {
        break missingId;
      }

      id = R.id.radioGroupActionType;
      // The cast to RadioGroup, like every cast here, throws ClassCastException if a view of
      // another class holds the id, which is a different failure from the missing-view exception.
      RadioGroup radioGroupActionType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroupActionType == null) {
        break missingId;
      }

      id = R.id.radioParseFilename;
      RadioButton radioParseFilename = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioParseFilename == null) {
        break missingId;
      }

      id = R.id.swAutoTimezone;
      SwitchMaterial swAutoTimezone = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swAutoTimezone == null) {
        break missingId;
      }

      id = R.id.swExifOnly;
      SwitchMaterial swExifOnly = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swExifOnly == null) {
        break missingId;
      }

      id = R.id.swForceExif;
      SwitchMaterial swForceExif = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swForceExif == null) {
        break missingId;
      }

      id = R.id.swForceProcessing;
      SwitchMaterial swForceProcessing = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swForceProcessing == null) {
        break missingId;
      }

      id = R.id.swIgnoreTimeChange;
      SwitchMaterial swIgnoreTimeChange = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swIgnoreTimeChange == null) {
        break missingId;
      }

      id = R.id.swOnlyWithoutMetadata;
      SwitchMaterial swOnlyWithoutMetadata = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swOnlyWithoutMetadata == null) {
        break missingId;
      }

      id = R.id.swOverwrite;
      SwitchMaterial swOverwrite = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swOverwrite == null) {
        break missingId;
      }

      id = R.id.swParseForceProcessing;
      // The swParse switches use ids separate from swForceProcessing, swIgnoreTimeChange and
      // swScanSubfolders, so the layout must contain both sets for bind to succeed.
      SwitchMaterial swParseForceProcessing = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swParseForceProcessing == null) {
        break missingId;
      }

      id = R.id.swParseIgnoreTimeChange;
      SwitchMaterial swParseIgnoreTimeChange = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swParseIgnoreTimeChange == null) {
        break missingId;
      }

      id = R.id.swParseScanSubfolders;
      SwitchMaterial swParseScanSubfolders = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swParseScanSubfolders == null) {
        break missingId;
      }

      id = R.id.swScanSubfolders;
      SwitchMaterial swScanSubfolders = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swScanSubfolders == null) {
        break missingId;
      }

      id = R.id.swSetExif;
      SwitchMaterial swSetExif = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swSetExif == null) {
        break missingId;
      }

      id = R.id.swSetUtcDate;
      SwitchMaterial swSetUtcDate = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swSetUtcDate == null) {
        break missingId;
      }

      id = R.id.swUseModifiedDate;
      SwitchMaterial swUseModifiedDate = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (swUseModifiedDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFormatSummary;
      // This last lookup is the 28th; getting past it means every required child was found.
      TextView tvFormatSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFormatSummary == null) {
        break missingId;
      }

      // Reached only with all 28 views non-null; the root cast means a top view other than
      // CoordinatorLayout throws ClassCastException here.
      return new TaskerPluginEditBinding((CoordinatorLayout) rootView, appBar, btnCancel, btnOk,
          btnSelectFolder, btnSetFormats, cardFixSettings, cardParseSettings, etFolderPath,
          folderPathLayout, radioBrivaLix, radioGroupActionType, radioParseFilename, swAutoTimezone,
          swExifOnly, swForceExif, swForceProcessing, swIgnoreTimeChange, swOnlyWithoutMetadata,
          swOverwrite, swParseForceProcessing, swParseIgnoreTimeChange, swParseScanSubfolders,
          swScanSubfolders, swSetExif, swSetUtcDate, swUseModifiedDate, toolbar, tvFormatSummary);
    }
    // getResourceName gives the full package:type/entry name of the failed id; it is read only on
    // this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught by bind or by either inflate overload, so it reaches their
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
