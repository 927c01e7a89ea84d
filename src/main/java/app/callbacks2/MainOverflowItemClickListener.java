/*
 * Menu item listener that returns whatever MainActivity.relayFaqMenu returns for the captured
 * activity and the clicked item.
 */
package app.callbacks2;

import android.view.MenuItem;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainOverflowItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainOverflowItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return MainActivity.relayFaqMenu(this.activity, item);
    }
}
