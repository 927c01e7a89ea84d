/*
 * Runs on a background thread to flatten temp folders: each file that Helper.getTempFiles finds
 * under external storage is moved up into its grandparent directory, then each folder it came from
 * loses its .nomedia marker and is deleted if empty. Progress goes through the shared
 * MyProgressDialog singleton in two phases. The fb_not_finished preference is cleared only when
 * both phases finish.
 */
package eu.ralvavik.lansavik.fragments;

import android.os.Environment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.utils.Helper;
import eu.ralvavik.lansavik.widgets.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

class CleanupTask implements Runnable {
    final ConfirmClickListener listener;

    /**
     * Static so StringLengthFunction can use it as the sort key; a longer absolute path counts as
     * a deeper folder.
     */
    public static int stringLength(String str) {
        return str.length();
    }

    CleanupTask(ConfirmClickListener confirmClickListener) {
        this.listener = confirmClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ArrayList<File> arrayList = Helper.getTempFiles(this.listener.fragment.mContext, Environment.getExternalStorageDirectory());
            MyProgressDialog.getInstance().setProgressBar();
            MyProgressDialog.getInstance().setMessageProgress(R.string.move_files);
            MyProgressDialog.getInstance().setProgress(0);
            MyProgressDialog.getInstance().setMaxProgress(arrayList.size());
            ArrayList arrayList2 = new ArrayList();
            Iterator<File> it = arrayList.iterator();
            while (it.hasNext()) {
                File next = it.next();
                File parentFile = next.getParentFile();
                String name = parentFile.getName();
                // The contains check records each parent folder once, however many files it held.
                if (!arrayList2.contains(parentFile.getAbsolutePath())) {
                    arrayList2.add(parentFile.getAbsolutePath());
                }
                // .nomedia markers stay put for phase two and do not advance the bar; other files
                // go up one level, so /s/a/tmp/x.jpg becomes /s/a/x.jpg.
                if (!next.getName().equals(".nomedia")) {
                    // Move the file one level up, out of its temp folder
                    next.renameTo(new File(parentFile.getParentFile(), next.getName()));
                    MyProgressDialog.getInstance().incrementProgress();
                }
            }
            // Deepest paths first so nested temp folders are cleared before their parents
            arrayList2.sort(Comparator.comparingInt(StringLengthFunction.INSTANCE));
            // Reversing the ascending length sort puts /s/a/b/t (8 characters) ahead of /s/a/t
            // (6).
            Collections.reverse(arrayList2);
            MyProgressDialog.getInstance().setMessageProgress(R.string.clear_temp_folders);
            MyProgressDialog.getInstance().setProgress(0);
            MyProgressDialog.getInstance().setMaxProgress(arrayList2.size());
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                File file = new File((String) it2.next());
                // The marker is removed first so a folder holding only .nomedia passes the
                // emptiness check below.
                File file2 = new File(file, ".nomedia");
                if (file2.exists()) {
                    file2.delete();
                }
                // A folder that still holds files is kept; listFiles() returns null on an
                // unreadable path, and the resulting exception falls to the catch.
                if (file.listFiles().length == 0) {
                    file.delete();
                }
                MyProgressDialog.getInstance().incrementProgress();
            }
            // Any exception skips this and the next line, leaving the flag true; the catch closes
            // the dialog.
            FixedModifiedDateFragment.dismissDialog();
            Helper.getSharedPreferences(this.listener.fragment.mContext).edit().putBoolean("fb_not_finished", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
            FixedModifiedDateFragment.dismissDialog();
        }
    }
}
