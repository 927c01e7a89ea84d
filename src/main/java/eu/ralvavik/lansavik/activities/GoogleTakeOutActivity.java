/*
 * Hosts the Google Takeout flow inside a navigation host fragment and ties the toolbar's Up button
 * to that navigation graph. Up normally pops the back stack. On the download_takeout destination
 * it closes the whole activity instead.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import eu.ralvavik.lansavik.utils.Localization;

import app.databinding.GoogleTakeOutBinding;

public class GoogleTakeOutActivity extends BaseActivity implements ArchivePreviewFragment.HostActivity {

	private AppBarConfiguration appBarConfiguration;

	private GoogleTakeOutBinding binding;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(Localization.updateResources(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = GoogleTakeOutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		// The nav host must already be in the inflated layout, so this lookup has to follow
		// setContentView.
		final NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_google_take_out);
		// Building the configuration from the graph makes its start destination top-level, so no
		// Up arrow is shown there.
		appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
	}

	@Override
	public boolean onSupportNavigateUp() {
		final NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_google_take_out);
		// On the download step, Up ends the activity rather than returning to earlier steps; the
		// null check covers the moment before any destination is set.
		if (navController.getCurrentDestination() != null &&
			navController.getCurrentDestination().getId() == R.id.download_takeout) {
			finish();
			return false;
		}
		// Falls back to the default activity behaviour when the graph has nothing left to pop.
		return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
	}

}
