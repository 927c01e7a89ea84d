/*
 * Runs the WhatsApp date fix from the app's third tab against a temporary external storage holding
 * WhatsApp Images and WhatsApp Video folders. jpeg() and mp4() create files with a chosen
 * modification time and, for JPEGs, an optional EXIF date. fixFromTab then indexes storage into
 * DeviceMediaStore, opens the tab, starts the review screen, confirms it and relays its result so
 * the worker runs synchronously. The tests check the times taken from the names, the EXIF and
 * movie-header dates written, skipped files, the count dialog and the limit of 50 free files.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import static brivalix.BrivaLixFragmentTest.nextStarted;
import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.Prefs;
import eu.ralvavik.lansavik.DeviceMediaStore;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.WhatsAppActivity;

/** The third tab: the search in the device's media store, the review screen, the worker, the result. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppFragmentTest {
    /**
     * Parses both the given modification times and the expected ones in the JVM's default zone.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    File images;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A temporary folder serves as the external storage root, so each test starts with empty
        // WhatsApp folders.
        File sd = ShadowEnvironment.addExternalDir(Files.createTempDirectory("sd").toString());
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        DeviceMediaStore.register();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Prefs.getPrefs(app).edit().clear().commit(); // the app keeps its preferences in a static field
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        // Native libraries are looked for under lib in the app's data directory, where ExifTool is
        // searched for.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getPath();
        // The images folder; mp4() puts videos in its sibling WhatsApp Video folder.
        images = new File(sd, "WhatsApp/Media/WhatsApp Images");
        images.mkdirs();
    }

    File jpeg(String name, String modified, String exifDate) throws Exception {
        File f = new File(images, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // With null, no EXIF date is written, the case the run fills in from the name.
        if (exifDate != null) {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
            exif.saveAttributes();
        }
        // Set last, because writing EXIF updates the modification time.
        f.setLastModified(TIME.parse(modified).getTime());
        return f;
    }

    File mp4(String name, String modified) throws Exception {
        ByteBuffer box = ByteBuffer.allocate(140); // ftyp; moov with a movie header whose dates are 0; empty mdat
        box.putInt(16).put("ftypisom".getBytes()).putInt(0x200).putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        box.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100);
        box.position(box.position() + 70).putInt(2).putInt(8).put("mdat".getBytes());
        File f = new File(images.getParentFile(), "WhatsApp Video/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), box.array());
        f.setLastModified(TIME.parse(modified).getTime());
        return f;
    }

    /** The creation time in the video's movie header, in ms since 1970. */
    static long movieCreated(File f) throws Exception {
        byte[] data = Files.readAllBytes(f.toPath());
        int at = new String(data, "ISO-8859-1").indexOf("mvhd") + 8;
        // The creation field follows the mvhd name and its version-and-flags word, hence +8; it
        // counts seconds since 1904 as unsigned 32 bits, so it is masked, scaled to ms and shifted
        // to 1970, e.g. a raw 0 reads as -2082844800000.
        return (ByteBuffer.wrap(data, at, 4).getInt() & 0xFFFFFFFFL) * 1000 - 2082844800000L;
    }

    /** From the app's start: the third tab, Start, the review screen and its OK. */
    public static void fixFromTab() throws Exception {
        // Indexing happens before the activity starts, so the tab's search finds the files just
        // written.
        DeviceMediaStore.index(ApplicationProvider.getApplicationContext(), Environment.getExternalStorageDirectory());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        ((BottomNavigationView) main.findViewById(R.id.bottomnavigationbar)).setSelectedItemId(R.id.action_whatsapp);
        settle(2);
        main.findViewById(R.id.start).performClick();
        // Start opens the review screen; Robolectric only records the intent, so the screen is
        // built from it by hand.
        Intent review = nextStarted(main);
        assertNotNull(review);
        WhatsAppActivity reviewScreen = Robolectric.buildActivity(WhatsAppActivity.class, review).setup().get();
        // Polls for up to 200 settles until names containing -WA are listed.
        for (int i = 0; i < 200 && !texts(reviewScreen.getWindow().getDecorView()).contains("-WA"); i++) settle(1);
        reviewScreen.findViewById(R.id.button_next).performClick();
        settle(2);
        // The review screen's OK result goes back to MainActivity, which then runs the worker.
        shadowOf(main).receiveResult(review, shadowOf(reviewScreen).getResultCode(), shadowOf(reviewScreen).getResultIntent());
        settle(20);
    }

    static String dialogTexts() {
        return texts(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView());
    }

    @Test
    public void setsTheDatesOfTheirNamesAndSkipsAFileThatMatches() throws Exception {
        // Neither an EXIF date nor a matching file time, so both should be set from the name.
        File image = jpeg("IMG-20160304-WA0001.jpg", "2021-01-01 00:00:00", null);
        // File time and EXIF already equal the name's date, so this file counts as skipped.
        File matching = jpeg("IMG-20170506-WA0002.jpg", "2017-05-06 09:30:00", "2017:05:06 09:30:00");
        File video = mp4("VID-20150102-WA0003.mp4", "2021-01-01 00:00:00");

        fixFromTab();

        // WA0001 gives noon plus 1 second, 12:00:01, on the name's day.
        assertEquals(TIME.parse("2016-03-04 12:00:01").getTime(), image.lastModified());
        assertEquals("2016:03:04 12:00:01", new ExifInterface(image.getAbsolutePath()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals(TIME.parse("2015-01-02 12:00:03").getTime(), video.lastModified());
        // The movie header, zero before the run, now holds the same instant as the file time.
        assertEquals(TIME.parse("2015-01-02 12:00:03").getTime(), movieCreated(video)); // through ExifTool
        assertEquals(TIME.parse("2017-05-06 09:30:00").getTime(), matching.lastModified());
        String result = dialogTexts();
        assertTrue(result, result.contains("Files processed|3|Fixed|2|Skipped|1|Failed|0|"));
    }

    /** The date and the time (12:00 plus the WA number in seconds) from the name; a name without a date; the same day. */
    @Test
    public void takesTheDateAndTimeFromTheNameAndKeepsTheTimeOfTheSameDay() throws Exception {
        // EXIF writing is off, so only the file times are checked.
        Prefs.getPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("whatsapp_set_exif", false).commit();
        File counted = jpeg("IMG-20210315-WA0075.jpg", "2021-01-01 00:00:00", null);
        File undated = jpeg("IMG-WA0001.jpg", "2021-01-01 00:00:00", null);
        File sameDay = jpeg("IMG-20190704-WA0004.jpg", "2019-07-04 08:15:00", null);

        fixFromTab();

        // WA0075 adds 75 seconds to noon, giving 12:01:15.
        assertEquals(TIME.parse("2021-03-15 12:01:15").getTime(), counted.lastModified());
        // The name holds no date, so the file time stays at 2021-01-01 00:00:00.
        assertEquals(TIME.parse("2021-01-01 00:00:00").getTime(), undated.lastModified());
        // The file time already falls on the name's day, so its 08:15 is kept instead of 12:00:04.
        assertEquals(TIME.parse("2019-07-04 08:15:00").getTime(), sameDay.lastModified());
    }

    @Test
    public void freeUseFixesOnlyTheFirstFiftyFiles() throws Exception {
        Prefs.getPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("whatsapp_set_exif", false).commit();
        File[] files = new File[51];
        // 51 names on one day numbered 0000 to 0050, one over the limit.
        for (int i = 0; i < files.length; i++) files[i] = jpeg(String.format("IMG-20160304-WA%04d.jpg", i), "2021-01-01 00:00:00", null);

        fixFromTab();
        // Before going on, the limit dialog shows the 51 files found.
        assertTrue(dialogTexts(), dialogTexts().contains("51"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(20);

        int fixed = 0;
        for (File f : files) if (f.lastModified() != TIME.parse("2021-01-01 00:00:00").getTime()) fixed++;
        // Only 50 of the 51 files got a new file time.
        assertEquals(50, fixed);
    }
}
