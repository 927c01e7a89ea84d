/*
 * Full-screen dialog whose continue tap goes through ConsentClickListener to consentAndDismiss.
 * That method notifies a PrivacyCallback, starts a fade_out animation on the inflated root, and,
 * through WelcomeAnimationListener and WelcomeDismissRunnable, calls u2() once the animation ends.
 * onCreateView also attaches an InsetsListener to the inner root so applyWindowInsets can pad the
 * scroll view and the bottom bar. privacyAutoLaunched is written to outState in s1 and read back
 * in W0 under one shared key.
 */
package onboarding;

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

import t0.d1_2;
import t0.j0_2;

/**
 * Full-screen welcome screen with a privacy consent section.
 *
 * The continue button notifies the host and fades the dialog out.
 */
public class WelcomeOnboardingDialog extends DialogFragment {

    /**
     * The PrivacyResultHandler passed here forwards whatever it receives, cast to k.a_2, to
     * onPrivacyResult.
     */
    private final k.c_2 consentLauncher = W1(new l.c_2(), new PrivacyResultHandler());
    /**
     * Read from and written to the bundle under the "privacy_auto_launched" key; it stays false
     * when the bundle is null or lacks the key.
     */
    private boolean privacyAutoLaunched;
    private CheckBox privacyCheckBox;

    public interface PrivacyCallback {
        void onPrivacyAccepted();
    }

    private void notifyPrivacyHost() {
        // Notifies R() only when it implements PrivacyCallback; null and any other result fail the
        // instanceof test and are skipped.
        if (R() instanceof PrivacyCallback) {
            ((PrivacyCallback) R()).onPrivacyAccepted();
        }
    }

    /**
     * Notify the host and fade the dialog out before dismissing it.
     */
    void consentAndDismiss(View root, View v) {
        // The callback fires at once, before the fade starts, not after it ends.
        notifyPrivacyHost();
        Animation fadeOut = AnimationUtils.loadAnimation(Z1(), eu.ralvavik.lansavik.R.anim.fade_out);
        // The listener holds root and posts the dismiss step to it when the animation ends, so
        // u2() runs only after the fade-out.
        fadeOut.setAnimationListener(new WelcomeAnimationListener(this, root));
        root.startAnimation(fadeOut);
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        setStyle(STYLE_NORMAL, eu.ralvavik.lansavik.R.style.FullScreenDialog);
        if (savedInstanceState != null) {
            privacyAutoLaunched = savedInstanceState.getBoolean("privacy_auto_launched", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View root = inflater.inflate(eu.ralvavik.lansavik.R.layout.welcome_onboarding, container, false);
        View rootView = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.root);
        View scrollView = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.scroll);
        View bottomBar = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.bottom_bar);
        // When the inner root is missing, no inset listener is attached and the scroll view and
        // bottom bar keep their layout padding.
        if (rootView != null) {
            j0_2.q0(rootView, new InsetsListener(scrollView, bottomBar));
        }
        MaterialButton continueButton = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.button_continue);
        privacyCheckBox = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.checkbox_privacy_policy);
        View privacyContainer = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.privacy_container);
        TextView privacyText = root.findViewById(eu.ralvavik.lansavik.R.ResourceIds.text_privacy_consent);
        // Passes the inflated root rather than rootView, so the whole layout is what fades out on
        // continue.
        continueButton.setOnClickListener(new ConsentClickListener(this, root));
        // Falls back to the inflated root, which is never null, when the inner root is absent.
        if (rootView != null) {
            j0_2.d0(rootView);
        } else {
            j0_2.d0(root);
        }
        return root;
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
        // Pairs with the read in W0 under the same key; renaming one without the other loses the
        // flag.
        outState.putBoolean("privacy_auto_launched", privacyAutoLaunched);
    }

    @Override
    public void t1() {
        super.t1();
        Dialog dialog = x2();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the window matches its parent in both width and height.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setWindowAnimations(eu.ralvavik.lansavik.R.style.DialogEnterAnimation);
        }
    }

    /**
     * The scroll view's top padding takes topBars.b and the bottom bar's bottom padding takes
     * bottomBars.d, with other sides unchanged and a null view skipped; the insets are returned as
     * received, not consumed.
     */
    public static d1_2 applyWindowInsets(View scrollView, View bottomBar,
                                            View rootView, d1_2 insets) {
        k0.b_2 topBars = insets.f(d1_2.n_2.e());
        k0.b_2 bottomBars = insets.f(d1_2.n_2.d());
        if (scrollView != null) {
            scrollView.setPadding(
                    scrollView.getPaddingLeft(),
                    topBars.b,
                    scrollView.getPaddingRight(),
                    scrollView.getPaddingBottom()
            );
        }
        if (bottomBar != null) {
            bottomBar.setPadding(
                    bottomBar.getPaddingLeft(),
                    bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(),
                    bottomBars.d
            );
        }
        return insets;
    }

    public static void onPrivacyResult(k.a_2 result) {
        // The result is not used.
    }
}
