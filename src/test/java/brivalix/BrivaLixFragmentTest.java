/*
 * Drives the first tab's date run through Robolectric on a local temporary folder.
 * fixFolderFromTab starts MainActivity, answers the in-app picker with the folder, confirms the
 * preview and hands its result back. The tests then wait and compare each file's modified time
 * with its EXIF date. The helpers settle, texts, nextStarted and answerPicker are public and
 * static so other test classes can use them, and SmbShareTest imports texts. The tests vary the
 * free limit, a purchase and the skip filters kept in preferences.
 */
package brivalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.Prefs;
import util.PremiumChecker;
import eu.ralvavik.lansavik.DeviceStore;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BrivaLixActivity;
import eu.ralvavik.lansavik.activities.MainActivity;

/** The first tab: a folder chosen through the picker, the preview, the worker, the result. */
@RunWith(RobolectricTestRunner.class)
public class BrivaLixFragmentTest {
    /**
     * The EXIF date most photos get; exifTime turns it into the modified time they should end up
     * with.
     */
    static final String EXIF_DATE = "2019:05:04 10:20:30";
    /**
     * Modified time set on every test file, so an unchanged file still reads OLD.
     */
    static final long OLD = 1_600_000_000_000L;
    File dir;
    Context context;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        context = app;
        Prefs.getPrefs(app).edit().clear().commit(); // the cached preferences outlive a test
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        ShadowEnvironment.addExternalDir("storage");
        // Storage and notifications allowed, as for a user who granted them earlier.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Work runs on the thread that enqueues it, so a run completes within the looper tasks
        // that settle drives.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // A fresh folder for each test, so no file from one test reaches the next.
        dir = Files.createTempDirectory("fix").toFile();
    }

    /**
     * An 8x8 JPEG with DateTimeOriginal set; OLD is applied last, since saving the EXIF rewrites
     * the file and gives it the current time.
     */
    File jpeg(String name, String exifDate) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
        exif.saveAttributes();
        f.setLastModified(OLD);
        return f;
    }

    /**
     * Each round sleeps 50 ms so background threads can post, then runs every main-looper task due
     * at the current clock without moving the clock forward.
     */
    public static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first text of all shown TextViews, buttons included, each followed by '|'; e.g. a
     * dialog with "Fixed" and a button "OK" reads "Fixed|OK|". Children of a hidden group are
     * passed over too, as isShown is false for them.
     */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The next activity that this one starts for a result, waited for up to 100 rounds; null if none. */
    public static Intent nextStarted(Activity activity) throws Exception {
        // Each try settles once and takes, rather than peeks, the recorded start, so a second call
        // returns the start after it; the wait lasts about 5 s of real time at most.
        for (int i = 0; i < 100; i++) {
            settle(1);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) return started.intent;
        }
        return null;
    }

    /** Answers the in-app picker that this activity started with the picked file or folder. */
    public static void answerPicker(Activity activity, File picked) throws Exception {
        Intent picker = nextStarted(activity);
        // The start must be the picker's class; the answer carries the path in the same
        // "filePaths" list that the picker itself returns.
        assertEquals("tellarix.unicorn.filepicker.ui.FilePickerActivity", picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filePaths", paths));
    }

    MainActivity fixFolderFromTab() throws Exception {
        return fixFolderFromTab(dir);
    }

    /** From the app's start: the first tab, "folder" dir as the picker's answer, the preview and its confirm button. */
    public static MainActivity fixFolderFromTab(File dir) throws Exception {
        // Two settle rounds let the main screen run its start-up tasks before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.start_button).performClick();
        settle(2);
        // The latest dialog is the one start_button opened; its select_folder option starts the
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_folder).performClick();
        answerPicker(main, dir);
        Intent preview = nextStarted(main);
        assertNotNull(preview);
        BrivaLixActivity previewScreen = Robolectric.buildActivity(BrivaLixActivity.class, preview).setup().get();
        // Up to 100 rounds for the list to show a .jpg name, then up to 60 for the screen to
        // finish; neither wait fails by itself, and the test's later asserts catch a timeout.
        for (int i = 0; i < 100 && !texts(previewScreen.getWindow().getDecorView()).contains(".jpg"); i++) settle(1);
        previewScreen.findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 60 && !previewScreen.isFinishing(); i++) settle(1);
        // Results are not passed between hand-built activities, so the preview's result code and
        // data go to main against the intent it was started with.
        shadowOf(main).receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        settle(5);
        return main;
    }

    long exifTime() throws Exception {
        // Local time in the JVM's default zone.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(EXIF_DATE).getTime();
    }

    @Test
    public void fixesModifiedDatesFromExifAndReportsTheFileWithout() throws Exception {
        File photo = jpeg("photo.jpg", EXIF_DATE);
        // Three bytes, not an image: it has no EXIF date to apply, so it must keep OLD.
        File plain = new File(dir, "notes_20200101.jpg");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(new byte[]{1, 2, 3});
        }
        plain.setLastModified(OLD);
        fixFolderFromTab();
        settle(20);
        assertEquals(exifTime(), photo.lastModified());
        assertEquals(OLD, plain.lastModified());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = texts(result.getWindow().getDecorView());
        // contains("1") only checks that a 1 appears somewhere in the result dialog's texts.
        assertTrue(shown, shown.contains("1"));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the offer to parse the date from the name
    }

    @Test
    public void freeUseChangesOnlyTheFirstFiftyFiles() throws Exception {
        // 51 photos, one more than the fifty that the test's name allows for free use.
        File[] photos = new File[51];
        for (int i = 0; i < photos.length; i++) photos[i] = jpeg("photo" + i + ".jpg", EXIF_DATE);
        fixFolderFromTab();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Fifty of the 51 must carry the EXIF time afterwards; which one is left out is not
        // checked.
        settle(20);
        int changed = 0;
        for (File f : photos) if (f.lastModified() == exifTime()) changed++;
        assertEquals(50, changed);
    }

    @Test
    public void aReportedLifetimePurchaseLiftsTheFreeLimit() throws Exception {
        File[] photos = new File[51];
        for (int i = 0; i < photos.length; i++) photos[i] = jpeg("photo" + i + ".jpg", EXIF_DATE);
        DeviceStore.ownedByTest("premium_lifetime"); // the store reports the lifetime purchase to the main screen's store service
        fixFolderFromTab();
        // The purchase must have reached the premium check by the time the run was confirmed.
        assertTrue(PremiumChecker.isPremium(context));
        settle(20);
        int changed = 0;
        for (File f : photos) if (f.lastModified() == exifTime()) changed++;
        // All 51 changed, one more than without the purchase.
        assertEquals(51, changed);
    }

    @Test
    public void aKeywordFilterKeepsAFileOut() throws Exception {
        File photo = jpeg("photo.jpg", EXIF_DATE);
        // Its name contains the keyword skip_me, so despite an EXIF date of its own it must keep
        // OLD.
        File skipped = jpeg("skip_me.jpg", "2018:01:02 03:04:05");
        Prefs.getPrefs(context).edit().putString("fix_ingore_keywords", "skip_me")
                .putInt("fix_ingore_keywords_keyword_type", 0).commit();
        fixFolderFromTab();
        settle(20);
        assertEquals(exifTime(), photo.lastModified());
        assertEquals(OLD, skipped.lastModified());
    }

    @Test
    public void aKeywordThatIsNoRegularExpressionDoesNotStopTheRun() throws Exception {
        // "skip_me(" has an unclosed group and does not compile as a regular expression; the photo
        // must still be processed.
        File photo = jpeg("photo.jpg", EXIF_DATE);
        Prefs.getPrefs(context).edit().putString("fix_ingore_keywords", "skip_me(")
                .putInt("fix_ingore_keywords_keyword_type", 0).commit();
        fixFolderFromTab();
        settle(20);
        assertEquals(exifTime(), photo.lastModified());
    }

    @Test
    public void aBetweenFilterWithOnlyItsEndSetStartsAtTheDateTheDialogShows() throws Exception {
        File photo = jpeg("photo.jpg", EXIF_DATE);
        // an earlier "newer than" filter left its date, which the dialog shows as the start
        Prefs.getPrefs(context).edit().putLong("fix_ingore_keywords_fixed_date", OLD - 86_400_000L)
                .putInt("fix_ingore_keywords_type", 3).putLong("fix_ingore_keywords_date_to", OLD + 86_400_000L).commit();
        // The window spans one day (86,400,000 ms) on either side of OLD, the photo's modified
        // time, and the photo must still be changed.
        fixFolderFromTab();
        settle(20);
        assertEquals(exifTime(), photo.lastModified());
    }
}
