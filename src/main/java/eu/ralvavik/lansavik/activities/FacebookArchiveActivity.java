/*
 * Hosts a navigation graph in a screen whose toolbar serves as the action bar, and acts as host
 * for ArchivePreviewFragment. onCreate installs the toolbar before linking it to the
 * NavController, because the linking call works on the support action bar.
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

import app.databinding.FacebookArchiveBinding;

import eu.ralvavik.lansavik.utils.Localization;

public class FacebookArchiveActivity extends BaseActivity
        implements ArchivePreviewFragment.HostActivity {

    private AppBarConfiguration appBarConfiguration;
    private FacebookArchiveBinding binding;

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_facebook_archive);
        // With no top-level destinations, NavigationUI would treat Up on download_archive as a
        // normal back step. This check finishes the activity there instead, and super runs only
        // when navigateUp returns false.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.download_archive) {
            finish();
            return false;
        }
        return NavigationUI.navigateUp(navController, this.appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FacebookArchiveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_facebook_archive);
        // An empty builder declares no top-level destinations, so the Up arrow is shown on every
        // destination, including the start one.
        this.appBarConfiguration = new AppBarConfiguration.Builder().build();
        NavigationUI.setupActionBarWithNavController(this, navController, this.appBarConfiguration);
    }

}
