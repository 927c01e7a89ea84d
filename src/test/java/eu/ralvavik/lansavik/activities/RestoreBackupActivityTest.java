/*
 * Checks the backup kept when a tool changes file dates. One test runs the first tab on a folder,
 * finds that run in RestoreBackupActivity through the drawer, restores the old date and deletes
 * the backup. The other test drives BackupStore directly. setUp resets the cached preferences and
 * the AppDatabase singleton, and gives WorkManager its own thread, because the database refuses
 * the main thread and the test runs there. offMain sends database calls to another executor, and
 * until polls the UI with settle.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.navigation.NavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.backup.BackupSession;
import app.util.Prefs;
import backup.BackupStorage;
import backup.BackupStore;
import brivalix.BrivaLixFragmentTest;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.backup.AppDatabase;

/** Backups: a run of the first tab listed in the drawer's Backups, restored and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RestoreBackupActivityTest {
    /**
     * Epoch-millisecond time the files carry before a run and must carry again after a restore.
     */
    static final long OLD = 1_600_000_000_000L;
    Application app;
    File dir;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        Prefs.getPrefs(app).edit().clear().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // the cached preferences outlive a test
        // Sets the private static instance field to null by reflection, so the next access opens a
        // database in this test's folders.
        Field db = AppDatabase.class.getDeclaredField("instance"); // so does the database, on an earlier test's folder
        db.setAccessible(true);
        db.set(null, null);
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // the workers on their own thread, as on a device: the database refuses the main thread
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        // A new temp folder per test, so the run's files and backups start empty.
        dir = Files.createTempDirectory("fix").toFile();
    }

    /**
     * Up to 200 rounds of settle(1); it returns quietly on timeout, so each caller asserts
     * afterwards.
     */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) settle(1);
    }

    /** The database refuses the main thread, which runs the test. */
    static <T> T offMain(Callable<T> call) throws Exception {
        // Builds a new single-thread executor for each call; get() blocks the test thread until
        // the call ends and rethrows its failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    List<BackupSession> sessions() throws Exception {
        return offMain(() -> BackupStorage.listSessions(app));
    }

    @Test
    public void aFixedRunIsListedRestoredAndDeleted() throws Exception {
        File photo = new File(dir, "photo.jpg");
        // A real 8x8 JPEG, so ExifInterface has a valid image to save the date into.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2019:05:04 10:20:30");
        exif.saveAttributes();
        // OLD differs from the EXIF date, so the run must change lastModified; the wait below ends
        // when it does.
        photo.setLastModified(OLD);
        MainActivity main = BrivaLixFragmentTest.fixFolderFromTab(dir);
        until(() -> photo.lastModified() != OLD);
        // The run left exactly one backup session in the database.
        assertEquals(1, sessions().size());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_backups, 0);
        // The drawer's Backups item only records its intent; the screen is built from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        RestoreBackupActivity backups = Robolectric.buildActivity(RestoreBackupActivity.class, started).setup().get();
        until(() -> texts(backups.getWindow().getDecorView()).contains("1 file"));
        // The listing must show the run's label followed by "|"; waiting for "1 file" first lets
        // the list load.
        assertTrue(texts(backups.getWindow().getDecorView()).contains("Fix dates from EXIF|"));

        backups.findViewById(R.id.btn_restore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Restore must put OLD back on the photo before the toast is checked; the toast is polled
        // separately because it may come later.
        until(() -> photo.lastModified() == OLD);
        assertEquals(OLD, photo.lastModified());
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dates restored for 1 of 1 files", ShadowToast.getTextOfLatestToast());

        backups.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, the screen shows its empty message and no session is left in the
        // database.
        until(() -> texts(backups.getWindow().getDecorView()).contains("No backups yet"));
        assertTrue(sessions().isEmpty());
    }

    @Test
    public void aRunKeepsEachFilesFirstDateAndARunThatChangedNothingNoSession() throws Exception {
        File kept = new File(dir, "kept.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        // begin returns a run id that add and save take; add records a path with the date it had
        // before the change.
        String run = BackupStore.begin("EDIT_DATES");
        BackupStore.add(run, kept.getPath(), OLD);
        BackupStore.add(run, kept.getPath(), OLD + 5000); // a second pass over the file keeps its first date
        String nothing = BackupStore.begin("WHATSAPP"); // a run that changed nothing
        // save writes to the database, so both saves run off the main thread.
        offMain(() -> {
            BackupStore.save(app, run, "EDIT_DATES");
            BackupStore.save(app, nothing, "WHATSAPP");
            return null;
        });

        List<BackupSession> sessions = sessions();
        // Only the EDIT_DATES run becomes a session; the WHATSAPP run, with no added files, is not
        // stored.
        assertEquals(1, sessions.size());
        assertEquals("EDIT_DATES", sessions.get(0).feature);
        assertEquals(1, sessions.get(0).fileCount);
        // restore returns how many files got their date back: 1, since the two adds for one path
        // keep a single entry. The kept date is OLD, not OLD + 5000.
        assertEquals(1, (int) offMain(() -> BackupStorage.restore(app, run, count -> { }, false)));
        assertEquals(OLD, kept.lastModified());
    }
}
