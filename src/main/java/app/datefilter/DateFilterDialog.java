/*
 * Shows a filter dialog whose switches, filter-type dropdown and date pickers each write to Prefs
 * as soon as they change, under keys made from keyPrefix. It also offers isOutsideFilter, so other
 * code can test a timestamp against those stored values without opening the dialog. The prefix
 * travels in the fragment arguments and is read in onCreate, which runs before onCreateView reads
 * it. onCreateView loads the stored values into the views and gives one shared Calendar to the
 * fixed, from and to listeners. Each listener opens a date picker and then a time picker, and only
 * the time step saves.
 */
package app.datefilter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import app.databinding.FilterDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.Prefs;
import app.util.ThemeUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import eu.ralvavik.lansavik.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Filter settings dialog. Every setting lives in Prefs under a key built from keyPrefix, such as
 * prefix + "_type".
 */
public class DateFilterDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Filled in onCreateView; the static listener classes below write picked dates into its text
     * fields.
     */
    FilterDialogBinding binding;
    /**
     * The host activity, taken in onCreate. It is used for Prefs, strings, resources and the
     * 24-hour setting of the pickers.
     */
    Context context;

    /**
     * Kept in the arguments too, so a dialog that the system restores reads and writes the same
     * keys.
     */
    private String keyPrefix;

    public static interface FilterListener {}

    /**
     * Used when the system restores the dialog; onCreate takes keyPrefix from the arguments.
     */
    public DateFilterDialog() {
    }

    /**
     * Set to true when a filter type is picked or the keyword filter is opened.
     */
    boolean changed = false;

    /**
     * Stores the prefix in the arguments under "key_prefix"; the keyPrefix field stays null until
     * onCreate copies it out.
     */
    public DateFilterDialog(String keyPrefix, final FilterListener listener) {
        Bundle args = new Bundle();
        args.putString("key_prefix", keyPrefix);
        setArguments(args);
    }

    /**
     * Listeners call this when an event fires instead of capturing the prefix.
     */
    String getKeyPrefix() {
        return keyPrefix;
    }

    // filter types: 0 = disabled, 1 = newer than, 2 = older than, 3 = between
    public static boolean isOutsideFilter(Context context, String keyPrefix, long date) {
        // Returns true when the date falls outside the filter and should be left out. A missing
        // type reads as 0, so with nothing stored no date is ever outside.
        int filterType = Prefs.getPrefs(context).getInt(keyPrefix + "_type", 0);

        if (filterType == 0) {
            return false;
        }

        // cal starts at now, which is the default fixed date when none has been stored.
        boolean newerThan = true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // Between excludes both bounds: with from 1000 and to 2000, dates 1001..1999 pass and 1000
        // and 2000 are dropped. A missing bound defaults as the dialog shows it: the from-date to
        // the fixed date or else now, the to-date to the from-date.
        if (filterType == 3) {
            // Worked case: with no dates stored, from and to both become now, and the exclusive
            // test then drops every date.
            long dateFrom = Prefs.getPrefs(context).getLong(keyPrefix + "_date_from", Prefs.getPrefs(context).getLong(keyPrefix + "_fixed_date", cal.getTime().getTime()));
            long dateTo = Prefs.getPrefs(context).getLong(keyPrefix + "_date_to", dateFrom);

            // If from is not before to, every date falls on one side or the other, so the whole
            // range is filtered out.
            return date <= dateFrom || date >= dateTo;
        }

        // Any stored type other than 1, whether 2 or an unknown value, is handled as older-than
        // from here on.
        if (filterType == 1) {
            newerThan = true;
        } else {
            newerThan = false;
        }

        // Unlike the between case, the fixed-date bound is inclusive. With a fixed date of 5000,
        // newer-than drops 4999 but keeps 5000, and older-than drops 5001 but keeps 5000.
        long fixedDate = Prefs.getPrefs(context).getLong(keyPrefix + "_fixed_date", cal.getTime().getTime());
        cal.setTime(new Date(fixedDate));
        fixedDate = cal.getTime().getTime();

        boolean result = false;

        if (!newerThan && date > fixedDate) {
            result = true;
        }

        if (newerThan && date < fixedDate) {
            result = true;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context and keyPrefix are both ready when the
        // views are built.
        context = getActivity();
        // requireArguments throws IllegalStateException if no arguments were set. The no-argument
        // constructor therefore depends on the system restoring the arguments.
        keyPrefix = requireArguments().getString("key_prefix");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the DialogFragment adds the returned root to the dialog
        // itself.
        binding = FilterDialogBinding.inflate(inflater, container, false);

        Toolbar toolbar = binding.toolbar;
        toolbar.setTitleTextAppearance(getActivity(), R.style.TextAppearance_Toolbar_DialogFrament);
        // Every menu item click is reported as handled and does nothing else.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                return true;
            }
        });

        toolbar.setTitle(R.string.filter_text);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        // The back arrow just closes the dialog; nothing needs saving then, since each control
        // writes as it changes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateFilterDialog.this.dismiss();
            }
        });

        // Initial states are set before the change listeners are attached, so loading them does
        // not write back to Prefs. The defaults are images and videos on, other off.
        binding.imagesSwitch.setChecked(Prefs.getPrefs(context).getBoolean(keyPrefix + "_images", true));
        binding.videosSwitch.setChecked(Prefs.getPrefs(context).getBoolean(keyPrefix + "_videos", true));
        binding.otherSwitch.setChecked(Prefs.getPrefs(context).getBoolean(keyPrefix + "_other", false));

        binding.imagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so other readers of Prefs see the change immediately.
                Prefs.getPrefs(context).edit().putBoolean(getKeyPrefix() + "_images", b).apply();
            }
        });

        binding.videosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Prefs.getPrefs(context).edit().putBoolean(getKeyPrefix() + "_videos", b).apply();
            }
        });

        binding.otherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Prefs.getPrefs(context).edit().putBoolean(getKeyPrefix() + "_other", b).apply();
            }
        });

        binding.keywordFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyword fragment gets the same prefix, so its settings sit beside this
                // dialog's. It is shown on the parent fragment manager, not as a child of this
                // dialog.
                KeywordFilterFragment keywordFilterFragment = new KeywordFilterFragment(getKeyPrefix());
                keywordFilterFragment.show(getParentFragmentManager(), null);
                changed = true;
            }
        });

        binding.keywordFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeywordFilterFragment keywordFilterFragment = new KeywordFilterFragment(getKeyPrefix());
                keywordFilterFragment.show(getParentFragmentManager(), null);
                changed = true;
            }
        });

        // The array index equals the stored filter type, 0 through 3, matching the list above
        // isOutsideFilter. Reordering these strings would change what each stored number means.
        String[] dateFilters = new String[]{context.getString(R.string.disable_filter_v2), context.getString(R.string.newer_than),
                context.getString(R.string.older_than), context.getString(R.string.between)};

        ArrayAdapter<String> exposedDropdownArrayAdapter =
                new ArrayAdapter<>(context,
                        R.layout.simple_list_item, dateFilters);
        exposedDropdownArrayAdapter.setDropDownViewResource(R.layout.simple_list_item);

        int filterType = Prefs.getPrefs(context).getInt(keyPrefix + "_type", 0);

        // A stored type outside 0..3 would throw ArrayIndexOutOfBoundsException here.
        binding.dateFilterType.setText(dateFilters[filterType]);
        // The single-date row shows for types 1 and 2, the range rows only for 3, and neither for
        // 0.
        binding.dateLayout.setVisibility(filterType > 0 && filterType < 3 ? View.VISIBLE : View.GONE);
        binding.dateLayoutBetween.setVisibility(filterType == 3 ? View.VISIBLE : View.GONE);

        binding.dateFilterType.setAdapter(exposedDropdownArrayAdapter);
        binding.dateFilterType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position is the dropdown index and is saved as the type, so it must stay aligned
                // with dateFilters.
                changed = true;
                binding.dateLayout.setVisibility(position > 0 && position < 3 ? View.VISIBLE : View.GONE);
                binding.dateLayoutBetween.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                Prefs.getPrefs(context).edit().putInt(getKeyPrefix() + "_type", position).apply();
            }
        });

        // One Calendar is reused throughout: it starts at now, then in turn holds the fixed, from
        // and to dates as each is formatted.
        Calendar cal = Calendar.getInstance();

        // Shows year.month.day with 24-hour time and seconds. It is only used for display; the
        // values themselves are stored as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

        // Defaults to now when no fixed date has been saved, the same default isOutsideFilter
        // uses.
        long fixedDate = Prefs.getPrefs(context).getLong(keyPrefix + "_fixed_date", cal.getTime().getTime());
        cal.setTime(new Date(fixedDate));
        String dateTimeFixed = dateFormat.format(cal.getTime());

        binding.datetime.setText(dateTimeFixed);

        // At this point cal holds the fixed date, so a missing from-date defaults to the fixed
        // date. A missing to-date likewise defaults to the from-date, as in isOutsideFilter.
        long dateFrom = Prefs.getPrefs(context).getLong(keyPrefix + "_date_from", cal.getTime().getTime());
        cal.setTime(new Date(dateFrom));
        String dateTimeFrom = dateFormat.format(cal.getTime());

        binding.datetimeFrom.setText(dateTimeFrom);

        long dateTo = Prefs.getPrefs(context).getLong(keyPrefix + "_date_to", cal.getTime().getTime());
        // After this setTime, cal holds the to-date, which is where each picker first opens.
        cal.setTime(new Date(dateTo));
        String dateTimeTo = dateFormat.format(cal.getTime());

        binding.datetimeTo.setText(dateTimeTo);

        // All three listeners share this cal and this format. Each picker therefore opens at
        // whatever cal last held: the to-date at first, then the most recently picked date from
        // any of the three.
        binding.datetimeLayoutFixed.setOnClickListener(new FixedDateListener(this, cal, dateFormat));
        binding.datetimeLayoutSetFrom.setOnClickListener(new FromDateListener(this, cal, dateFormat));
        binding.datetimeLayoutSetTo.setOnClickListener(new ToDateListener(this, cal, dateFormat));

        new MaterialAlertDialogBuilder(context);

        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized in onResume, when it exists: full width, with height fitted to the
        // content. getDialog is null when the fragment is not shown as a dialog.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Handles a tap on the fixed-date row: a date picker, then a time picker, then a save under
     * _fixed_date. Its two nested callbacks reach back through listener to the shared calendar,
     * the format and the dialog.
     */
    static class FixedDateListener implements View.OnClickListener {

        private final DateFilterDialog dialog;
        private final Calendar calendar;
        private final SimpleDateFormat format;

        FixedDateListener(DateFilterDialog dialog, Calendar calendar, SimpleDateFormat format) {
            this.dialog = dialog;
            this.calendar = calendar;
            this.format = format;
        }

        @Override
        public void onClick(View view) {
            // The callback is passed as null here and set below. The picker opens at the shared
            // calendar's current date.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            // Built now but shown only after a date is picked, by DatePickedCallback. The clock
            // style follows the system 24-hour setting.
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(dialog.context));

            // Seconds are enabled, so onTimeSet gets a second value to store.
            timePickerDialog.enableSeconds(true);
            timePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            timePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            datePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            datePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            // The date callback carries the time picker so it can open it next; the time callback
            // does the saving.
            datePickerDialog.setOnDateSetListener(new DatePickedCallback(this, timePickerDialog));
            timePickerDialog.setOnTimeSetListener(new TimeSetCallback(this));

            datePickerDialog.show(dialog.getParentFragmentManager(), null);
        }

        static class DatePickedCallback implements DatePickerDialog.OnDateSetListener {
            private final FixedDateListener listener;
            private final TimePickerDialog timePickerDialog;

            DatePickedCallback(FixedDateListener listener, TimePickerDialog timePickerDialog) {
                this.listener = listener;
                this.timePickerDialog = timePickerDialog;
            }

            @Override
            public void onDateSet(final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                // monthOfYear uses the same zero-based numbering as Calendar.MONTH, since the
                // picker was opened with calendar.get(Calendar.MONTH).
                listener.calendar.set(Calendar.YEAR, year);
                listener.calendar.set(Calendar.MONTH, monthOfYear);
                listener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The date is already in the shared calendar here, but nothing is saved until a
                // time is set. Closing the time picker leaves Prefs unchanged while cal keeps the
                // new date.
                timePickerDialog.show(listener.dialog.getParentFragmentManager(), null);
            }
        }

        static class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {
            private final FixedDateListener listener;

            TimeSetCallback(FixedDateListener listener) {
                this.listener = listener;
            }

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Hour, minute and second complete the date set earlier; the milliseconds field is
                // left as it was.
                listener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                listener.calendar.set(Calendar.MINUTE, minute);
                listener.calendar.set(Calendar.SECOND, second);
                String dateTime = listener.format.format(listener.calendar.getTime());
                // The text field and Prefs get the same instant, so the shown value matches what
                // isOutsideFilter reads.
                listener.dialog.binding.datetime.setText(dateTime);
                SharedPreferences.Editor editor = Prefs.getPrefs(listener.dialog.context).edit();
                // Stored as epoch milliseconds under prefix + "_fixed_date", the key read by both
                // onCreateView and isOutsideFilter.
                editor.putLong(listener.dialog.getKeyPrefix() + "_fixed_date", listener.calendar.getTime().getTime()).apply();
            }
        }
    }

    /**
     * The same date-then-time flow as FixedDateListener, but it fills datetimeFrom and saves
     * _date_from, the lower bound of the between filter.
     */
    static class FromDateListener implements View.OnClickListener {
        private final DateFilterDialog dialog;
        private final Calendar calendar;
        private final SimpleDateFormat format;

        FromDateListener(DateFilterDialog dialog, Calendar calendar, SimpleDateFormat format) {
            this.dialog = dialog;
            this.calendar = calendar;
            this.format = format;
        }

        @Override
        public void onClick(View view) {
            // Opens at the shared calendar, which may hold a to-date or fixed date picked just
            // before.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(dialog.context));

            timePickerDialog.enableSeconds(true);
            timePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            timePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            datePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            datePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            datePickerDialog.setOnDateSetListener(new DatePickedCallback(this, timePickerDialog));
            timePickerDialog.setOnTimeSetListener(new TimeSetCallback(this));

            datePickerDialog.show(dialog.getParentFragmentManager(), null);
        }

        static class DatePickedCallback implements DatePickerDialog.OnDateSetListener {

            private final FromDateListener listener;
            private final TimePickerDialog timePickerDialog;

            DatePickedCallback(FromDateListener listener, TimePickerDialog timePickerDialog) {
                this.listener = listener;
                this.timePickerDialog = timePickerDialog;
            }

            @Override
            public void onDateSet(final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                // Writes into the same shared calendar, so the fixed-date and to-date pickers next
                // open at this date too.
                listener.calendar.set(Calendar.YEAR, year);
                listener.calendar.set(Calendar.MONTH, monthOfYear);
                listener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                timePickerDialog.show(listener.dialog.getParentFragmentManager(), null);
            }
        }

        static class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {
            private final FromDateListener listener;

            TimeSetCallback(FromDateListener listener) {
                this.listener = listener;
            }

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                listener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                listener.calendar.set(Calendar.MINUTE, minute);
                listener.calendar.set(Calendar.SECOND, second);
                String dateTime = listener.format.format(listener.calendar.getTime());
                listener.dialog.binding.datetimeFrom.setText(dateTime);
                SharedPreferences.Editor editor = Prefs.getPrefs(listener.dialog.context).edit();
                // Nothing checks this against the saved to-date. A from-date at or after the
                // to-date makes the between filter drop every date.
                editor.putLong(listener.dialog.getKeyPrefix() + "_date_from", listener.calendar.getTime().getTime()).apply();
            }
        }
    }

    /**
     * The flow for the upper bound of the between filter: it fills datetimeTo and saves _date_to.
     */
    static class ToDateListener implements View.OnClickListener {
        private final DateFilterDialog dialog;
        private final Calendar calendar;
        private final SimpleDateFormat format;

        ToDateListener(DateFilterDialog dialog, Calendar calendar, SimpleDateFormat format) {
            this.dialog = dialog;
            this.calendar = calendar;
            this.format = format;
        }

        @Override
        public void onClick(View view) {
            // Opens at the shared calendar, which may hold a from-date or fixed date picked just
            // before.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(dialog.context));

            timePickerDialog.enableSeconds(true);
            timePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            timePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            datePickerDialog.setAccentColor(dialog.context.getResources().getColor(R.color.colorAccent));
            datePickerDialog.setThemeDark(ThemeUtils.isNightMode(dialog.context));
            datePickerDialog.setOnDateSetListener(new DatePickedCallback(this, timePickerDialog));
            timePickerDialog.setOnTimeSetListener(new TimeSetCallback(this));

            datePickerDialog.show(dialog.getParentFragmentManager(), null);
        }

        static class DatePickedCallback implements DatePickerDialog.OnDateSetListener {

            private final ToDateListener listener;
            private final TimePickerDialog timePickerDialog;

            DatePickedCallback(ToDateListener listener, TimePickerDialog timePickerDialog) {
                this.listener = listener;
                this.timePickerDialog = timePickerDialog;
            }

            @Override
            public void onDateSet(final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                // The date goes into the shared calendar before a time is chosen, as in the other
                // two listeners.
                listener.calendar.set(Calendar.YEAR, year);
                listener.calendar.set(Calendar.MONTH, monthOfYear);
                listener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                timePickerDialog.show(listener.dialog.getParentFragmentManager(), null);
            }
        }

        static class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {

            private final ToDateListener listener;

            TimeSetCallback(ToDateListener listener) {
                this.listener = listener;
            }

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                listener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                listener.calendar.set(Calendar.MINUTE, minute);
                listener.calendar.set(Calendar.SECOND, second);
                String dateTime = listener.format.format(listener.calendar.getTime());
                // Because the between test is exclusive, a date equal to this saved value is
                // filtered out.
                listener.dialog.binding.datetimeTo.setText(dateTime);
                SharedPreferences.Editor editor = Prefs.getPrefs(listener.dialog.context).edit();
                // Saved under prefix + "_date_to". When this key is missing, both onCreateView and
                // isOutsideFilter fall back to the from-date.
                editor.putLong(listener.dialog.getKeyPrefix() + "_date_to", listener.calendar.getTime().getTime()).apply();
            }
        }
    }

}
