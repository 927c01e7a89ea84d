/*
 * When installed as a thread's uncaught exception handler, writes the failure's stack trace as
 * text into the app preferences under KEY_ERROR_THROWN, finishes the activity and ends the
 * process. commit() writes synchronously, so the text is stored before killProcess runs and is
 * there for the next start to read.
 */
package eu.ralvavik.lansavik.utils;

import android.app.Activity;

import app.util.Prefs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static String KEY_ERROR_THROWN = "KEY_ERROR_THROWN";

    private final Activity mContext;

    public ExceptionHandler(Activity context) {
        this.mContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);

        Prefs.getPrefs(mContext).edit().putString(KEY_ERROR_THROWN, result.toString()).commit();

        mContext.finish();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
