/*
 * Robolectric tests of the wizard reached from the main screen, run over three 8x8 JPEGs in a
 * shadowed DCIM folder that all start with the modified time OLD. Only photo.jpg carries an EXIF
 * original date, and only IMG_20180102_030405.jpg has a date in its name. holiday.jpg can get its
 * date only from a backup manifest that backupFile writes. The main test walks steps 0 to 5 in
 * order, since each step acts on the files the earlier steps left undated, and checks each file's
 * modified time and its media store datetaken. tap and step poll with settle until a text or view
 * shows, because the steps' work finishes over several rounds.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.model.FileItem;
import app.ui.scroll.ProgressDialogFragment;
import app.util.Prefs;
import app.viewmodel.GpsViewModel;
import backup.BackupManifestIo;
import eu.ralvavik.lansavik.DeviceMediaScanner;
import eu.ralvavik.lansavik.DeviceMediaStore;
import eu.ralvavik.lansavik.DeviceStore;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

/** The wizard from the main screen: its six steps on the device's photos, behind the premium check on Next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaScanner.class)
public class WizardActivityTest {
    /**
     * OLD is the modified time every file gets in setUp; OLD_PHONE is an earlier time that only
     * the backup manifest records for holiday.jpg, so a file holding OLD_PHONE must have taken it
     * from the import.
     */
    static final long OLD = 1_600_000_000_000L, OLD_PHONE = 1_300_000_000_000L;
    Application app;
    File dir, photo, named, holiday;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        ReflectionHelpers.setStaticField(Prefs.class, "prefs", null); // the cached preferences outlive a test
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        // A static flag, so a value left by another test would carry into this one unless it is
        // reset here.
        GpsViewModel.cancelled = false;
        dir = new File(ShadowEnvironment.addExternalDir("storage"), "DCIM");
        dir.mkdirs();
        // Allowing MANAGE_EXTERNAL_STORAGE for this app's uid grants all-files access, which the
        // wizard's steps need to change files under the shadowed storage.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // With SynchronousExecutor, work enqueued by the wizard runs on the calling thread, so its
        // results are on disk by the time the polling loops check them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        photo = new File(dir, "photo.jpg");
        named = new File(dir, "IMG_20180102_030405.jpg");
        holiday = new File(dir, "holiday.jpg");
        for (File f : new File[]{photo, named, holiday}) {
            // ImageIO writes a plain JPEG with no EXIF block, so the files differ only in name and
            // in the EXIF date added below.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
            f.setLastModified(OLD);
        }
        // saveAttributes rewrites photo.jpg and so changes its modified time, which is why the
        // line after it puts OLD back.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2015:06:07 08:09:10");
        exif.saveAttributes();
        photo.setLastModified(OLD);
        // Registration and indexing of the DCIM folder happen before any activity opens, so the
        // wizard's search already sees all three files.
        DeviceMediaStore.register();
        DeviceMediaStore.index(app, dir);
    }

    /**
     * Builds the main screen, taps its wizard button, then builds WizardActivity from the intent
     * that tap started, the same way the app reaches it.
     */
    WizardActivity openWizard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.btn_wizard).performClick();
        return Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the view (0: the latest dialog's OK) and waits until the screen shows the text. */
    static void tap(Activity a, int id, String until) throws Exception {
        // An id of 0 taps the positive button of the latest AlertDialog, such as the gallery
        // step's confirm dialog.
        if (id == 0) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else a.findViewById(id).performClick();
        // Polls up to 200 rounds, then asserts, and on failure reports the whole screen's text so
        // the step that stalled shows up.
        for (int i = 0; i < 200 && !texts(a.getWindow().getDecorView()).contains(until); i++) settle(1);
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains(until));
    }

    /** Taps the wizard's button and waits for the next step's view. */
    static void step(Activity a, int button, int shown) throws Exception {
        a.findViewById(button).performClick();
        // Polls up to 20 rounds and asserts nothing; a missing view makes the caller's next click
        // fail instead.
        for (int i = 0; i < 20 && (a.findViewById(shown) == null || !a.findViewById(shown).isShown()); i++) settle(1);
    }

    static String shownDialogs() {
        StringBuilder sb = new StringBuilder();
        // Dismissed dialogs stay in ShadowDialog's list, so only those still showing add their
        // text.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) sb.append(texts(d.getWindow().getDecorView()));
        return sb.toString();
    }

    /** The old phone's backup file: holiday.jpg with its date there. */
    Uri backupFile() throws Exception {
        // holiday.jpg holds OLD_PHONE only while the manifest is written and is set back to OLD
        // afterwards, so the wizard has to restore it from the file.
        holiday.setLastModified(OLD_PHONE);
        ArrayList<app.model.MediaItem> files = new ArrayList<>();
        files.add(new FileItem(holiday, OLD_PHONE, app, null));
        File backup = new File(app.getCacheDir(), "backup.json");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            BackupManifestIo.writeManifest(app, files, out, null);
        }
        holiday.setLastModified(OLD);
        return Uri.fromFile(backup);
    }

    @Test
    public void theStepsGiveEachFileItsDateAndPutTheGalleryInOrder() throws Exception {
        // Marks the premium product as owned, so Next passes the premium check instead of showing
        // the dialog the unpaid test expects.
        DeviceStore.ownedByTest("premium_lifetime");
        Uri backup = backupFile();
        WizardActivity wizard = openWizard();
        wizard.findViewById(R.id.fab_preview).performClick(); // 0: the search
        for (int i = 0; i < 100 && !shownDialogs().contains("files found"); i++) settle(1);
        // texts puts a '|' after each text, so the assertion pins the count to exactly 3 and not,
        // for example, 30.
        assertTrue(shownDialogs(), shownDialogs().startsWith("3 files found|"));
        // Dismissing the search result leaves the next dialogs as the latest ones that tap and
        // shownDialogs read.
        ShadowDialog.getLatestDialog().dismiss();
        step(wizard, R.id.btn_next, R.id.btn_scan); // 1: from EXIF
        tap(wizard, R.id.btn_scan, "1 files with a wrong date");
        tap(wizard, R.id.btn_fix, "1 files fixed");
        // The fix sets the modified time to the EXIF date; SimpleDateFormat here uses the default
        // time zone, so the expected value is that date read as local time.
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2015:06:07 08:09:10").getTime(), photo.lastModified());
        tap(wizard, R.id.btn_next, "2 files found"); // 2: from the names of the files without EXIF
        // Opens the formats screen for a result, closes it, and feeds its result code and intent
        // back to the wizard by hand, since Robolectric does not return results between activities
        // on its own.
        wizard.findViewById(R.id.btn_set_format).performClick();
        Intent formats = shadowOf(wizard).getNextStartedActivityForResult().intent;
        MultipleFormatsActivity screen = Robolectric.buildActivity(MultipleFormatsActivity.class, formats).setup().get();
        screen.findViewById(R.id.close).performClick();
        shadowOf(wizard).receiveResult(formats, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        for (int i = 0; i < 200 && !wizard.findViewById(R.id.btn_fix).isShown(); i++) settle(1);
        tap(wizard, R.id.btn_fix, "1 files fixed");
        // The name IMG_20180102_030405 gives the digits 20180102030405, which are parsed as local
        // time to get the expected modified time.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20180102030405").getTime(), named.lastModified());
        tap(wizard, R.id.btn_next, "2 files still without a date"); // 3: from a backup file (photo.jpg, holiday.jpg)
        wizard.findViewById(R.id.btn_import).performClick();
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Stands in for the document picker by returning the backup manifest's uri with RESULT_OK.
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(backup));
        for (int i = 0; i < 200 && !texts(wizard.getWindow().getDecorView()).contains("Dates restored"); i++) settle(1);
        // Only holiday.jpg is in the manifest, so 1 of the 2 undated files gets a date.
        assertTrue(texts(wizard.getWindow().getDecorView()).contains("Dates restored for 1 of 2 files"));
        assertEquals(OLD_PHONE, holiday.lastModified());
        step(wizard, R.id.btn_next, R.id.btn_scan); // 4: messenger media
        tap(wizard, R.id.btn_scan, "nothing to fix");
        tap(wizard, R.id.btn_next, "Fix the gallery order"); // 5: the gallery order
        wizard.findViewById(R.id.btn_run).performClick();
        settle(2);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.fb_confirm)).setChecked(true);
        tap(wizard, 0, "The gallery order was fixed.");
        // Only rows whose _data path still exists are counted, so any earlier entries for the same
        // names are skipped; keying by display name makes each file appear once.
        TreeMap<String, Long> taken = new TreeMap<>(); // the media store's new entries carry the files' dates
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_display_name", "_data", "datetaken"}, null, null, null)) {
            while (c.moveToNext()) if (new File(c.getString(1)).exists()) taken.put(c.getString(0), c.getLong(2));
        }
        assertEquals(taken.toString(), 3, taken.size());
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2015:06:07 08:09:10").getTime(), (long) taken.get("photo.jpg"));
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20180102030405").getTime(), (long) taken.get("IMG_20180102_030405.jpg"));
        assertEquals(OLD_PHONE, (long) taken.get("holiday.jpg"));
        wizard.findViewById(R.id.btn_next).performClick(); // "Finish"
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void unpaidNextShowsThePremiumDialogWhoseOkClosesTheWizard() throws Exception {
        WizardActivity wizard = openWizard();
        wizard.findViewById(R.id.btn_next).performClick();
        settle(2);
        assertTrue(shownDialogs(), shownDialogs().contains(app.getString(R.string.premium_required)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(2);
        assertTrue(wizard.isFinishing());
        assertEquals(PurchaseActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OLD, photo.lastModified());
    }

    @Test
    public void runningGalleryWorkOfTheWizardShowsAgainWhenTheAppStarts() throws Exception {
        // The one-hour initial delay keeps the worker enqueued and not yet run, so starting the
        // app finds it pending under the wizard's tag.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(WizardStepGalleryFixFragment.WizardGalleryFixWorker.class)
                .addTag(WizardStepGalleryFixFragment.TAG).setInitialDelay(1, TimeUnit.HOURS).build()).getResult().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(10);
        Intent reopen = shadowOf(main).getNextStartedActivity();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, reopen).setup().get();
        settle(10);
        // The reopened wizard shows the gallery step with its run button disabled and a
        // ProgressDialogFragment attached while the work is pending.
        assertTrue(wizard.findViewById(R.id.btn_run).isShown());
        assertFalse(wizard.findViewById(R.id.btn_run).isEnabled());
        assertTrue(wizard.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgressDialogFragment));
    }

    @Test
    public void theMenuItemOpensTheWizardAndTheButtonsBadgeShowsForAWhile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.wizard_new_badge).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(main.findViewById(R.id.wizard_new_badge).isShown());
        main.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.action_wizard, 0);
        assertEquals(WizardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
