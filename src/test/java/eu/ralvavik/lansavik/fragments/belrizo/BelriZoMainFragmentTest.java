/*
 * Robolectric tests of date editing reached from the More tab. setUp grants all-files access and
 * notifications, runs WorkManager synchronously, makes a temp folder and marks the privacy notice
 * accepted. editFolderFromTab drives the screens in order: sheet, folder picker, type list, date
 * dialog, then the preview activity, whose result goes back to the main screen. One test goes
 * through the UI and checks that every file gets the chosen date, one checks the free limit of 50
 * files, and one calls editFileList directly for the shift and time-only types.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import static brivalix.BrivaLixFragmentTest.answerPicker;
import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.model.FileItem;
import app.model.MediaItem;
import app.util.FileLogger;
import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BelriZoActivity;
import eu.ralvavik.lansavik.activities.MainActivity;

/** Edit dates, from the More tab: a folder, a processing type and its date, the preview, the worker. */
@RunWith(RobolectricTestRunner.class)
public class BelriZoMainFragmentTest {
    /**
     * Parses in the default time zone, the same form that is typed into the date field, so the
     * expected times match what the app writes.
     */
    static final SimpleDateFormat DOTTED = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    static final long OLD = 1_600_000_000_000L;
    Application app;
    File dir;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        dir = Files.createTempDirectory("edit").toFile();
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
    }

    /**
     * Writes three bytes that are not a real image, so the file gets a modified time and nothing
     * else.
     */
    File file(String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        f.setLastModified(modified);
        return f;
    }

    /** The top alert on screen (the progress dialog may come and go above it). */
    static AlertDialog shownAlert() {
        // Keeps the last AlertDialog in the shown list that is still showing; returns null if none
        // is.
        AlertDialog top = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) top = (AlertDialog) d;
        }
        return top;
    }

    /** More tab, edit dates, "folder" in the sheet, the picker's answer, "set date and time" typed as text, the preview. */
    void editFolderFromTab(String date) throws Exception {
        // Set before MainActivity is built, so the date dialog offers a text field the test can
        // fill.
        Prefs.getPrefs(app).edit().putBoolean("date_as_text", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.action_more).performClick();
        settle(2);
        main.findViewById(R.id.start_edit_dates).performClick();
        settle(2);
        main.findViewById(R.id.start).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_folder).performClick();
        answerPicker(main, dir);
        AlertDialog types = null;
        // The type list appears only after the picker's answer is handled, so this polls up to 100
        // rounds for it.
        for (int i = 0; i < 100 && types == null; i++) {
            settle(1);
            types = shownAlert();
        }
        assertNotNull(types);
        // Selects position 1 in the type list before confirming.
        types.getListView().performItemClick(null, 1, 1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
        AlertDialog dateDialog = shownAlert();
        ((EditText) dateDialog.findViewById(R.id.datetime)).setText(date);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        BelriZoActivity previewScreen = Robolectric.buildActivity(BelriZoActivity.class, preview).setup().get();
        settle(20);
        previewScreen.findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 60 && !previewScreen.isFinishing(); i++) settle(1);
        // The preview's result is handed back to the main screen by hand, which then runs the edit
        // on the folder.
        shadowOf(main).receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        settle(10);
    }

    @Test
    public void setsTheChosenDateOnEveryFile() throws Exception {
        File a = file("a.jpg", OLD);
        // a.jpg is rewritten as a real JPEG with no EXIF block, so the edit has to add
        // DateTimeOriginal itself.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", a); // a photo without EXIF
        // b.mp4 is three bytes and not a real video, yet its modified time must still take the
        // chosen date.
        File b = file("b.mp4", OLD + 60_000);
        editFolderFromTab("2010.06.15 12:00:00");
        long chosen = DOTTED.parse("2010.06.15 12:00:00").getTime();
        assertEquals(chosen, a.lastModified());
        assertEquals("2010:06:15 12:00:00", new ExifInterface(a.getAbsolutePath()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals(chosen, b.lastModified());
        assertNotNull(shownAlert().findViewById(R.id.changed_count)); // the result
    }

    @Test
    public void freeUseEditsOnlyTheFirstFiftyFiles() throws Exception {
        // 51 files, one more than the free limit, all at OLD.
        File[] files = new File[51];
        for (int i = 0; i < files.length; i++) files[i] = file("f" + i + ".jpg", OLD);
        editFolderFromTab("2010.06.15 12:00:00");
        // Dismisses the alert left on screen and lets the work finish before counting.
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(10);
        long chosen = DOTTED.parse("2010.06.15 12:00:00").getTime();
        int changed = 0;
        for (File f : files) if (f.lastModified() == chosen) changed++;
        assertEquals(50, changed);
    }

    @Test
    public void shiftByADifferenceAndTimeOnlyKeepTheRestOfEachFilesDate() throws Exception {
        // editFileList is called directly with no fragment on screen, so the static logger gets a
        // FileLogger up front.
        BelriZoMainFragment.logger = new FileLogger(app, FileLogger.LogType.BelriZo);
        File late = file("late.jpg", DOTTED.parse("2020.01.01 23:30:00").getTime());
        // Type 5 shifts by the stored difference: 23:30 plus 1 h 15 min gives 00:45, which rolls
        // over into the next day.
        Prefs.getPrefs(app).edit().putInt("edit_hours_diff", 1).putInt("edit_minutes_diff", 15).commit();
        List<MediaItem> files = new ArrayList<>();
        files.add(new FileItem(late, app, null));
        BelriZoMainFragment.editFileList(5, app, files, false, null, false, data -> { });
        assertEquals(DOTTED.parse("2020.01.02 00:45:00").getTime(), late.lastModified());

        File day = file("day.jpg", DOTTED.parse("2020.03.04 14:30:05").getTime());
        files.set(0, new FileItem(day, app, null));
        // Type 3 keeps the file's day and takes only the time 07:15:00 from the given date; the
        // file's seconds (05) are dropped as well.
        BelriZoMainFragment.editFileList(3, app, files, false, DOTTED.parse("2010.06.15 07:15:00"), false, data -> { });
        assertEquals(DOTTED.parse("2020.03.04 07:15:00").getTime(), day.lastModified());
    }
}
