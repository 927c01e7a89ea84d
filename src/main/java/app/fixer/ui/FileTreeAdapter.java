/*
 * Builds a two-level list of media files grouped by parent folder. groupByFolder sorts files into
 * FolderNode entries ordered by folder path, and refresh flattens those into items, each folder
 * row followed by its files when expanded. groupByFolder neither fills items nor notifies, so
 * refresh must follow it. Tapping a folder flips its expanded flag through FolderClickListener and
 * calls refresh again; tapping a file opens it.
 */
package app.fixer.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import eu.ralvavik.lansavik.R;

import model.MediaFile;

import util.ExifScanner;
import util.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileTreeAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder picks the folder or
     * file layout by them.
     */
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_FILE = 1;

    /**
     * Flat row list mixing FolderNode and MediaFile objects; positions map one-to-one onto adapter
     * positions.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Keeps the sorted order in which groupByFolder inserts folders, so refresh lists folders by
     * path.
     */
    private final Map<String, FolderNode> folders = new LinkedHashMap<>();
    private final Context context;
    /**
     * True from refresh until the delayed stopLoading call runs.
     */
    private boolean loading = false;
    /**
     * Set while attached and cleared on detach; refresh only schedules its follow-up work when it
     * is set.
     */
    private RecyclerView recyclerView;

    public FileTreeAdapter(Context context) {
        this.context = context;
    }

    public void groupByFolder(List<MediaFile> files) {
        // Clearing the map drops every folder's expanded state, so each regrouping resets
        // expansion to the autoExpand rule.
        folders.clear();
        Map<String, List<MediaFile>> groups = new TreeMap<>();

        for (MediaFile file : files) {
            String path = file.getPath();
            // A file with a null or empty path is grouped under "/".
            String folderPath = (path != null && !path.isEmpty()) ? getPathParentFromPath(path) : "/";

            groups.computeIfAbsent(folderPath, k -> new ArrayList<>()).add(file);
        }

        // auto expand small groups (<=5 folders and <=100 files)
        boolean autoExpand = groups.size() <= 5 && files.size() <= 100;

        // For example, 3 folders with 80 files in total all start expanded, while 6 folders or 101
        // files all start collapsed.
        for (Map.Entry<String, List<MediaFile>> entry : groups.entrySet()) {
            FolderNode folder = new FolderNode(
                entry.getKey(),
                entry.getValue(),
                autoExpand
            );
            folders.put(entry.getKey(), folder);
        }
    }

    public void refresh() {
        loading = true;
        Glide.with(context).y();
        items.clear();
        // For folder A (expanded, 2 files) and folder B (collapsed, 3 files), items becomes [A,
        // a1, a2, B], which is 4 rows.
        for (FolderNode folder : folders.values()) {
            items.add(folder);
            if (folder.expanded) {
                items.addAll(folder.files);
            }
        }

        notifyDataSetChanged();

        if (recyclerView != null) {
            // loading is cleared 300 ms later, and a layout pass is queued after the data change.
            recyclerView.postDelayed(() -> stopLoading(), 300);
            recyclerView.post(recyclerView::requestLayout);
        }
    }

    private String getPathParentFromPath(String path) {
        // The path is first passed through ExifScanner.resolvePath, so grouping uses the resolved
        // form rather than the raw path.
        path = ExifScanner.resolvePath(context, path);
        File file = new File(path);
        // A path with no parent, such as a bare file name, is grouped under "/".
        return file.getParent() != null ? file.getParent() : "/";
    }

    private void stopLoading() {
        loading = false;
        Glide.with(context).z();
    }

    static class FolderNode {
        final String path;
        /**
         * Holds the same list that groupByFolder built for this folder; refresh adds its entries
         * directly to items.
         */
        final List files;
        boolean expanded;

        FolderNode(String path, List files, boolean expanded) {
            this.path = path;
            this.files = files;
            this.expanded = expanded;
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        final ImageView expandIcon;
        final TextView folderPath;
        final TextView fileCount;

        FolderViewHolder(View view) {
            super(view);
            expandIcon = view.findViewById(R.id.expand_icon);
            folderPath = view.findViewById(R.id.folder_path);
            fileCount = view.findViewById(R.id.file_count);
        }

        void bind(FolderNode folder) {
            folderPath.setText(folder.path);
            fileCount.setText(String.valueOf(folder.files.size()));
            // An expanded folder shows the arrow at 0 degrees and a collapsed one at -90, the same
            // angles toggleExpanded animates to.
            expandIcon.setRotation(folder.expanded ? 0 : -90);

            // A new listener is set on each bind so a recycled row toggles the folder it now
            // shows.
            itemView.setOnClickListener(new FolderClickListener(this, folder));
        }

        void toggleExpanded(FolderNode folder, View v) {
            folder.expanded = !folder.expanded;
            expandIcon.animate()
                .rotation(folder.expanded ? 0 : -90)
                .setDuration(200)
                .start();
            // Rebuilds every row with notifyDataSetChanged rather than inserting or removing only
            // this folder's files.
            refresh();
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView fileName;
        final TextView fileSize;

        FileViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
        }

        void bind(MediaFile file) {
            fileName.setText(file.getName());

            // formatFileSize turns the byte count into a short human-readable string for the
            // current locale.
            String size = Formatter.formatFileSize(context, file.getSize());
            fileSize.setText(size);

            // Load thumbnail
            try {
                // Thumbnails are requested at 120 by 120 with low priority; any exception is
                // ignored, so the name and size are still shown.
                Glide.with(context)
                    .u(file.getUri())
                    .apply(new RequestOptions()
                        .override(120, 120)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .e())
                    .diskCacheStrategy(DiskCacheStrategy.d)
                    .priority(Priority.LOW)
                    .j()
                    .into(thumbnail);
            } catch (Exception ignored) {}

            itemView.setOnClickListener(v -> openFile(file, v));
        }

        private void openFile(MediaFile file, View v) {
            FileOpener.openFile(context, file);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a FolderNode is treated as a file row.
        return items.get(position) instanceof FolderNode ? TYPE_FOLDER : TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_FOLDER) {
            View view = inflater.inflate(R.layout.item_tree_folder, parent, false);
            return new FolderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_tree_file, parent, false);
            return new FileViewHolder(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only forgets the view it is actually holding, so detaching from some other RecyclerView
        // leaves the stored reference in place.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);

        // Both the holder and the item type are checked, so a mismatch binds nothing instead of
        // throwing.
        if (holder instanceof FolderViewHolder && item instanceof FolderNode) {
            ((FolderViewHolder) holder).bind((FolderNode) item);
        } else if (holder instanceof FileViewHolder && item instanceof MediaFile) {
            ((FileViewHolder) holder).bind((MediaFile) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
