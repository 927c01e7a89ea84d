/*
 * Forwards each click on its view, together with the captured activity, to
 * MainActivity.relayOpenWizardFromBadge; it holds no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        MainActivity.relayOpenWizardFromBadge(activity, view);
    }
}
