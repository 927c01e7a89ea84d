/*
 * Hosts a navigation graph behind a toolbar, with resources localized before the context is
 * attached. onCreate wires the toolbar to the nav controller through an app bar configuration
 * stored in a field, and onSupportNavigateUp reuses that field, so up handling relies on onCreate
 * having run.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import eu.ralvavik.lansavik.utils.Localization;

import app.databinding.SnapchatTakeOutBinding;

public class SnapChatTakeOutActivity extends BaseActivity
        implements ArchivePreviewFragment.HostActivity {

    private SnapchatTakeOutBinding binding;
    /**
     * Holds the app bar configuration built in onCreate, not a NavController.
     */
    private androidx.navigation.ui.AppBarConfiguration navController;

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(
                this,
                R.id.nav_host_fragment_content_snapchat_take_out
        );

        // On the download_takeout destination, up closes the activity instead of popping the back
        // stack.
        if (navController.getCurrentDestination() != null &&
                navController.getCurrentDestination().getId() == R.id.download_takeout) {
            this.finish();
            return false;
        }

        // NavigationUI returns false when nothing is above the current destination, and the
        // superclass then handles up.
        return androidx.navigation.ui.NavigationUI.navigateUp(navController, this.navController) ||
                super.onSupportNavigateUp();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(Localization.updateResources(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = SnapchatTakeOutBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        // Must come before setupActionBarWithNavController, which drives this action bar.
        this.setSupportActionBar(this.binding.toolbar);

        NavController controller = Navigation.findNavController(
                this,
                R.id.nav_host_fragment_content_snapchat_take_out
        );

        // Built from the graph, so the graph's start destination counts as top-level and shows no
        // up arrow.
        this.navController =
                new androidx.navigation.ui.AppBarConfiguration.Builder(controller.getGraph()).build();

        androidx.navigation.ui.NavigationUI.setupActionBarWithNavController(this, controller, this.navController);
    }
}
