/*
 * Shows one ignore list, picked by the IgnoreListStore.IgnoreType in the fragment arguments, as a
 * sorted RecyclerView of paths with remove buttons and an empty-state view. The store is read once
 * when the view is created; after that each removal or clear updates the store first, then the
 * adapter's own list, then which of the two views is visible. Row clicks reach the fragment
 * through RemoveCallback.
 */
package ui.ignore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.util.IgnoreListStore;

import app.databinding.FragmentIgnoreListTabBinding;

import eu.ralvavik.lansavik.R;

/**
 * Fragment for displaying a single ignore list tab with RecyclerView.
 */
public class IgnoreListFragment extends Fragment {


    /**
     * Set in onCreateView and cleared in onDestroyView, so methods that may run without a view
     * check it for null first.
     */
    private FragmentIgnoreListTabBinding binding;
    /**
     * Created in setupRecyclerView; it keeps its own list, so every store change must also be
     * passed to it.
     */
    private IgnoreAdapter adapter;
    /**
     * Stays null if the fragment was created without arguments.
     */
    private IgnoreListStore.IgnoreType ignoreType;

    /**
     * Callback interface for removing items from ignore list.
     */
    interface RemoveCallback {
        void onRemove(String path);
    }

    /**
     * Creates a new instance of IgnoreListFragment.
     */
    public static IgnoreListFragment newInstance(IgnoreListStore.IgnoreType type) {
        IgnoreListFragment fragment = new IgnoreListFragment();
        Bundle args = new Bundle();
        // Saved as the constant's name; onCreate turns it back with valueOf, so the key strings
        // must match.
        args.putString("ignore_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ignoreType = IgnoreListStore.IgnoreType.valueOf(getArguments().getString("ignore_type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentIgnoreListTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupRecyclerView();
        // Runs after the adapter exists, so the visibility reflects the loaded list.
        updateEmptyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets updateEmptyState and clearIgnoreList return early once the
        // view is gone.
        binding  = null;
    }

    /**
     * Initialize view references from binding.
     */
    private void initViews() {
        // No additional view initialization needed
    }


    /**
     * Setup RecyclerView with adapter.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Without an animator, removed rows vanish at once.
        binding.recyclerView.setItemAnimator(null);
        // 1 is the vertical orientation, so dividers are drawn between rows.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));

        // The method reference serves as the RemoveCallback, so each row's remove button calls
        // back into the fragment.
        adapter = new IgnoreAdapter(requireContext(), loadIgnoreList(), this::removeIgnored);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Load ignore list from storage and sort it.
     */
    private List loadIgnoreList() {
        // Raw Set and List: the adapter later casts each element to String, and Collections.sort
        // needs the elements to be mutually Comparable.
        Set ignoreSet = IgnoreListStore.getIgnoreList(requireContext(), ignoreType);
        List ignoreList = new ArrayList(ignoreSet);
        // Sorting happens only here; later removals keep the remaining entries in this order.
        Collections.sort(ignoreList);
        return ignoreList;
    }

    /**
     * Remove item from ignore list.
     */
    private void removeIgnored(String path) {
        // The store changes first; the adapter then drops the first equal entry and notifies only
        // that row.
        IgnoreListStore.removeFromIgnoreList(requireContext(), ignoreType, path);
        adapter.removeItem(path);
        updateEmptyState();
        Toast.makeText(requireContext(), R.string.ignore_list_removed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Update empty state visibility.
     */
    private void updateEmptyState() {
        // Skips work when the fragment is detached or its view is gone.
        if (!isAdded() || binding == null) return;

        // A null adapter counts as empty.
        boolean isEmpty = adapter == null || adapter.getItemCount() == 0;
        binding.emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Clear all items from ignore list.
     */
    public void clearIgnoreList() {
        // Returns before touching the store when the fragment has no view, so a call then clears
        // nothing.
        if (!isAdded() || binding == null) return;

        IgnoreListStore.clearIgnoreList(requireContext(), ignoreType);
        // Empties the adapter's list after the store, with one range notification for every former
        // row.
        adapter.clearAll();
        updateEmptyState();

        Toast.makeText(requireContext(), R.string.ignore_list_cleared, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter for displaying ignored file paths.
     */
    static class IgnoreAdapter extends RecyclerView.Adapter {

        /**
         * Paths in display order; removeItem and clearAll change it in step with the store.
         */
        private final List items;
        private final Context context;
        private final RemoveCallback callback;

        IgnoreAdapter(Context context, List items, RemoveCallback callback) {
            this.context = context;
            // Copied, so changes here don't alter the list the fragment passed in.
            this.items = new ArrayList<>(items);
            this.callback = callback;
        }

        @Override
        public IgnoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_ignore_list, parent, false);
            return new IgnoreViewHolder(view);
        }

            @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((IgnoreViewHolder) holder, position);
        }

        public void bindItem(IgnoreViewHolder holder, int position) {
            // Each element is cast to String, so a non-String entry throws ClassCastException at
            // bind time.
            String path = (String) items.get(position);
            holder.pathView.setText(path);
            // Each bind sets a new listener holding the current path, so a recycled row removes
            // the path it now shows.
            holder.removeButton.setOnClickListener(v -> onRemoveClicked(path, v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onRemoveClicked(String path, View view) {
            // Hands the path to the fragment, which updates the store and then calls removeItem.
            callback.onRemove(path);
        }

        void removeItem(String path) {
            // indexOf matches with equals, so only the first equal entry goes, and a path not in
            // the list changes nothing.
            int position = items.indexOf(path);
            if (position >= 0) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }

        void clearAll() {
            // The count is read before clearing so the notification covers every row that was
            // shown; an empty list notifies a range of 0.
            int itemCount = items.size();
            items.clear();
            notifyItemRangeRemoved(0, itemCount);
        }

        static class IgnoreViewHolder extends RecyclerView.ViewHolder {
            final TextView pathView;
            final ImageButton removeButton;

            IgnoreViewHolder(View itemView) {
                super(itemView);
                // Both ids come from item_ignore_list; findViewById returns null if the layout
                // lacks one.
                pathView = itemView.findViewById(R.id.file_path);
                removeButton = itemView.findViewById(R.id.btn_remove);
            }
        }
    }
}
