/*
 * Click listener that holds an activity and an IntentLauncher and passes them with the clicked
 * view to ActivityActions.onItemClick on every click.
 */
package app.backup;

import android.app.Activity;
import android.view.View;

import launcher.IntentLauncher;

public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;

    public final IntentLauncher item;

    @Override
    public final void onClick(View view) {
        ActivityActions.onItemClick(activity, item, view);
    }

    public ActivityClickListener(Activity activity, IntentLauncher item) {
        this.activity = activity;
        this.item = item;
    }
}
