/*
 * Drives the ignore list from the settings screen down to the media scan. Setup points external
 * storage at a temp folder, registers the media store, grants storage and notification access, and
 * makes WorkManager run synchronously. jpeg() writes images into the messenger's image folder with
 * an old modification time and puts each on the messenger ignore list. The test clears the first
 * tab through the menu, then removes one path on the messenger tab. It then expects the tab's fix
 * to re-date only that file.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.IgnoreListStore;
import app.util.Prefs;
import eu.ralvavik.lansavik.DeviceMediaStore;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragmentTest;

/** The ignore list from the settings screen: remove one path, clear a tab; the messenger tab's scan then takes the path. */
@RunWith(RobolectricTestRunner.class)
public class IgnoreListActivityTest {
    /**
     * Parses in the default time zone, so the expected times and the file times agree in every
     * run.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Application app;
    File images;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // A fresh temp folder becomes external storage, so files from earlier tests are never
        // seen.
        File sd = ShadowEnvironment.addExternalDir(Files.createTempDirectory("sd").toString());
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        DeviceMediaStore.register();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // The synchronous executor runs enqueued work on the calling thread, so its results are
        // visible as soon as settle returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Clears every preference, then marks the privacy notice as accepted so no welcome screen
        // appears, and turns off the whatsapp_set_exif option.
        Prefs.getPrefs(app).edit().clear().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).putBoolean("whatsapp_set_exif", false).commit();
        // The images go under this folder of the temp storage.
        images = new File(sd, "WhatsApp/Media/WhatsApp Images");
        images.mkdirs();
    }

    /**
     * Writes an 8×8 JPEG dated 2021-01-01 00:00:00 and adds it to the messenger ignore list, so
     * every file starts ignored.
     */
    File jpeg(String name) throws Exception {
        File f = new File(images, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        f.setLastModified(TIME.parse("2021-01-01 00:00:00").getTime());
        IgnoreListStore.addToIgnoreList(app, IgnoreListStore.IgnoreType.WHATSAPP, f.getAbsolutePath());
        return f;
    }

    /** The row of the list on the pager's current tab that shows this path. */
    static View row(IgnoreListActivity screen, String path) {
        // ViewPager2's fragment adapter tags each page's fragment "f" plus its item id, which by
        // default is the position, so this finds the current tab's list.
        RecyclerView list = screen.getSupportFragmentManager()
                .findFragmentByTag("f" + ((ViewPager2) screen.findViewById(R.id.view_pager)).getCurrentItem())
                .getView().findViewById(R.id.recycler_view);
        // Only rows that are laid out are children of the list, so a path whose row is not
        // attached gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (path.equals(((TextView) list.getChildAt(i).findViewById(R.id.file_path)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aRemovedPathIsFixedAgainAndClearEmptiesTheTab() throws Exception {
        // The names carry the dates 2016-03-04 and 2016-03-05; both files start on the ignore
        // list.
        File freed = jpeg("IMG-20160304-WA0001.jpg");
        File kept = jpeg("IMG-20160305-WA0002.jpg");
        // A path on the FIX_MODIFIED list, which the first tab shows.
        IgnoreListStore.addToIgnoreList(app, IgnoreListStore.IgnoreType.FIX_MODIFIED, "/sdcard/DCIM/a.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = SettingsActivityTest.openSettings(main);
        settings.findViewById(R.id.ignore_list_setting).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        IgnoreListActivity screen = Robolectric.buildActivity(IgnoreListActivity.class, started).setup().get();
        settle(2);

        // The first tab is current when the screen opens.
        assertTrue(row(screen, "/sdcard/DCIM/a.jpg").isShown()); // the first tab: fix from EXIF
        shadowOf(screen).clickMenuItem(R.id.action_clear_ignore_list);
        settle(2);
        assertTrue(IgnoreListStore.getIgnoreList(app, IgnoreListStore.IgnoreType.FIX_MODIFIED).isEmpty());
        // After clearing, the first tab's fragment, tagged "f0", shows its empty state.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.empty_state).isShown());

        ((ViewPager2) screen.findViewById(R.id.view_pager)).setCurrentItem(2, false); // the messenger tab
        settle(2);
        row(screen, freed.getAbsolutePath()).findViewById(R.id.btn_remove).performClick();
        settle(2);
        // Only the other path stays on the messenger list.
        assertEquals(Set.of(kept.getAbsolutePath()), IgnoreListStore.getIgnoreList(app, IgnoreListStore.IgnoreType.WHATSAPP));

        WhatsAppFragmentTest.fixFromTab();
        // Only the path taken off the list gets a new time; the one still ignored keeps its 2021
        // date.
        assertEquals(TIME.parse("2016-03-04 12:00:01").getTime(), freed.lastModified());
        assertEquals(TIME.parse("2021-01-01 00:00:00").getTime(), kept.lastModified());
    }
}
