/*
 * Shows the sorted paths stored under one IgnoreStore.IgnoreType in a RecyclerView and lets the
 * user remove them one at a time or all at once. The type travels as its enum name in the Bundle
 * built by newInstance and is read back in W0. A row's remove button goes through
 * IgnoreListRowClickListener to the adapter, then through IgnoreListRemoveCallback back to the
 * fragment, which updates the store first and the adapter's own copy second, then toggles the
 * empty view. updateEmptyView and clearAllIgnored return early when binding is null or I0() is
 * false.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.databinding.IgnoreListBinding;
import app.ignore.IgnoreStore;
import eu.ralvavik.lansavik.R;

/**
 * Fragment displaying the ignored paths for a specific ignore type.
 */
public class IgnoreListFragment extends androidx.fragment.app.o_2 {

    /**
     * Bundle key shared by newInstance, which writes the type's name(), and W0, which reads it
     * back.
     */
    private static final String ARG_IGNORE_TYPE = "ignore_type";

    /**
     * Set in a1 and set to null in d1; updateEmptyView and clearAllIgnored test it before touching
     * views.
     */
    private IgnoreListBinding binding;
    /**
     * Created in v1, so null until then; updateEmptyView counts a null adapter as empty.
     */
    private IgnoreListAdapter adapter;
    /**
     * Stays null when V() returns null in W0.
     */
    private IgnoreStore.IgnoreType ignoreType;

    /**
     * Static entry point used by IgnoreListRemoveCallback to reach the private removeIgnoredPath.
     */
    public static void onRemoveRequested(IgnoreListFragment fragment, String path) {
        fragment.removeIgnoredPath(path);
    }

    /**
     * Creates a new instance of IgnoreListFragment for the specified type.
     *
     * @param type The type of ignore list
     * @return A new IgnoreListFragment instance
     */
    public static IgnoreListFragment newInstance(IgnoreStore.IgnoreType type) {
        IgnoreListFragment fragment = new IgnoreListFragment();
        Bundle args = new Bundle();
        // The enum is stored as its name() string, which W0 turns back into the constant with
        // valueOf.
        args.putString(ARG_IGNORE_TYPE, type.name());
        fragment.f2(args);
        return fragment;
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        if (V() != null) {
            // valueOf throws IllegalArgumentException if the string matches no constant, and
            // NullPointerException if the key is absent and getString returns null.
            ignoreType = IgnoreStore.IgnoreType.valueOf(V().getString(ARG_IGNORE_TYPE));
        }
    }

    @Override
    public View a1(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated root is returned rather than added to container
        // here.
        binding = IgnoreListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void v1(View view, Bundle savedInstanceState) {
        super.v1(view, savedInstanceState);
        setUpListeners();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Z1()));
        // With the item animator set to null, row changes are not animated.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.m(
                new androidx.recyclerview.widget.d_2(Z1(), 1));

        // The adapter gets a sorted copy of the stored paths and a callback that routes remove
        // clicks back to removeIgnoredPath.
        adapter = new IgnoreListAdapter(Z1(), loadIgnoredPaths(), new IgnoreListRemoveCallback(this));
        binding.recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, so an empty store shows the empty view at once instead of
        // being treated as a null adapter.
        updateEmptyView();
    }

    @Override
    public void d1() {
        super.d1();
        // After this, updateEmptyView and clearAllIgnored return early instead of touching the
        // released views.
        binding = null;
    }

    /**
     * Removes all paths of this ignore type from the ignore list.
     */
    public void clearAllIgnored() {
        if (!I0() || binding == null) return;
        // The stored set is cleared first, then the adapter's list; both are needed because the
        // adapter holds its own copy.
        IgnoreStore.clearPaths(Z1(), ignoreType);
        adapter.clearItems();
        updateEmptyView();
        Toast.makeText(Z1(), R.string.ignore_list_cleared, Toast.LENGTH_SHORT).show();
    }

    private void setUpListeners() {
    }

    private List<String> loadIgnoredPaths() {
        Set<String> ignoredPaths = IgnoreStore.getIgnoredPaths(Z1(), ignoreType);
        // Convert to list for RecyclerView
        List<String> paths = new ArrayList<>(ignoredPaths);
        // Natural String order is case-sensitive: {"b", "a", "B"} becomes ["B", "a", "b"].
        Collections.sort(paths);
        return paths;
    }

    private void removeIgnoredPath(String path) {
        // The adapter keeps its own copy, so the path has to be removed from the store and from
        // the adapter separately.
        IgnoreStore.removePath(Z1(), ignoreType, path);

        // Remove from adapter
        adapter.removeItem(path);
        updateEmptyView();

        Toast.makeText(Z1(), R.string.ignore_list_removed, Toast.LENGTH_SHORT).show();
    }

    private void updateEmptyView() {
        if (!I0() || binding == null) return;
        // Exactly one of emptyView and recyclerView ends up visible; removing the only path leaves
        // h() at 0, so emptyView shows and the list is hidden.
        boolean isEmpty = (adapter == null || adapter.h() == 0);
        binding.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Callback the adapter uses to report a remove click without holding the fragment itself.
     */
    interface IgnoreRemoveListener {
        void onPathRemoved(String path);
    }

    static class IgnoreListAdapter extends RecyclerView.h_2<IgnoreListAdapter.IgnoreViewHolder> {

        private final List paths;
        private final Context context;
        private final IgnoreRemoveListener listener;

        IgnoreListAdapter(
                Context context,
                List paths,
                IgnoreRemoveListener listener) {
            this.context = context;
            // Copying the list means removeItem and clearItems never alter the list that was
            // passed in.
            this.paths = new ArrayList(paths);
            this.listener = listener;
        }

        @Override
        public IgnoreViewHolder y(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.item_ignore_list, parent, false);
            return new IgnoreViewHolder(view);
        }

        @Override
        public void w(IgnoreViewHolder holder, int position) {
            String path = (String) paths.get(position);
            holder.pathView.setText(path);

            // A fresh listener per bind captures the path string, not the position, so a click
            // still names the right path after earlier rows are removed.
            holder.removeButton.setOnClickListener(new IgnoreListRowClickListener(this, path));
        }

        private void notifyPathRemoved(String path, View view) {
            listener.onPathRemoved(path);
        }

        void removeItem(String path) {
            // indexOf finds the first equal entry; if the path is absent the index is -1 and
            // nothing changes.
            int index = paths.indexOf(path);
            if (index >= 0) {
                paths.remove(index);
                u(index);
            }
        }

        @Override
        public int h() {
            return paths.size();
        }

        void clearItems() {
            // The size is read before clear(), which would reset it to 0; with 3 paths, t receives
            // 0 and 3.
            int count = paths.size();
            paths.clear();
            t(0, count);
        }

        static class IgnoreViewHolder extends RecyclerView.g0_2 {
            final TextView pathView;
            final ImageButton removeButton;

            IgnoreViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder, so w only sets the text and the listener.
                pathView = itemView.findViewById(R.id.file_path);
                removeButton = itemView.findViewById(R.id.btn_remove);
            }
        }

        /**
         * Static entry point that lets IgnoreListRowClickListener reach the private
         * notifyPathRemoved.
         */
        public static void onRemoveButtonClicked(IgnoreListAdapter ignoreListAdapter, final String path, View view) {
            ignoreListAdapter.notifyPathRemoved(path, view);
        }
    }
}
