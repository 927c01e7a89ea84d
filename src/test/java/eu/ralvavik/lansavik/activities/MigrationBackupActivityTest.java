/*
 * Saves file dates on one simulated phone and brings them back onto copies on a second one,
 * through MigrationBackupActivity's create and import buttons. phone() builds fresh external
 * storage with two JPEGs that have no EXIF and indexes them into DeviceMediaStore. pick() waits
 * for the screen to start its picker and answers it with a path, and result() polls the status
 * text. The test expects only the file without a date in its name to be saved and restored, while
 * the named file keeps the time of the copy.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.Prefs;
import eu.ralvavik.lansavik.DeviceMediaStore;
import eu.ralvavik.lansavik.R;

/** Move to a new phone: the dates of the files without EXIF or a date in the name, to a file and back onto copies. */
@RunWith(RobolectricTestRunner.class)
public class MigrationBackupActivityTest {
    /**
     * Last-modified times in epoch milliseconds, both whole multiples of 1000, like the truncated
     * copy time below.
     */
    static final long HOLIDAY = 1_433_664_550_000L;
    static final long NAMED = 1_500_000_000_000L;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // commit is called before any activity is built, so no preference from an earlier test
        // reaches this one.
        Prefs.getPrefs(app).edit().clear().commit(); // the cached preferences outlive a test
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** A phone's shared storage holding DCIM/holiday.jpg and DCIM/IMG_20180102_030405.jpg, neither with EXIF. */
    static File phone(long holiday, long named) throws Exception {
        // A new temp dir on each call, so the second phone sees none of the first phone's files;
        // it also becomes the external storage directory.
        File sd = ShadowEnvironment.addExternalDir(Files.createTempDirectory("sd").toString());
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        File dcim = new File(sd, "DCIM");
        dcim.mkdirs();
        Files.write(new File(dcim, "holiday.jpg").toPath(), "no EXIF here".getBytes());
        Files.write(new File(dcim, "IMG_20180102_030405.jpg").toPath(), "nor here".getBytes());
        // Set after writing, because writing stamps the files with the current time.
        new File(dcim, "holiday.jpg").setLastModified(holiday);
        new File(dcim, "IMG_20180102_030405.jpg").setLastModified(named);
        // Indexing runs after both files exist, so the media store lists the two of them.
        DeviceMediaStore.register(); // this phone's media store
        DeviceMediaStore.index(ApplicationProvider.getApplicationContext(), sd);
        return dcim;
    }

    /** The in-app picker started by the screen answers with this path. */
    static void pick(Activity screen, File path) throws Exception {
        ShadowActivity.IntentForResult picker = null;
        // The picker may start only after background work, so this polls up to 200 rounds of
        // settle(1); assertNotNull fails if it never starts.
        for (int i = 0; i < 200 && picker == null; i++) {
            settle(1);
            picker = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull(picker);
        // The answer carries the chosen paths as a String ArrayList under "filePaths"; List.of is
        // copied into an ArrayList because putStringArrayListExtra takes one.
        ArrayList<String> paths = new ArrayList<>(List.of(path.getPath()));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filePaths", paths));
    }

    static String result(Activity screen, String expected) throws Exception {
        TextView text = screen.findViewById(R.id.status_result);
        // Stops once the text equals the expected value; after 200 rounds it returns whatever is
        // shown, so the caller's assertEquals reports the actual text.
        for (int i = 0; i < 200 && !text.getText().toString().equals(expected); i++) settle(1);
        return text.getText().toString();
    }

    @Test
    public void theDatesSavedOnOnePhoneComeBackOnCopiesOnTheNext() throws Exception {
        phone(HOLIDAY, NAMED);
        File saved = Files.createTempDirectory("saved").toFile();
        MigrationBackupActivity oldPhone = Robolectric.buildActivity(MigrationBackupActivity.class).setup().get();
        oldPhone.findViewById(R.id.btn_create).performClick();
        pick(oldPhone, saved);
        // One file is counted: holiday.jpg. IMG_20180102_030405.jpg is left out because its name
        // holds a date.
        assertEquals("Dates of 1 files saved", result(oldPhone, "Dates of 1 files saved"));
        File[] manifest = saved.listFiles();
        // The create run writes exactly one manifest file into the chosen folder, and that file is
        // later picked on the new phone.
        assertEquals(1, manifest.length);

        // The current time cut to whole seconds, e.g. 1_700_000_000_123 becomes 1_700_000_000_000,
        // so the value stored on both copies matches the one asserted at the end.
        long copied = System.currentTimeMillis() / 1000 * 1000; // the copies carry the day they were copied
        File dcim = phone(copied, copied);
        MigrationBackupActivity newPhone = Robolectric.buildActivity(MigrationBackupActivity.class).setup().get();
        // Import first shows a confirmation; its positive button leads to the picker.
        newPhone.findViewById(R.id.btn_import).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(newPhone, manifest[0]);
        assertEquals("Dates restored for 1 of 1 files", result(newPhone, "Dates restored for 1 of 1 files"));
        // holiday.jpg gets back the date saved on the first phone, not the copy time.
        assertEquals(HOLIDAY, new File(dcim, "holiday.jpg").lastModified());
        assertEquals(copied, new File(dcim, "IMG_20180102_030405.jpg").lastModified()); // its name holds its date
    }
}
