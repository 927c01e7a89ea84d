/*
 * Robolectric tests of the archive and folder imports on the More tab, each starting from the main
 * screen. Test media are made on the spot, a tiny JPEG or a header-only MP4, next to the sidecar
 * JSON or CSV files each service's export holds. They are zipped into dir when the import takes an
 * archive. previewAndWrite waits for the preview to list the expected number of files and presses
 * Next, then answers the output folder picker with out when one is asked for. written reads back
 * the names and modified times, which named builds from the expected dates in this device's time
 * zone.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import static brivalix.BrivaLixFragmentTest.answerPicker;
import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import eu.ralvavik.lansavik.activities.AppleTakeOutActivity;
import eu.ralvavik.lansavik.activities.FacebookArchiveActivity;
import eu.ralvavik.lansavik.activities.GoogleTakeOutActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.SnapChatTakeOutActivity;

/** The export imports of the More tab: an archive or folder made here, the preview, the dates written. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveImportsTest {
    static final long OLD = 1_600_000_000_000L;
    Application app;
    File dir, out;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Prefs are cleared before setting the privacy flag, so settings from other tests do not
        // change how the imports behave.
        Prefs.getPrefs(app).edit().clear().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit();
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        // dir holds the source files and the archives; out is the folder the imports write to.
        dir = Files.createTempDirectory("export").toFile();
        out = Files.createTempDirectory("out").toFile();
    }

    File media(File folder, String name) throws Exception {
        File f = new File(folder, name);
        f.getParentFile().mkdirs();
        if (name.endsWith(".jpg")) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } else { // a movie header alone: file type box, then moov with mvhd
            // 136 bytes is a 20-byte ftyp box plus a 116-byte moov box, and 116 is its 8-byte
            // header plus a 108-byte mvhd box. The creation and modification times are 0, the
            // timescale is 1000 and the duration is 0.
            ByteBuffer mp4 = ByteBuffer.allocate(136).putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes())
                    .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                    .putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100).put(new byte[10]).putInt(0x10000)
                    .put(new byte[12]).putInt(0x10000).put(new byte[12]).putInt(0x40000000).put(new byte[24]).putInt(1);
            Files.write(f.toPath(), mp4.array());
        }
        // Set after the content is written, so every media file starts from OLD whatever its type.
        f.setLastModified(OLD);
        return f;
    }

    /**
     * Writes UTF-8 text and leaves the modified time as it is; only the content of sidecars
     * matters.
     */
    File text(File folder, String name, String content) throws Exception {
        File f = new File(folder, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Zips every file under src into dir/name, paths relative to src. */
    File zip(File src, String name) throws Exception {
        File zip = new File(dir, name);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only regular files become entries, each named by its path relative to src. Folders
            // are implied by the names, and each file is read whole into memory.
            for (File f : Files.walk(src.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
                z.putNextEntry(new ZipEntry(src.toPath().relativize(f.toPath()).toString()));
                z.write(Files.readAllBytes(f.toPath()));
            }
        }
        return zip;
    }

    /**
     * Apple and Snapchat exports state their times in UTC, so the expected values are parsed in
     * that zone, not the device's.
     */
    static long utc(String date) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.parse(date).getTime();
    }

    static String local(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(time);
    }

    /** The output folder's names, as the import forms them from the date in this device's time zone. */
    static TreeMap<String, Long> named(String ext1, long time1, String ext2, long time2) {
        TreeMap<String, Long> names = new TreeMap<>();
        // .jpg gives the IMG_ prefix and any other extension VID_; both use the local
        // yyyyMMdd_HHmmss form of the date. A null ext2 leaves a single entry, for imports that
        // write one file.
        names.put((ext1.equals(".jpg") ? "IMG_" : "VID_") + local("yyyyMMdd_HHmmss", time1) + ext1, time1);
        if (ext2 != null) names.put((ext2.equals(".jpg") ? "IMG_" : "VID_") + local("yyyyMMdd_HHmmss", time2) + ext2, time2);
        return names;
    }

    static String exifDate(File f) throws Exception {
        return new ExifInterface(f.getAbsolutePath()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
    }

    /** From the app's start: the More tab and one of its import entries. */
    static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.action_more).performClick();
        settle(2);
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Asserts that the More tab entry started the expected screen before building it.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The preview lists the files; Next writes them, into the chosen output folder if one is asked for. */
    static void previewAndWrite(Activity screen, File output, int files) throws Exception {
        for (int i = 0; i < 100 && !texts(screen.getWindow().getDecorView()).contains("Date from the archive data"); i++) settle(1);
        String shown = texts(screen.getWindow().getDecorView());
        // Checks the header text followed by the file count, for example "Date from the archive
        // data|2|", so a preview listing 20 files would fail.
        assertTrue(shown, shown.contains("Date from the archive data|" + files + "|"));
        screen.findViewById(R.id.button_next).performClick();
        settle(2);
        // With an output folder, the latest dialog's OK is tapped and the picker gets that folder.
        // With null, the import dates the files in place.
        if (output != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            answerPicker(screen, output);
        }
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) settle(1);
        assertTrue(screen.isFinishing());
    }

    /** Output file name -> modified date. */
    TreeMap<String, Long> written() {
        TreeMap<String, Long> dates = new TreeMap<>();
        for (File f : out.listFiles()) dates.put(f.getName(), f.lastModified());
        return dates;
    }

    @Test
    public void googleTakeoutFolderGetsThePhotoTakenTimeOfItsSidecars() throws Exception {
        File album = new File(dir, "Takeout/Google Photos/Trip");
        File photo = media(album, "IMG_0001.jpg");
        File video = media(album, "VID_0002.mp4");
        text(album, "IMG_0001.jpg.json", "{\"title\":\"IMG_0001.jpg\",\"photoTakenTime\":{\"timestamp\":\"1500000000\"}}");
        text(album, "VID_0002.mp4.json", "{\"title\":\"VID_0002.mp4\",\"photoTakenTime\":{\"timestamp\":\"1400000000\"}}");
        GoogleTakeOutActivity screen = open(R.id.start_google_takeout, GoogleTakeOutActivity.class);
        screen.findViewById(R.id.fab_select_folder).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_option).performClick(); // the extracted folder
        answerPicker(screen, new File(dir, "Takeout"));
        previewAndWrite(screen, null, 2); // the files keep their place
        // Sidecar timestamps are in seconds: 1500000000 times 1000 gives the expected
        // 1_500_000_000_000 ms.
        assertEquals(1_500_000_000_000L, photo.lastModified());
        assertEquals(1_400_000_000_000L, video.lastModified());
        assertEquals(local("yyyy:MM:dd HH:mm:ss", 1_500_000_000_000L), exifDate(photo));
        // The video's CreateDate is read back through ExifToolDaemon and must begin with the local
        // form of the sidecar's time.
        String created = ExifToolDaemon.execute(app, Arrays.asList("-s3", "-CreateDate", video.getPath()));
        assertTrue(created, created.startsWith(local("yyyy:MM:dd HH:mm:ss", 1_400_000_000_000L)));
    }

    @Test
    public void googleTakeoutArchivePairsByTheSidecarsTitleAndSkipsThoseWithoutADate() throws Exception {
        File src = new File(dir, "src");
        media(src, "Takeout/Google Photos/Trip/IMG_20190101_long_name.jpg");
        media(src, "Takeout/Google Photos/Trip/IMG_0002.jpg");
        media(src, "Takeout/Google Photos/Trip/no_date.jpg");
        // another name form: the sidecar's name is cut short, its title names the file
        text(src, "Takeout/Google Photos/Trip/IMG_20190101_long_na.json",
                "{\"title\":\"IMG_20190101_long_name.jpg\",\"photoTakenTime\":{\"timestamp\":\"1300000000\"}}");
        text(src, "Takeout/Google Photos/Trip/IMG_0002.jpg.supplemental-metadata.json",
                "{\"title\":\"IMG_0002.jpg\",\"photoTakenTime\":{\"timestamp\":\"1200000000\"}}");
        text(src, "Takeout/Google Photos/Trip/no_date.jpg.json", "{\"title\":\"no_date.jpg\"}");
        text(src, "Takeout/Google Photos/Trip/metadata.json", "{\"title\":\"Trip\"}");
        text(src, "Takeout/Google Photos/Trip/escape.json",
                "{\"title\":\"../../../../escape.jpg\",\"photoTakenTime\":{\"timestamp\":\"1100000000\"}}");
        File archive = zip(src, "takeout-001.zip");
        GoogleTakeOutActivity screen = open(R.id.start_google_takeout, GoogleTakeOutActivity.class);
        screen.findViewById(R.id.fab_select_folder).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.archive_option).performClick();
        answerPicker(screen, archive);
        previewAndWrite(screen, out, 2);
        assertEquals(named(".jpg", 1_200_000_000_000L, ".jpg", 1_300_000_000_000L), written());
    }

    @Test
    public void appleArchiveTakesTheDatesOfItsJsonAndCsv() throws Exception {
        File src = new File(dir, "src");
        media(src, "Photos/IMG_0101.jpg");
        media(src, "Photos/IMG_0102.jpg");
        media(src, "Photos/IMG_0103.jpg");
        text(src, "Photos/albums.json", "{\"photos\":[{\"name\":\"IMG_0101.jpg\",\"dateCreated\":\"Monday January 6,2020 3:04 PM GMT\"}]}");
        text(src, "Photos/Photo Details.csv", "FileName,favorite,originalCreationDate\n\"IMG_0102.jpg\",\"no, never\",2016-02-03 04:05:06\n"
                + "IMG_0103.jpg,no,2016-02-03T04:05:06\n");
        AppleTakeOutActivity screen = open(R.id.start_apple, AppleTakeOutActivity.class);
        screen.findViewById(R.id.select_archive).performClick();
        answerPicker(screen, zip(src, "iCloud Photos.zip"));
        previewAndWrite(screen, out, 2); // IMG_0103's date has the wrong form
        assertEquals(named(".jpg", utc("2016-02-03 04:05:06"), ".jpg", utc("2020-01-06 15:04:00")), written());
    }

    @Test
    public void snapchatArchivePairsByTheLinksIdOrTheDateInTheName() throws Exception {
        File src = new File(dir, "src");
        media(src, "memories/2019-06-01_ABC123-main.jpg");
        media(src, "memories/2018-03-04_XYZ-main.mp4");
        text(src, "json/memories_history.json", "{\"Saved Media\":["
                + "{\"Date\":\"2019-06-01 10:20:30 UTC\",\"Download Link\":\"https://app.example/dmd/memories?uid=u&mid=ABC123\"},"
                + "{\"Date\":\"2018-03-04 05:06:07 UTC\"}]}");
        SnapChatTakeOutActivity screen = open(R.id.start_snapchat, SnapChatTakeOutActivity.class);
        screen.findViewById(R.id.select_archive).performClick();
        answerPicker(screen, zip(src, "mydata.zip"));
        previewAndWrite(screen, out, 2);
        assertEquals(named(".jpg", utc("2019-06-01 10:20:30"), ".mp4", utc("2018-03-04 05:06:07")), written());
    }

    @Test
    public void snapchatItemsWithoutADateOrAFileTakeNoOtherFile() throws Exception {
        File src = new File(dir, "src");
        media(src, "memories/2018-03-04_a-main.jpg");
        text(src, "json/memories_history.json", "{\"Saved Media\":["
                + "{\"Media Type\":\"Image\"},"                      // no date
                + "{\"Date\":\"2017-01-01 00:00:01 UTC\"},"          // its memory was not downloaded
                + "{\"Date\":\"2018-03-04 05:06:07 UTC\"}]}");
        SnapChatTakeOutActivity screen = open(R.id.start_snapchat, SnapChatTakeOutActivity.class);
        screen.findViewById(R.id.select_archive).performClick();
        answerPicker(screen, zip(src, "mydata.zip"));
        previewAndWrite(screen, out, 1);
        assertEquals(named(".jpg", utc("2018-03-04 05:06:07"), null, 0), written());
    }

    @Test
    public void facebookArchiveReadsPhotoListsAndMediaEntries() throws Exception {
        File src = new File(dir, "src");
        media(src, "posts/media/Album/10001.jpg");
        media(src, "media/posts/201901/20002.jpg");
        text(src, "posts/album/0.json", "{\"name\":\"Holiday\",\"photos\":[{\"uri\":\"posts/media/Album/10001.jpg\","
                + "\"creation_timestamp\":1300000000},{\"uri\":\"posts/media/Album/missing.jpg\",\"creation_timestamp\":1}]}");
        text(src, "posts/posts_1.json", "[{\"media\":[{\"uri\":\"media/posts/201901/20002.jpg\",\"creation_timestamp\":1546300800}]}]");
        FacebookArchiveActivity screen = open(R.id.start_fb_archive, FacebookArchiveActivity.class);
        screen.findViewById(R.id.select_archive).performClick();
        answerPicker(screen, zip(src, "facebook-export.zip"));
        previewAndWrite(screen, out, 2);
        assertEquals(named(".jpg", 1_300_000_000_000L, ".jpg", 1_546_300_800_000L), written());
    }

    @Test
    public void facebookEndToEndChatExportTakesEachMessagesDate() throws Exception {
        File src = new File(dir, "src");
        media(src, "chat/photos/a.jpg");
        media(src, "chat/videos/b.mp4");
        text(src, "chat/chat.json", "{\"participants\":[\"A\"],\"messages\":[{\"timestamp\":1600000000000,\"media\":[{\"uri\":\"./chat/photos/a.jpg\"}]},"
                + "{\"timestamp\":1500000000,\"media\":[{\"uri\":\"chat/videos/b.mp4\"}]},{\"media\":[{\"uri\":\"chat/photos/a.jpg\"}]}]}");
        FacebookArchiveActivity screen = open(R.id.start_fb_archive, FacebookArchiveActivity.class);
        // The end-to-end chat mode is switched on before the archive is picked.
        screen.findViewById(R.id.btn_e2e).performClick();
        screen.findViewById(R.id.select_archive).performClick();
        answerPicker(screen, zip(src, "e2e.zip"));
        previewAndWrite(screen, out, 2);
        assertEquals(named(".jpg", 1_600_000_000_000L, ".mp4", 1_500_000_000_000L), written());
    }
}
