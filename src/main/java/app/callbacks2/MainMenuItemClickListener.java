/*
 * Menu item listener that returns MainActivity.relayWelcomeMenu's boolean for the clicked item, so
 * whether the click counts as consumed is decided there.
 */
package app.callbacks2;

import android.view.MenuItem;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return MainActivity.relayWelcomeMenu(this.activity, item);
    }
}
