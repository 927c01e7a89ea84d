/*
 * Hosts a navigation graph with a format destination and a preview destination, and wires its up
 * button to the toolbar in onCreate. When launched with the from_wizard extra, it moves from the
 * format destination straight to preview. In that case, up from preview closes the activity
 * instead of returning to the format screen. The fragments report back through setActive, which
 * sets RESULT_OK only when active is true and finishes the activity either way.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.databinding.ActivityParseFilenameBinding;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import eu.ralvavik.lansavik.utils.Localization;

public class ParseFilenameActivity extends BaseActivity
        implements ParseFilenamePreviewFragment.PreviewActionListener, ParseFilenameFormatFragment.FragmentCallback {

    private AppBarConfiguration appBarConfiguration;
    private ActivityParseFilenameBinding binding;

    @Override
    public boolean onSupportNavigateUp() {
        // Up from the format destination always finishes the activity. Up from preview finishes it
        // only for wizard launches. Any other case goes to NavigationUI, and the default handling
        // is used when that navigates nowhere.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_parse_filename);

        if (navController.getCurrentDestination() != null) {
            int destinationId = navController.getCurrentDestination().getId();
            if (destinationId == R.id.FormatFragment) {
                finish();
                return false;
            }
            if (destinationId == R.id.PreviewFragment && getIntent().getBooleanExtra("from_wizard", false)) {
                finish();
                return false;
            }
        }

        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void setActive(boolean active) {
        Intent resultIntent = new Intent();
        // When active is false, the result keeps Android's default of RESULT_CANCELED. The empty
        // resultIntent carries no data in either case.
        if (active) {
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityParseFilenameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_parse_filename);
        // No top-level destinations are given, so every destination, including the start one,
        // shows an up arrow. onSupportNavigateUp turns that arrow into finish on the format
        // screen.
        appBarConfiguration = new AppBarConfiguration.Builder().build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        // The destination check makes the wizard jump fire only while the controller is still on
        // the format destination, so a controller already elsewhere is not navigated again.
        if (getIntent().getBooleanExtra("from_wizard", false) && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.FormatFragment) {
            navController.navigate(R.id.action_FirstFragment_to_SecondFragment);
        }
    }
}
