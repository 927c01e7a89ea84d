/*
 * Shows the privacy policy text and reports the user's choice to the caller: RESULT_OK for accept,
 * and RESULT_CANCELED for reject, the rejection dialog button and the Up arrow. On first display,
 * a non-cancelable notice dialog appears whose OK button only dismisses it and whose reject button
 * closes the screen.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.LocaleWrapper;

import eu.ralvavik.lansavik.R;

import app.callbacks2.PrivacyClickListener;
import app.callbacks2.PrivacyClickListenerN;
import app.databinding.PrivacyPolicyActivityBinding;

public class PrivacyPolicyActivity extends BaseActivity
{
    private PrivacyPolicyActivityBinding binding;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The context is wrapped so that the policy strings resolve in the locale LocaleWrapper
        // selects.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = PrivacyPolicyActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.privacy_policy);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        binding.privacyPolicyCn.setText(getString(R.string.privacy_policy_cn));
        binding.privacyPolicyMain.setText(getString(R.string.privacy_policy_main));

        binding.agreeButton.setOnClickListener(new PrivacyClickListener(this));
        binding.rejectButton.setOnClickListener(new PrivacyClickListenerN(this));

        // Show the "no data" notice dialog on first display
        if (savedInstanceState == null)
        {
            // Because the dialog cannot be cancelled, the user has to press OK to stay or reject
            // to leave with RESULT_CANCELED. Checking savedInstanceState keeps it from reappearing
            // after a configuration change.
            new MaterialAlertDialogBuilder(this)
                    .setCancelable(false)
                    .setTitle(R.string.privacy_no_data_title)
                    .setMessage(R.string.privacy_no_data_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(R.string.privacy_reject, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Back arrow = same as Reject
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    private void onAcceptClicked(View view)
    {
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    private void onRejectClicked(View view)
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    public static void acceptPolicyFromView(PrivacyPolicyActivity activity, View view)
    {
        activity.onAcceptClicked(view);
    }

    public static void rejectPolicyFromView(PrivacyPolicyActivity activity, View view)
    {
        activity.onRejectClicked(view);
    }
}
