/*
 * Shows a preview screen whose content comes from a BrivaLixPreviewFragment, which reports back
 * through onResult. The activity then finishes, setting RESULT_OK only when a refresh was
 * requested. The toolbar's Up button and the Up navigation callback both close the screen without
 * setting any result.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import eu.ralvavik.lansavik.utils.Localization;

import app.databinding.BrivaLixBinding;

public class BrivaLixActivity extends BaseActivity implements BrivaLixPreviewFragment.ResultListener {

	private BrivaLixBinding binding;


	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with localized resources so that every string lookup in this
		// activity uses the app's chosen language.
		super.attachBaseContext(Localization.updateResources(newBase));
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		binding = BrivaLixBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setTitle(R.string.preview);
		// Must come before the getSupportActionBar calls below, which would otherwise return null.
		setSupportActionBar(binding.toolbar);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up button pressed → cancel, no refresh
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		// Returning false after finishing leaves no further Up handling to the framework.
		return false;
	}

	@Override
	public void onResult(boolean refresh) {
		// Only a refresh request reports RESULT_OK to the caller
		Intent result = new Intent();
		// When refresh is false, setResult is skipped, so the caller receives the default canceled
		// result; the empty intent carries no extras.
		if (refresh) {
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
