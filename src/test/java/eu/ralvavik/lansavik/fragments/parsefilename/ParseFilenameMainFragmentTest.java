/*
 * Walks the filename-date tab end to end: the app's start, a folder picked through the picker, the
 * formats screen that matches names to date masks, the preview, the worker and its result dialog.
 * openFormats and fix replay those screens in order and hand each started activity's result back
 * by hand. The formats intent is kept in a field because fix needs it to answer MainActivity.
 * file() writes a JPEG, a bare MP4 movie header or a three-byte file, each stamped with OLD, so
 * any file the run skips still shows OLD afterwards. The tests cover matched and unmatched names,
 * added masks, a rotated add-format screen, the free limit and reopening the settings dialog.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import static brivalix.BrivaLixFragmentTest.answerPicker;
import static brivalix.BrivaLixFragmentTest.nextStarted;
import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.ExifToolDaemon;
import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AddFormatActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.ParseFilenameActivity;

/** The second tab: a folder through the picker, the name formats, the preview, the worker, the result. */
@RunWith(RobolectricTestRunner.class)
public class ParseFilenameMainFragmentTest {
    /**
     * The modification time every test file starts with; a file still at OLD afterwards was not
     * changed.
     */
    static final long OLD = 1_600_000_000_000L;
    File dir;
    MainActivity main;
    /**
     * The intent that opened the formats screen; fix() hands the screen's result back to
     * MainActivity against it.
     */
    Intent formats;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Prefs.getPrefs(app).edit().clear().commit(); // the cached preferences outlive a test
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // A fresh temporary folder for each test serves as the folder the user picks.
        dir = Files.createTempDirectory("parse").toFile();
        // the device's folder of the app's native libraries, where the ExifTool module is installed
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
    }

    File file(String name) throws Exception {
        File f = new File(dir, name);
        if (name.endsWith(".jpg")) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } else if (name.endsWith(".mp4")) { // a movie header alone: file type box, then moov with mvhd
            // Only the boxes needed to read and rewrite the movie header are written; its dates
            // stay zero, the case the overwrite preference covers in the first test.
            ByteBuffer mp4 = ByteBuffer.allocate(136).putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes())
                    .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                    .putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100).put(new byte[10]).putInt(0x10000)
                    .put(new byte[12]).putInt(0x10000).put(new byte[12]).putInt(0x40000000).put(new byte[24]).putInt(1);
            Files.write(f.toPath(), mp4.array());
        } else {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Stamped after writing, since writing sets the modification time to now.
        f.setLastModified(OLD);
        return f;
    }

    static long time(String date) throws Exception {
        // Parses in the JVM's default zone, so the expected values follow whatever zone the test
        // runs in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
    }

    /** From the app's start: the second tab, "a folder", the picker's answer; returns the formats screen. */
    ParseFilenameActivity openFormats() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        // Opens the second tab, then its select menu, then the folder choice in that dialog.
        main.findViewById(R.id.action_parse).performClick();
        settle(2);
        main.findViewById(R.id.select_action).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_folder).performClick();
        // Answers the picker's intent with dir; the tab then starts the formats screen, whose
        // intent nextStarted returns.
        answerPicker(main, dir);
        formats = nextStarted(main);
        assertNotNull(formats);
        // Built from the recorded intent, because Robolectric only records startActivity.
        ParseFilenameActivity screen = Robolectric.buildActivity(ParseFilenameActivity.class, formats).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the formats are tried 600 ms after the last change
        // Polls for up to 40 settles until the match counts appear.
        for (int i = 0; i < 40 && !texts(screen.getWindow().getDecorView()).contains("Matched:"); i++) settle(1);
        return screen;
    }

    /** Next on the formats screen, "Fix dates" on the preview; the answer goes back to the tab, whose worker runs. */
    void fix(ParseFilenameActivity screen) throws Exception {
        screen.findViewById(R.id.button_next).performClick();
        // Polls until the preview shows its Fix dates button, then settles five more times before
        // clicking it.
        for (int i = 0; i < 100 && !texts(screen.getWindow().getDecorView()).contains("Fix dates"); i++) settle(1);
        settle(5);
        screen.findViewById(R.id.button_next).performClick();
        // Waits until the screen finishes itself with a result.
        for (int i = 0; i < 60 && !screen.isFinishing(); i++) settle(1);
        // Relays the screen's result to MainActivity against the original intent; this is what
        // starts the worker.
        shadowOf(main).receiveResult(formats, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(20);
    }

    @Test
    public void setsTheDatesOfMatchedNamesAndSkipsTheRest() throws Exception {
        File photo = file("IMG_20180102_030405.jpg");
        File video = file("VID_20170607_080910.mp4");
        // holiday.jpg has no date in its name and should stay unmatched.
        File holiday = file("holiday.jpg");
        // the movie header's zero date (1904) counts as metadata: "overwrite" lets ExifTool write the name's date
        Prefs.getPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("overwrite", true).commit();
        ParseFilenameActivity screen = openFormats();
        String shown = texts(screen.getWindow().getDecorView());
        // Two of the three names match a built-in format.
        assertTrue(shown, shown.contains("Matched: 2") && shown.contains("Unmatched: 1"));
        fix(screen);
        // IMG_20180102_030405 gives 2018-01-02 03:04:05 as the new modification time.
        assertEquals(time("2018-01-02 03:04:05"), photo.lastModified());
        assertEquals(time("2017-06-07 08:09:10"), video.lastModified());
        // The unmatched file keeps OLD.
        assertEquals(OLD, holiday.lastModified());
        // Reads CreateDate back through ExifTool, checking that the name's date went into the
        // movie header as well as into the file time.
        String written = ExifToolDaemon.execute(main, Arrays.asList("-s3", "-CreateDate", video.getPath()));
        assertTrue(written, written.startsWith("2017:06:07 08:09:10"));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        shown = texts(result.getWindow().getDecorView());
        // Label and value texts of the result dialog joined together: 3 processed, 2 changed, 1
        // skipped, 0 failed.
        assertTrue(shown, shown.contains("Files processed|3|Changed|2|Skipped|1|Failed|0"));
    }

    /** From the app's start to the formats screen, where this mask is added and tried on the names; then the fix. */
    void fixWithAddedFormat(String mask) throws Exception {
        ParseFilenameActivity screen = openFormats();
        // Opens the add-format screen from the formats screen; it too is built from the recorded
        // intent.
        screen.findViewById(R.id.btn_add_format).performClick();
        Intent add = nextStarted(screen);
        AddFormatActivity addScreen = Robolectric.buildActivity(AddFormatActivity.class, add).setup().get();
        ((EditText) addScreen.findViewById(R.id.format_input)).setText(mask);
        settle(2);
        addScreen.findViewById(R.id.save_button).performClick();
        settle(2);
        // Hands the saved mask back to the formats screen, which adds it and tries the names
        // again.
        shadowOf(screen).receiveResult(add, shadowOf(addScreen).getResultCode(), shadowOf(addScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the single file counts as matched under the new mask.
        for (int i = 0; i < 40 && !texts(screen.getWindow().getDecorView()).contains("Matched: 1"); i++) settle(1);
        fix(screen);
    }

    @Test
    public void theAddFormatScreenKeepsItsNamesWhenTurned() throws Exception {
        file("holiday 24.12.2019.jpg");
        ParseFilenameActivity screen = openFormats();
        screen.findViewById(R.id.btn_add_format).performClick();
        // recreate() destroys and rebuilds the add-format screen, as a rotation does; the file's
        // name must still be listed afterwards.
        AddFormatActivity addScreen = Robolectric.buildActivity(AddFormatActivity.class, nextStarted(screen)).setup().recreate().get();
        settle(2);
        assertTrue(texts(addScreen.getWindow().getDecorView()).contains("holiday 24.12.2019.jpg"));
    }

    @Test
    public void aFormatAddedOnTheFormatsScreenMatchesItsNames() throws Exception {
        File custom = file("holiday 24.12.2019.jpg");
        // dd.MM.yyyy has to find 24.12.2019 inside holiday 24.12.2019.jpg.
        fixWithAddedFormat("dd.MM.yyyy");
        assertEquals(time("2019-12-24 12:26:40"), custom.lastModified()); // a mask without a time keeps the file's time
    }

    @Test
    public void anAddedFormatWithAMonthNameMatchesItsNames() throws Exception {
        File custom = file("IMG_05-Mar-2019.jpg");
        // MMM has to read Mar as a month name for IMG_05-Mar-2019.jpg to match.
        fixWithAddedFormat("IMG_'dd-MMM-yyyy'");
        assertEquals(time("2019-03-05 12:26:40"), custom.lastModified());
    }

    @Test
    public void freeUseChangesOnlyTheFirstFiftyFiles() throws Exception {
        File[] files = new File[51];
        // 51 names that differ only in their seconds, 00 to 50, so none collide and there is one
        // file more than 50.
        for (int i = 0; i < files.length; i++) files[i] = file(String.format("IMG_20180102_0304%02d.mp4", i % 60));
        fix(openFormats());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(20);
        int changed = 0;
        for (File f : files) if (f.lastModified() != OLD) changed++;
        assertEquals(50, changed);
    }

    @Test
    public void theSettingsDialogOpensAgain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_parse).performClick();
        settle(2);
        // Runs twice, so opening the dialog again after a dismissal is checked too.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.advanced).performClick();
            settle(2);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            settle(2);
        }
    }
}
