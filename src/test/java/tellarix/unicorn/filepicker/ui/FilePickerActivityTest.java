/*
 * Exercises the file picker the way tools reach it. A HostFragment inside a bare AppCompatActivity
 * calls FilePickerLauncher, and the test takes the intent the host started for a result and builds
 * FilePickerActivity from it. It then drives the list and feeds the picker's result back to the
 * host, so the result arrives through the fragment's launcher. setUp registers a primary storage
 * volume on the external-storage root and fills it with folders, JPEGs and zips. names() waits for
 * loading and lays out the RecyclerView so rows exist as children; click() and finishAndDeliver()
 * depend on it.
 */
package tellarix.unicorn.filepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.FilePickerLauncher;
import brivalix.BrivaLixFragmentTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The picker as a tool opens it: from a fragment's launcher, on the external-storage root. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {
    /** A fragment of the kind every tool is: it picks through its own launcher. */
    public static class HostFragment extends Fragment {
        /**
         * Collects each result the launcher delivers, in order; finishAndDeliver expects exactly
         * one.
         */
        final List<ActivityResult> results = new ArrayList<>();
        ActivityResultLauncher<Intent> launcher;

        @Override
        public void onCreate(android.os.Bundle b) {
            super.onCreate(b);
            // Registered in onCreate because AndroidX requires launchers to be registered before
            // the fragment is started.
            launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), results::add);
        }
    }

    File root;
    AppCompatActivity host;
    HostFragment fragment;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // The picker sees the same root as a primary storage volume, so it lists that folder.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", root, "Internal storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
        // The mixed-case names, and b.jpg being created before a.jpg, let the expected lists show
        // that entries are sorted and not left in creation order.
        new File(root, "Beta/inner").mkdirs();
        new File(root, "alpha").mkdirs();
        new File(root, "Empty").mkdirs();
        new File(root, "b.jpg").createNewFile();
        new File(root, "a.jpg").createNewFile();
        new File(root, "photos.zip").createNewFile();
        new File(root, "Beta/x.zip").createNewFile();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new HostFragment();
        // commitNow attaches the fragment at once, so its launcher is registered before any test
        // launches.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "tool").commitNow();
    }

    private FilePickerActivity startPicker() {
        // The launcher's start is recorded on the host activity; taking it here consumes that
        // record.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FilePickerActivity> c = Robolectric.buildActivity(FilePickerActivity.class, started).setup();
        return c.get();
    }

    private RecyclerView list(FilePickerActivity picker) {
        return picker.binding.recyclerView;
    }

    /** Waits for the loader thread and the main looper, then lays the list out. */
    private List<String> names(FilePickerActivity picker) throws InterruptedException {
        // Fifty 20 ms sleeps give the loader thread about a second, and each round idles the main
        // looper so posted results reach the adapter.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rv = list(picker);
        // Robolectric runs no window layout pass, so the list is measured and laid out by hand at
        // 1080x4000; every row of these short lists then becomes a child, and the child index
        // equals the list position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(eu.ralvavik.lansavik.R.id.item_name)).getText().toString());
        }
        return names;
    }

    private void click(FilePickerActivity picker, String name) throws InterruptedException {
        RecyclerView rv = list(picker);
        int i = names(picker).indexOf(name);
        rv.getChildAt(i).performClick();
    }

    private ArrayList<String> finishAndDeliver(FilePickerActivity picker) {
        // The floating button confirms the choice and must finish the picker.
        picker.binding.fab.performClick();
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // startPicker already consumed the recorded request, so the next lookup normally gives
        // null and a fresh picker intent stands in as the request to match.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult() == null ? new Intent(host, FilePickerActivity.class) : null,
                shadowOf(picker).getResultCode(), data);
        assertEquals(1, fragment.results.size());
        assertEquals(Activity.RESULT_OK, fragment.results.get(0).getResultCode());
        // The chosen paths come back as the string-list extra "filePaths".
        return fragment.results.get(0).getData().getStringArrayListExtra("filePaths");
    }

    @Test
    public void pickDirectory_entersFolderGoesBackAndReturnsChosenFolder() throws Exception {
        FilePickerLauncher.pickDirectory(fragment, host, fragment.launcher);
        FilePickerActivity picker = startPicker();
        // Folders come first and then files, each group in alphabetical order ignoring case, so
        // "alpha" precedes "Beta".
        assertEquals(List.of("alpha", "Beta", "Empty", "a.jpg", "b.jpg", "photos.zip"), names(picker));

        click(picker, "Empty");
        names(picker);
        // An empty folder shows the empty view instead of rows.
        assertEquals(View.VISIBLE, picker.binding.emptyView.getVisibility());
        picker.getOnBackPressedDispatcher().onBackPressed();
        // Back returns to the root listing with all six entries.
        assertEquals(6, names(picker).size());

        click(picker, "Beta");
        assertEquals(List.of("inner", "x.zip"), names(picker));
        // In directory mode, confirming returns the folder being shown, Beta, and not an entry
        // inside it.
        assertEquals(List.of(new File(root, "Beta").getAbsolutePath()), finishAndDeliver(picker));
    }

    @Test
    public void pickFiles_returnsSeveralChosenFiles() throws Exception {
        FilePickerLauncher.pickFiles(fragment, host, true, fragment.launcher);
        FilePickerActivity picker = startPicker();
        // Choosing spinner entry 2 before listing still shows the same six root entries.
        picker.binding.spinner.setSelection(2);
        assertEquals(List.of("alpha", "Beta", "Empty", "a.jpg", "b.jpg", "photos.zip"), names(picker));
        click(picker, "b.jpg");
        click(picker, "a.jpg");
        // Paths come back in the order they were clicked, b.jpg before a.jpg.
        assertEquals(List.of(new File(root, "b.jpg").getAbsolutePath(), new File(root, "a.jpg").getAbsolutePath()),
                finishAndDeliver(picker));
    }

    @Test
    public void pickZipFile_listsOnlyFoldersAndZips() throws Exception {
        FilePickerLauncher.pickZipFile(fragment, host, fragment.launcher);
        FilePickerActivity picker = startPicker();
        // Zip mode hides the JPEGs but keeps every folder, even those with no zip in them.
        assertEquals(List.of("alpha", "Beta", "Empty", "photos.zip"), names(picker));
        click(picker, "photos.zip");
        assertEquals(List.of(new File(root, "photos.zip").getAbsolutePath()), finishAndDeliver(picker));
    }

    @Test
    public void aPhotosThumbnailOpensItsPreviewWithItsFacts() throws Exception {
        File photo = new File(root, "c.jpg");
        // Only this JPEG has real image data, so the preview has something to decode; the other
        // .jpg files are empty.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        FilePickerLauncher.pickFiles(fragment, host, true, fragment.launcher);
        FilePickerActivity picker = startPicker();
        picker.binding.spinner.setSelection(2);
        // Clicking the thumbnail, not the row, starts PreviewActivity.
        list(picker).getChildAt(names(picker).indexOf("c.jpg")).findViewById(eu.ralvavik.lansavik.R.id.item_thumb).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c.jpg", preview.getTitle().toString());
        assertTrue(((ImageView) preview.findViewById(eu.ralvavik.lansavik.R.id.photo_view)).getDrawable() != null);
        ((Toolbar) preview.findViewById(eu.ralvavik.lansavik.R.id.toolbar)).getMenu().performIdentifierAction(eu.ralvavik.lansavik.R.id.menu_info, 0);
        String info = BrivaLixFragmentTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The info dialog's text must begin with the file name and include the absolute path.
        assertTrue(info, info.startsWith("c.jpg|") && info.contains(photo.getAbsolutePath()));
    }

    @Test
    public void aReusedRowsThumbnailNoLongerOpensItsEarlierPhoto() throws Exception {
        FilePickerLauncher.pickFiles(fragment, host, true, fragment.launcher);
        FilePickerActivity picker = startPicker();
        picker.binding.spinner.setSelection(2);
        // Holds the row view that shows a.jpg before the filter rebinds it.
        View photoRow = list(picker).getChildAt(names(picker).indexOf("a.jpg"));
        ((Filterable) list(picker).getAdapter()).getFilter().filter("zip"); // as the search field does
        // The "zip" filter leaves only photos.zip.
        assertEquals(List.of("photos.zip"), names(picker));
        assertEquals(photoRow, list(picker).getChildAt(0)); // the photo's row now shows the archive
        // Clears earlier starts so the null check sees only a start caused by this click.
        shadowOf(picker).clearNextStartedActivities();
        photoRow.findViewById(eu.ralvavik.lansavik.R.id.item_thumb).performClick();
        // The recycled row's thumbnail must not open a preview of a.jpg.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void networkEntry_opensSavedSharesAndTheAddDialog() throws Exception {
        FilePickerLauncher.pickFiles(fragment, host, true, fragment.launcher);
        FilePickerActivity picker = startPicker();
        // Waits for the first listing to finish before the spinner changes.
        names(picker);
        // Selecting spinner entry 3 shows a dialog of saved shares.
        picker.binding.spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no shares saved, the dialog shows its empty text.
        assertEquals(View.VISIBLE, list.findViewById(eu.ralvavik.lansavik.R.id.empty_text).getVisibility());
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add dialog opens on top while the share list stays showing.
        assertTrue(add.isShowing() && list.isShowing());
        assertTrue(add.findViewById(eu.ralvavik.lansavik.R.id.smb_host) != null);
    }
}
