/*
 * Small helpers: an Android version test, a lookup of which of three tagged WorkManager jobs is
 * running, and a substring match against a keyword list.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import brivalix.BrivaLixFragment;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

public abstract class TaskUtils {
    /**
     * True on API levels above Q, or on a preview build whose codename is "R".
     */
    public static boolean isAndroidROrNewer() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q|| Build.VERSION.CODENAME.equals("R");

    }

    /**
     * Requests work info for all three tags up front, then blocks on each future in turn and
     * returns the tag of the first group that has a RUNNING job, in the order BrivaLix,
     * ParseFilename, BelriZo. A failed lookup counts as nothing running, and the empty string
     * means no match.
     */
    public static String getRunningTaskName(Context context) {
        WorkManager taskManager = WorkManager.getInstance(context);
        Future<List<WorkInfo>> brivaLixFuture = taskManager.getWorkInfosByTag(BrivaLixFragment.class.getName());
        Future<List<WorkInfo>> parseFilenameFuture = taskManager.getWorkInfosByTag(ParseFilenameMainFragment.class.getName());
        Future<List<WorkInfo>> editDateFuture = taskManager.getWorkInfosByTag(BelriZoMainFragment.class.getName());

        try {
            List<WorkInfo> list = brivaLixFuture.get();
            if(list!=null) {
                for (WorkInfo t : list) {
                    if (t.getState() == WorkInfo.State.RUNNING) {
                        return BrivaLixFragment.class.getName();
                    }
                }
            }

        } catch (Exception e) {

        }

        try {
            List<WorkInfo> list = parseFilenameFuture.get();
            if(list!=null) {
                for (WorkInfo t : list) {
                    if (t.getState() == WorkInfo.State.RUNNING) {
                        return ParseFilenameMainFragment.class.getName();
                    }
                }
            }

        } catch (Exception e) {

        }

        try {
            List<WorkInfo> list = editDateFuture.get();
            if(list!=null) {
                for (WorkInfo t : list) {
                    if (t.getState() == WorkInfo.State.RUNNING) {
                        return BelriZoMainFragment.class.getName();
                    }
                }
            }

        } catch (Exception e) {

        }

        return "";
    }

    /**
     * True when name contains at least one keyword as a substring; an empty array gives false.
     */
    public static boolean containsAny(String name, String[] keywords1) {
        return Arrays.stream(keywords1).anyMatch(name::contains);
    }
}
