/*
 * Click listener that keeps an activity and an IntentLauncher and, on each click, hands both plus
 * the clicked view to ActivityActions.onItemActionClick.
 */
package app.backup;

import android.app.Activity;
import android.view.View;

import launcher.IntentLauncher;

public final class ActivityActionClickListener implements View.OnClickListener {
    public final Activity activity;

    public final IntentLauncher item;

    @Override
    public final void onClick(View view) {
        ActivityActions.onItemActionClick(activity, item, view);
    }

    public ActivityActionClickListener(Activity activity, IntentLauncher item) {
        this.activity = activity;
        this.item = item;
    }
}
