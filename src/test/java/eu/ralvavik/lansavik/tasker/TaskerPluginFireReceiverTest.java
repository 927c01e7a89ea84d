/*
 * Drives the automation plug-in end to end under Robolectric. A paid user enters a folder on the
 * edit screen, and the settings bundle that screen returns is broadcast back as a fire intent. The
 * test then polls the app's sent broadcasts for the finished intent and checks that the photo's
 * file time now matches its EXIF date. setUp clears the cached preferences and installs a
 * WorkManager with a synchronous executor, so enqueued work runs on the enqueuing thread. Unpaid,
 * the edit screen shows a premium dialog that leads only to MainActivity.
 */
package eu.ralvavik.lansavik.tasker;

import static brivalix.BrivaLixFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.MainActivity;

/** The plug-in as the automation app calls it: the edit screen, and the fire intent with the setting it returned. */
@RunWith(RobolectricTestRunner.class)
public class TaskerPluginFireReceiverTest {
    /**
     * The extra key under which the edit screen returns its settings and under which the fire
     * intent carries them back.
     */
    static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        Prefs.getPrefs(app).edit().clear().commit(); // the cached preferences outlive a test
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @Test
    public void paidTheEditScreensSettingFiresThePluginWhichFixesTheFolderAndSaysSoWhenFinished() throws Exception {
        File dir = Files.createTempDirectory("tasker").toFile();
        File photo = new File(dir, "photo.jpg");
        // A real 8x8 JPEG gives ExifInterface a file it can write the original date-time into.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2019:05:04 10:20:30");
        exif.saveAttributes();
        // The file time is fixed before the plug-in runs, so the last assertion checks a time the
        // plug-in set and not the time the file was written.
        photo.setLastModified(1_600_000_000_000L);
        Prefs.getPrefs(app).edit().putBoolean("premium_lifetime", true).commit(); // paid, set by the test alone
        TaskerPluginEditActivity edit = Robolectric.buildActivity(TaskerPluginEditActivity.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup().get();
        edit.<EditText>findViewById(R.id.etFolderPath).setText(dir.getAbsolutePath());
        edit.findViewById(R.id.btnOk).performClick();
        // The result bundle is passed on unchanged, so the edit screen and the receiver must agree
        // on its contents.
        Bundle settings = shadowOf(edit).getResultIntent().getBundleExtra(BUNDLE);
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setPackage(app.getPackageName()).putExtra(BUNDLE, settings));
        Intent finished = null;
        // Makes up to 100 rounds of settle(1), rescanning every broadcast the app has sent so far
        // until one carries the finished action.
        for (int i = 0; i < 100 && finished == null; i++) {
            settle(1);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (TaskerPluginFireReceiver.ACTION_TASKER_FINISHED.equals(sent.getAction())) finished = sent;
            }
        }
        assertNotNull(finished);
        // The message extra is the assertion text shown when the result is not "success".
        assertEquals(finished.getStringExtra("message"), "success", finished.getStringExtra("result"));
        assertEquals(1, finished.getIntExtra("processed_count", -1));
        // The expected value is the EXIF date parsed in the default time zone, so the plug-in must
        // have copied the EXIF date onto the file's modified time.
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2019:05:04 10:20:30").getTime(), photo.lastModified());
    }

    @Test
    public void theEditScreenUnpaidOffersOnlyTheMainScreen() throws Exception {
        TaskerPluginEditActivity edit = Robolectric.buildActivity(TaskerPluginEditActivity.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup().get();
        // With no premium flag in the preferences cleared in setUp, the dialog is already showing
        // once setup() returns.
        AlertDialog premium = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        premium.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        // The positive button both finishes the edit screen and starts MainActivity.
        assertTrue(edit.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
