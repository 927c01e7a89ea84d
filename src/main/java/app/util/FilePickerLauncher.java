/*
 * Static entry points, named for picking directories, zip, XML, JSON and other files, each
 * configure the b.j_2 builder chain; one more shows a dialog about the files app. Every picker
 * method first sets GpsViewModel.stopActivity to false and returns if the launcher is null. It
 * then starts from b.j_2.d with a Fragment or b.j_2.c with an Activity. The chains differ only in
 * their boolean arguments and extension arrays. All pass the external storage root path and the
 * ThemeUtils night-mode flag, and end by handing the launcher to the built object.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import app.viewmodel.GpsViewModel;

public abstract class FilePickerLauncher {

    /**
     * stopActivity is cleared before the null check, so it is reset even when the launcher is null
     * and no chain is built.
     */
    public static void pickDirectory(androidx.fragment.app.Fragment supportFragmentManager, Context context, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.d(supportFragmentManager)
                .a()
                .e(false)
                .c(true)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(true)
                .a(true)
                .f(ThemeUtils.isNightMode(context))
                .b()
                .b(activityLauncher);
    }

    /**
     * Same chain as pickDirectory except for a { ".zip" } array and false where pickDirectory
     * passes true to c and i.
     */
    public static void pickZipFile(androidx.fragment.app.Fragment supportFragmentManager, Context context, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.d(supportFragmentManager)
                .a()
                .e(false)
                .g(new String[]{".zip"})
                .c(false)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(false)
                .a(true)
                .f(ThemeUtils.isNightMode(context))
                .b()
                .b(activityLauncher);
    }

    /**
     * Differs from pickZipFile only in passing true instead of false to e.
     */
    public static void saveZipFile(androidx.fragment.app.Fragment supportFragmentManager, Context context, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.d(supportFragmentManager)
                .a()
                .e(true)
                .g(new String[]{".zip"})
                .c(false)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(false)
                .a(true)
                .f(ThemeUtils.isNightMode(context))
                .b()
                .b(activityLauncher);
    }


    /**
     * Starts from the Activity, forwards allowMultiple to e, and also calls d(true), which
     * pickDirectory, pickZipFile, saveZipFile and pickFiles leave out.
     */
    public static void pickXmlFile(Activity activity, final boolean allowMultiple, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.c(activity)
                .a()
                .e(allowMultiple)
                .g(new String[]{".xml"})
                .d(true)
                .c(false)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(false)
                .a(true)
                .f(ThemeUtils.isNightMode(activity))
                .b()
                .b(activityLauncher);
    }

    /**
     * Identical to pickXmlFile apart from the { ".json" } array.
     */
    public static void pickJsonFile(Activity activity, final boolean allowMultiple, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.c(activity)
                .a()
                .e(allowMultiple)
                .g(new String[]{".json"})
                .d(true)
                .c(false)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(false)
                .a(true)
                .f(ThemeUtils.isNightMode(activity))
                .b()
                .b(activityLauncher);
    }

    /**
     * Same arguments as pickDirectoryForSave, but built from an Activity instead of a Fragment.
     */
    public static void pickDirectoryFromActivity(Activity activity, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.c(activity)
                .a()
                .e(false)
                .c(true)
                .d(true)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(true)
                .a(true)
                .f(ThemeUtils.isNightMode(activity))
                .b()
                .b(activityLauncher);
    }

    /**
     * Adds d(true) to the pickDirectory chain; otherwise the two are the same.
     */
    public static void pickDirectoryForSave(androidx.fragment.app.Fragment supportFragmentManager, Context context, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.d(supportFragmentManager)
                .a()
                .e(false)
                .c(true)
                .d(true)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(true)
                .a(true)
                .f(ThemeUtils.isNightMode(context))
                .b()
                .b(activityLauncher);
    }

    /**
     * Passes no extension array, unlike the zip, XML and JSON pickers, and forwards allowMultiple
     * to e.
     */
    public static void pickFiles(androidx.fragment.app.Fragment supportFragmentManager, Context context, boolean allowMultiple, ActivityResultLauncher activityLauncher) {
        GpsViewModel.stopActivity = false;
        if (activityLauncher == null) return;
        b.j_2.d(supportFragmentManager)
                .a()
                .e(allowMultiple)
                .c(false)
                .h(Environment.getExternalStorageDirectory().getAbsolutePath())
                .i(false)
                .a(true)
                .f(ThemeUtils.isNightMode(context))
                .b()
                .b(activityLauncher);
    }

    /**
     * The dialog cannot be dismissed with back, only with its OK button, whose null listener just
     * closes it; any exception, such as from a context that cannot show a dialog, is dropped.
     */
    public static void showFilesAppDialog(Context context) {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.files_app);
            builder.setMessage(context.getString(R.string.files_app_message));

            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } catch (Exception e) {
            // nothing to do
        }
    }

}
