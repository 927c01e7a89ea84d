/*
 * Exports and imports the app's shared preferences as one Java-serialized map, and shows the
 * dialog from which backup and restore are started. exportPreferences writes prefs.getAll() with
 * ObjectOutputStream. importPreferences reads the map back through a stream whose resolveClass
 * accepts only the listed class names, then clears the preferences and rewrites each value with
 * its typed setter in one commit. The dialog only launches a directory or file picker; the results
 * arrive through the given launchers.
 */
package backup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.util.FilePickerLauncher;
import app.util.Prefs;

import eu.ralvavik.lansavik.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.activity.result.ActivityResultLauncher;

public class BackupRestoreHelper {

    /**
     * Allow-list checked by name against every class descriptor read from the stream, including
     * those of values nested in the map; any other class stops the read with
     * InvalidClassException. Number is listed because the boxed numeric classes extend it, so its
     * descriptor appears in the stream too.
     */
    private static final Set<String> PREFERENCE_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.String",
            "java.lang.Boolean",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float"));

    /**
     * Source of the preferences, and the context used to build the dialog and look up its title.
     */
    private final Context context;

    public BackupRestoreHelper(Context context) {
        this.context = context;
    }

    /**
     * Writes the whole preference map as one serialized object and reports success as a boolean.
     * Both the object stream and os are closed in every case, so the caller cannot keep writing to
     * os.
     */
    public boolean exportPreferences(OutputStream os) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(os);
            SharedPreferences prefs = Prefs.getPrefs(context);

            // getAll maps each key to a Boolean, String, Integer, Long, Float or Set<String>,
            // which the import allow-list and setters mirror.
            output.writeObject(prefs.getAll());

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closing output also closes os, so the second close only catches the case where
            // output was never created.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replaces all preferences with the map written by exportPreferences. On a read error it
     * throws without changing preferences or running callback. is is always closed.
     */
    public void importPreferences(InputStream is, Runnable callback) {
        ObjectInputStream in = null;
        Map<?, ?> entries;
        try {
            in = new ObjectInputStream(is) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!PREFERENCE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A top-level object that is not a Map, such as an allowed HashSet, fails this cast
            // with a ClassCastException that is not caught here.
            entries = (Map<?, ?>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Wraps checked failures in an unchecked exception. Nothing has been edited yet, so
            // the preferences are unchanged.
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Editing starts only after the read has succeeded. Editor changes, including clear, take
        // effect only at commit, so an exception in the loop leaves the old preferences in place.
        SharedPreferences sharedPref = Prefs.getPrefs(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();

        // Keys are cast to String, so a non-String key throws ClassCastException.
        for (Map.Entry<?, ?> v : entries.entrySet()) {
            if (v.getValue() instanceof Boolean) {
                editor.putBoolean((String) v.getKey(), ((Boolean) v.getValue()));
            } else if (v.getValue() instanceof String) {
                editor.putString((String) v.getKey(), ((String) v.getValue()));
            } else if (v.getValue() instanceof Integer) {
                editor.putInt((String) v.getKey(), ((Integer) v.getValue()));
            } else if (v.getValue() instanceof Float) {
                editor.putFloat((String) v.getKey(), ((Float) v.getValue()));
            } else if (v.getValue() instanceof Long) {
                editor.putLong((String) v.getKey(), ((Long) v.getValue()));
            } else if (v.getValue() instanceof Set) {
                // Any Set value is stored as a string set. Its elements can only be instances of
                // the allow-listed classes.
                editor.putStringSet((String) v.getKey(), (Set<String>) v.getValue());
            } else {
                // Reached for allow-listed types that have no setter, such as a nested HashMap. A
                // null value throws NullPointerException here instead, from getClass.
                throw new IllegalArgumentException("Type " + v.getValue().getClass().getName() + " is unknown");
            }
        }
        // commit writes synchronously, so the callback sees the new values.
        editor.commit();

        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Builds a non-cancelable dialog with two buttons: backup asks for a directory and restore
     * asks for a file through pickXmlFile. Neither button dismisses the dialog. The OK button has
     * no listener, so it only closes the dialog.
     */
    public void showBackupDialog(Activity activity, ActivityResultLauncher triggerBackupDirPicker,
                                 ActivityResultLauncher restoreRequest) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog supplies the container.
        View rootView = inflater.inflate(R.layout.backup_restore, null);
        Button backupBtn = rootView.findViewById(R.id.backup);
        Button restoreBtn = rootView.findViewById(R.id.restore);

        backupBtn.setOnClickListener(v -> {
            FilePickerLauncher.pickDirectoryFromActivity(activity, triggerBackupDirPicker);
        });
        restoreBtn.setOnClickListener(v -> {
            FilePickerLauncher.pickXmlFile(activity, false, restoreRequest);
        });

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setView(rootView);
        b.setCancelable(false);
        b.setTitle(context.getString(R.string.backup_restore));
        b.setPositiveButton(android.R.string.ok, null);
        b.show();
    }
}
