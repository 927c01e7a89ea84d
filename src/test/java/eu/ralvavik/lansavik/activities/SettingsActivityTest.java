/*
 * Opens SettingsActivity from the main screen's drawer and drives four of its rows: export and
 * import of the settings, a file that is not an export, the language choice, and the media-store
 * refresh. openSettings is public and static, so other tests can reach the screen the same way.
 * pick opens the backup row's dialog, presses one of its buttons and answers the in-app picker
 * with a path. setUp gives WorkManager a SynchronousExecutor, so its work runs on the calling
 * thread. The tests read their results from the tolerance_days_diff and selected_language
 * preferences, the latest toast, MainActivity.s_Context and ShadowMediaScannerConnection.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.answerPicker;
import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;
import eu.ralvavik.lansavik.DeviceMediaScanner;
import eu.ralvavik.lansavik.DeviceMediaStore;
import eu.ralvavik.lansavik.R;

/** The settings screen from the main screen's drawer: export and import of the settings, the language, the media-store refresh. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Clear and consent go in one edit, so no welcome shows and no value from an earlier test
        // is left.
        Prefs.getPrefs(app).edit().clear().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // the cached preferences outlive a test
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** From the app's start: the drawer's Settings item. */
    public static SettingsActivity openSettings(MainActivity main) throws Exception {
        // Lets the main screen finish starting before its drawer menu is used.
        settle(2);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The drawer item must target SettingsActivity by class name; the screen is then built
        // from the recorded intent.
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        settle(2);
        return settings;
    }

    /** The settings row's dialog, one of its buttons, and the in-app picker's answer with this path. */
    static void pick(SettingsActivity settings, int button, String path) throws Exception {
        settings.findViewById(R.id.backup_setting).performClick();
        // The button id chooses the action in the dialog: R.id.backup exports and R.id.restore
        // imports the file that the picker returns.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        answerPicker(settings, new File(path));
        settle(2);
    }

    @Test
    public void anExportedFileBringsBackAChangedSetting() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        File dir = Files.createTempDirectory("backup").toFile();
        ((EditText) settings.findViewById(R.id.days)).setText("3");
        pick(settings, R.id.backup, dir.getPath());
        File[] written = dir.listFiles();
        // The export writes exactly one file into the chosen folder, and no toast reports a failed
        // write.
        assertEquals(1, written.length);
        assertNull(ShadowToast.getLatestToast()); // no "could not be written"

        ((EditText) settings.findViewById(R.id.days)).setText("7");
        // The change to 7 is stored before the import, so getting 3 back proves that the import
        // restored it.
        assertEquals(7, Prefs.getPrefs(app).getInt("tolerance_days_diff", 0));
        pick(settings, R.id.restore, written[0].getPath());
        assertEquals(3, Prefs.getPrefs(app).getInt("tolerance_days_diff", 0));
    }

    @Test
    public void aFileThatIsNoSettingsExportChangesNothingAndSaysSo() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        File notes = Files.createTempFile("notes", ".txt").toFile();
        // Plain text, not a settings export, so the import must leave every setting as it was.
        Files.write(notes.toPath(), "shopping list".getBytes());
        ((EditText) settings.findViewById(R.id.days)).setText("7");
        pick(settings, R.id.restore, notes.getPath());
        assertEquals(7, Prefs.getPrefs(app).getInt("tolerance_days_diff", 0));
        // The unchanged value and the error_occurred toast together show that the import was
        // refused.
        assertEquals(app.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewLanguageRestartsTheMainScreenInIt() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.language_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // Robolectric does not lay out list rows by itself; populateItems creates them so
        // getChildAt and the clicks below work.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row is checked and each one named Deutsch is clicked, before the choice is
            // confirmed with the positive button.
            if (nameOf(list, i).equals("Deutsch")) list.getChildAt(i).performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // More rounds than elsewhere, since the main screen must be created again in the new
        // language.
        settle(5);

        assertEquals("de", Prefs.getPrefs(app).getString("selected_language", ""));
        assertNotNull(MainActivity.s_Context);
        // s_Context must now hold a different MainActivity than the one built at the start, and
        // its first locale must be "de".
        assertNotSame(main, MainActivity.s_Context);
        assertEquals("de", ((MainActivity) MainActivity.s_Context).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Reads the R.id.name TextView inside row i; it relies on populateItems having created that
     * row.
     */
    static String nameOf(ListView list, int i) {
        return ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    @Test
    @Config(shadows = DeviceMediaScanner.class)
    public void theMediaStoreRefreshScansEveryImageAndVideo() throws Exception {
        File sd = ShadowEnvironment.addExternalDir(Files.createTempDirectory("sd").toString());
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        // The media store is registered before the files are written and indexed after, so both
        // files are in it before the main screen starts.
        DeviceMediaStore.register();
        new File(sd, "DCIM").mkdirs();
        Files.write(new File(sd, "DCIM/a.jpg").toPath(), new byte[]{1});
        Files.write(new File(sd, "DCIM/b.mp4").toPath(), new byte[]{1});
        DeviceMediaStore.index(ApplicationProvider.getApplicationContext(), sd);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.refresh_media_store_setting).performClick();
        // More settle rounds than elsewhere, so the refresh can go through every indexed file.
        settle(20);
        // Set equality: exactly the image and the video must be scanned, each once, and no other
        // path.
        assertEquals(Set.of(new File(sd, "DCIM/a.jpg").getPath(), new File(sd, "DCIM/b.mp4").getPath()),
                ShadowMediaScannerConnection.getSavedPaths());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress closes at the end
    }
}
