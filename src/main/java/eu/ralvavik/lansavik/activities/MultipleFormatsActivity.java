package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import databinding.MultipleFormatsBinding;

import eu.ralvavik.lansavik.R;

/**
 * Has no logic of its own beyond showing the inflated layout under the set-format title.
 */
public class MultipleFormatsActivity extends BaseActivity {
    private MultipleFormatsBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(util.ContextLocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_format);

        binding = MultipleFormatsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        H0(binding.toolbar);
    }
}
