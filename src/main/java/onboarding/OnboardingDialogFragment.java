/*
 * Full-screen dialog fragment that inflates the help onboarding layout, wires three buttons and a
 * padding listener, and fades the content in when t1 runs. The start button notifies the hosting
 * object through OnboardingHost and then calls u2; the mail and Telegram buttons launch external
 * intents and show a short toast if launching throws. The scroll area's top padding and the bottom
 * bar's bottom padding are set by applyInsetsPadding, reached through InsetsPaddingListener. The
 * static on*Click methods are how the separate listener classes reach the private handlers.
 */
package onboarding;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

import t0.d1_2;
import t0.j0_2;

public class OnboardingDialogFragment extends DialogFragment {

    /**
     * notifyHostDismissed calls onOnboardingFinished only when R() returns an object implementing
     * this interface; otherwise finishing sends no notice.
     */
    public interface OnboardingHost {
        void onOnboardingFinished();
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme R.style.FullScreenDialog is applied
        // with it.
        setStyle(0, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_help_onboarding,
                container,
                false);

        // Hidden until t1() fades it in
        view.setAlpha(0f);

        final View root = view.findViewById(R.id.root);
        final View scroll = view.findViewById(R.id.scroll);
        final View bottomBar = view.findViewById(R.id.bottom_bar);
        final MaterialButton btn = view.findViewById(R.id.btn_start_app);
        final View mail = view.findViewById(R.id.mail);
        final View tg = view.findViewById(R.id.tg);

        // InsetsPaddingListener is attached only when the layout has R.id.root; without it, this
        // method sets no such listener on any view.
        if (root != null) {
            j0_2.q0(root, new InsetsPaddingListener(scroll, bottomBar));
        }

        // Each listener keeps only this fragment and goes through a static on*Click method to
        // reach the matching private handler.
        btn.setOnClickListener(new StartClickListener(this));
        mail.setOnClickListener(new MailClickListener(this));
        tg.setOnClickListener(new TelegramClickListener(this));

        // Falls back to the inflated view when R.id.root is missing, so j0_2.d0 always receives a
        // non-null view.
        j0_2.d0(root != null ? root : view);

        return view;
    }

    /**
     * Sets topView's top padding and bottomView's bottom padding from two values read off d1_,
     * leaving every other padding of each view as it was; either view may be null and is then
     * skipped.
     */
    public static d1_2 applyInsetsPadding(View topView, View bottomView, View view, d1_2 d1_) {
        // Get insets
        final k0.b_2 systemBars = d1_.f(d1_2.n_2.e());
        final k0.b_2 navBars = d1_.f(d1_2.n_2.d());

        // 1. Push the top scroll view down
        if (topView != null) {
            // The top padding is replaced, not added to, so repeated calls do not pile up: a
            // second call with systemBars.b of 48 still leaves a top padding of 48.
            topView.setPadding(
                    topView.getPaddingLeft(),
                    systemBars.b,
                    topView.getPaddingRight(),
                    topView.getPaddingBottom()
            );
        }

        // 2. Push the bottom footer up
        if (bottomView != null) {
            // Only the bottom edge changes, to navBars.d; the left, top and right paddings keep
            // their current values.
            bottomView.setPadding(
                    bottomView.getPaddingLeft(),
                    bottomView.getPaddingTop(),
                    bottomView.getPaddingRight(),
                    navBars.d
            );
        }

        // d1_ is returned as received, so the caller gets back exactly the value it passed in.
        return d1_;
    }

    /**
     * Static bridges used by TelegramClickListener, MailClickListener and StartClickListener; each
     * calls the matching private method on the given fragment.
     */
    public static void onTelegramClick(OnboardingDialogFragment onboardingDialogFragment, View view) {
        onboardingDialogFragment.openTelegram(view);
    }

    public static void onMailClick(OnboardingDialogFragment onboardingDialogFragment, View view) {
        onboardingDialogFragment.sendEmail(view);
    }

    public static void onStartClick(OnboardingDialogFragment onboardingDialogFragment, View view) {
        onboardingDialogFragment.finishOnboarding(view);
    }

    /**
     * The host is notified first and u2() is called after, so the host callback always runs before
     * u2.
     */
    private void finishOnboarding(View view) {
        notifyHostDismissed();
        u2();
    }

    /**
     * ACTION_SENDTO with a mailto URI asks for an email app; if startActivity throws, for example
     * when no app can handle the intent, the exception is caught and a short toast is shown
     * instead.
     */
    private void sendEmail(View view) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@app.example"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(X(), "No email app available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as sendEmail, using ACTION_VIEW on a web URI; any exception from startActivity
     * becomes a short toast.
     */
    private void openTelegram(View view) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/example_channel"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(X(), "Could not open Telegram", Toast.LENGTH_SHORT).show();
        }
    }

    private void notifyHostDismissed() {
        // instanceof is false for null, so nothing is sent when R() returns null or an object that
        // does not implement OnboardingHost.
        if (R() instanceof OnboardingHost) {
            ((OnboardingHost) R()).onOnboardingFinished();
        }
    }

    /**
     * Makes the dialog window fill the screen with no window animation, then fades the content
     * from its starting alpha to fully opaque.
     */
    @Override
    public void t1() {
        super.t1();
        final Dialog dialog = x2();
        // When x2() returns null, the window setup is skipped and only the fade is attempted.
        if (dialog != null) {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, for both width and height.
            dialog.getWindow().setLayout(-1, -1);
            // 0 selects no window animation resource, so the dialog gets no window animation and
            // the alpha fade below provides the entrance.
            dialog.getWindow().setWindowAnimations(0);
        }
        final View view = C0();
        // Once the view is fully opaque, later calls do not start the fade again; a null C0()
        // skips it.
        if (view != null && view.getAlpha() < 1f) {
            view.animate().alpha(1f).setDuration(500).start();
        }
    }
}
