/*
 * Runs the app's date-setting flows in Robolectric against a real SMB share. A shell script serves
 * a temporary folder for the whole class, and the tests reach it as the share "photos". Each test
 * writes its pictures straight into that folder. It then clicks through the main screen, the
 * saved-shares dialog and the file picker with the await and tap helpers. Each screen's result is
 * handed back to MainActivity by hand. Outcomes are read back over SMB with smbj (timeOnShare) or
 * from the folder itself, and the connection from SmbConnection.getInstance() is dropped after
 * every test.
 */
package app.smb;

import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.share.DiskShare;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BrivaLixActivity;
import eu.ralvavik.lansavik.activities.FilePreviewActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.ParseFilenameActivity;
import tellarix.unicorn.filepicker.smb.SmbConnectionInfo;
import tellarix.unicorn.filepicker.smb.SmbConnectionStore;
import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/** A folder on a network share, served by samba on this machine (scripts/smb-share.sh), picked and fixed from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SmbShareTest {
    /**
     * HOST can be pointed elsewhere with -Dlansavik.smb.host; the user and password must match
     * what startShare hands the script.
     */
    static final String HOST = System.getProperty("lansavik.smb.host", "127.0.0.1"), USER = "lansavik", PASSWORD = "secret";
    /**
     * A fixed modified time set on each test file; a file the app processed no longer carries it.
     */
    static final long OLD = 1_600_000_000_000L;
    /**
     * The share's local folder, created once for the class, so files written by earlier tests stay
     * in it.
     */
    static File share;
    Application app;

    /**
     * Runs scripts/smb-share.sh, relative to the working directory, with the given arguments,
     * sharing this process's console, and fails unless it exits with 0.
     */
    static void script(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "scripts/smb-share.sh";
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /**
     * One share serves every test: the script gets the folder, user and password once, before the
     * first test.
     */
    @BeforeClass
    public static void startShare() throws Exception {
        share = Files.createTempDirectory("share").toFile();
        script(share.getPath(), USER, PASSWORD);
    }

    @AfterClass
    public static void stopShare() throws Exception {
        // Asks the script to stop the share after the last test.
        script("stop");
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Cleared so no preference from an earlier test carries over; the privacy flag set as for
        // a returning user.
        Prefs.getPrefs(app).edit().clear().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit();
        ShadowEnvironment.addExternalDir("storage");
        // Storage access allowed through the MANAGE_EXTERNAL_STORAGE app op and notifications
        // granted, as a user who already allowed both.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // SynchronousExecutor runs each piece of work on the thread that enqueues it, so queued
        // work completes within the click or looper task that enqueued it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The folder the first test picks; made in each test in case it does not exist yet.
        new File(share, "Photos").mkdirs();
    }

    @After
    public void tearDown() {
        // The connection from SmbConnection.getInstance() outlives the test; disconnecting it
        // means the next test starts without this test's session.
        SmbConnection.getInstance().disconnect();
    }

    /**
     * Writes an 8x8 black JPEG under the share folder and sets its EXIF DateTimeOriginal. OLD is
     * set last, because saveAttributes rewrites the file and would leave it with the current time.
     */
    void photo(String name, String exifDate) throws Exception {
        File f = new File(share, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
        exif.saveAttributes();
        f.setLastModified(OLD);
    }

    /** The modified time of a file, as the share reports it. */
    long timeOnShare(String path) throws Exception {
        // Opens its own smbj session with the test login and an empty domain, apart from the app's
        // connection, and closes share and client on return. The path is relative to the share
        // with backslashes, e.g. Photos\a.jpg.
        try (SMBClient client = new SMBClient();
             DiskShare disk = (DiskShare) client.connect(HOST).authenticate(new AuthenticationContext(USER, PASSWORD.toCharArray(), ""))
                     .connectShare("photos")) {
            return disk.getFileInformation(path).getBasicInformation().getLastWriteTime().toEpochMillis();
        }
    }

    /**
     * At least one round runs even when done is already true, so pending posts get a turn first.
     * Each round sleeps 50 ms for background threads and advances the main looper clock by 100 ms.
     * After 400 rounds (about 20 s real, 40 s of looper time) the final check asserts done.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i == 0 || i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the row or button that shows this text. */
    static boolean tap(View v, String label) {
        // A match must be a shown TextView with exactly this text; the click goes to its nearest
        // clickable ancestor and returns that click's result. A matching TextView with no
        // clickable ancestor gives false, as a TextView has no children to search.
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) return c.performClick();
            }
        }
        // Otherwise the search goes depth-first through the children and stops at the first tap
        // that succeeds.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /**
     * All shown texts of the dialog's window, each followed by '|' as texts joins them.
     */
    static String shown(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** The picker that the tool has just started, on its network entry: the saved-shares dialog. */
    static FilePickerActivity pickerOnNetwork(MainActivity main, int selectFolder) throws Exception {
        // Waits for the tool's dialog, then clicks the selectFolder option in it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(selectFolder).performClick();
        // peek leaves the picker's request queued; pickFolder later takes it with
        // getNextStartedActivityForResult, so the result is delivered against the right request.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class,
                shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
        // Choosing the last storage entry makes the picker show its saved-shares dialog, titled
        // "Network shares".
        Spinner storages = picker.findViewById(R.id.spinner);
        storages.setSelection(storages.getCount() - 1); // Network
        await(() -> shown(ShadowDialog.getLatestDialog()).contains("Network shares"));
        return picker;
    }

    /** The saved-shares dialog's Add: the server, share and login typed in, then OK. */
    static AlertDialog addShare(AlertDialog list, String password) throws Exception {
        // The list dialog's positive button opens the add form as the newest dialog.
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.smb_host)).setText(HOST);
        ((EditText) add.findViewById(R.id.smb_share)).setText("photos");
        ((EditText) add.findViewById(R.id.smb_username)).setText(USER);
        ((EditText) add.findViewById(R.id.smb_password)).setText(password);
        // OK either closes the form or stacks a new dialog over it (the wrong-password test gets a
        // "No shares" message that way); the wait covers both outcomes.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() != add || !add.isShowing());
        return add;
    }

    /** A saved share chosen, a folder on it opened and picked; the picker's answer goes back to the tool. */
    static void pickFolder(MainActivity main, FilePickerActivity picker, AlertDialog shares, String name, String folder) throws Exception {
        // Saved shares are listed in the dialog's window, while folders appear in the picker's own
        // window.
        View list = shares.getWindow().getDecorView();
        await(() -> texts(list).contains(name));
        tap(list, name);
        await(() -> texts(picker.getWindow().getDecorView()).contains(folder));
        // Opens the folder; waiting for ".jpg" makes sure its listing has loaded before the pick
        // button (fab) is pressed.
        tap(picker.findViewById(R.id.recycler_view), folder);
        await(() -> texts(picker.getWindow().getDecorView()).contains(".jpg"));
        picker.findViewById(R.id.fab).performClick();
        assertEquals("smb://" + HOST + "/photos/" + folder, shadowOf(picker).getResultIntent().getStringArrayListExtra("filePaths").get(0));
        // Takes the request recorded when the picker was started, so receiveResult matches its
        // request code.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The result makes the tool start its next screen, whose intent the caller then reads.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    }

    /**
     * Parsed in the JVM's default time zone, e.g. "2019:05:04 10:20:30" becomes the epoch millis
     * of that local time, which the share's modified time must equal.
     */
    static long exifTime(String date) throws Exception {
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(date).getTime();
    }

    /**
     * Writes a saved share straight into SmbConnectionStore, skipping the add form and its login
     * check, so a share with a wrong password can be stored.
     */
    void saveShare(String name, String password) {
        SmbConnectionInfo saved = new SmbConnectionInfo();
        saved.setName(name);
        saved.setHost(HOST);
        saved.setShare("photos");
        saved.setUsername(USER);
        saved.setPassword(password);
        new SmbConnectionStore(app).saveConnection(saved);
    }

    @Test
    public void theFirstTabFixesAFolderOnTheShare_andAPreviewRowOpensTheFileDetails() throws Exception {
        // Two photos whose EXIF dates differ from their modified time OLD; both must be changed.
        photo("Photos/a.jpg", "2019:05:04 10:20:30");
        photo("Photos/b.jpg", "2018:01:02 03:04:05");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_button).performClick();
        FilePickerActivity picker = pickerOnNetwork(main, R.id.select_folder);
        AlertDialog shares = (AlertDialog) ShadowDialog.getLatestDialog();
        addShare(shares, PASSWORD);
        pickFolder(main, picker, shares, HOST + "/photos", "Photos");

        // The preview was started for a result; it is built by hand from the intent that main
        // recorded.
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        BrivaLixActivity previewScreen = Robolectric.buildActivity(BrivaLixActivity.class, preview).setup().get();
        await(() -> texts(previewScreen.getWindow().getDecorView()).contains("b.jpg"));
        assertTrue(tap(previewScreen.getWindow().getDecorView(), "a.jpg"));
        // recreate() rebuilds the details screen as after a rotation; the EXIF date must still
        // load after it.
        FilePreviewActivity details = Robolectric.buildActivity(FilePreviewActivity.class,
                shadowOf(previewScreen).getNextStartedActivity()).setup().recreate().get(); // turned once
        await(() -> texts(details.getWindow().getDecorView()).contains("2019.05.04 10:20:30")); // its EXIF date, read over SMB
        assertTrue(texts(details.getWindow().getDecorView()).contains("a.jpg"));

        // Confirming finishes the preview; its result is then passed to main by hand, which starts
        // the run on the share.
        previewScreen.findViewById(R.id.button_next).performClick();
        await(previewScreen::isFinishing);
        shadowOf(main).receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        await(() -> shown(ShadowDialog.getLatestDialog()).contains("Fixed"));
        // Both modified times are read over SMB, with the share's backslash paths.
        assertEquals(exifTime("2019:05:04 10:20:30"), timeOnShare("Photos\\a.jpg"));
        assertEquals(exifTime("2018:01:02 03:04:05"), timeOnShare("Photos\\b.jpg"));
    }

    @Test
    public void theFileNameTabWritesTheDateIntoTheExifOfAFileOnTheShare() throws Exception {
        // A file whose only date is in its name: IMG_20180102_030405 stands for 2018:01:02
        // 03:04:05.
        File named = new File(share, "Names/IMG_20180102_030405.jpg");
        named.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", named); // no EXIF yet
        named.setLastModified(OLD);
        // Saved ahead, so the share list shows this name rather than host/share.
        saveShare("photos here", PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_parse).performClick();
        // Waits until the tab's select_action view exists before clicking it.
        await(() -> main.findViewById(R.id.select_action) != null);
        main.findViewById(R.id.select_action).performClick();
        FilePickerActivity picker = pickerOnNetwork(main, R.id.select_folder);
        pickFolder(main, picker, (AlertDialog) ShadowDialog.getLatestDialog(), "photos here", "Names");

        Intent formats = shadowOf(main).getNextStartedActivityForResult().intent;
        ParseFilenameActivity screen = Robolectric.buildActivity(ParseFilenameActivity.class, formats).setup().get();
        // Two presses of next: one past the match count, one from the "Fix dates" step, after
        // which the screen finishes.
        await(() -> texts(screen.getWindow().getDecorView()).contains("Matched: 1"));
        screen.findViewById(R.id.button_next).performClick();
        await(() -> texts(screen.getWindow().getDecorView()).contains("Fix dates"));
        screen.findViewById(R.id.button_next).performClick();
        await(screen::isFinishing);
        shadowOf(main).receiveResult(formats, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // texts joins shown texts with '|', so "Changed|1" needs a "Changed" label directly
        // followed by a "1".
        await(() -> shown(ShadowDialog.getLatestDialog()).contains("Changed|1"));
        // The EXIF date is read from the local folder, the modified time over SMB.
        assertEquals("2018:01:02 03:04:05", new ExifInterface(named.getPath()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals(exifTime("2018:01:02 03:04:05"), timeOnShare("Names\\IMG_20180102_030405.jpg"));
    }

    @Test
    public void aWrongPasswordIsRefusedWhenAddedAndWhenASavedShareOpens() throws Exception {
        // A saved share whose password no longer matches the server's.
        saveShare("old login", "changed since");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_button).performClick();
        FilePickerActivity picker = pickerOnNetwork(main, R.id.select_folder);

        AlertDialog shares = (AlertDialog) ShadowDialog.getLatestDialog();
        AlertDialog add = addShare(shares, "wrong");
        assertTrue(add.isShowing()); // nothing saved: the dialog stays open
        // The exact texts of the message dialog: title, message and its one button, each followed
        // by '|'.
        assertEquals("No shares|Share photos was not found|OK|", shown(ShadowDialog.getLatestDialog()));
        // Only the earlier saved share is in the store; the refused one was not kept.
        assertEquals(1, new SmbConnectionStore(app).getConnections().size());

        // Both dialogs are closed so the saved-shares list is back on top for the tap.
        ShadowDialog.getLatestDialog().dismiss();
        add.dismiss();
        // Opening the saved share logs in with its stale password.
        tap(shares.getWindow().getDecorView(), "old login");
        await(() -> shown(ShadowDialog.getLatestDialog()).startsWith("Network share error"));
        assertTrue(shown(ShadowDialog.getLatestDialog()), shown(ShadowDialog.getLatestDialog()).contains("Authentication failed"));
        // After the refused login the picker lists no entries.
        assertTrue(texts(picker.findViewById(R.id.recycler_view)).isEmpty());
    }
}
