/*
 * Hosts a navigation graph in a screen whose toolbar serves as the action bar, and acts as host
 * for ArchivePreviewFragment. onCreate installs the toolbar and then links it to the
 * NavController, so titles and the Up arrow follow the current destination. onSupportNavigateUp
 * reuses the AppBarConfiguration stored there.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import za.ActivityAppleTakeOutBinding;

import eu.ralvavik.lansavik.utils.Localization;

public class AppleTakeOutActivity extends BaseActivity
        implements ArchivePreviewFragment.HostActivity {

    private AppBarConfiguration appBarConfiguration;
    private ActivityAppleTakeOutBinding binding;

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_apple_take_out);
        // Up from apple_download_takeout closes the whole activity instead of popping the back
        // stack. Every other destination is handed to NavigationUI, and super runs only when
        // navigateUp reports that nothing was navigated.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.apple_download_takeout) {
            finish();
            return false;
        }
        return NavigationUI.navigateUp(navController, this.appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Localization.updateResources(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAppleTakeOutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_apple_take_out);
        // Building from the graph makes its start destination top-level, so the action bar shows
        // no Up arrow there.
        this.appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupActionBarWithNavController(this, navController, this.appBarConfiguration);
    }

}
