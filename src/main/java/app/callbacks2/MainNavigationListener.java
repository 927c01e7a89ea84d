/*
 * Forwards each selected bottom navigation MenuItem, with the captured activity, to
 * MainActivity.relayHandleBottomNavigation and returns its result; true shows the item as
 * selected, false leaves it unselected.
 */
package app.callbacks2;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onNavigationItemSelected(MenuItem item) {
        return MainActivity.relayHandleBottomNavigation(activity, item);
    }
}
