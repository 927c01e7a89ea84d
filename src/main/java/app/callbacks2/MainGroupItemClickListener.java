/*
 * Menu item listener whose boolean result is exactly what MainActivity.relayOpenWizardMenu returns
 * for the captured activity and the clicked item.
 */
package app.callbacks2;

import android.view.MenuItem;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainGroupItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainGroupItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return MainActivity.relayOpenWizardMenu(this.activity, item);
    }
}
