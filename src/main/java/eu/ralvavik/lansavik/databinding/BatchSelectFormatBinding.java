/*
 * Gives typed access to the thirteen views of the batch_select_format layout. inflate builds the
 * view tree and delegates to bind, and bind can also be used on a view that was inflated
 * elsewhere. bind resolves every required child in a fixed order and stops at the first one it
 * cannot find, reporting that id in a NullPointerException. A returned binding therefore always
 * holds non-null references to all thirteen views, captured once when bind ran.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.shawnlin.numberpicker.NumberPicker;

import eu.ralvavik.lansavik.R;

public final class BatchSelectFormatBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the supplied view to LinearLayout, so a root of another
   * type fails with a ClassCastException after all lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton editFormats;

  @NonNull
  public final LinearLayout formatLayout;

  @NonNull
  public final TextInputEditText formatText;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final AutoCompleteTextView parseDateFormat;

  @NonNull
  public final LinearLayout parseLayoutFormat;

  @NonNull
  public final TextView previewResultRegex;

  @NonNull
  public final ImageButton recentFormats;

  @NonNull
  public final MaterialButton selectFile;

  @NonNull
  public final EditText testText;

  @NonNull
  public final NumberPicker timezoneOffset;

  @NonNull
  public final LinearLayout timezoneOffsetInfo;

  @NonNull
  public final TextView useTimestampDesc;

  private BatchSelectFormatBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton editFormats, @NonNull LinearLayout formatLayout,
      @NonNull TextInputEditText formatText, @NonNull LinearLayout help,
      @NonNull AutoCompleteTextView parseDateFormat, @NonNull LinearLayout parseLayoutFormat,
      @NonNull TextView previewResultRegex, @NonNull ImageButton recentFormats,
      @NonNull MaterialButton selectFile, @NonNull EditText testText,
      @NonNull NumberPicker timezoneOffset, @NonNull LinearLayout timezoneOffsetInfo,
      @NonNull TextView useTimestampDesc) {
    this.rootView = rootView;
    this.editFormats = editFormats;
    this.formatLayout = formatLayout;
    this.formatText = formatText;
    this.help = help;
    this.parseDateFormat = parseDateFormat;
    this.parseLayoutFormat = parseLayoutFormat;
    this.previewResultRegex = previewResultRegex;
    this.recentFormats = recentFormats;
    this.selectFile = selectFile;
    this.testText = testText;
    this.timezoneOffset = timezoneOffset;
    this.timezoneOffsetInfo = timezoneOffsetInfo;
    this.useTimestampDesc = useTimestampDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchSelectFormatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchSelectFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root rather than the parent.
    // Attachment, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.batch_select_format, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchSelectFormatBinding bind(@NonNull View rootView) {
    // Tracks which id is being looked up, so that after a break the error reports the view that
    // was actually missing.
    int id;
    // Each lookup below breaks out of this block on null. The order of the lookups decides which
    // id is reported when several are missing. For example, if both help and test_text are absent,
    // help is checked first, so only help is named.
    missingId: {
      id = R.id.edit_formats;
      MaterialButton editFormats = ViewBindings.findChildViewById(rootView, id);
      if (editFormats == null) {
        break missingId;
      }

      id = R.id.format_layout;
      LinearLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.format_text;
      TextInputEditText formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.parse_date_format;
      AutoCompleteTextView parseDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (parseDateFormat == null) {
        break missingId;
      }

      id = R.id.parse_layout_format;
      LinearLayout parseLayoutFormat = ViewBindings.findChildViewById(rootView, id);
      if (parseLayoutFormat == null) {
        break missingId;
      }

      id = R.id.preview_result_regex;
      TextView previewResultRegex = ViewBindings.findChildViewById(rootView, id);
      if (previewResultRegex == null) {
        break missingId;
      }

      id = R.id.recent_formats;
      ImageButton recentFormats = ViewBindings.findChildViewById(rootView, id);
      if (recentFormats == null) {
        break missingId;
      }

      id = R.id.select_file;
      MaterialButton selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      id = R.id.test_text;
      EditText testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      id = R.id.timezone_offset;
      NumberPicker timezoneOffset = ViewBindings.findChildViewById(rootView, id);
      if (timezoneOffset == null) {
        break missingId;
      }

      id = R.id.timezone_offset_info;
      LinearLayout timezoneOffsetInfo = ViewBindings.findChildViewById(rootView, id);
      if (timezoneOffsetInfo == null) {
        break missingId;
      }

      id = R.id.use_timestamp_desc;
      TextView useTimestampDesc = ViewBindings.findChildViewById(rootView, id);
      if (useTimestampDesc == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups returned a view.
      return new BatchSelectFormatBinding((LinearLayout) rootView, editFormats, formatLayout,
          formatText, help, parseDateFormat, parseLayoutFormat, previewResultRegex, recentFormats,
          selectFile, testText, timezoneOffset, timezoneOffsetInfo, useTimestampDesc);
    }
    // Converts the last attempted id into its package:id/name form for the message. If
    // timezone_offset was the first missing view, the text ends in id/timezone_offset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
