/*
 * Shows the format-setting screen: it sets the window title from a string resource, inflates the
 * bound layout, makes it the content view and installs its toolbar as the action bar.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import app.databinding.ActivityMultipleFormatsBinding;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.utils.Localization;

public class MultipleFormatsActivity extends BaseActivity {
    private ActivityMultipleFormatsBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources are read from the context that Localization.updateResources returns, not from
        // the raw base context.
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_format);

        binding = ActivityMultipleFormatsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
    }
}
