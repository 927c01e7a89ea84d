/*
 * Lets the user pick files or a folder from local storage, from the MediaStore-based recents and
 * albums views, or from an SMB share, and returns the chosen paths to the caller as an activity
 * result. The storage spinner picks the source. Local folders load on a background thread in
 * openDirectory, and SMB listings load on a single-thread executor and come back through
 * showSmbListing. dirStack is the breadcrumb trail, and its last element is the folder on screen;
 * currentItems is the list the file adapter shows. Both adapters hold these list objects, so a
 * replaced list needs setupBreadcrumbs or setupFileList again.
 */
package tellarix.unicorn.filepicker.ui;

import eu.ralvavik.lansavik.R;
import tellarix.unicorn.filepicker.adapters.CustomGridLayoutManager;
import tellarix.unicorn.filepicker.adapters.CustomLinearLayoutManager;
import tellarix.unicorn.filepicker.smb.SmbConnectionInfo;
import tellarix.unicorn.filepicker.smb.SmbSession;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import filepicker.adapter.DirectoryAdapter;
import filepicker.adapter.FileListAdapter;
import adapter.StorageAdapter;

import app.binding.ScreenLayoutBinding;

import model.FileItem;
import model.PickerSettings;

import storage.StorageDirectories;
import storage.StorageDirectory;

import util.ItemDivider;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;
import util.PickerLog;
import util.PickerPrefs;

import app.filepicker.ui.ActivityIntTask;
import app.filepicker.ui.ActivityListTask;
import app.filepicker.ui.ActivityLoadTask;
import app.filepicker.ui.ActivityRefreshTask;
import app.filepicker.ui.ActivityTask;
import app.filepicker.ui.EntryChosenListener;
import app.filepicker.ui.FastScroller;
import app.filepicker.ui.FilePickerClickListener;
import app.filepicker.ui.FilePickerInsetsListener;
import app.filepicker.ui.ReportErrorTask;
import app.filepicker.ui.ScanSmbTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class FilePickerActivity extends AppCompatActivity {
    /**
     * Compares two FileItem instances.
     *
     * Sorting order:
     *  1. Directories are always placed before files.
     *  2. Sort secondary order is determined by the user's sort preferences
     *     (name, modified date, EXIF date) with optional descending mode.
     */
    public static class FileComparator implements Comparator {
        /**
         * Read once in the constructor, so a comparator only sees a new "sort_desc" value if it is
         * created after the change; showSortDialog builds a new one for each sort.
         */
        boolean descending;
        Context context;

        public FileComparator(Context context) {
            this.context = context;
            descending = PickerPrefs.getPreferences(context).getBoolean("sort_desc", false);
        }

        /**
         * Two directories are always ordered by lower-cased name ascending, whatever the sort
         * preference or descending flag, so the preference only orders files among themselves. Any
         * exception inside, such as an unreadable EXIF date, ends in 0 and leaves the pair as
         * equal.
         */
        public int compareItems(FileItem fileItem1, FileItem fileItem2) {
            if (fileItem1 == null && fileItem2 == null) {
                return 0;
            } else if (fileItem1 == null && fileItem2 != null) {
                return 1;
            } else if (fileItem2 == null && fileItem1 != null) {
                return 1;
            }

            try {
                if (fileItem1.isDirectory() && fileItem2.isDirectory()) {
                    String name1 = fileItem1.getName();
                    String name2 = fileItem2.getName();

                    if (name1 == null && name2 == null) {
                        return 0;
                    } else if (name1 == null && name2 != null) {
                        return 1;
                    } else if (name2 == null && name1 != null) {
                        return 1;
                    }

                    return name1.toLowerCase().compareTo(name2.toLowerCase());
                }

                if (fileItem1.isDirectory() && !fileItem2.isDirectory()) {
                    return -1;
                } else if (!fileItem1.isDirectory() && fileItem2.isDirectory()) {
                    return 1;
                }

                // Read on every comparison, so a sort mode saved by the dialog applies to the next
                // sort without a new comparator.
                int sort_by_raw = PickerPrefs.getPreferences(context).getInt("sort_by", FilePickerActivity.SORT_NAME);

                // sort dates
                if (sort_by_raw == FilePickerActivity.SORT_DATE) {
                    // Uses each file's modification time on disk, not the lastModified stored in
                    // the FileItem. Example: times 1000 and 2000 give -1 in ascending order, so
                    // the older file comes first; descending compares them swapped and gives 1.
                    File file1 = new File(fileItem1.getPath());
                    File file2 = new File(fileItem2.getPath());
                    if (descending) {
                        return Long.compare(file2.lastModified(), file1.lastModified());
                    } else {
                        return Long.compare(file1.lastModified(), file2.lastModified());
                    }
                } else if (sort_by_raw == FilePickerActivity.SORT_EXIF_DATE) {
                    File file1 = new File(fileItem1.getPath());
                    File file2 = new File(fileItem2.getPath());
                    try {
                        ExifInterface exif1 = new ExifInterface(file1);
                        ExifInterface exif2 = new ExifInterface(file2);
                        
                        // Each date falls back from DateTimeOriginal to DateTimeDigitized to
                        // DateTime and takes the first non-empty one.
                        String date1 = exif1.getAttribute("DateTimeOriginal");
                        if (TextUtils.isEmpty(date1))
                            date1 = exif1.getAttribute("DateTimeDigitized");
                        if (TextUtils.isEmpty(date1))
                            date1 = exif1.getAttribute("DateTime");

                        String date2 = exif2.getAttribute("DateTimeOriginal");
                        if (TextUtils.isEmpty(date2))
                            date2 = exif2.getAttribute("DateTimeDigitized");
                        if (TextUtils.isEmpty(date2))
                            date2 = exif2.getAttribute("DateTime");

                        if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
                            Date d1 = PickerPrefs.parseExifDate(date1);
                            Date d2 = PickerPrefs.parseExifDate(date2);
                            if (descending) {
                                return Long.compare(d2.getTime(), d1.getTime());
                            } else {
                                return Long.compare(d1.getTime(), d2.getTime());
                            }
                        } else if (!TextUtils.isEmpty(date1) && TextUtils.isEmpty(date2)) {
                            return descending ? 1 : -1;
                        } else if (TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
                            return descending ? -1 : 1;
                        }
                    } catch (Exception e) {
                        // fallback
                    }
                } else {
                    // sort by name
                    if (descending) {
                        return NaturalOrderComparator.s_compare(fileItem2.getName(), fileItem1.getName());
                    } else {
                        return NaturalOrderComparator.s_compare(fileItem1.getName(), fileItem2.getName());
                    }
                }
            }

            catch (Exception e) {
            //NOP
            }

            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Callers must pass FileItem objects; anything else fails the cast with a
            // ClassCastException.
            return compareItems((FileItem) o1, (FileItem) o2);
        }
    }

    /**
     * Message codes for the openDirectory handler; these Integer objects are unboxed when compared
     * with Message.what.
     */
    private static final Integer MSG_ITEM_ADDED = 100;
    private static final Integer MSG_LOAD_DONE = 200;
    /**
     * Values stored under the "sort_by" preference and read by FileComparator and showSortDialog.
     */
    public static final Integer SORT_NAME = 0;
    public static final Integer SORT_DATE = 1;
    public static final Integer SORT_EXIF_DATE = 2;
    ScreenLayoutBinding binding;
    PickerSettings settings;

    /**
     * Paths currently chosen. It is usually a fresh copy taken from fileAdapter.getAllSelected()
     * after each selection change; in directory-selection mode it holds only the path of the
     * folder on screen.
     */
    ArrayList<String> selectedPaths;
    /**
     * Breadcrumb stack whose last element is the folder being shown, with each earlier element a
     * folder opened on the way there. openDirectory and showSmbListing push the folder they show,
     * so callers pop the target before calling them.
     */
    ArrayList<FileItem> dirStack;
    /**
     * List shown by fileAdapter; openDirectory clears and refills this same object so the adapter
     * keeps seeing it.
     */
    ArrayList<FileItem> currentItems;

    FileListAdapter fileAdapter;
    private DirectoryAdapter breadcrumbAdapter;

    /**
     * Guards setupFastScroll, whose views must be added only once even though setupFileList runs
     * on every storage switch.
     */
    private boolean overlayAdded = false;
    private FrameLayout overlayContainer;
    /**
     * Time of the last back press at the top folder, used for the two-second double press that
     * leaves the picker.
     */
    private long lastBackPressTime = 0;
    private FastScroller bubbleScroller;
    StorageAdapter storageAdapter;

    private ArrayList<String> filters;

    ActivityResultLauncher<Intent> documentLauncher;
    ActivityResultLauncher<Intent> treeLauncher;

    /**
     * Open SMB session, reused across folder changes on the same share and cleared by
     * disconnectSmb.
     */
    SmbSession smbBrowser;
    boolean smbMode;
    /**
     * True only for ordinary storage paths; it turns on saving and restoring the folder stack for
     * each storage.
     */
    boolean isStoragePath;
    /**
     * True when the albums entry is selected: the list becomes a three-column grid and lists only
     * image and video files.
     */
    boolean albumsMode;
    boolean ignoreSpinnerCallback = true;


    // ═════════════════════════════════════════════════════════════════════════
    // SMB helpers
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Connect to SMB and show the given path of the share. Resets dirStack as new connection.
     */
    void connectSmbRoot(SmbConnectionInfo params, String relPath) {
        connectAndBrowseSmb(params, relPath, true);
    }

    /**
     * Connect off the main thread, browse relPath, populate RecyclerView.
     * resetStack=true starts a new breadcrumb stack.
     * resetStack=false keeps the existing stack (navigating into subfolder).
     */
    void connectAndBrowseSmb(SmbConnectionInfo params, String relPath, boolean resetStack) {
        setProgressVisible(true);
        PickerLog.log("connectAndBrowseSmb: server=" + params.getHost()
                + " share=" + params.getShare() + " relPath=" + relPath + " resetStack=" + resetStack);

        // Fresh selection and item lists. setupBreadcrumbs and setupFileList then bind new
        // adapters to them, and showSmbListing later swaps in an SMB-specific file adapter.
        selectedPaths = new ArrayList<>();
        if (resetStack) dirStack = new ArrayList<>();
        currentItems = new ArrayList<>();

        binding.fab.setVisibility(View.GONE);
        setupBreadcrumbs();
        setupFileList();

        // Each request gets a new single-thread executor, and connectSmbInBackground shuts it down
        // once its one job ends, whether it succeeded or failed.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new ActivityLoadTask(this, params, relPath, executorService));
    }


    /**
     * Disconnect active SMB session on background thread.
     */
    void disconnectSmb() {
        if (smbBrowser != null) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // The session is captured in a local so the background task still receives it after
            // the field is nulled below.
            SmbSession browser = smbBrowser;
            executorService.execute(new ScanSmbTask(browser, executorService));
            // The field is cleared at once, so the next connection builds a new SmbSession and
            // does not reuse the session being closed.
            smbBrowser = null;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Core navigation & data loading
    // ═════════════════════════════════════════════════════════════════════════
    File[] fileList = null;
    /**
     * Incremented by each openDirectory call. A handler only acts on messages of the generation it
     * was created for, so a slow load of a folder the user already left cannot overwrite the newer
     * listing.
     */
    private int loadGeneration = 0;

    /**
     * Pushes currentDir onto dirStack, clears the list and loads the folder's entries on a new
     * thread. The special paths "albums" and "recents" read MediaStore instead of the file system.
     * The finished, filtered and sorted list reaches the UI in one MSG_LOAD_DONE message.
     */
    void openDirectory(final FileItem currentDir) {
        setProgressVisible(true);
        PickerLog.log("fetchDirectory: path=" + currentDir.getPath());

        // In directory-selection mode the chosen path is always the folder on screen, so any
        // earlier selection is dropped on each navigation.
        if (settings.isSelectDirectory()) {
            if (selectedPaths == null) selectedPaths = new ArrayList<>();
            selectedPaths.clear();
        }

        dirStack.add(currentDir);

        // Remembers the album folder opened last so StorageSpinnerListener can reopen it; the
        // albums and recents roots themselves are not stored.
        if (albumsMode && !currentDir.getPath().equals("albums") && !currentDir.getPath().equals("recents")) {
            PickerPrefs.getPreferences(this)
                    .edit().putString("album_last_folder_path", currentDir.getPath())
                    .apply();
        }

        updateSmbBackVisibility();
        binding.toolbar.setTitle(currentDir.getName());
        fileAdapter.setCurrentFolder(currentDir.getPath());
        // Halts any running fling before the data set is emptied.
        binding.recyclerView.stopScroll();

        currentItems.clear();
        fileAdapter.notifyDataSetChanged();
        breadcrumbAdapter.notifyDataSetChanged();
        refreshCounts();

        final int generation = ++loadGeneration;
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Messages that arrive after the activity is finishing or destroyed, or that
                // belong to an older load, are consumed and ignored.
                if (isFinishing() || isDestroyed()) return true;
                if (generation != loadGeneration) return true;
                // Only MSG_LOAD_DONE carries data. MSG_ITEM_ADDED messages only refresh the
                // adapter, and the whole list is added here in one batch.
                if (message.what == MSG_LOAD_DONE) currentItems.addAll((ArrayList<FileItem>) message.obj);
                fileAdapter.notifyDataSetChanged();

                if (message.what == MSG_LOAD_DONE) {
                    breadcrumbAdapter.notifyDataSetChanged();
                    if (dirStack != null && !dirStack.isEmpty()) {
                        // Scrolls the breadcrumb bar to its last crumb, which is the folder just
                        // opened.
                        binding.secondRecyclerView.scrollToPosition((dirStack.size() - 1));
                    }
                    // Posted so that the scroll to the top and the empty-view switch run in a
                    // later main-loop pass, after the adapter has handled the change.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.scrollToPosition(0);
                            setProgressVisible(false);
                            updateSmbBackVisibility();
                            refreshCounts();
                            if (currentItems == null || currentItems.isEmpty()) {
                                binding.emptyView.setVisibility(View.VISIBLE);
                                binding.recyclerView.setVisibility(View.GONE);
                            } else {
                                binding.emptyView.setVisibility(View.GONE);
                                binding.recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                return true;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FileItem> loaded = new ArrayList<>();

                // Albums: each distinct parent folder of an image or video becomes one entry.
                // Images are queried before videos, each newest first, so a folder takes the
                // position of its newest image, or of its newest video if it has no image.
                if (currentDir.getPath().equals("albums")) {
                    Uri[] uris = {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    };


                    ArrayList<String> seenFolders = new ArrayList<>();
                    ArrayList filelist = new ArrayList();
                    for (Uri uri : uris) {
                        String[] projection = {
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        };

                        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

                        Cursor cursor = getContentResolver().query(
                                uri,
                                projection,
                                null,
                                null,
                                sortOrder
                        );

                        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        int bucketIndex =
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                        while (cursor.moveToNext()) {
                            String path = cursor.getString(dataIndex);
                            // The parent folder of each media path stands for its album.
                            String folderPath = new File(path).getParentFile().getAbsolutePath();
                            String bucketName = cursor.getString(bucketIndex);
                            // A folder is added only the first time one of its files is seen, and
                            // only if MediaStore gives it a bucket name.
                            if (!seenFolders.contains(folderPath) && !TextUtils.isEmpty(bucketName)) {
                                seenFolders.add(folderPath);
                                filelist.add(new File(folderPath));
                            }
                        }
                        cursor.close();
                    }
                    fileList =(File[]) filelist.toArray(new File[filelist.size()]);
                } else if (currentDir.getPath().equals("recents")) {

                    // Recents: up to 300 images and videos from the whole external volume, newest
                    // modification first. This order is kept because the sort below is skipped for
                    // recents.
                    String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.DATE_ADDED,
                            MediaStore.Files.FileColumns.DATE_MODIFIED
                    };

                    Uri contentUri;

                    contentUri = MediaStore.Files.getContentUri("external");

                    String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

                    String selection =
                            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                                    " OR " +
                                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";

                    Cursor cursor = getContentResolver().query(
                            contentUri,
                            projection,
                            selection,
                            null,
                            sortOrder
                    );

                    int idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    int nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);

                    ArrayList filelist = new ArrayList();
                    if (cursor.moveToFirst()) {
                        int max = 300;

                        // The current row is read before the cursor advances, so the first row
                        // from moveToFirst is included. The loop stops at 300 entries or when the
                        // cursor runs out.
                        while (filelist.size() < max) {

                            long id = cursor.getLong(idCol);
                            String path = cursor.getString(dataCol);
                            String name = cursor.getString(nameCol);
                            filelist.add(new File(path));
                            if (!cursor.moveToNext())
                                break;

                        }
                    }
                    cursor.close();
                    fileList =(File[]) filelist.toArray(new File[filelist.size()]);
                } else {
                    File parent = new File(currentDir.getPath());

                    // listFiles returns null when the path is not a readable directory, and the
                    // null check below then leaves the list empty.
                    fileList = parent.listFiles();
                }
                if (fileList != null) {
                    for (File file : fileList) {
                        FileItem fileItem = new FileItem();
                        fileItem.setDirectory(file.isDirectory());
                        fileItem.setName(file.getName());
                        fileItem.setPath(file.getAbsolutePath());
                        fileItem.setLastModified(file.lastModified());

                        // Hidden entries are dropped unless the settings show hidden files.
                        boolean show_hidden_files = settings.isShowHiddenFiles();
                        if (!show_hidden_files && file.isHidden()) continue;

                        // Directories always pass, but files must match the mode. Albums mode
                        // takes only images and videos, a null filter list takes every file, and
                        // otherwise the extension must match a filter.
                        if (file.isDirectory()) {
                            loaded.add(fileItem);
                            handler.sendEmptyMessage(MSG_ITEM_ADDED);
                        } else {
                            String path = file.getName();
                            if (albumsMode) {
                                if (PickerPrefs.isImageFile(path) || PickerPrefs.isVideoFile(path)) {
                                    loaded.add(fileItem);
                                    handler.sendEmptyMessage(MSG_ITEM_ADDED);
                                }
                            } else if (filters == null) {
                                loaded.add(fileItem);
                                handler.sendEmptyMessage(MSG_ITEM_ADDED);
                            } else {
                                try {
                                    // The extension runs from the last dot and is lower-cased, and
                                    // it passes when it contains a filter string: "Photo.JPG"
                                    // gives ".jpg", which contains "jpg". A name without a dot
                                    // makes substring(-1) throw, and the catch skips that file.
                                    String type = path.substring(path.lastIndexOf("."));
                                    for (String filter : filters) {
                                        if (type.toLowerCase().contains(filter)) {
                                            loaded.add(fileItem);
                                            handler.sendEmptyMessage(MSG_ITEM_ADDED);
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    // NOP
                                }
                            }
                        }
                    }
                    // Sorting happens here on the background thread, while recents keep
                    // MediaStore's date order. A failed sort leaves the list unsorted and does not
                    // stop the load.
                    try {
                        if (!currentDir.getPath().equals("recents"))
                            Collections.sort(loaded, new FileComparator(FilePickerActivity.this));
                    } catch (Exception error) {
                        // NOP
                    }
                }

                // Sent even when fileList is null, so an unreadable folder still hides the
                // progress display and shows the empty view.
                handler.obtainMessage(MSG_LOAD_DONE, loaded).sendToTarget();
            }
        }).start();
    }

    /**
     * Build the SharedPreferences key for persisting last-opened folder per section.
     * Uses the current storage spinner path to distinguish the storages.
     */
    private String buildPrefKey() {
        try {
            // Any failure, such as no adapter yet or no selected item, returns null;
            // setupDirectory checks for an empty key before reading.
            StorageDirectory storageItem = (StorageDirectory) storageAdapter.getItem(binding.spinner.getSelectedItemPosition());
            return settings.getKeyPrefix() + "_" + storageItem.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set result and finish. For a tree, the URI comes directly from the intent result.
     * Otherwise the single URI is used, or the clipData when there is none.
     */
    private void finishWithData(Intent result, boolean isTree) {
        Intent returnIntent = new Intent();
        if (isTree) {
            returnIntent.setData(result.getData());
        } else if (result.getData() != null) {
            returnIntent.setData(result.getData());
        } else {
            returnIntent.setClipData(result.getClipData());
        }
        // Only the last setResult takes effect, so the caller receives RESULT_OK with
        // returnIntent.
        setResult(settings.getRequestCode(), returnIntent);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Fast scroll
    // ═════════════════════════════════════════════════════════════════════════

    private void setupFastScroll() {
        // The scroller and its track go into the list's frame, while the bubble goes into the
        // window's root view so it is drawn over the rest of the layout. setupFileList calls this
        // at most once, because each call adds another set of views.
        ViewGroup parent = binding.frameLayout;
        ViewGroup overlay = (ViewGroup) getWindow().getDecorView().getRootView();

        View track = getLayoutInflater().inflate(R.layout.fastscroll_thumb, parent, false);
        View bubble = getLayoutInflater().inflate(R.layout.fastscroll_bubble, overlay, false);

        bubbleScroller = new FastScroller(this);
        parent.addView(bubbleScroller);
        parent.addView(track);
        overlay.addView(bubble);

        bubbleScroller.setThumbView(track);
        bubbleScroller.setBubbleView(bubble);
        bubbleScroller.attachTo(binding.recyclerView);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // SMB UI helpers
    // ═════════════════════════════════════════════════════════════════════════

    private void showSmbListing(FileItem rootItem, List files, SmbConnectionInfo params, String relPath) {
        // Runs on the UI thread with a listing fetched by connectSmbInBackground. It pushes the
        // listed folder onto dirStack, filters the entries into currentItems and installs a file
        // adapter whose listener browses SMB folders.
        dirStack.add(rootItem);
        binding.toolbar.setTitle(rootItem.getName());

        // Unlike openDirectory, an empty filter list also lets every file through, and the filters
        // come from the settings rather than the filters field.
        ArrayList<String> filters = settings.getExtensionFilters();

        for (Object obj : files) {
            FileItem f = (FileItem) obj;

            // Always add folders
            if (f.isDirectory()) {
                currentItems.add(f);
                continue;
            }

            // If no filters → add everything
            if (filters == null || filters.isEmpty()) {
                currentItems.add(f);
                continue;
            }

            // Apply filters only to FILES
            try {
                String name = f.getName();
                // Same extension test as openDirectory: the text from the last dot, lower-cased,
                // must contain a filter, and the catch skips names without a dot.
                String ext = name.substring(name.lastIndexOf(".")).toLowerCase();

                for (String filter : filters) {
                    if (ext.contains(filter)) {
                        currentItems.add(f);
                        break;
                    }
                }
            } catch (Exception error) {
                // NOP
            }
        }

        // Replaces the adapter that setupFileList bound, over the same currentItems list, so
        // folder clicks go to SmbSelectionListener.
        fileAdapter = new FileListAdapter(this, false, currentItems, false,
                new SmbSelectionListener(this, params));
        fileAdapter.setMaxSelection(2000);
        binding.recyclerView.setAdapter(fileAdapter);

        breadcrumbAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
        binding.secondRecyclerView.scrollToPosition(dirStack.size() - 1);
        setProgressVisible(false);
        updateSmbBackVisibility();
        PickerLog.log("connectAndBrowseSmb: loaded " + currentItems.size()
                + " items at " + relPath);

        if (currentItems.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }

        refreshCounts();
    }

    private void showSmbError(Exception e) {
        setProgressVisible(false);
        // Hides the progress display and shows the exception message in a dialog with only an OK
        // button.
        new MaterialAlertDialogBuilder(this).setTitle(R.string.smb_error_title).setMessage(e.getMessage()).setPositiveButton(android.R.string.ok, null).show();
    }


    /**
     * Runs on the executor thread. It connects only when there is no session or the session has no
     * share, lists relPath, and hands the result or the error to the UI thread. The executor is
     * shut down after either outcome.
     */
    private void connectSmbInBackground(SmbConnectionInfo params, String relPath, ExecutorService executorService) {
        try {
            if (smbBrowser == null || smbBrowser.getShare() == null) {
                smbBrowser = new SmbSession(params);
                smbBrowser.connect();
            }

            List files = smbBrowser.listFiles(relPath);

            FileItem rootItem = new FileItem();
            String serverRoot = "smb://" + params.getHost() + "/" + params.getShare();
            if (relPath.isEmpty()) {
                rootItem.setName(params.getName());
                rootItem.setPath(serverRoot);
            } else {
                String[] parts = relPath.replace("\\", "/").split("/");
                rootItem.setName(parts[parts.length - 1]);
                rootItem.setPath(serverRoot + "/" + relPath.replace("\\", "/"));
            }

            runOnUiThread(new ActivityListTask(this, rootItem, files, params, relPath));
        } catch (Exception e) {
            PickerLog.log("connectAndBrowseSmb ERROR: " + e.getMessage());
            runOnUiThread(new ReportErrorTask(this, e));
        }
        executorService.shutdown();
    }


    // ═════════════════════════════════════════════════════════════════════════
    // FAB click — return selection to caller
    // ═════════════════════════════════════════════════════════════════════════

    private void onFabClicked(View view) {
        // Builds the picker's result from selectedPaths and finishes. It returns without finishing
        // when the stack is empty in directory mode, when more than 2000 files are chosen, or when
        // nothing is chosen in file mode.
        PickerLog.log("FAB clicked: selectDirectory=" + settings.isSelectDirectory()
                + " isSmbMode=" + smbMode + " selected_files="
                + (selectedPaths == null ? "null" : selectedPaths.size()));

        Intent selectionData = new Intent();

        if (selectedPaths == null) selectedPaths = new ArrayList<>();

        if (settings.isSelectDirectory()) {
            selectedPaths.clear();
            if (dirStack == null || dirStack.isEmpty()) {
                PickerLog.log("FAB ABORT: selectDirectory but arr_dir_stack is empty/null");
                return;
            }
            // Directory mode returns exactly one path: the folder on screen, which is the last
            // element of dirStack.
            selectedPaths.add(dirStack.get(dirStack.size() - 1).getPath());
            PickerLog.log("FAB directory selected: " + selectedPaths.get(0));
        }

        // Persist the current folder stack for this storage
        if (isStoragePath) {
            // The stack is saved before the checks below, so it is remembered even when the press
            // is then rejected.
            String tab = PickerPrefs.encodeDirStack(dirStack);
            PickerPrefs.getPreferences(this)
                    .edit().putString(buildPrefKey(), tab).apply();
        }

        if (!settings.isSelectDirectory() && selectedPaths != null && selectedPaths.size() > 2000) {
            PickerLog.log("FAB ABORT: too many files selected: " + selectedPaths.size() + " > 2000");
            Toast.makeText(this, getString(R.string.max_selection_reached, 2000), Toast.LENGTH_LONG).show();
            return;
        }

        if (!settings.isSelectDirectory() && (selectedPaths == null || selectedPaths.isEmpty())) {
            PickerLog.log("FAB ABORT: selected_files is null/empty (selectDirectory=false). " +
                    "directoryAdapter.getSelectedCount()=" +
                    (fileAdapter != null ? fileAdapter.getSelectedCount() : "adapter=null"));
            return;
        }

        selectionData.putStringArrayListExtra("filePaths", selectedPaths);
        PickerLog.log("FAB finishing with " + selectedPaths.size() + " file(s), isSmbMode=" + smbMode);

        // In SMB mode the session's connection details, credentials included, travel in extras
        // next to the paths.
        if (smbMode && smbBrowser != null) {
            SmbConnectionInfo params = smbBrowser.getConnectionInfo();
            selectionData.putExtra("smb_server", params.getHost());
            selectionData.putExtra("smb_share", params.getShare());
            selectionData.putExtra("smb_domain", params.getDomain());
            selectionData.putExtra("smb_username", params.getUsername());
            selectionData.putExtra("smb_password", params.getPassword());
            selectionData.putExtra("smb_encrypt_data", params.isEncryptData());
        }

        // The second setResult replaces the first, so the code the caller sees is RESULT_OK.
        setResult(settings.getRequestCode(), selectionData);
        setResult(RESULT_OK, selectionData);
        PickerLog.log("FAB: setResult RESULT_OK, calling finish()");
        finish();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Breadcrumb navigation
    // ═════════════════════════════════════════════════════════════════════════

    private void navigateToDir(FileItem pathirItem) {
        Log.e("FilePickerActivity", pathirItem.toString());
        // Keeps the stack up to and including the clicked crumb, then pops that crumb, because
        // openDirectory or showSmbListing pushes it again. With [A, B, C, D], clicking B gives [A]
        // and then [A, B] once B opens.
        dirStack = new ArrayList<>(dirStack.subList(0, dirStack.indexOf(pathirItem) + 1));
        // The breadcrumb adapter still holds the old list, so it is rebuilt around the new one
        // before the target is popped.
        setupBreadcrumbs();
        FileItem target = dirStack.remove(dirStack.size() - 1);
        // In SMB mode the crumb's full path is turned back into a share path with toRelativePath
        // and browsed with the stack kept.
        if (smbMode && smbBrowser != null && smbBrowser.getConnectionInfo() != null) {
            connectAndBrowseSmb(smbBrowser.getConnectionInfo(), smbBrowser.toRelativePath(target.getPath()), false);
        } else {
            openDirectory(target);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Progress UI
    // ═════════════════════════════════════════════════════════════════════════

    private void setProgressVisible(boolean visible) {
        // The progress indicator and the footer are shown and hidden together.
        binding.progressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // UI setup helpers
    // ═════════════════════════════════════════════════════════════════════════

    private void updateSmbBackVisibility() {
        // In directory-selection mode the action button appears only below the starting folder:
        // with dirStack [root] it is hidden, and with [root, A] it shows. In file mode its
        // visibility follows the selection instead.
        if (settings.isSelectDirectory())
            binding.fab.setVisibility(dirStack.size() > 1 ? View.VISIBLE : View.GONE);
    }

    void setupBreadcrumbs() {
        // Builds a new adapter around the current dirStack object, so this must run again whenever
        // dirStack is replaced by a new list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.secondRecyclerView.setLayoutManager(layoutManager);
        breadcrumbAdapter = new DirectoryAdapter(this, dirStack, new EntryChosenListener(this));
        binding.secondRecyclerView.setAdapter(breadcrumbAdapter);
        breadcrumbAdapter.notifyDataSetChanged();
    }

    void setupFileList() {
        // Builds the file adapter around the current currentItems object, so this must run again
        // when that list is replaced. Albums use a three-column grid and everything else a linear
        // list.
        binding.recyclerView.setLayoutManager(!albumsMode ? new CustomLinearLayoutManager(this) : new CustomGridLayoutManager(this, 3));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setDrawingCacheEnabled(true);
        binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Zero change and remove durations let the frequent notifyDataSetChanged refreshes redraw
        // without animation.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);
        binding.recyclerView.getItemAnimator().setRemoveDuration(0L);

        // Folder clicks arrive as onItemDeselected and open the folder. The selection callbacks
        // copy the adapter's selection into selectedPaths and refresh the counts.
        fileAdapter = new FileListAdapter(this, albumsMode, currentItems, false,
                new FileListAdapter.SelectionListener() {
                    @Override
                    public void onItemDeselected(FileItem pathItem) {
                        openDirectory(pathItem);
                    }

                    @Override
                    public void onItemSelected(FileItem pathItem) {
                        selectedPaths = fileAdapter.getAllSelected();
                        int totalSelected = fileAdapter.getSelectedCount();
                        PickerLog.log("onFileSelected: file=" + pathItem.getPath() +
                                " totalSelected=" + totalSelected);
                        binding.fab.setVisibility(totalSelected > 0 ? View.VISIBLE : View.GONE);
                        refreshCounts();
                    }

                    @Override
                    public void onSelectionRangeChanged(ArrayList sel_paths_arr) {
                        selectedPaths = fileAdapter.getAllSelected();
                        PickerLog.log("onLongClickFileSelected: totalSelected=" + selectedPaths.size());
                        refreshCounts();
                    }
                });
        fileAdapter.setMaxSelection(2000);
        binding.recyclerView.setAdapter(fileAdapter);

        // Capture overlay container on first setup.
        if (overlayContainer == null) {
            overlayContainer = binding.frameLayout;
        }

        // setupFastScroll() adds views (scroller + track + bubble) — guard so it's only called once.
        if (!overlayAdded) {
            setupFastScroll();
            overlayAdded = true;
        }
        overlayContainer.setVisibility(View.VISIBLE);

        fileAdapter.notifyDataSetChanged();

        if (settings.hasItemDivider()) {
            // Existing ItemDivider decorations are removed first, walking backwards so the indexes
            // stay valid, so repeated setups leave a single divider.
            for (int i = binding.recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (binding.recyclerView.getItemDecorationAt(i) instanceof ItemDivider) {
                    binding.recyclerView.removeItemDecorationAt(i);
                }
            }
            binding.recyclerView.addItemDecoration(new ItemDivider(FilePickerActivity.this));
        }
    }

    private final void setupStorageSpinner() {
        // The spinner is enabled only when there is more than one storage. The start position is 2
        // when extension filters are set, 1 for a fixed selection, and otherwise the position
        // saved by StorageSpinnerListener; the spinner's listener then opens the selected storage.
        ArrayList storage = StorageDirectories.getStorageDirectories(this);
        if (storage != null) {
            storageAdapter = new StorageAdapter(this, storage);
            binding.spinner.setAdapter(storageAdapter);

            binding.spinner.setEnabled(storage.size() > 1);
            binding.spinner.setOnItemSelectedListener(new StorageSpinnerListener(this, storage));

            // Determine initial spinner selection
            if (settings.getExtensionFilters() != null && !settings.getExtensionFilters().isEmpty()) {
                trySetStorageSelection(FilePickerActivity.this, 2);
            } else if (settings.isFixedSelection()) {
                trySetStorageSelection(FilePickerActivity.this, 1);
            } else {
                int selection = PickerPrefs.getPreferences(FilePickerActivity.this).
                        getInt("last_single_files_view_setting", 0);
                PickerLog.log("setupAvailableStorage: savedSelection=" + selection
                        + " totalEntries=" + storage.size());
                trySetStorageSelection(FilePickerActivity.this, selection);
            }
        }
    }

    /**
     * Helper to safely select a spinner position, defaulting to 0 if out of range.
     */
    private void trySetStorageSelection(Context context, int position) {
        try {
            ArrayList storage = StorageDirectories.getStorageDirectories(FilePickerActivity.this);
            // An empty adapter is replaced with one built from a freshly fetched storage list
            // before a position is selected.
            if (binding.spinner.getAdapter().getCount() == 0) {
                storageAdapter = new StorageAdapter(this, storage);
                binding.spinner.setAdapter(storageAdapter);
            }
            // Example: position 4 with three storages falls back to position 0.
            if (storage == null || position >= storage.size()) {
                PickerLog.log("trySetSelection: selection=" + position +
                        " out of range (size=" + (storage == null ? "null" : storage.size()) +
                        ") \u2192 fallback to 0");
                binding.spinner.setSelection(0);
                return;
            }
            PickerLog.log("trySetSelection: selection=" + position +
                    " \u2192 " + ((StorageDirectory) storage.get(position)).getPath());
            try {
                binding.spinner.setSelection(position);
            } catch (Exception e) {
                PickerLog.log("trySetSelection: exception " + e.getMessage() +
                        " \u2192 fallback to 0");
                binding.spinner.setSelection(0);
            }
        } catch (Exception e) {
            PickerLog.log("trySetSelection: outer exception " + e.getMessage());
        }
    }

    /**
     * Opens the starting folder of the selected storage, restoring the last
     * browsed directory when one was saved for it.
     */
    void setupDirectory(ArrayList storage, StorageDirectory storageItem) {
        filters = settings.getExtensionFilters();
        PickerLog.log("setupDirectory: path=" + storageItem.getPath() + " isStoragePath=" + isStoragePath);

        // The start folder is the configured root directory, or primary external storage when none
        // is set.
        File externalDir = settings.getRootDirectory() != null ?
                new File(settings.getRootDirectory()) : Environment.getExternalStorageDirectory();

        selectedPaths = new ArrayList<>();
        dirStack = new ArrayList<>();
        currentItems = new ArrayList<>();

        FileItem rootFolder = new FileItem();
        rootFolder.setPath(externalDir.getAbsolutePath());

        // Restore last-opened folder for this storage/folder-type combination
        String lastDirPath = null;
        // Only ordinary storages restore a saved stack, and a null key from buildPrefKey skips it.
        if (isStoragePath && !TextUtils.isEmpty(buildPrefKey())) {
            lastDirPath = PickerPrefs.getPreferences(
                            FilePickerActivity.this)
                    .getString(buildPrefKey(), null);
        }

        if (!TextUtils.isEmpty(lastDirPath)) {
            ArrayList<FileItem> tab = null;
            try {
                // The saved stack is the preserved lineage + last visited item.
                ArrayList<FileItem> savedStack = PickerPrefs.decodeDirStack(lastDirPath);
                // The saved stack's last element is the folder to reopen. Example:
                // [/storage/emulated/0, /storage/emulated/0/DCIM] on storage /storage/emulated/0
                // opens DCIM with the first element as dirStack, and openDirectory then pushes
                // DCIM back on top. The match is a substring test on the paths.
                FileItem rootFolderTemp = savedStack.get(savedStack.size() - 1);
                if (rootFolderTemp.getPath().contains(storageItem.getPath())) {
                    rootFolder = savedStack.get(savedStack.size() - 1);
                    tab = savedStack;
                } else {
                    // The saved folder lies on another storage: select that storage instead
                    for (int i = 0; i < storage.size(); i++) {
                        StorageDirectory storageTemp = (StorageDirectory) storage.get(i);
                        if (rootFolderTemp.getPath().contains(storageTemp.getPath())) {
                            ignoreSpinnerCallback = true;
                            File lastExternalFilesDir = new File(storageTemp.getPath());
                            // Changing the spinner position runs StorageSpinnerListener again,
                            // which calls setupDirectory for the matching storage, so this call
                            // stops here.
                            binding.spinner.setSelection(i);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // fallback below
            }
            // When no storage matched or decoding failed, tab stays null and the start folder
            // opens with an empty stack.
            if (tab != null) {
                try {
                    settings.setLastDirectory(rootFolder.getPath());
                    File lastExternalFilesDir = new File(storageItem.getPath());
                    dirStack = new ArrayList<>(tab.subList(0, tab.size() - 1));
                    ignoreSpinnerCallback = false;
                } catch (Exception e) {
                    // keep the new empty stack
                }
            }
        }


        // The adapters are rebuilt because dirStack and currentItems are new lists.
        setupBreadcrumbs();
        setupFileList();
        binding.fab.setVisibility(View.GONE);
        openDirectory(rootFolder);
    }

    private void showSortDialog() {
        // The radio buttons and the checkbox save their preference as soon as they change, before
        // OK is pressed. The dialog cannot be cancelled, so it closes only through OK, which
        // re-sorts the shown items on a background thread.
        View sortDialogView = getLayoutInflater().inflate(R.layout.dialog_sort, null);

        RadioGroup radioSortGroup = sortDialogView.findViewById(R.id.radio_group_sort);
        CheckBox checkDesc = sortDialogView.findViewById(R.id.checkbox_sort_desc);

        int currentSort = PickerPrefs.getPreferences(FilePickerActivity.this).getInt("sort_by", SORT_NAME);
        boolean currentDesc = PickerPrefs.getPreferences(FilePickerActivity.this).getBoolean("sort_desc", false);

        int checkedId = R.id.radio_sort_name;
        if (currentSort == SORT_DATE) {
            checkedId = R.id.radio_sort_date;
        } else if (currentSort == SORT_EXIF_DATE) {
            checkedId = R.id.radio_sort_exif;
        }
        radioSortGroup.check(checkedId);
        checkDesc.setChecked(currentDesc);

        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (rb.isChecked()) {
                    int sortModeResult = SORT_NAME;
                    if (checkedId == R.id.radio_sort_name) {
                        sortModeResult = SORT_NAME;
                    } else if (checkedId == R.id.radio_sort_date) {
                        sortModeResult = SORT_DATE;
                    } else if (checkedId == R.id.radio_sort_exif) {
                        sortModeResult = SORT_EXIF_DATE;
                    }
                    PickerPrefs.getPreferences(FilePickerActivity.this)
                            .edit().putInt("sort_by", sortModeResult).apply();
                }
            }
        });

        checkDesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PickerPrefs.getPreferences(FilePickerActivity.this)

                        .edit().putBoolean("sort_desc", isChecked).apply();
            }
        });

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setView(sortDialogView);
        builder.setTitle(R.string.sort_by);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setProgressVisible(true);
                if (selectedPaths == null) selectedPaths = new ArrayList<>();
                selectedPaths.clear();
                binding.recyclerView.stopScroll();
                // snapshot records the list as it was when OK was pressed. The sorted copy is
                // applied only if currentItems still equals it element by element, so a folder
                // opened during the sort is not overwritten with stale items.
                final ArrayList<FileItem> snapshot = new ArrayList<>(currentItems);
                final ArrayList<FileItem> sorted = new ArrayList<>(currentItems);
                Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        if (isFinishing() || isDestroyed()) return true;
                        if (snapshot.equals(currentItems)) {
                            currentItems.clear();
                            currentItems.addAll(sorted);
                        }

                        setProgressVisible(false);
                        breadcrumbAdapter.notifyDataSetChanged();
                        fileAdapter.notifyDataSetChanged();
                        return true;
                    }
                });

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Collections.sort(sorted, new FileComparator(FilePickerActivity.this));
                        } catch (Exception error) {
                            // If sorting throws, the preference falls back to name order for later
                            // sorts; the handler still runs, so the progress display is hidden.
                            PickerPrefs.getPreferences(FilePickerActivity.this)
                                    .edit().putInt("sort_by", SORT_NAME).apply();
                        }
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        });

        builder.show();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // UI state
    // ═════════════════════════════════════════════════════════════════════════

    void refreshCounts() {
        // Shows the small progress bar and counts on a new thread, and hides the bar again if
        // starting that thread fails.
        try {
            binding.progressBar.setVisibility(View.VISIBLE);
            new Thread(new ActivityTask(this)).start();
        } catch (Exception error) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the selection counts off the main thread and shows them on the UI thread.
     */
    private void computeCounts() {
        try {
            int mediaCount = fileAdapter.countOther();
            int videoCount = fileAdapter.countVideos();
            int imageCount = fileAdapter.countImages();
            int dirCount = fileAdapter.countSelected();
            int totalCount = fileAdapter.getSelectedCount();
            // The five counts go to a task run on the UI thread, and any failure while counting
            // posts ActivityRefreshTask instead.
            runOnUiThread(new ActivityIntTask(this, mediaCount, videoCount, imageCount, dirCount, totalCount));
        } catch (Exception error) {
            runOnUiThread(new ActivityRefreshTask(this));
        }
    }

    /**
     * Builds the title from the non-zero counts in the order other media, videos, images, folders,
     * separated by a middle dot. For example, 3 videos and 2 images give a video icon with 3, a
     * dot, then an image icon with 2. The total goes to the subtitle only when the title shows
     * something.
     */
    private void updateFileCounts(int selectedMediaCount, int selectedVideoCount, int selectedImageCount, int selectedDirCount, int totalSelectedCount) {
        binding.progressBar.setVisibility(View.GONE);
        android.text.SpannableStringBuilder mainSummary = new android.text.SpannableStringBuilder();

        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        // The 14dp icon size converted to pixels for this screen's density.
        int iconSideSize = (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, 14, dm);

        boolean hasPrevious = false;

        if (selectedMediaCount > 0) {
            appendCountSpan(mainSummary, R.drawable.ic_count_media, iconSideSize, String.valueOf(selectedMediaCount));
            hasPrevious = true;
        }

        if (selectedVideoCount > 0) {
            if (hasPrevious) mainSummary.append("  ·  ");
            appendCountSpan(mainSummary, R.drawable.ic_count_video, iconSideSize, String.valueOf(selectedVideoCount));
            hasPrevious = true;
        }

        if (selectedImageCount > 0) {
            if (hasPrevious) mainSummary.append("  ·  ");
            appendCountSpan(mainSummary, R.drawable.ic_count_image, iconSideSize, String.valueOf(selectedImageCount));
            hasPrevious = true;
        }

        if (selectedDirCount > 0) {
            if (hasPrevious) mainSummary.append("  ·  ");
            appendCountSpan(mainSummary, R.drawable.ic_count_folder, iconSideSize, String.valueOf(selectedDirCount));
            hasPrevious = true;
        }

        if (mainSummary.length() > 0) {
            binding.titleView.setText(mainSummary);
            binding.titleView.setVisibility(View.VISIBLE);
        } else {
            binding.titleView.setVisibility(View.GONE);
        }

        // Show total selected count when > 0 and another count is shown
        if (totalSelectedCount > 0 && hasPrevious) {
            android.text.SpannableStringBuilder totalSpan = new android.text.SpannableStringBuilder();
            appendCountSpan(totalSpan, R.drawable.ic_count_selected, iconSideSize, String.valueOf(totalSelectedCount));
            binding.subtitleView.setText(totalSpan);
            binding.subtitleView.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a tinted icon (when it can be loaded) followed by the count text.
     */
    private void appendCountSpan(SpannableStringBuilder builder, int iconRes, int iconSize, String count) {
        Drawable icon = ContextCompat.getDrawable(this, iconRes);
        if (icon != null) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
            int tint = ContextCompat.getColor(this, typedValue.resourceId);
            // mutate gives this drawable its own state, so the tint does not change other uses of
            // the same resource.
            DrawableCompat.setTint(icon.mutate(), tint);
            icon.setBounds(0, 0, iconSize, iconSize);
            // A placeholder space carries the ImageSpan, which draws the icon in place of that
            // character; the count follows after one more space.
            builder.append(" ");
            int start = builder.length() - 1;
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_CENTER), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(" ").append(count);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Activity lifecycle
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.settings = PickerSettings.getInstance();

        PickerLog.log("onCreate: selectDirectory=" + settings.isSelectDirectory()
                + " selectMultiple=" + settings.isSelectMultiple()
                + " filters=" + settings.getExtensionFilters());

        // The preferences name is set here, before any preference is read in this activity.
        PickerPrefs.setPrefsName(settings.getPrefsName());

        // Dark mode follows the system night setting, and the bars get light icons on a dark
        // background and dark icons on a light one.
        boolean isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        EdgeToEdge.enable(this, isDarkMode ? SystemBarStyle.dark(0) : SystemBarStyle.light(0, 0xff000000),
                isDarkMode ? SystemBarStyle.dark(0) : SystemBarStyle.light(0, 0xff000000));

        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(!isDarkMode);
        windowInsetsController.setAppearanceLightNavigationBars(!isDarkMode);

        // On Android 15 and later the decor background is colored; on older versions the status
        // and navigation bars are colored directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setBackgroundColor(
                    ContextCompat.getColor(this, isDarkMode ? R.color.background_dark : R.color.background_light));
        } else {
            getWindow().setStatusBarColor(isDarkMode ? 0x00000000 : 0xffffffff);
            getWindow().setNavigationBarColor(isDarkMode ? 0x00000000 : 0xffffffff);
        }
        // Result launchers must be registered during onCreate, before the activity starts. They
        // receive the system pickers launched by StorageSpinnerListener and end the picker only on
        // RESULT_OK with data.
        documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    finishWithData(result.getData(), false);
                }
            }
        });
        treeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    finishWithData(result.getData(), true);
                }
            }
        });

        binding = ScreenLayoutBinding.inflate(getLayoutInflater());

        CoordinatorLayout coordinateLayout = binding.getRoot();

        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Back first climbs one folder at a time, and at the top folder a second press within 2000
        // ms leaves the picker.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // SMB: the current folder is dropped and the parent's share path taken, then the
                // parent is dropped too because showSmbListing pushes it again. Without a live
                // session the flag is reset and the press goes on to the default handling.
                if (smbMode && dirStack != null && dirStack.size() > 1) {
                    if (smbBrowser == null || smbBrowser.getConnectionInfo() == null) {
                        PickerLog.log("Back: SMB mode but smbBrowserHelper null → reset to normal");
                        smbMode = false;
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    dirStack.remove(dirStack.size() - 1);
                    FileItem parent = dirStack.get(dirStack.size() - 1);
                    String relPath = smbBrowser.toRelativePath(parent.getPath());
                    PickerLog.log("Back: SMB navigate up to relPath=" + relPath);
                    dirStack.remove(dirStack.size() - 1);
                    connectAndBrowseSmb(smbBrowser.getConnectionInfo(), relPath, false);
                }
                else if (dirStack != null && dirStack.size() > 1) {
                    // Local folders get the same two pops: [root, A, B] becomes [root], and
                    // openDirectory(A) then makes it [root, A].
                    dirStack.remove(dirStack.size() - 1);
                    FileItem parent = dirStack.remove(dirStack.size() - 1);
                    PickerLog.log("Back: navigate up to " + parent.getPath());
                    openDirectory(parent);
                } else {
                    long now = System.currentTimeMillis();
                    if (now - lastBackPressTime < 2000) {
                        PickerLog.log("Back: double-press → exit picker");
                        // Disabling this callback before dispatching again lets the press reach
                        // the default handling, which leaves the activity.
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                    } else {
                        lastBackPressTime = now;
                        Toast.makeText(FilePickerActivity.this,
                                R.string.press_back_again, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        setContentView(coordinateLayout);

        // Setting up the spinner selects a storage, and the spinner's listener starts the first
        // load.
        setupStorageSpinner();

        // Window insets are handled by FilePickerInsetsListener because the layout is drawn edge
        // to edge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new FilePickerInsetsListener());
        binding.fab.setOnClickListener(new FilePickerClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_picker, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView sv = (SearchView) searchItem.getActionView();
        sv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke filters the adapter's items, and submitting adds nothing
                // further.
                fileAdapter.getFilter().filter(s);
                return false;
            }
        });

        MenuItem sortItem = menu.findItem(R.id.action_sort);
        MenuItem selectAll = menu.findItem(R.id.action_select_all);
        MenuItem deselectAll = menu.findItem(R.id.action_deselect_all);

        sortItem.setVisible(true);
        // Select all and deselect all are hidden in directory-selection mode, where only the
        // folder on screen is returned.
        selectAll.setVisible(!settings.isSelectDirectory());
        deselectAll.setVisible(!settings.isSelectDirectory());

        sortItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem mi) {
                showSortDialog();
                return true;
            }
        });

        selectAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Select all works only below the starting folder and not while the recents or
                // albums list itself is on screen. It refuses when more than 2000 items are still
                // unselected.
                if (dirStack != null && dirStack.size() > 1) {
                    if (dirStack != null && !dirStack.isEmpty()) {
                        String currentPath = dirStack.get(dirStack.size() - 1).getPath();
                        if ("recents".equals(currentPath) || "albums".equals(currentPath)) {
                            Toast.makeText(FilePickerActivity.this, R.string.select_all_unavailable, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    try {
                        if (fileAdapter.countUnselected() > 2000) {
                            Toast.makeText(FilePickerActivity.this, getString(R.string.max_selection_reached, 2000), Toast.LENGTH_LONG).show();
                            return true;
                        }
                        fileAdapter.selectAll();
                        // selectedPaths is refreshed from the adapter so that onFabClicked sees
                        // the new selection.
                        selectedPaths = fileAdapter.getAllSelected();
                        if (selectedPaths == null) selectedPaths = new ArrayList<>();
                        binding.fab.setVisibility(fileAdapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
                        fileAdapter.notifyDataSetChanged();
                        refreshCounts();
                    } catch (Exception error) {
                        Toast.makeText(FilePickerActivity.this, R.string.select_all_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        deselectAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem mi) {
                try {
                    // Clearing may throw, but the local list, the button and the counts are reset
                    // regardless.
                    fileAdapter.clearSelections();
                } catch (Exception error) {
                    // NOP
                }
                if (selectedPaths != null) {
                    selectedPaths.clear();
                } else {
                    selectedPaths = new ArrayList<>();
                }
                binding.fab.setVisibility(View.GONE);
                fileAdapter.notifyDataSetChanged();
                refreshCounts();
                return true;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the SMB session when the activity goes away.
        disconnectSmb();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow behaves like back and climbs one folder.
        if (i == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    /**
     * Static bridges give the separate task and listener classes access to private members of this
     * activity.
     */
    public static void callNavigateToDir(FilePickerActivity activity, FileItem item) {
        activity.navigateToDir(item);
    }

    public static void callComputeCounts(FilePickerActivity activity) {
        activity.computeCounts();
    }

    public static WindowInsetsCompat applyPaddingInsets(View v, WindowInsetsCompat insets) {
        // Pads the view by the system bar insets and returns the insets unconsumed.
        Insets statusAndNavigationBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(statusAndNavigationBar.left, statusAndNavigationBar.top,
                statusAndNavigationBar.right, statusAndNavigationBar.bottom);
        return insets;
    }

    public static void callOnFabClicked(FilePickerActivity activity, View view) {
        activity.onFabClicked(view);
    }

    public static void callUpdateFileCounts(FilePickerActivity activity, int selectedMediaCount, int selectedVideoCount, int selectedImageCount, int selectedDirCount, int totalSelectedCount) {
        activity.updateFileCounts(selectedMediaCount, selectedVideoCount, selectedImageCount, selectedDirCount, totalSelectedCount);
    }

    public static void callShowSmbError(FilePickerActivity activity, Exception e) {
        activity.showSmbError(e);
    }

    public static void hideProgressBar(FilePickerActivity activity) {
        activity.binding.progressBar.setVisibility(View.GONE);
    }

    public static void callConnectSmbInBackground(FilePickerActivity activity, SmbConnectionInfo params, String relPath, ExecutorService executorService) {
        activity.connectSmbInBackground(params, relPath, executorService);
    }

    public static void disconnectAndShutdown(SmbSession browser, ExecutorService executorService) {
        // Closes the given session, then shuts down the given executor.
        browser.disconnect();
        executorService.shutdown();
    }

    public static void callShowSmbListing(FilePickerActivity activity, FileItem rootItem, List files, SmbConnectionInfo params, String relPath) {
        activity.showSmbListing(rootItem, files, params, relPath);
    }
}
