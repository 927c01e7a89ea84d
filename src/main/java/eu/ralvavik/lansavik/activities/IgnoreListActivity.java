/*
 * Hosts one ignore-list page per correction rule type in a tabbed pager and lets the menu clear
 * the list on the visible tab. TABS fixes the page order that both the pager adapter and the tab
 * titles use. getTabFragment finds the live fragment for a page through the tag that the fragment
 * state adapter gives it.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.callbacks2.IgnoreListTabSelectedListener;

import app.databinding.IgnoreListBinding;

import eu.ralvavik.lansavik.R;

import ui.ignore.IgnoreListFragment;

import app.util.IgnoreListStore;
import eu.ralvavik.lansavik.utils.Localization;

public class IgnoreListActivity extends EdgeToEdgeActivity {

    /**
     * Order matters: position i here must match the i-th title in the mediator in onCreate and the
     * page that TabsAdapter creates.
     */
    private static final IgnoreListStore.IgnoreType[] TABS = {
            IgnoreListStore.IgnoreType.FIX_MODIFIED,
            IgnoreListStore.IgnoreType.PARSE_FILENAME,
            IgnoreListStore.IgnoreType.WHATSAPP
    };

    private IgnoreListBinding binding;

    static IgnoreListStore.IgnoreType[] getTabs() {
        return TABS;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Localization.updateResources(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IgnoreListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.ignore_list);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        binding.viewPager.setAdapter(new TabsAdapter(this));
        // Keeps the fragment for every page alive, so getTabFragment can find the one for the
        // current tab even when it was not recently shown.
        binding.viewPager.setOffscreenPageLimit(TABS.length);
        // The title array is indexed by position and must keep the same length and order as TABS.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new IgnoreListTabSelectedListener(new int[]{
                R.string.ignore_list_tab_fix_modified,
                R.string.ignore_list_tab_parse,
                R.string.ignore_list_tab_whatsapp
        })).attach();
    }

    /**
     * Returns null when the fragment for that position has not been created or is of another type.
     */
    private IgnoreListFragment getTabFragment(int position) {
        // The pager adapter tags each fragment as "f" followed by its item id
        long itemId = binding.viewPager.getAdapter().getItemId(position);
        String tag = "f" + itemId;
        Fragment found = getSupportFragmentManager().findFragmentByTag(tag);
        return (found instanceof IgnoreListFragment) ? (IgnoreListFragment) found : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ignore_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_ignore_list) {
            IgnoreListFragment fragment = getTabFragment(binding.viewPager.getCurrentItem());
            // The clear action applies only to the tab on screen; when no fragment is found it
            // does nothing but still consumes the click.
            if (fragment != null) fragment.clearIgnoreList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The title of the tab at position, from the titles in TABS' order. */
    public static void setTabText(int[] titles, TabLayout.Tab tab, int position) {
        tab.setText(titles[position]);
    }

    private static class TabsAdapter extends FragmentStateAdapter {
        TabsAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each page gets a fresh fragment built for its rule type; the position comes from the
            // pager and stays within getItemCount.
            return IgnoreListFragment.newInstance(getTabs()[position]);
        }

        @Override
        public int getItemCount() {
            return getTabs().length;
        }
    }
}
