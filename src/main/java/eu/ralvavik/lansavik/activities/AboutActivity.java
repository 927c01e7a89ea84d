/*
 * Builds the About screen from its view binding, hands the toolbar to H0, passes a configured
 * n9.d_2 instance to r0().p().o together with the about container id, shows the installed version
 * name, and opens the privacy policy link when tapped. Every base context is wrapped by
 * LocaleWrapper before it is attached.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import eu.ralvavik.lansavik.R;

import app.util.LocaleWrapper;
import app.databinding.AboutBinding;

/**
 * Activity to display app version and privacy policy information
 */
public class AboutActivity extends EdgeToEdgeActivity {

    private AboutBinding binding;


    /**
     * Runs the normal back-press handling and returns true to report the call as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Open the privacy policy URL in a web browser
     * @param view the view that triggered this action
     */
    private void openPrivacyPolicy(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
            // If no app can handle ACTION_VIEW, startActivity throws ActivityNotFoundException;
            // that exception, like any other, ends in the toast below.
            startActivity(intent);
        } catch (Exception e) {
            // Fallback if browser is not available
            Toast.makeText(this, "Could not open browser", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so setTitle, getString and the layout inflation all read
        // resources through the wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.about);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_about,
                new n9.d_2()
                        .W(false)
                        .X(false)
                        .V())
                .commit();

        binding.content.privacyPolicy.setOnClickListener(this::openPrivacyPolicy);

        try {
            // Flag 0 requests no extra package data; if the lookup fails, the version text keeps
            // its layout default.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            binding.content.appVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
