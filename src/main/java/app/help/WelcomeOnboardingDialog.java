/*
 * Shows a full-screen welcome page whose Continue button is blocked until a privacy consent box is
 * ticked. On the first resume it opens PrivacyPolicyActivity through an activity-result launcher,
 * and a RESULT_OK return ticks the box. Once the box is ticked, Continue tells a
 * PrivacyAcceptedListener host, then fades the content out and dismisses through
 * WelcomeDismissListener. Window insets are turned into padding for the scroll area and the bottom
 * bar.
 */
package app.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;

import eu.ralvavik.lansavik.activities.PrivacyPolicyActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public class WelcomeOnboardingDialog extends DialogFragment {

    public interface PrivacyAcceptedListener {
        void onPrivacyAccepted();
    }

    /**
     * Registered in a field initializer because registration must happen before the fragment is
     * created. Launches happen later, from launchPrivacyPolicy.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            // An accepted policy ticks the consent box that Continue reads ("this." because the
            // field is declared below)
            if (result.getResultCode() == Activity.RESULT_OK) {
                // Any other result code leaves the box as it was, so cancelling never unticks it.
                this.privacyCheckBox.setChecked(true);
            }
        }
    );

    private CheckBox privacyCheckBox;
    /**
     * Set the first time the policy opens automatically. It is saved under "privacy_auto_launched"
     * so a recreated dialog does not open the policy again.
     */
    private boolean privacyAutoLaunched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog); // Full screen theme
        
        // Restore state
        if (savedInstanceState != null) {
            privacyAutoLaunched = savedInstanceState.getBoolean("privacy_auto_launched", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_onboarding, container, false);

        View root = v.findViewById(R.id.root);
        View scroll = v.findViewById(R.id.scroll);
        View bottomBar = v.findViewById(R.id.bottom_bar);
        if (root != null) {
            // The scroll's top padding is replaced by the status bar height, and the bottom bar's
            // bottom padding by the navigation bar height. The other padding sides keep their
            // values.
            ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
                Insets status = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                if (scroll != null) {
                    scroll.setPadding(scroll.getPaddingLeft(), status.top,
                            scroll.getPaddingRight(), scroll.getPaddingBottom());
                }
                if (bottomBar != null) {
                    bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                            bottomBar.getPaddingRight(), navBar.bottom);
                }
                return insets;
            });
        }
        MaterialButton btnStart = v.findViewById(R.id.button_continue);
        privacyCheckBox = v.findViewById(R.id.checkbox_privacy_policy);
        // Tapping the privacy row reopens the policy screen at any time.
        v.findViewById(R.id.privacy_container).setOnClickListener(view -> launchPrivacyPolicy());
        TextView privacyConsentText = v.findViewById(R.id.text_privacy_consent);

        btnStart.setOnClickListener(view -> onContinueClicked(v, view));

        // Asks for an insets pass so the listener above runs and sets the padding.
        ViewCompat.requestApplyInsets(root != null ? root : v);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The privacy policy opens by itself once per dialog (kept across recreation).
        if (!privacyAutoLaunched) {
            // The flag is set before launching, so the resume that follows a return from the
            // policy screen does not open it a second time.
            privacyAutoLaunched = true;
            launchPrivacyPolicy();
        }
    }

    private void launchPrivacyPolicy() {
        resultLauncher.launch(new Intent(requireContext(), PrivacyPolicyActivity.class));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("privacy_auto_launched", privacyAutoLaunched);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            dialog.getWindow().setWindowAnimations(R.style.DialogEnterAnimation);
        }
    }

    /**
     * Handle continue click with accept and dismiss
     */
    private void onContinueClicked(View root, View button) {
        // While the box is unticked the click is ignored and the dialog stays open.
        if (privacyCheckBox != null && !privacyCheckBox.isChecked()) {
            return;
        }
        // The host is told before the fade starts, so the acceptance is reported even though the
        // dismissal comes later.
        notifyPrivacyAccepted();
        // Fade out and dismiss after
        Animation fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out);
        // The same inflated root that is animated is handed to the listener, which posts the
        // dismissal through it.
        fadeOut.setAnimationListener(new WelcomeDismissListener(this, root));
        root.startAnimation(fadeOut);
    }

    /**
     * Notify host of privacy acceptance
     */
    private void notifyPrivacyAccepted() {
        // A host that does not implement PrivacyAcceptedListener is not told, but the dialog still
        // fades out.
        if (getActivity() instanceof PrivacyAcceptedListener) {
            ((PrivacyAcceptedListener) getActivity()).onPrivacyAccepted();
        }
    }
}
