/*
 * Tests the crash-report path in three steps. An exception that escapes a background thread must
 * set the "crashed" preference and start SendLogActivity with the trace as an extra. Pressing that
 * screen's negative button must deliver the trace to a local SMTP server, which receiveOne runs on
 * another thread while the test thread drives the main looper. A later MainActivity start with
 * "crashed" set must offer a dialog whose neutral button opens a chooser around an ACTION_SEND
 * that carries a zip of the logs, and then clear the flag.
 */
package eu.ralvavik.lansavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.FileLogger;
import app.util.Prefs;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.SendLogActivity;

/** A crash: the handler, the report sent by SMTP ("No"), and the report offered on the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * JUnit makes a new instance for each test method, so this is read again for every test.
     */
    final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void anUncaughtExceptionStartsTheReportWithTheTrace() throws Exception {
        // Nothing catches the exception, so the thread's uncaught-exception handling runs on the
        // worker; join waits for that before any check.
        Thread worker = new Thread(() -> { throw new IllegalStateException("broken date 2019-13-40"); });
        worker.start();
        worker.join();
        // Runs whatever the handler posted to the main thread, such as the activity start, so the
        // checks below can see it.
        ShadowLooper.idleMainLooper();
        assertTrue(Prefs.getPrefs(app).getBoolean("crashed", false));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SendLogActivity.class.getName(), report.getComponent().getClassName());
        // The extra must begin the way a printed stack trace does: the exception's class name, a
        // colon and its message.
        assertTrue(report.getStringExtra("stacktrace").startsWith("java.lang.IllegalStateException: broken date 2019-13-40"));
    }

    /** A local SMTP server: it takes one message and returns what came after DATA. */
    static String receiveOne(ServerSocket server) {
        // Only one connection is accepted; every command gets "250 OK" except DATA, whose body
        // lines are collected up to a lone ".", and QUIT ends the exchange.
        try (Socket s = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            StringBuilder data = new StringBuilder();
            // The greeting has to go first, because an SMTP client waits for it before it sends
            // anything.
            out.print("220 localhost\r\n");
            out.flush();
            // The loop's update step flushes after each command, so the client has its reply
            // before the next readLine blocks.
            for (String line; (line = in.readLine()) != null && !line.toUpperCase().startsWith("QUIT"); out.flush()) {
                if (!line.toUpperCase().startsWith("DATA")) {
                    out.print("250 OK\r\n");
                    continue;
                }
                out.print("354 go on\r\n");
                out.flush();
                while (!(line = in.readLine()).equals(".")) data.append(line).append('\n');
                out.print("250 OK\r\n");
            }
            // Sent after QUIT, or when the stream ends with no QUIT.
            out.print("221 bye\r\n");
            return data.toString();
        } catch (Exception e) {
            // Any failure, including a connection closed before the final "." (readLine gives null
            // and equals throws), becomes the returned text, so the future completes and the
            // assertion message shows the cause.
            return e.toString();
        }
    }

    @Test
    public void noSendsTheReportToTheSmtpServer() throws Exception {
        // Port 0 lets the system pick a free port, and the socket listens on loopback only, with a
        // backlog of one.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The test expects the report to be sent to this host and port; finally clears both,
            // so later tests in the same JVM do not inherit them.
            System.setProperty("lansavik.smtp.host", "127.0.0.1");
            System.setProperty("lansavik.smtp.port", String.valueOf(server.getLocalPort()));
            // The server runs on the common pool, so the activity's connection can be answered
            // while this thread idles the looper.
            CompletableFuture<String> mail = CompletableFuture.supplyAsync(() -> receiveOne(server));
            SendLogActivity screen = Robolectric.buildActivity(SendLogActivity.class, new Intent()
                    .putExtra("stacktrace", "java.lang.IllegalStateException: broken date\n\tat brivalix.X.run(X.java:7)")).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The 20-second limit bounds the wait if no message ever arrives.
            String received = mail.get(20, TimeUnit.SECONDS);
            assertTrue(received, received.contains("Subject:") && received.contains("java.lang.IllegalStateException: broken date"));
            // Polls up to 100 times, 20 ms apart (about 2 seconds), idling the looper each time so
            // the work that finishes the screen can run.
            for (int i = 0; i < 100 && !screen.isFinishing(); i++, Thread.sleep(20)) ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
        } finally {
            System.clearProperty("lansavik.smtp.host");
            System.clearProperty("lansavik.smtp.port");
        }
    }

    @Test
    public void onTheNextStartTheReportGoesToAnEmailAppWithTheLogsZipped() throws Exception {
        eu.ralvavik.lansavik.activities.LogsTest.forgetFileProviderRoots();
        // Marks all-files access as allowed for the app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // One line is written and the logger closed, so a log file with content exists to be
        // zipped.
        FileLogger log = new FileLogger(app, FileLogger.LogType.BrivaLixDate);
        log.log("photo.jpg: date set");
        log.close();
        // commit writes synchronously, so MainActivity reads the flag on its first start.
        Prefs.getPrefs(app).edit().putBoolean("crashed", true).commit();
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The started activity is a chooser; the send intent it offers travels inside
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The zip lies in the app's cache and is handed out as a content uri under the package's
        // authority.
        assertEquals(Uri.parse("content://eu.ralvavik.lansavik/cache/iavdf_logs.zip"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The default is true, so the check fails if the key is missing instead of cleared.
        assertTrue(!Prefs.getPrefs(app).getBoolean("crashed", true));
    }
}
