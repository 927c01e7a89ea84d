/*
 * Drives the gallery-order date tab end to end under Robolectric. Three of the four tests put
 * camera JPEGs with EXIF dates into a fake media store, open the tab from MainActivity, and check
 * what follows: the media-store rows, the dialogs, the purchase screen or the WorkManager state.
 * setUp gives each test storage access, notification permission, a synchronous WorkManager, a
 * FakeMediaProvider for the media authority and reset static state. photo, rows and time create
 * and read that data, while galleryTab and fixAll replay the clicks in the order the screens
 * appear. Paid runs record a lifetime purchase through DeviceStore first, and the stop test
 * switches to real executors so it can act while the worker is mid-run.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.ui.scroll.ProgressDialogFragment;
import app.util.Prefs;
import util.PremiumChecker;
import app.viewmodel.GpsViewModel;
import eu.ralvavik.lansavik.DeviceMediaScanner;
import eu.ralvavik.lansavik.DeviceStore;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.PurchaseActivity;

/** The fourth tab: the gallery-order fix re-inserts the media store's photos with their dates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaScanner.class)
public class FbInstaGalleryFixFragmentTest {
    /**
     * EXIF-format dates written into a.jpg and b.jpg; time() parses them back so they can be
     * compared with the rows' date-taken values in milliseconds.
     */
    static final String A_DATE = "2019:05:04 10:20:30", B_DATE = "2018:01:02 03:04:05";
    Application app;
    ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Points external storage at an added test directory before the media provider is set up.
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage").toPath());
        // Allows the all-files access app-op and grants notification permission, so no permission
        // screen interrupts the flows below.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // A SynchronousExecutor runs enqueued work on the thread that enqueues it, so results
        // exist once settle returns; the stop test replaces this setup with real executors.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Registers Robolectric's FakeMediaProvider under the media authority, so photo(), rows()
        // and the app all read and write one store.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        resolver = app.getContentResolver();
        // The stop test waits for this static flag to turn true, so without the reset a later test
        // would start out cancelled.
        GpsViewModel.cancelled = false; // a new process
        // Nulling the cached instance makes getPrefs load again for this test's application
        // instead of returning the previous test's object.
        ReflectionHelpers.setStaticField(Prefs.class, "prefs", null);
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
    }

    /** A photo that a camera app saved: its JPEG with an EXIF date under DCIM, and its media-store row. */
    void photo(String name, String exifDate) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        // The row is inserted first so the provider picks the file path; openOutputStream then
        // creates the empty file that ImageIO overwrites.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        resolver.openOutputStream(uri).close();
        File file = new File(path(uri));
        // An 8x8 image with default pixels is enough of a JPEG for ExifInterface to add a
        // DateTimeOriginal tag to.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
        exif.saveAttributes();
        values.clear(); // the device's media provider sets the type from the file
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        resolver.update(uri, values, null, null);
    }

    String path(Uri uri) {
        // Reads the path the provider stored in the DATA column; the row must exist, since
        // moveToFirst's result is not checked.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Date taken of each row whose file exists, by display name. */
    TreeMap<String, Long> rows() {
        // A TreeMap keyed by display name orders a.jpg before b.jpg, which the first test relies
        // on for firstEntry and lastEntry.
        TreeMap<String, Long> rows = new TreeMap<>();
        // Queries every external file row, then keeps only rows whose file still exists, so rows
        // left behind by replaced originals drop out.
        try (Cursor c = resolver.query(MediaStore.Files.getContentUri("external"),
                new String[]{"_display_name", "_data", "datetaken"}, null, null, null)) {
            while (c.moveToNext()) if (new File(c.getString(1)).exists()) rows.put(c.getString(0), c.getLong(2));
        }
        return rows;
    }

    long time(String exifDate) throws Exception {
        // Parses in the JVM's default time zone, giving the instant the assertions expect in
        // datetaken.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(exifDate).getTime();
    }

    /** The texts of the dialogs on screen. */
    static String shownDialogs() {
        StringBuilder sb = new StringBuilder();
        // getShownDialogs also lists dialogs dismissed since, so only those still showing add
        // their text.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) sb.append(texts(d.getWindow().getDecorView()));
        return sb.toString();
    }

    MainActivity galleryTab() throws Exception {
        // setup() brings the activity to resumed; the settles let each screen finish loading
        // before the next click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        main.findViewById(R.id.action_fb_archive).performClick();
        settle(2);
        return main;
    }

    /** Start, the read-and-confirm dialog, "all photos and videos" in the sheet. */
    void fixAll(MainActivity main) throws Exception {
        main.findViewById(R.id.fix_date).performClick();
        settle(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.fb_confirm)).setChecked(true);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(2);
        // Confirming opens a sheet offering a scope; process_all picks every photo and video.
        ShadowDialog.getLatestDialog().findViewById(R.id.process_all).performClick();
        // Twenty settles give the worker time to handle every file and post its result dialog.
        settle(20);
    }

    @Test
    public void searchFindsTheMediaStoresPhotosAndStartReinsertsThemWithTheirDates() throws Exception {
        photo("a.jpg", A_DATE);
        photo("b.jpg", B_DATE);
        // Records a lifetime purchase, so Start leads to the confirm dialog rather than the
        // premium prompt.
        DeviceStore.ownedByTest("premium_lifetime");
        MainActivity main = galleryTab();
        // The preview button searches the media store; the dialog text starts with the count, here
        // 2 for a.jpg and b.jpg.
        main.findViewById(R.id.fab_preview).performClick();
        settle(10);
        assertTrue(shownDialogs(), shownDialogs().startsWith("2 files found"));
        fixAll(main);
        assertTrue(shownDialogs(), shownDialogs().contains(app.getString(R.string.fb_insta_success)));
        TreeMap<String, Long> rows = rows();
        assertEquals(2, rows.size()); // the new entries; the originals' files are gone
        // a.jpg sorts first, so its new row must carry A_DATE and b.jpg's row B_DATE, showing that
        // each date came from that file's own EXIF.
        assertEquals(time(A_DATE), (long) rows.firstEntry().getValue());
        assertEquals(time(B_DATE), (long) rows.lastEntry().getValue());
    }

    @Test
    public void unpaidStartShowsThePremiumPromptWhoseButtonAsksTheStoreAndChangesNothing() throws Exception {
        photo("a.jpg", A_DATE);
        // Snapshot of the media store taken before the prompt and compared at the end, to show the
        // click changed nothing.
        TreeMap<String, Long> before = rows();
        MainActivity main = galleryTab();
        main.findViewById(R.id.fix_date).performClick();
        settle(2);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownDialogs(), shownDialogs().contains(app.getString(R.string.premium_required)));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(5);
        // The prompt's positive button starts PurchaseActivity; Robolectric records the intent
        // instead of running the activity.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PremiumChecker.isPremium(app));
        assertEquals(before, rows());
        // No work tagged with the fragment's class name was enqueued.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(FbInstaGalleryFixFragment.class.getName()).get().isEmpty());
    }

    @Test
    public void theNotificationsStopActionCancelsTheWorkAfterTheFirstFile() throws Exception {
        photo("a.jpg", A_DATE);
        photo("b.jpg", B_DATE);
        DeviceStore.ownedByTest("premium_lifetime");
        // Real executors replace the synchronous one, so the worker runs on its own thread and can
        // be held mid-run while the test clicks.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // published opens when the worker creates its first new entry; stopped releases the held
        // worker once the cancel has been recorded.
        CountDownLatch published = new CountDownLatch(1), stopped = new CountDownLatch(1);
        // Watches the whole media authority and its descendants; a null Handler delivers onChange
        // on the notifying thread, which is why waiting inside it holds the worker.
        resolver.registerContentObserver(Uri.parse("content://media"), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) { // the worker holds after the first new entry
                published.countDown();
                try {
                    // A bounded wait: after 10 seconds the worker continues even if the stop never
                    // arrives.
                    stopped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        MainActivity main = galleryTab();
        fixAll(main);
        // Polls for up to 200 settles until the first new entry exists.
        for (int i = 0; i < 200 && published.getCount() > 0; i++) settle(1);
        // The worker's notification, looked up by the id it is posted with; its first action is
        // the stop.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1337);
        shown.actions[0].actionIntent.send();
        // The PendingIntent starts SystemForegroundService intents that are only recorded, so the
        // service is created by hand and fed each one.
        ServiceController<SystemForegroundService> service = Robolectric.buildService(SystemForegroundService.class).create();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) { // the system delivers them
            service.withIntent(started).startCommand(0, 1);
        }
        // Keeps the worker held until the app has set the static cancel flag, so the worker sees
        // the cancel as soon as it continues.
        for (int i = 0; i < 200 && !GpsViewModel.cancelled; i++) settle(1);
        stopped.countDown();
        WorkManager workManager = WorkManager.getInstance(app);
        // Polls the single tagged work item until its state is finished.
        for (int i = 0; i < 200 && !workManager.getWorkInfosByTag(FbInstaGalleryFixFragment.class.getName()).get().get(0).getState().isFinished(); i++) settle(1);
        settle(10);
        // CANCELLED rather than SUCCEEDED shows the stop took effect before the second file.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosByTag(FbInstaGalleryFixFragment.class.getName()).get().get(0).getState());
        TreeMap<String, Long> rows = rows(); // the first photo re-inserted with its date, the second one untouched
        assertEquals(2, rows.size());
        // The untouched original has date taken 0; either photo may be handled first, so the
        // re-inserted one may carry either date.
        assertTrue(rows.toString(), rows.containsValue(0L) && (rows.containsValue(time(A_DATE)) || rows.containsValue(time(B_DATE))));
    }

    @Test
    public void theProgressOfRunningWorkShowsAgainWhenTheAppStarts() throws Exception {
        // A one-hour initial delay keeps the work enqueued but not running; getResult().get()
        // blocks until the request is stored.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(FbInstaGalleryFixFragment.BrivaLixWorker.class)
                .addTag(FbInstaGalleryFixFragment.class.getName()).setInitialDelay(1, TimeUnit.HOURS).build()).getResult().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(10);
        // With tagged work pending, the app opens on the gallery tab instead of the default one.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FbInstaGalleryFixFragment);
        // A reattached progress dialog fragment must exist and be showing its dialog.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("REATTACHED").getParentFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof ProgressDialogFragment && ((ProgressDialogFragment) f).getDialog().isShowing()));
        // The bottom bar marks the gallery tab as selected, matching the fragment shown.
        assertTrue(main.<BottomNavigationView>findViewById(R.id.bottomnavigationbar).getMenu().findItem(R.id.action_fb_archive).isChecked());
    }
}
