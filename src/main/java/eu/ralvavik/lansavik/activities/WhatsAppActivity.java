/*
 * Shows a preview screen whose fragment reports the user's choice back here. The activity closes
 * on that choice, on the toolbar's up arrow or on the home item. It returns RESULT_OK to its
 * caller only when the choice asked for an update.
 */
package eu.ralvavik.lansavik.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppPreviewFragment;

import eu.ralvavik.lansavik.utils.Localization;

import app.databinding.WhatsAppActivityBinding;

public class WhatsAppActivity extends BaseActivity
        implements WhatsAppPreviewFragment.OnChoiceListener {

    private WhatsAppActivityBinding binding;

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return false;
    }

    @Override
    public void onChoiceMade(boolean update) {
        Intent intent = new Intent();

        // With no update no result is set, so the caller receives the default RESULT_CANCELED.
        if (update) {
            this.setResult(Activity.RESULT_OK, intent);
        }

        this.finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(Localization.updateResources(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = WhatsAppActivityBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        this.setTitle(R.string.preview);

        this.setSupportActionBar(this.binding.toolbar);

        // Shows the up arrow, whose press arrives as android.R.id.home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Closes without setting a result, and the item is still passed on to the superclass.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
