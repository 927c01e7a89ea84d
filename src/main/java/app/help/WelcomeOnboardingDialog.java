package app.help;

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

import l.c_2;

import t0.d1_2;
import t0.j0_2;

/**
 * Full-screen welcome screen with a privacy consent area. Continue reports acceptance to the host,
 * then fades out and dismisses.
 */
public class WelcomeOnboardingDialog extends DialogFragment {

    public interface PrivacyAcceptedListener {
        void onPrivacyAccepted();
    }

    private final k.c_2 resultLauncher = W1(
        new c_2(),
        result -> {
            // no-op
        }
    );

    private CheckBox privacyCheckBox;
    /**
     * Saved and restored under "privacy_auto_launched"; both places must use the same key or the
     * value resets to false after recreation.
     */
    private boolean privacyAutoLaunched;

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        H2(STYLE_NORMAL, R.style.FullScreenDialog); // Full screen theme
        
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
            // The status-bar value becomes the scroll's top padding, and the nav-bar value becomes
            // the bottom bar's bottom padding. Other padding is kept, and the insets are passed
            // on.
            j0_2.q0(root, (view, insets) -> {
                k0.b_2 status = insets.f(d1_2.n_2.e());
                k0.b_2 navBar = insets.f(d1_2.n_2.d());
                if (scroll != null) {
                    scroll.setPadding(scroll.getPaddingLeft(), status.b,
                            scroll.getPaddingRight(), scroll.getPaddingBottom());
                }
                if (bottomBar != null) {
                    bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                            bottomBar.getPaddingRight(), navBar.d);
                }
                return insets;
            });
        }
        MaterialButton btnStart = v.findViewById(R.id.button_continue);
        privacyCheckBox = v.findViewById(R.id.checkbox_privacy_policy);
        v.findViewById(R.id.privacy_container);
        TextView privacyConsentText = v.findViewById(R.id.text_privacy_consent);

        btnStart.setOnClickListener(view -> onContinueClicked(v, view));

        j0_2.d0(root != null ? root : v);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void r1() {
        super.r1();
    }

    @Override
    public void s1(Bundle outState) {
        super.s1(outState);
        outState.putBoolean("privacy_auto_launched", privacyAutoLaunched);
    }

    @Override
    public void t1() {
        super.t1();
        Dialog dialog = x2();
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
        // The host is told before the fade starts, so acceptance is reported on the tap itself,
        // not when the dismissal completes.
        notifyPrivacyAccepted();
        // Fade out and dismiss after
        Animation fadeOut = AnimationUtils.loadAnimation(Z1(), R.anim.fade_out);
        fadeOut.setAnimationListener(new WelcomeDismissListener(this, root));
        root.startAnimation(fadeOut);
    }

    /**
     * Notify host of privacy acceptance
     */
    private void notifyPrivacyAccepted() {
        // Does nothing when the host does not implement PrivacyAcceptedListener.
        if (R() instanceof PrivacyAcceptedListener) {
            ((PrivacyAcceptedListener) R()).onPrivacyAccepted();
        }
    }
}
