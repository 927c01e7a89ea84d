/*
 * Robolectric tests that run the GPS time correction from the main screen. Each one picks a folder
 * of two photos, opens the preview activity from the intent that was started, starts and confirms,
 * then reads DateTimeOriginal back. Variants repeat the flow under another default time zone and
 * with the preview recreated before Start. A last test checks that an ExifTool call that gets no
 * answer returns a timeout string, and that the next call works again. The photo helper and the
 * turn field are shared by the flow and its variants.
 */
package app.datefilter;

import static brivalix.BrivaLixFragmentTest.answerPicker;
import static brivalix.BrivaLixFragmentTest.nextStarted;
import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.ExifToolDaemon;
import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.GpsPreviewActivity;
import eu.ralvavik.lansavik.activities.MainActivity;

/** GPS time correction, from the More tab: a folder, the grouped preview, ExifTool rewrites the date tags. */
@RunWith(RobolectricTestRunner.class)
public class GpsCorrectionFragmentTest {
    Application app;
    File dir;
    boolean turn; // the preview screen is turned once before Start

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.addExternalDir("storage");
        // Sets the all-files storage app op to allowed for this app's uid, so the flow can reach
        // the photo folder.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        WorkManagerTestInitHelper.initializeTestWorkManager(app); // the first tab's screen needs it
        // the device's native library folder, where the ExifTool stand-in links perl
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        // Each test gets a new temporary folder, so the photos of one test never mix with
        // another's.
        dir = Files.createTempDirectory("gps").toFile();
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
    }

    /**
     * Writes an 8x8 JPEG, then sets its taken time, GPS date and time, and offset. The GPS date is
     * the first ten characters of taken, so "2019:05:04 10:20:30" gives "2019:05:04".
     */
    File photo(String name, String taken, String gpsTime, String offset) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, taken);
        exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, taken.substring(0, 10));
        exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTime);
        exif.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, offset);
        exif.saveAttributes();
        return f;
    }

    /**
     * Reads the date the correction rewrites, straight from the file on disk.
     */
    static String taken(File f) throws Exception {
        return new ExifInterface(f.getAbsolutePath()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
    }

    @Test
    public void writesTheTimeTakenFromTheGpsTimeAndTheOffset() throws Exception {
        // GPS 13:20:30 plus the +00:00 offset gives 13:20:30 local time, which differs from the
        // stored 10:20:30, so this photo must be rewritten.
        File wrong = photo("wrong.jpg", "2019:05:04 10:20:30", "13:20:30", "+00:00"); // GPS says 13:20:30 here
        // GPS 07:20:30 plus 3 hours gives 10:20:30, which matches the stored time, so this photo
        // must stay as it is.
        File right = photo("right.jpg", "2019:05:04 10:20:30", "07:20:30", "+03:00"); // GPS + 3 h is what it holds
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.action_more).performClick();
        settle(2);
        main.findViewById(R.id.start_gps_correction).performClick();
        settle(2);
        main.findViewById(R.id.select_action).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_folder).performClick();
        answerPicker(main, dir);
        // The intent the folder answer started must be the preview; the preview activity is then
        // built from that same intent.
        Intent preview = nextStarted(main);
        assertNotNull(preview);
        ActivityController<GpsPreviewActivity> controller = Robolectric.buildActivity(GpsPreviewActivity.class, preview).setup();
        // Only the variant that sets turn recreates the preview before Start, to check that the
        // queued files survive.
        if (turn) controller.recreate();
        GpsPreviewActivity previewScreen = controller.get();
        settle(2);
        previewScreen.findViewById(R.id.btn_start).performClick();
        settle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop waits for the rewrite and stops as soon as the tag changes. After 200 rounds
        // the assertion below reports the unchanged value.
        for (int i = 0; i < 200 && "2019:05:04 10:20:30".equals(taken(wrong)); i++) settle(1);
        assertEquals("2019:05:04 13:20:30", taken(wrong));
        assertEquals("2019:05:04 10:20:30", taken(right));
    }

    @Test
    public void writesTheSameTimeOnADeviceInAnotherZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expected times stay the same because they come from the GPS time and the offset tag,
        // not from the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // the device's zone is not the photos'
        try {
            writesTheTimeTakenFromTheGpsTimeAndTheOffset();
        } finally {
            // The zone is restored in finally, so later tests run under the default zone even if
            // the flow fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theQueuedFilesStayWhenThePreviewIsTurned() throws Exception {
        // The same flow and assertions, with the preview recreated before Start.
        turn = true;
        writesTheTimeTakenFromTheGpsTimeAndTheOffset();
    }

    @Test
    public void aStalledExifToolTimesOutAndTheNextCallStartsItAgain() throws Exception {
        ExifToolDaemon.shutdown(); // one that another test left running
        // The script is placed where the ExifTool call looks for perl, in the native library
        // folder that setUp created.
        File perl = new File(app.getApplicationInfo().nativeLibraryDir, "libperl.so");
        Files.write(perl.toPath(), "#!/bin/sh\nexec sleep 40\n".getBytes()); // answers nothing
        perl.setExecutable(true);
        // The call runs on another thread and the test waits at most 20 seconds for it. The script
        // sleeps for 40 seconds, so this passes only if execute gives up by itself and returns the
        // timeout text.
        assertEquals("exiftool daemon timeout", Executors.newSingleThreadExecutor()
                .submit(() -> ExifToolDaemon.execute(app, Arrays.asList("-ver"))).get(20, TimeUnit.SECONDS));
        perl.delete(); // the stand-in links perl again
        // After the timeout, this call must start ExifTool again and answer normally.
        String version = ExifToolDaemon.execute(app, Arrays.asList("-ver"));
        // The version must be digits, a dot and digits, with optional trailing whitespace; the
        // assertion message shows what actually came back.
        assertTrue(version, version.matches("\\d+\\.\\d+\\s*"));
    }
}
