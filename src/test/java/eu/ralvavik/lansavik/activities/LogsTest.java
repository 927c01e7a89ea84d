/*
 * Writes one line to a log through FileLogger, then opens the logs dialog from the main screen's
 * menu, and tests that dialog under Robolectric. One test follows the log from the dialog's list
 * into LogsActivity, checks its line in the WebView, and checks the content URI carried by the
 * share chooser. The other test presses the dialog's neutral button and expects the logs folder to
 * be empty and the size text to read zero bytes. Both tests need setUp's order: access is granted,
 * WorkManager is initialised and the log is written and closed before MainActivity is built.
 */
package eu.ralvavik.lansavik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.FileLogger;
import app.util.Prefs;
import eu.ralvavik.lansavik.R;

/** The logs dialog of the main screen: a run's log to view and share, and clearing the logs. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    /**
     * Application context shared by setUp and the tests; the logs folder checked after clearing
     * sits under its files dir.
     */
    final Application app = ApplicationProvider.getApplicationContext();
    MainActivity main;

    /** FileProvider keeps the roots of the first test's app for good; each test's app has its own folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads the private static field sCache by reflection and clears it as a Map, so the next
        // FileProvider lookup builds its roots from the current test's app.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches FileProvider, so the shared URI in the first test resolves
        // against this test's folders.
        forgetFileProviderRoots();
        ShadowEnvironment.addExternalDir("storage");
        // With all-files access allowed in AppOps and notifications granted, the main screen has
        // no reason to ask for either before the logs dialog opens.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // The log is closed before the activity is built, so its line is already in the file that
        // the dialog lists and LogsActivity reads.
        FileLogger log = new FileLogger(app, FileLogger.LogType.BrivaLixDate);
        log.log("photo.jpg: date set to 2019:05:04 10:20:30");
        log.close();
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the dialog here makes it ShadowDialog's latest dialog, which both tests take as
        // their starting point.
        shadowOf(main).clickMenuItem(R.id.action_logs);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRunsLogOpensFromTheListWithItsLinesAndIsShared() {
        ListView logs = ShadowDialog.getLatestDialog().findViewById(R.id.logs);
        // Builds row 0 straight from the adapter instead of a laid-out child; that row must be the
        // single log written in setUp.
        View row = logs.getAdapter().getView(0, null, logs);
        assertEquals("BrivaLixDate.log", ((TextView) row.findViewById(R.id.log_name)).getText().toString());
        row.findViewById(R.id.log_name_layout).performClick();
        // The click only records the intent for LogsActivity, so the test builds that screen
        // itself from the recorded intent.
        Intent view = shadowOf(main).getNextStartedActivity();
        LogsActivity screen = Robolectric.buildActivity(LogsActivity.class, view).setup().get();
        WebView page = screen.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("photo.jpg: date set to 2019:05:04 10:20:30"));
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its EXTRA_STREAM must be
        // this content URI. The URI names BrivaLixDate1.txt, while the list shows
        // BrivaLixDate.log.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://eu.ralvavik.lansavik/logs/BrivaLixDate1.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void clearLogsEmptiesTheFolder() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView size = dialog.findViewById(R.id.logsize);
        // The size text is passed as the failure message, and it must not end in " 0 B" before the
        // clear; otherwise the last check would prove nothing.
        assertTrue(size.getText().toString(), !size.getText().toString().endsWith(" 0 B"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // File.list() returns null when the folder is missing, so this also requires the folder to
        // survive the clear.
        assertEquals(0, new File(app.getFilesDir(), "logs").list().length);
        // The same TextView is read again, so the dialog must update its size text in place.
        assertTrue(size.getText().toString().endsWith(" 0 B"));
    }
}
