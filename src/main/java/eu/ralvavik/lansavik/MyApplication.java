/*
 * Installs a process-wide uncaught-exception handler that sets a "crashed" preference flag, logs
 * the stack trace, starts SendLogActivity with that trace, and then passes the exception on to the
 * handler that was the default before. The activity is always started from the main looper:
 * directly when the crash happened on the main thread, otherwise through a posted Runnable.
 */
package eu.ralvavik.lansavik;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import eu.ralvavik.lansavik.activities.SendLogActivity;

import app.util.FileLogger;
import app.util.Prefs;

/**
 * This class handles the crash dump activity
 */
public class MyApplication extends Application {

    /**
     * The initializer value is replaced in onCreate, so the chained handler is whichever default
     * existed just before this one is installed.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    private void launchLogActivity(final String stacktrace) {
        FileLogger.writeDebugLog("[MyApplication] invokeLogActivity");
        Log.d("SendLogActivity", "invokeLogActivity");
        Intent intent = new Intent();
        intent.putExtra("stacktrace", stacktrace);
        intent.setPackage(getPackageName());
        intent.setClass(getApplicationContext(), SendLogActivity.class);
        // The intent is started from the Application context rather than from an Activity, so
        // Android requires FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    public void handleUncaughtException(Thread thread, Throwable e) {
        e.getStackTrace();
        final String stacktrace = Log.getStackTraceString(e);
        FileLogger.writeDebugLog("[MyApplication] handleUncaughtException: "
                + e.getClass().getSimpleName() + " - " + e.getMessage()
                + "\n" + stacktrace);
        if (isOnMainThread()) {
            launchLogActivity(stacktrace);
        }
        else {
            final CountDownLatch launched = new CountDownLatch(1);
            Handler h = new Handler(Looper.getMainLooper());
            boolean posted = h.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        launchLogActivity(stacktrace);
                    } finally {
                        launched.countDown();
                    }
                }
            });
            if (posted) {
                try {
                    launched.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        // commit() writes synchronously, so the flag is stored before the
                        // exception reaches the previous handler.
                        Prefs.getPrefs(getApplicationContext()).edit().putBoolean("crashed", true).commit();
                        handleUncaughtException(thread, e);
                        // Forwarding keeps the platform's normal crash handling after the log
                        // activity has been requested.
                        defaultExceptionHandler.uncaughtException (thread, e);
                    }
                });
    }
}
