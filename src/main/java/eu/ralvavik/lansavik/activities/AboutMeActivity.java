/*
 * Shows the developer contact screen from its view binding and wires an email button and a
 * Telegram button that hand a mailto URI and a web link to other apps. When no app accepts an
 * intent, a toast is shown instead.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import eu.ralvavik.lansavik.R;

import app.databinding.AboutMeBinding;

/**
 * Activity to display developer contact information (email, telegram)
 */
public class AboutMeActivity extends EdgeToEdgeActivity {

    private AboutMeBinding binding;

    /**
     * Same back handling as the other screens: onBackPressed, then true.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Open email client with pre-filled email address
     * @param view the view that triggered this action
     */
    private void openEmail(View view) {
        try {
            // ACTION_SENDTO with a mailto URI is offered only to email apps, so startActivity
            // throws when none is installed and the catch shows the toast.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:info@apps.example"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No email app available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open the Telegram link
     * @param view the view that triggered this action
     */
    private void openTelegram(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/example_group"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Could not open Telegram", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AboutMeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.about_me);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set click listeners
        binding.content.aboutMail.setOnClickListener(this::openEmail);
        // The method references match View.OnClickListener because both handlers take the clicked
        // View.
        binding.content.aboutTg.setOnClickListener(this::openTelegram);
    }
}
