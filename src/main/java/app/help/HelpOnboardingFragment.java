/*
 * Full-screen help dialog that fades in, pads its content around the system bars and the keyboard,
 * and offers a start button plus two buttons that open external apps. onCreate sets the style
 * before the dialog is built. onCreateView inflates the layout invisible and wires the insets and
 * click listeners. onStart stretches the window and animates it to full opacity. Pressing start
 * notifies the host activity, if it implements DismissListener, and then dismisses the dialog.
 */
package app.help;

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

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class HelpOnboardingFragment extends DialogFragment {

    /**
     * Implemented by the host to be notified when the start button is pressed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before DialogFragment builds its dialog. The first argument
        // 0 is STYLE_NORMAL.
        super.setStyle(0, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help_onboarding, container, false);
        // Starts fully transparent so that onStart can fade the content in.
        root.setAlpha(0);

        View rootLayout = root.findViewById(R.id.root);
        View scrollContent = root.findViewById(R.id.scroll);
        View bottomBar = root.findViewById(R.id.bottom_bar);
        MaterialButton btnStart = root.findViewById(R.id.btn_start_app);
        View btnTg = root.findViewById(R.id.tg);
        View btnMail = root.findViewById(R.id.mail);

        if (rootLayout != null) {
            // The top padding follows the system bars so the scroll content sits below the status
            // bar. The bottom bar's bottom padding equals the keyboard height, for example 800 px
            // while the keyboard is open and 0 when it is hidden, which keeps the bar above the
            // keyboard. All other paddings keep their current values.
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());

                if (scrollContent != null) {

                    scrollContent.setPadding(
                            scrollContent.getPaddingLeft(),
                            bars.top + 0,
                            scrollContent.getPaddingRight(),
                            scrollContent.getPaddingBottom());
                }

                if (bottomBar != null) {
                    bottomBar.setPadding(
                            bottomBar.getPaddingLeft(),
                            bottomBar.getPaddingTop(),
                            bottomBar.getPaddingRight(),
                            ime.bottom);
                }

                // Returning the insets unconsumed lets child views react to them as well.
                return insets;
            });
        }

        // The layout must contain btn_start_app, mail and tg; if any is missing, these calls throw
        // NullPointerException.
        btnStart.setOnClickListener(this::onStartClick);
        btnMail.setOnClickListener(this::onMailClick);
        btnTg.setOnClickListener(this::onTelegramClick);

        // Requests insets right away so the padding applies on first layout. Falls back to the
        // inflated root when the layout has no R.id.root view.
        ViewCompat.requestApplyInsets(rootLayout != null ? rootLayout : root);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Forces the window to fill the screen. Turning off the window animations leaves the
            // alpha fade below as the only transition.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(0);
        }

        View root = getView();
        // Fades only while alpha is below 1, so a later onStart after the fade has finished does
        // not run it again.
        if (root != null && root.getAlpha() < 1.f) {
            root.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .start();
        }
    }

    private void onStartClick(View v) {
        // The host is notified before the dialog is dismissed.
        closeHost();
        dismiss();
    }

    private void onMailClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:info@mail.example"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(),
                    "No email app available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onTelegramClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/example_channel"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(),
                    "Could not open Telegram",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void closeHost() {
        // Notify the host, if it listens
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }
}
