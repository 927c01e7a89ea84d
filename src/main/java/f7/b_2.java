package f7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Simple wrapper fragment to display a Dialog instance
 *
 */
public class b_2 extends DialogFragment {
    private Dialog b;
    private DialogInterface.OnCancelListener e;
    private Dialog f;

    /**
     * Construct a new fragment that displays the dialog
     *
     * @param dialog A non-null dialog to display
     * @param listener Listener notified on cancel, may be null
     * @return A new fragment that displays the dialog
     */
    public static b_2 a(final Dialog dialog, final DialogInterface.OnCancelListener listener) {
        // b is set only here, so a fragment created any other way, such as one re-created by the
        // system, has no dialog.
        b_2 ret = new b_2();
        Dialog checked = (Dialog) i7.o_2.g(dialog, "Cannot display null dialog");
        checked.setOnCancelListener(null); // Remove any old listeners to prevent dual calls.
        checked.setOnDismissListener(null);
        ret.b = checked;
        // e stays null when no listener is given, and onCancel then does nothing.
        if (listener != null) {
            ret.e = listener;
        }
        return ret;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (e != null) {
            e.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If there is no dialog, hand out an empty placeholder dialog instead
        if (b == null) {
            // With no dialog the fragment stops acting as a dialog and returns a blank
            // placeholder.
            b_2.this.setShowsDialog(false);
            // The placeholder is built once and reused on later calls.
            if (f == null) {
                f = new AlertDialog.Builder((Context) i7.o_2.f(getActivity())).create();
            }
            return f;
        } else {
            return b;
        }
    }

    @Override
    public void show(FragmentManager manager, final String tag) {
        super.show(manager, tag);
    }
}
