/*
 * Shows an edit-dates screen holding BelriZoPreviewFragment, and closes itself when the fragment
 * reports through onNext or when the user presses Up or the home item. Only onNext with edited
 * true sets RESULT_OK; every other exit leaves the default canceled result for the caller.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import app.databinding.BelriZoBinding;

import eu.ralvavik.lansavik.utils.Localization;

public class BelriZoActivity extends BaseActivity
        implements BelriZoPreviewFragment.NextListener {

    private BelriZoBinding binding;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    public void onNext(boolean edited) {
        Intent result = new Intent();
        if (edited) {
            setResult(RESULT_OK, result);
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

        binding = BelriZoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.edit_dates);

        setSupportActionBar(binding.toolbar);

        // The action bar is read only after setSupportActionBar has installed the toolbar, so
        // getSupportActionBar is not null here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish, the home item still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
