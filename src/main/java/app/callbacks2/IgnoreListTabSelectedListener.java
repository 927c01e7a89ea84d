/*
 * TabLayoutMediator strategy that labels each tab by passing the shared int array, the tab and its
 * position to IgnoreListActivity.setTabText; the array is kept by reference.
 */
package app.callbacks2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import eu.ralvavik.lansavik.activities.IgnoreListActivity;

public final class IgnoreListTabSelectedListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final int[] positions;

    public IgnoreListTabSelectedListener(int[] positions) {
        this.positions = positions;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        IgnoreListActivity.setTabText(this.positions, tab, position);
    }
}
