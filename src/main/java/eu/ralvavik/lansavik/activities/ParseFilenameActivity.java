package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import databinding.ParseFilenameBinding2;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

import p1.d0_2;
import p1.s1_2;

public class ParseFilenameActivity extends BaseActivity
        implements ParseFilenamePreviewFragment.PreviewActionListener, ParseFilenameFormatFragment.FragmentCallback {

    private u1.c_2 appBarConfiguration;
    private ParseFilenameBinding2 binding;

    @Override
    public boolean F0() {
        // When the current destination is FormatFragment, or PreviewFragment after a wizard
        // launch, the activity finishes instead of navigating up, and false is returned.
        d0_2 navController = s1_2.c(this, R.id.nav_host_fragment_content_parse_filename);

        if (navController.s() != null) {
            int destinationId = navController.s().n();
            if (destinationId == R.id.FormatFragment) {
                finish();
                return false;
            }
            if (destinationId == R.id.PreviewFragment && getIntent().getBooleanExtra("from_wizard", false)) {
                finish();
                return false;
            }
        }

        return u1.d_2.a(navController, appBarConfiguration)
                || super.F0();
    }

    @Override
    public void setActive(boolean active) {
        // RESULT_OK is set only when active is true; otherwise the caller gets the default
        // cancelled result. The activity finishes either way.
        Intent resultIntent = new Intent();
        if (active) {
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(util.ContextLocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ParseFilenameBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        H0(binding.toolbar);

        d0_2 navController = s1_2.c(this, R.id.nav_host_fragment_content_parse_filename);
        appBarConfiguration = new u1.c_2.a_2().a();
        u1.d_2.b(this, navController, appBarConfiguration);

        // Wizard launches skip straight to the preview, but only while the current destination is
        // still FormatFragment, so it doesn't navigate again once elsewhere.
        if (getIntent().getBooleanExtra("from_wizard", false) && navController.s() != null && navController.s().n() == R.id.FormatFragment) {
            navController.F(R.id.action_FirstFragment_to_SecondFragment);
        }
    }
}
