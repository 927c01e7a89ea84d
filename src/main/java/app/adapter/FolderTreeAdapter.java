/*
 * Shows media items as a tree of folder rows, each followed by its files when expanded.
 * groupByFolder buckets items into folders by parent path but leaves the displayed rows untouched;
 * only expandAll rebuilds the flat row list from the folders, so it must run after grouping and
 * also runs on every folder toggle. The row list mixes FolderNode and MediaItem objects, and view
 * type 0 or 1 is chosen by which class a row holds. The attached RecyclerView is tracked so
 * expandAll can delay resuming Glide until after the rebuild.
 */
package app.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import eu.ralvavik.lansavik.R;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.model.MediaItem;
import app.util.MediaFileUtils;
import app.util.Navigation;

public class FolderTreeAdapter extends RecyclerView.Adapter {

    /**
     * A folder's path, its items and whether they are currently shown; toggleExpanded changes the
     * flag.
     */
    private static class FolderNode {
        final String path;
        final List files;
        boolean expanded;

        FolderNode(String path, List files, boolean expanded) {
            this.path = path;
            this.files = files;
            this.expanded = expanded;
        }
    }

    private final Context context;
    private final List rows = new ArrayList();
    /**
     * Insertion order follows the TreeMap iteration in groupByFolder, so folders show sorted by
     * path string.
     */
    private final Map<String, FolderNode> folders = new LinkedHashMap<>();
    private boolean expanded = false;
    private RecyclerView recyclerView;

    public FolderTreeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Resumes the Glide requests paused by expandAll.
     */
    private void resetAfterExpand() {
        expanded = false;
        Glide.with(context).resumeRequests();
    }

    /**
     * Rebuilds rows from every folder and respects each node's own expanded flag rather than
     * expanding all of them. Glide is paused first, so loads started by the binds during the
     * refresh wait, and it is resumed 300 ms later, or at once if the adapter is not attached. The
     * layout request is posted so it runs after the current pass.
     */
    public void expandAll() {
        expanded = true;
        Glide.with(context).pauseRequests();

        rows.clear();
        for (FolderNode node : folders.values()) {
            rows.add(node);
            if (node.expanded) {
                rows.addAll(node.files);
            }
        }
        notifyDataSetChanged();

        if (recyclerView != null) {
            recyclerView.postDelayed(this::resetAfterExpand, 300);
            recyclerView.post(recyclerView::requestLayout);
        } else {
            resetAfterExpand();
        }
    }

    /**
     * The folder is the parent of the path returned by MediaFileUtils.getRelativePath: a relative
     * path of DCIM/Camera/a.jpg goes to DCIM/Camera. A null or empty path, or one with no parent,
     * goes to "/". Every element must be a MediaItem, or the loop throws ClassCastException.
     */
    public void groupByFolder(List items) {
        folders.clear();
        Map<String, List> byFolder = new TreeMap<>();

        for (MediaItem item : (List<MediaItem>) items) {
            String absolutePath = item.getPath2();
            String folderPath = "/";
            if (absolutePath != null && !absolutePath.isEmpty()) {
                File file = new File(MediaFileUtils.getRelativePath(context, absolutePath));
                if (file.getParent() != null) {
                    folderPath = file.getParent();
                }
            }
            List folderFiles = byFolder.computeIfAbsent(folderPath, key -> new ArrayList<>());
            folderFiles.add(item);
        }

        // Small trees start expanded
        boolean expanded = byFolder.size() <= 5 && items.size() <= 100;
        for (Map.Entry<String, List> entry : byFolder.entrySet()) {
            FolderNode node = new FolderNode(entry.getKey(), entry.getValue(), expanded);
            folders.put(entry.getKey(), node);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof FolderNode ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so expandAll can post work to the view.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = rows.get(position);

        // A holder is bound only when its type matches the row's class; a mismatched pair is left
        // as it was.
        if (holder instanceof FolderHolder && item instanceof FolderNode) {
            ((FolderHolder) holder).bindFolder((FolderNode) item);
        } else if (holder instanceof FileHolder && item instanceof MediaItem) {
            ((FileHolder) holder).bindFile((MediaItem) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_tree_folder, parent, false);
            return new FolderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_tree_file, parent, false);
            return new FileHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared only when the view that is detaching is the one stored.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    private class FileHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView fileName;
        final TextView fileSize;

        FileHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
        }

        private void openFile(MediaItem file, View v) {
            Navigation.openFilePreview(context, file);
        }

        /**
         * Size text is formatted for the locale by Formatter. The thumbnail is decoded at 120×120
         * in RGB_565 with center crop, only the resized result is cached on disk, it loads at low
         * priority and without a fade. A load that throws is ignored, so the view keeps its
         * previous image.
         */
        void bindFile(MediaItem file) {
            fileName.setText(file.getName());
            fileSize.setText(Formatter.formatFileSize(context, file.getLength()));

            try {
                RequestBuilder request = Glide.with(context).load(file.getUri())
                        .apply(new RequestOptions().override(120, 120)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .centerCrop())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .priority(Priority.LOW);
                ((RequestBuilder) request.dontAnimate()).into(thumbnail);
            } catch (Exception ignored) {
            }

            itemView.setOnClickListener(v -> openFile(file, v));
        }
    }

    private class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView expandIcon;
        final TextView folderPath;
        final TextView fileCount;

        FolderHolder(View view) {
            super(view);
            expandIcon = view.findViewById(R.id.expand_icon);
            folderPath = view.findViewById(R.id.folder_path);
            fileCount = view.findViewById(R.id.file_count);
        }

        /**
         * Flips the node, animates the arrow to 0° when open or −90° when closed over 200 ms, then
         * rebuilds every row through expandAll.
         */
        private void toggleExpanded(FolderNode node, View v) {
            node.expanded = !node.expanded;
            expandIcon.animate().rotation(node.expanded ? 0 : -90).setDuration(200).start();
            expandAll();
        }

        void bindFolder(FolderNode node) {
            folderPath.setText(node.path);
            fileCount.setText(String.valueOf(node.files.size()));

            // Set without animation so a recycled view shows this node's state at once.
            expandIcon.setRotation(node.expanded ? 0 : -90);
            itemView.setOnClickListener(v -> toggleExpanded(node, v));
        }
    }
}
