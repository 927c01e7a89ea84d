/*
 * Lets the user edit an ordered list of date-format patterns and hands the list back to the
 * caller. The list comes from the saved state or from the intent extra tasker_format_list. A
 * RecyclerView shows it, and its adapter holds the very same ArrayList, so drags, deletions and
 * additions all change one shared list. A pattern is added by typing it, or by picking a preset,
 * which only fills the text field. Both the back key and the up button finish with RESULT_OK and
 * return the list under tasker_format_list_result.
 */
package eu.ralvavik.lansavik.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BaseActivity;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.Collections;

import app.databinding.ItemReorderBinding;
import app.databinding.TaskerFormatManagerBinding;

/**
 * Activity for managing date formats in Tasker plugin.
 */
public class TaskerFormatManagerActivity extends BaseActivity {

    private TaskerFormatManagerBinding binding;
    /**
     * Shared with FormatAdapter by reference. If it is replaced at all, that must happen before
     * setupRecyclerView runs; otherwise the adapter keeps showing the old list.
     */
    private ArrayList<String> formats = new ArrayList<>();
    private FormatAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up button through the same callback, so leaving by either path returns the
        // edited list.
        backCallback.handleOnBackPressed();
        return true;
    }

    /**
     * Enabled from construction. Once onCreate adds it to the dispatcher, a back press always sets
     * RESULT_OK with the current list before finishing.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Return the formats to the calling activity
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("tasker_format_list_result", formats);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TaskerFormatManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.set_format);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Get format list from saved state, or from intent on first start
        ArrayList<String> intentFormats = savedInstanceState != null
                ? savedInstanceState.getStringArrayList("tasker_format_list")
                : getIntent().getStringArrayListExtra("tasker_format_list");
        // A missing extra leaves the empty list in place. A copy is taken so that edits never
        // touch the bundle's own list.
        if (intentFormats != null) {
            formats = new ArrayList<>(intentFormats);
        }

        // Must run after formats is settled, because the adapter captures the list instance it is
        // given.
        setupRecyclerView();
        setupPresetDropdown();
        setupAddButton();
        setupParseButton();

        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so onCreate reads both sources by one key.
        outState.putStringArrayList("tasker_format_list", formats);
    }

    private void setupRecyclerView() {
        adapter = new FormatAdapter(formats);
        binding.rvFormats.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFormats.setAdapter(adapter);
        // Only removals are observed, because removal is the one change made through the adapter
        // alone. addFormat updates the empty state itself, and moves never change the count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });

        // Enable drag to reorder
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                // The list is swapped before the adapter is notified, so rows that are rebound
                // after the move read the new order.
                int fromPos = source.getBindingAdapterPosition();
                int toPos = target.getBindingAdapterPosition();
                Collections.swap(formats, fromPos, toPos);
                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            // The swipe directions given to the callback are 0, so this is never reached; rows are
            // deleted with their delete button.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // no swipe to dismiss
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(binding.rvFormats);

        // Sets the initial visibility, since the observer reacts only to later removals.
        updateEmptyState();
    }

    /**
     * Builds labels and patterns as two parallel lists. The label at position n selects
     * presetFormatsFixed[n], so both must keep the same order and length (seven each).
     */
    private void setupPresetDropdown() {
        ArrayList<String> presetFormats = new ArrayList<>();
        presetFormats.add(getString(R.string.whatsapp_format2));
        presetFormats.add(getString(R.string.camera_format));
        presetFormats.add(getString(R.string.screenshot_format));
        presetFormats.add(getString(R.string.common_format));
        presetFormats.add(getString(R.string.format_other_common));
        presetFormats.add(getString(R.string.format_epoch_ms));
        presetFormats.add(getString(R.string.format_epoch_s));

        String[] presetFormatsFixed = new String[]{
                "'yyyyMMdd'-WA", "yyyyMMdd_HHmmss", "yyyyMMdd-HHmmss",
                "yyyyMMddHHmmss", "yyyy-MM-dd-HH-mm-ss", "'<epoch_ms>'", "'<epoch_s>'"
        };

        // This local adapter shadows the field of the same name and serves only the dropdown.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item,
                presetFormats.toArray(new String[0]));
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        binding.acpPreset.setAdapter(adapter);

        binding.acpPreset.setOnItemClickListener(new listeners.FormatPresetSelectedListener(this, presetFormatsFixed));
    }

    private void setupAddButton() {
        binding.btnAddFormat.setOnClickListener(new listeners.AddFormatClickListener(this));
    }

    private void setupParseButton() {
        binding.help.setOnClickListener(new listeners.ParseFilenameClickListener(this));
    }

    /**
     * Blank or whitespace-only input is ignored. Otherwise the trimmed text is appended, the new
     * last row is announced and scrolled to, and the field is cleared.
     */
    private void addFormat(View view) {
        String format = binding.etCustomFormat.getText().toString().trim();
        if (!format.isEmpty()) {
            formats.add(format);
            adapter.notifyItemInserted(formats.size() - 1);
            updateEmptyState();
            binding.rvFormats.smoothScrollToPosition(formats.size() - 1);
            binding.etCustomFormat.setText("");
        }
    }

    private void applyPresetFormat(String[] presetFormats, AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the pattern array that runs parallel to the labels, and the bound
        // check avoids an out-of-range read. The pattern only fills the text field; it joins the
        // list once the add button is pressed.
        if (position < presetFormats.length) {
            binding.etCustomFormat.setText(presetFormats[position]);
        }
        // Clear the dropdown text after picking a preset
        binding.acpPreset.setText("");
    }

    private void showParseFilenameDialog(View view) {
        ParseFilenameFormatFragment.showHelpDialog(binding.getRoot(), this, getLayoutInflater());
    }

    /**
     * Exactly one of the empty message and the list is visible, decided by whether formats has any
     * entries.
     */
    private void updateEmptyState() {
        binding.tvEmpty.setVisibility(formats.isEmpty() ? View.VISIBLE : View.GONE);
        binding.rvFormats.setVisibility(formats.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before attaching it, so every resource lookup in this activity
        // goes through the wrapped context.
        super.attachBaseContext(app.util.LocaleWrapper.wrap(base));
    }

    /**
     * Static entry points let listener classes call the private handlers with an explicit activity
     * reference.
     */
    public static void onAddFormatClick(TaskerFormatManagerActivity activity, View view) {
        activity.addFormat(view);
    }

    public static void onParseFilenameClick(TaskerFormatManagerActivity activity, View view) {
        activity.showParseFilenameDialog(view);
    }

    public static void onPresetSelected(TaskerFormatManagerActivity activity, String[] presetFormats, AdapterView<?> parent, View view, int position, long id) {
        activity.applyPresetFormat(presetFormats, parent, view, position, id);
    }

    /**
     * Give package code the live adapter and list, so changes made through them are changes to
     * what the screen shows.
     */
    static FormatAdapter getAdapter(TaskerFormatManagerActivity activity) {
        return activity.adapter;
    }

    static ArrayList<String> getFormats(TaskerFormatManagerActivity activity) {
        return activity.formats;
    }

    // Inner adapter class
    static class FormatAdapter extends RecyclerView.Adapter<FormatAdapter.FormatViewHolder> {
        /**
         * The list passed in, not a copy. The activity adds and swaps entries in it directly and
         * then notifies this adapter.
         */
        private final ArrayList<String> items;

        FormatAdapter(ArrayList<String> items) {
            this.items = items;
        }

        static class FormatViewHolder extends RecyclerView.ViewHolder {
            final ItemReorderBinding binding;

            FormatViewHolder(ItemReorderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Static entry point for the row's delete listener, which cannot call the private
         * removeItem.
         */
        public static void onRemoveClicked(FormatAdapter adapter, FormatViewHolder holder, View view) {
            adapter.removeItem(holder, view);
        }

        @NonNull
        @Override
        public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemReorderBinding itemBinding = ItemReorderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new FormatViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull FormatViewHolder holder, int position) {
            String item = items.get(position);
            holder.binding.item.setText(item);

            holder.binding.handle.setVisibility(View.VISIBLE);
            // A fresh listener on each bind holds the view holder, not the position. The row's
            // current position is therefore read at click time, even after drags.
            holder.binding.delete.setOnClickListener(new eu.ralvavik.lansavik.tasker.FormatClickListener(this, holder));
        }

        private void removeItem(FormatViewHolder holder, View view) {
            // The position is -1 (RecyclerView.NO_POSITION) while the row is not bound to the
            // adapter. The range check ignores such clicks as well as stale ones.
            int adapterPos = holder.getBindingAdapterPosition();
            if (adapterPos >= 0 && adapterPos < items.size()) {
                items.remove(adapterPos);
                // This notification also triggers the activity's observer, which refreshes the
                // empty state.
                notifyItemRemoved(adapterPos);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
