/*
 * Lists the files and folders of one directory in a RecyclerView, as a list or a grid, and tracks
 * file selection separately for each folder. Selection lives in two maps keyed by currentFolder: a
 * LinkedHashSet of chosen paths, and the most recent path, which anchors long-press range
 * selection. ensureFolderSet runs before the set for that key is used. Taps select in single or
 * multi mode as SelectionStore dictates, and long presses extend a range. Each addition is checked
 * against maxSelection summed over all folders. A name filter replaces visibleItems, which every
 * position refers to, while items keeps the full list.
 */
package filepicker.adapter;

import tellarix.unicorn.filepicker.ui.PreviewActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import res.ConnectionViewIds;
import res.DialogBuilder;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import model.FileItem;
import model.SelectionStore;

import util.FileTypes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;


public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> implements Filterable {

    private Context context;
    /**
     * Picks grid or list layouts in onCreateViewHolder and the thumbnail size in loadThumbnail.
     */
    boolean isGrid;
    /**
     * Key into both selection maps. A tap on a folder row replaces it with that folder's path.
     */
    String currentFolder;
    boolean showHidden;
    private ArrayList items;
    /**
     * Rows currently shown. This is the whole of items until a filter publishes results, then the
     * filtered list; every adapter position indexes this list.
     */
    private ArrayList visibleItems;
    private SelectionListener listener;
    // Selected file paths, keyed by folder path
    private HashMap selectedByFolder;
    // Last selected path per folder, used as the anchor for range selection
    private HashMap selectedPathByFolder;
    private SelectionStore store;
    private TypedValue typedValue;
    private int colorPrimary;
    private int colorSecondary;
    /**
     * Upper bound on the total number of selected paths across all folders, checked before each
     * addition; setMaxSelection changes it.
     */
    private int maxSelection = 500;

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * both touch the lists only while holding the adapter's monitor.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<FileItem> results;
            ArrayList<FileItem> snapshot;
            synchronized (FileListAdapter.this) {
                // Copies items under the lock, so the scan below works on its own list.
                snapshot = new ArrayList<>(items);
            }
            // A null or empty query shows everything. Otherwise names are matched by
            // case-insensitive substring: the query " Rep " becomes "rep" and keeps "Report.pdf".
            if (constraint == null || constraint.length() == 0) {
                results = snapshot;
            } else {
                results = new ArrayList<>();
                String query = constraint.toString().toLowerCase().trim();
                for (FileItem item : snapshot) {
                    if (item.getName().toLowerCase().contains(query)) {
                        results.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = results;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FileItem> filtered = (ArrayList<FileItem>) results.values;
            synchronized (FileListAdapter.this) {
                // A null result falls back to an empty list, so getItemCount and binding never see
                // null here.
                visibleItems = filtered != null ? filtered : new ArrayList<FileItem>();
            }
            notifyDataSetChanged();
        }
    };

    public FileListAdapter(Context context, boolean isGrid, ArrayList<FileItem> items, boolean showHidden, SelectionListener listener) {
        this.context = context;
        this.isGrid = isGrid;
        this.items = items;
        this.showHidden = showHidden;
        this.visibleItems = items;
        this.listener = listener;
        this.selectedByFolder = new HashMap();
        this.selectedPathByFolder = new HashMap();
        this.store = SelectionStore.getInstance();
        // Starts in the store's root folder with an empty selection set already in place for it.
        selectedByFolder.put(this.currentFolder = store.getRootFolder(), new LinkedHashSet<String>());
        this.typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // One TypedValue is reused, so each color is read straight after its own attribute
        // resolves.
        theme.resolveAttribute(DialogBuilder.colorPrimary, this.typedValue, true);
        colorPrimary = this.typedValue.data;
        theme.resolveAttribute(DialogBuilder.colorSecondary, this.typedValue, true);
        colorSecondary = this.typedValue.data;
    }

    private void loadThumbnail(FileViewHolder holder, String name, String path) {
        try {
            File file;
            boolean isImage;
            file = new File(path);
            // The text from the last dot on, e.g. ".PDF" for "Scan.PDF". A name without a dot
            // throws here, and the outer catch then shows the generic file icon.
            String extension = name.substring(name.lastIndexOf("."));
            // Images and videos both get a decoded thumbnail, sized 100 dp in grid mode and 40 dp
            // in list mode.
            isImage = FileTypes.isImage(file.getName()) || FileTypes.isVideo(file.getName());
            if (isImage) {
                int size = (int) FileTypes.dpToPx(isGrid ? 100f : 40f, context);
                ViewGroup.LayoutParams params = holder.getThumbView().getLayoutParams();
                params.width = size;
                params.height = size;
                // Clears any tint or color filter, so the decoded picture shows in its own colors.
                holder.getThumbView().clearColorFilter();
                holder.getThumbView().setColorFilter(null);
                holder.getThumbView().setImageTintList(null);
                holder.getThumbView().setLayoutParams(params);
                try {
                    // Decodes at the square target size, center-cropped, in RGB_565, and caches
                    // the resized result on disk. The load times out after 5000 ms and shows the
                    // file icon as placeholder and on error.
                    RequestOptions options = new RequestOptions().override(size, size).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565).timeout(5000).placeholder(DrawableIds.file).error(DrawableIds.file);
                    RequestBuilder request = Glide.with(context).load(file).apply(options).skipMemoryCache(false).priority(Priority.NORMAL).dontAnimate();
                    request.into(holder.getThumbView());
                } catch (Exception ignored) {
                    // Clearing first cancels any pending load that could otherwise replace the
                    // icon set next.
                    Glide.with(context).clear(holder.getThumbView());
                    holder.getThumbView().setImageResource(DrawableIds.file);
                }
            } else if (FileTypes.isAudio(extension)) {
                Glide.with(context).clear(holder.getThumbView());
                holder.getThumbView().setImageResource(DrawableIds.audio);
            } else if (extension.toLowerCase().contains("pdf")) {
                Glide.with(context).clear(holder.getThumbView());
                holder.getThumbView().setImageResource(DrawableIds.pdf);
            } else {
                Glide.with(context).clear(holder.getThumbView());
                holder.getThumbView().setImageResource(DrawableIds.file);
            }
        } catch (Exception e) {
            Glide.with(context).clear(holder.getThumbView());
            holder.getThumbView().setImageResource(DrawableIds.file);
        }
    }

    /**
     * Linear scan of visibleItems. It returns -1 for a null path or for a path the filter has
     * hidden, and callers treat -1 as "not on screen".
     */
    private int indexOfPath(String path) {
        if (path == null || visibleItems == null) {
            return -1;
        }
        for (int i = 0; i < visibleItems.size(); ++i) {
            FileItem item = (FileItem) visibleItems.get(i);
            if (item != null && path.equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the current folder's set on first use, so the casts and calls on
     * selectedByFolder.get(currentFolder) do not meet null.
     */
    private void ensureFolderSet() {
        if (!selectedByFolder.containsKey(currentFolder)) {
            selectedByFolder.put(currentFolder, new LinkedHashSet<String>());
        }
    }

    /**
     * Uses the position at click time; -1 means the row has left the adapter, so the tap is
     * dropped.
     */
    private void onItemClick(FileViewHolder holder, FileItem item, View view) {
        int pos = holder.getAbsoluteAdapterPosition();
        if (pos == -1) {
            return;
        }
        // A folder tap switches currentFolder, so later selections go into that folder's set. It
        // reports the folder through onItemDeselected and redraws only this row.
        if (item.isDirectory()) {
            currentFolder = item.getPath();
            ensureFolderSet();
            listener.onItemDeselected(item);
            notifyItemChanged(pos);
            return;
        }
        // While the store is locked, file taps change nothing and the listener is not called.
        if (store.isLocked()) {
            return;
        }
        ensureFolderSet();
        String path = item.getPath();
        // Multi mode toggles the path. The cap is checked only when adding, so a selected file can
        // be removed even at the limit.
        if (store.isMultiSelect()) {
            if (((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(path)) {
                ((LinkedHashSet) selectedByFolder.get(currentFolder)).remove(path);
                holder.getIconView().setVisibility(View.GONE);
            } else {
                // Counts across every folder. With maxSelection 500, 300 paths in one folder and
                // 200 in another, this tap is refused with a toast.
                if (this.getAllSelected().size() >= maxSelection) {
                    Toast.makeText(context, context.getString(StringIds.maxSelectionReached, maxSelection), Toast.LENGTH_SHORT).show();
                    return;
                }
                ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(path);
                holder.getIconView().setVisibility(View.VISIBLE);
            }
            // The tapped path becomes the range anchor whether it was just added or just removed.
            selectedPathByFolder.put(currentFolder, path);
            notifyItemChanged(pos);
        } else {
            // This branch clears the set before every add, so its first element is the previous
            // choice.
            String prev = !((LinkedHashSet) selectedByFolder.get(currentFolder)).isEmpty()
                    ? (String) ((LinkedHashSet) selectedByFolder.get(currentFolder)).iterator().next()
                    : null;
            // Tapping the chosen file again clears the choice and drops its anchor.
            if (prev != null && prev.equals(path)) {
                ((LinkedHashSet) selectedByFolder.get(currentFolder)).clear();
                selectedPathByFolder.remove(currentFolder);
                notifyItemChanged(pos);
            } else {
                ((LinkedHashSet) selectedByFolder.get(currentFolder)).clear();
                ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(path);
                selectedPathByFolder.put(currentFolder, path);
                notifyItemChanged(pos);
                // The previous row is redrawn to drop its mark. If the filter hid that row,
                // indexOfPath gives -1 and nothing more is notified.
                int prevIdx = indexOfPath(prev);
                if (prevIdx >= 0 && prevIdx != pos) {
                    notifyItemChanged(prevIdx);
                }
            }
        }
        // Called for removals in multi mode too, with the same item.
        listener.onItemSelected(item);
    }

    /**
     * Returning false leaves the long press unconsumed. That happens while locked, in single mode,
     * or when the current folder has nothing selected yet.
     */
    private boolean onItemLongClick(FileViewHolder holder, FileItem item, View view) {
        int pos = holder.getAbsoluteAdapterPosition();
        if (pos == -1) {
            return false;
        }
        if (store.isLocked()) {
            return false;
        }
        if (!store.isMultiSelect()) {
            return false;
        }
        ensureFolderSet();
        String path = item.getPath();
        if (((LinkedHashSet) selectedByFolder.get(currentFolder)).isEmpty()) {
            return false;
        }
        // The anchor is the path of the last tap, or of the last range press, in this folder.
        String lastSelectedPath = (String) selectedPathByFolder.get(currentFolder);
        int lastSelectedPos = indexOfPath(lastSelectedPath);
        // If the anchor is not visible, for example because the filter hides it, the press toggles
        // just this file.
        if (lastSelectedPos < 0 || pos < 0) {
            toggleSelection(path);
            selectedPathByFolder.put(currentFolder, path);
            notifyItemChanged(pos);
            return true;
        }
        // Select every file between the last selected item and this one
        int start = Math.min(lastSelectedPos, pos);
        int end = Math.max(lastSelectedPos, pos);
        // Example: anchor at 2 and press at 6 give start 2 and end 6. Folders in between are
        // skipped, already selected files are kept, and notifyItemRangeChanged(2, 5) redraws all
        // five rows.
        ArrayList<String> newly = new ArrayList();
        for (int i = start; i <= end && i < visibleItems.size(); ++i) {
            FileItem it = (FileItem) visibleItems.get(i);
            if (it != null && !it.isDirectory()) {
                String p = it.getPath();
                if (!((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(p)) {
                    // Reaching the cap stops the walk with a toast. Files added before that point
                    // stay selected and are still reported.
                    if (this.getAllSelected().size() >= maxSelection) {
                        Toast.makeText(context, context.getString(StringIds.maxSelectionReached, maxSelection), Toast.LENGTH_LONG).show();
                        break;
                    }
                    ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(p);
                    newly.add(p);
                }
            }
        }
        // The pressed file becomes the next anchor, so range presses can chain.
        selectedPathByFolder.put(currentFolder, path);
        // Only paths this press added are reported, not ones that were already selected.
        listener.onSelectionRangeChanged(newly);
        notifyItemRangeChanged(start, end - start + 1);
        return true;
    }

    /**
     * Flips membership of one path in the current folder's set; callers run ensureFolderSet first.
     */
    private void toggleSelection(String path) {
        if (((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(path)) {
            ((LinkedHashSet) selectedByFolder.get(currentFolder)).remove(path);
        } else {
            ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(path);
        }
    }

    @Override
    public void onViewRecycled(FileViewHolder holder) {
        this.recycleHolder(holder);
    }

    /**
     * Counts visible rows whose item is a folder; null rows are skipped.
     */
    public int countSelected() {
        if (visibleItems == null) {
            return 0;
        }
        int count = 0;
        for (Object obj : visibleItems) {
            FileItem item = (FileItem) obj;
            if (item != null && item.isDirectory()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts visible rows whose item is a file rather than a folder.
     */
    public int countUnselected() {
        if (visibleItems == null) {
            return 0;
        }
        int count = 0;
        for (Object obj : visibleItems) {
            FileItem item = (FileItem) obj;
            if (item != null && !item.isDirectory()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts visible files whose names FileTypes reports as images.
     */
    public int countImages() {
        if (visibleItems == null) {
            return 0;
        }
        int count = 0;
        for (Object obj : visibleItems) {
            FileItem item = (FileItem) obj;
            if (item != null && !item.isDirectory() && FileTypes.isImage(item.getName())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts visible files that FileTypes reports as neither image nor video.
     */
    public int countOther() {
        if (visibleItems == null) {
            return 0;
        }
        int count = 0;
        for (Object obj : visibleItems) {
            FileItem item = (FileItem) obj;
            if (item != null && !item.isDirectory()
                    && !FileTypes.isImage(item.getName())
                    && !FileTypes.isVideo(item.getName())) {
                ++count;
            }
        }
        return count;
    }

    public int countVideos() {
        if (visibleItems == null) {
            return 0;
        }
        int count = 0;
        for (Object obj : visibleItems) {
            FileItem item = (FileItem) obj;
            if (item != null && !item.isDirectory() && FileTypes.isVideo(item.getName())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Formats the row's modification time as abbreviated month and four-digit year in the device
     * locale. A bad position or any other failure gives an empty string.
     */
    public String formatMonthYear(int position) {
        try {
            FileItem item = (FileItem) visibleItems.get(position);
            long time = item.getLastModified();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
            return sdf.format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Concatenates every folder's set. Order across folders follows HashMap iteration and is
     * unspecified, while within a folder it is insertion order. Its size is the total that the cap
     * checks compare with maxSelection.
     */
    public ArrayList getAllSelected() {
        ArrayList out = new ArrayList();
        try {
            if (selectedByFolder != null && !selectedByFolder.isEmpty()) {
                Iterator iter = selectedByFolder.values().iterator();
                while (iter.hasNext()) {
                    LinkedHashSet set = (LinkedHashSet) iter.next();
                    if (set != null && !set.isEmpty()) {
                        out.addAll(set);
                    }
                }
            }
        } catch (Exception e) {
        }
        return out;
    }

    public int getSelectedCount() {
        try {
            ArrayList all = this.getAllSelected();
            return all.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns 1 for a folder row and 2 for a file row; an out-of-range position falls back to 2.
     */
    @Override
    public int getItemViewType(int position) {
        synchronized (this) {
            if (visibleItems == null || position < 0 ||
                    position >= visibleItems.size()) {
                return 2;
            }
            FileItem item = (FileItem) visibleItems.get(position);
            return item.isDirectory() ? 1 : 2;
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Folder rows and file rows use different layouts, each with a grid variant and a list
        // variant.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(isGrid ? LayoutIds.itemFolderGrid : LayoutIds.itemFolder, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(isGrid ? LayoutIds.itemFileGrid : LayoutIds.itemFile, parent, false);
        }
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Reads the binding position rather than the argument, and returns early if that position is
     * gone or past the end of visibleItems.
     */
    public void bindItem(FileViewHolder holder, int position) {
        final int adapterPosition = holder.getBindingAdapterPosition();
        if (adapterPosition == -1 || visibleItems.size() <= adapterPosition) {
            return;
        }
        final FileItem item = (FileItem) visibleItems.get(adapterPosition);
        holder.getNameView().setText(item.getName());
        ensureFolderSet();
        // The row counts as selected only if its path is in the current folder's set.
        boolean isSelected = selectedByFolder.containsKey(currentFolder) && ((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(item.getPath());
        // Thumbnail and selection mark are set only on file rows whose layout has both the check
        // and selected views.
        if (!item.isDirectory() &&
                holder.getCheckView() != null &&
                holder.getIconView() != null) {
            loadThumbnail(holder, item.getName(), item.getPath());
            holder.getIconView().setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
        holder.getDateView().setText(FileTypes.formatDate(item.getLastModified()));
        // Old listeners are dropped first. The new lambdas capture this item, so a recycled row
        // acts on what it now shows.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(v -> onItemClick(holder, item, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, item, v));
        final boolean isMedia = !item.isDirectory()
                && (FileTypes.isImage(item.getName()) || FileTypes.isVideo(item.getName()));
        // Dropped first, so a recycled row's thumbnail no longer acts on its previous item.
        holder.getThumbView().setOnClickListener(null);
        holder.getThumbView().setOnLongClickListener(null);
        holder.getThumbView().setClickable(false);
        holder.getThumbView().setLongClickable(false);
        if (isMedia) {
            // In grid mode while unlocked, the thumbnail repeats the row's selection logic. In any
            // other case a tap on it opens the preview.
            if (!store.isLocked() && isGrid) {
                holder.getThumbView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAbsoluteAdapterPosition();
                        if (pos == -1) {
                            return;
                        }
                        // The lock is checked again here because it can change after the row was
                        // bound.
                        if (store.isLocked()) {
                            return;
                        }
                        ensureFolderSet();
                        String path = item.getPath();
                        if (store.isMultiSelect()) {
                            if (((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(path)) {
                                ((LinkedHashSet) selectedByFolder.get(currentFolder)).remove(path);
                                holder.getIconView().setVisibility(View.GONE);
                            } else {
                                if (getAllSelected().size() >= maxSelection) {
                                    Toast.makeText(context, context.getString(StringIds.maxSelectionReached, maxSelection), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(path);
                                holder.getIconView().setVisibility(View.VISIBLE);
                            }
                            selectedPathByFolder.put(currentFolder, path);
                        } else {
                            String prev = !((LinkedHashSet) selectedByFolder.get(currentFolder)).isEmpty()
                                    ? (String) ((LinkedHashSet) selectedByFolder.get(currentFolder)).iterator().next()
                                    : null;
                            if (prev != null && prev.equals(path)) {
                                ((LinkedHashSet) selectedByFolder.get(currentFolder)).clear();
                                selectedPathByFolder.remove(currentFolder);
                                holder.getIconView().setVisibility(View.GONE);
                            } else {
                                ((LinkedHashSet) selectedByFolder.get(currentFolder)).clear();
                                ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(path);
                                selectedPathByFolder.put(currentFolder, path);
                                holder.getIconView().setVisibility(View.VISIBLE);
                                int prevIdx = indexOfPath(prev);
                                if (prevIdx >= 0 && prevIdx != pos) {
                                    notifyItemChanged(prevIdx);
                                }
                            }
                        }
                        // Redraws the tapped row after any change in either mode, then reports the
                        // item to the listener.
                        notifyItemChanged(pos);
                        listener.onItemSelected(item);
                    }
                });
                holder.getThumbView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getAbsoluteAdapterPosition();
                        if (pos == -1) {
                            return false;
                        }
                        if (store.isLocked()) {
                            return false;
                        }
                        ensureFolderSet();
                        LinkedHashSet currentSelected = (LinkedHashSet) selectedByFolder.get(currentFolder);
                        // With nothing selected yet, a long press opens the preview
                        if (currentSelected.isEmpty()) {
                            Intent intent = new Intent(context, PreviewActivity.class);
                            // The preview receives the file's path under the extra key "filename".
                            intent.putExtra("filename", item.getPath());
                            context.startActivity(intent);
                            return true;
                        }
                        String path;
                        // Range selection needs multi mode; in single mode this long press is not
                        // consumed.
                        if (!store.isMultiSelect()) {
                            return false;
                        }
                        path = item.getPath();
                        String lastSelectedPath = (String) selectedPathByFolder.get(currentFolder);
                        // Same range walk as onItemLongClick: files between anchor and this row
                        // are added until the cap is reached, then the whole span is redrawn.
                        int lastSelectedPos = indexOfPath(lastSelectedPath);
                        if (lastSelectedPos >= 0 && pos >= 0) {
                            int start = Math.min(lastSelectedPos, pos);
                            int end = Math.max(lastSelectedPos, pos);
                            ArrayList<String> newly = new ArrayList();
                            for (int i = start; i <= end && i < visibleItems.size(); ++i) {
                                FileItem it = (FileItem) visibleItems.get(i);
                                if (it != null && !it.isDirectory()) {
                                    String p = it.getPath();
                                    if (!((LinkedHashSet) selectedByFolder.get(currentFolder)).contains(p)) {
                                        if (getAllSelected().size() >= maxSelection) {
                                            Toast.makeText(context, context.getString(StringIds.maxSelectionReached, maxSelection), Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(p);
                                        newly.add(p);
                                    }
                                }
                            }
                            selectedPathByFolder.put(currentFolder, path);
                            listener.onSelectionRangeChanged(newly);
                            notifyItemRangeChanged(start, end - start + 1);
                            return true;
                        } else {
                            toggleSelection(path);
                            selectedPathByFolder.put(currentFolder, path);
                            notifyItemChanged(pos);
                            return true;
                        }
                    }
                });
            } else {
                // In list mode or while locked, a thumbnail tap only opens the preview and never
                // changes selection.
                holder.getThumbView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("filename", item.getPath());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Synchronized with publishResults, so the size comes from one consistent visibleItems.
        synchronized (this) {
            return visibleItems == null ? 0 : visibleItems.size();
        }
    }

    /**
     * Clears Glide's request on the thumbnail, so a load that finishes later cannot land in a row
     * now showing another file. Errors are ignored.
     */
    public void recycleHolder(FileViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getThumbView() != null) {
            try {
                Glide.with(context).clear(holder.getThumbView());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empties every folder's set but keeps the keys, and drops all anchors; no redraw is requested
     * here.
     */
    public void clearSelections() {
        for (Object entry1 : this.selectedByFolder.entrySet()) {
            Map.Entry entry = (Map.Entry) entry1;
            ((LinkedHashSet) entry.getValue()).clear();
        }
        selectedPathByFolder.clear();
    }

    /**
     * Replaces the current folder's selection with every visible file. Folders and files hidden by
     * the filter are left out, and no redraw is requested here.
     */
    public void selectAll() {
        ensureFolderSet();
        ((LinkedHashSet) selectedByFolder.get(currentFolder)).clear();
        if (visibleItems != null) {
            for (int i = 0; i < visibleItems.size(); ++i) {
                FileItem item = (FileItem) visibleItems.get(i);
                if (item != null && !item.isDirectory()) {
                    ((LinkedHashSet) selectedByFolder.get(currentFolder)).add(item.getPath());
                }
            }
        }
    }

    /**
     * Switches the key for both maps and creates its set if it is new; selections in other folders
     * are kept.
     */
    public void setCurrentFolder(String path) {
        currentFolder = path;
        ensureFolderSet();
    }

    public void setMaxSelection(int max) {
        maxSelection = max;
    }

    /**
     * onItemSelected follows file taps that change selection, including removals. onItemDeselected
     * follows folder taps, and onSelectionRangeChanged gets the paths a range press added.
     */
    public interface SelectionListener {
        void onItemSelected(FileItem item);

        void onItemDeselected(FileItem item);

        void onSelectionRangeChanged(ArrayList paths);
    }

    /**
     * Caches the row's views once per inflated row. findViewById gives null for any view a layout
     * lacks, and bindItem checks the check and selected views for that.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView nameView;
        private TextView dateView;
        private ImageView iconView;
        private View checkView;
        private ImageView thumbView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(ConnectionViewIds.itemContainer);
            this.nameView = itemView.findViewById(ConnectionViewIds.itemName);
            this.dateView = itemView.findViewById(ConnectionViewIds.itemDate);
            this.iconView = itemView.findViewById(ConnectionViewIds.itemSelected);
            this.checkView = itemView.findViewById(ConnectionViewIds.itemCheck);
            this.thumbView = itemView.findViewById(ConnectionViewIds.itemThumb);
        }

        public TextView getNameView() {
            return this.nameView;
        }

        public TextView getDateView() {
            return this.dateView;
        }

        public ImageView getIconView() {
            return this.iconView;
        }

        public View getCheckView() {
            return this.checkView;
        }

        public ImageView getThumbView() {
            return this.thumbView;
        }
    }
}
