/*
 * Stateless dialog click listener that passes each click's dialog and which code to the static
 * SettingsActivity.dispatchRestartMainActivity.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public SettingsDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.dispatchRestartMainActivity(dialog, which);
    }
}
