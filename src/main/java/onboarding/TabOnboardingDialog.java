/*
 * W0 fills steps with five menu-item steps and one final button step; highlightRunnable, built in
 * onCreateView, shows the step at currentStep by setting title and body, selecting the tab when
 * R() is a NavigationProvider, and passing the target's padded bounds in overlay coordinates to
 * the overlay. Back, Next and the b0_2 callback move currentStep and re-post that runnable, or end
 * the tour at either end. Insets and each step queue postAlign and sizeBubble to place and size
 * the bubble. Backing out of step 0 hands a WelcomeOnboardingDialog to J2 and calls
 * OnboardingCallback; passing the last step hands a HelpOnboardingDialog to J2 and fades out.
 */
package onboarding;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.widgets.TabOnboardingOverlayView;

import i.b0_2;

import java.util.ArrayList;
import java.util.List;

import t0.d1_2;
import t0.j0_2;

/**
 * DialogFragment overlay that walks users through the tab-based navigation.
 * Highlights the bottom navigation tabs and the wizard button one step at a time.
 */
public class TabOnboardingDialog extends DialogFragment {

    /**
     * Raw list, so entries are cast back to StepEntry where they are read; steps must be filled
     * before highlightRunnable first runs, or its range check makes it do nothing.
     */
    private final List steps = new ArrayList<>();
    /**
     * Index into steps, starting at 0; nextStep can push it to steps.size() while finishing, and
     * highlightRunnable's range check ignores that value.
     */
    private int currentStep = 0;
    /**
     * Built in onCreateView and set to null in d1; the b0_2 callback skips re-posting while it is
     * null.
     */
    private Runnable highlightRunnable;

    /**
     * When R() implements this, the dialog selects and highlights tabs in the returned view;
     * otherwise menu-item steps clear the highlight instead.
     */
    public interface NavigationProvider {
        BottomNavigationView getNavigationView();
    }

    /**
     * Callback to notify the activity when onboarding is complete.
     */
    public interface OnboardingCallback {
        /**
         * Reached only by going back from step 0; finishing the last step through nextStep never
         * calls it.
         */
        void onOnboardingFinished();
    }

    /**
     * Each factory leaves the other id at 0, which highlightRunnable treats as absent, testing
     * targetViewId before menuItemId.
     */
    private static class StepEntry {
        final int menuItemId;
        final int targetViewId;
        final int titleRes;
        final int bodyRes;

        StepEntry(int menuItemId, int targetViewId, int titleRes, int bodyRes) {
            this.menuItemId = menuItemId;
            this.targetViewId = targetViewId;
            this.titleRes = titleRes;
            this.bodyRes = bodyRes;
        }

        static StepEntry ofMenuItem(int menuItemId, int titleRes, int bodyRes) {
            return new StepEntry(menuItemId, 0, titleRes, bodyRes);
        }

        static StepEntry ofButton(int targetViewId, int titleRes, int bodyRes) {
            return new StepEntry(0, targetViewId, titleRes, bodyRes);
        }
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        setStyle(STYLE_NORMAL, eu.ralvavik.lansavik.R.style.FullScreenDialog_Transparent);

        // Cleared first so a repeated call does not append a second set of six steps.
        steps.clear();
        steps.add(StepEntry.ofMenuItem(
            eu.ralvavik.lansavik.R.ResourceIds.action_fix_date,
            eu.ralvavik.lansavik.R.string.tab_guide_fix_title,
            eu.ralvavik.lansavik.R.string.tab_guide_fix_body));
        steps.add(StepEntry.ofMenuItem(
            eu.ralvavik.lansavik.R.ResourceIds.action_parse,
            eu.ralvavik.lansavik.R.string.tab_guide_parse_title,
            eu.ralvavik.lansavik.R.string.tab_guide_parse_body));
        steps.add(StepEntry.ofMenuItem(
            eu.ralvavik.lansavik.R.ResourceIds.action_whatsapp,
            eu.ralvavik.lansavik.R.string.tab_guide_whatsapp_title,
            eu.ralvavik.lansavik.R.string.tab_guide_whatsapp_body));
        steps.add(StepEntry.ofMenuItem(
            eu.ralvavik.lansavik.R.ResourceIds.action_fb_archive,
            eu.ralvavik.lansavik.R.string.tab_guide_fb_title,
            eu.ralvavik.lansavik.R.string.tab_guide_fb_body));
        steps.add(StepEntry.ofMenuItem(
            eu.ralvavik.lansavik.R.ResourceIds.action_more,
            eu.ralvavik.lansavik.R.string.tab_guide_more_title,
            eu.ralvavik.lansavik.R.string.tab_guide_more_body));
        // Must stay last: highlightRunnable hard-codes index 5 for the icon and the
        // action_fix_date reset, and nextStep finishes right after the last entry.
        steps.add(StepEntry.ofButton(
            eu.ralvavik.lansavik.R.ResourceIds.btn_wizard,
            eu.ralvavik.lansavik.R.string.tab_guide_wizard_title,
            eu.ralvavik.lansavik.R.string.tab_guide_wizard_body));

        // Mirrors previousStep: at step 0 it finishes the tour, otherwise it steps back one and
        // re-posts the highlight, but only while highlightRunnable is non-null.
        Y1().m().h(this, new b0_2(true) {
            @Override public void d() {
                if (currentStep > 0) {
                    currentStep--;
                    if (highlightRunnable != null) {
                        View v = C0();
                        if (v != null) v.post(highlightRunnable);
                    }
                } else {
                    finishOnboarding();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View v = inflater.inflate(eu.ralvavik.lansavik.R.layout.dialog_tab_onboarding, container, false);
        // Keep the dialog hidden until t1() fades it in after the first layout pass.
        v.setAlpha(0f);

        TabOnboardingOverlayView overlay = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.overlay);
        View bubble = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.bubble);
        View buttonContainer = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.button_container);
        ImageView icon = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.onboarding_icon);
        TextView title = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.onboarding_title);
        TextView body = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.onboarding_body);
        NestedScrollView bubbleScroll = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.bubble_scroll);
        MaterialButton backButton = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.btn_back);
        MaterialButton nextButton = v.findViewById(eu.ralvavik.lansavik.R.ResourceIds.btn_next);
        // Store bottom nav inset height for sizing the bubble
        final int[] bottomNavHeight = {0};
        // Move the buttons below the status bar and pad the root above the navigation bar
        j0_2.q0(v, (view, insets) -> {
            // bottomNavHeight is a one-element array so this lambda can store a value that the
            // later posted sizeBubble calls read.
            k0.b_2 statusBarInsets = insets.f(d1_2.n_2.e());
            k0.b_2 navBarInsets = insets.f(d1_2.n_2.d());

            // Store bottom nav height for use in positioning
            bottomNavHeight[0] = navBarInsets.d;

            if (buttonContainer != null) {
                // Translates rather than pads, so the container's layout size is unchanged and
                // postAlign must add the translation when placing the bubble.
                buttonContainer.setTranslationY(statusBarInsets.b);
                // Posted so the container has a chance to get a height; postAlign itself re-posts
                // until it does.
                buttonContainer.post(() -> postAlign(bubble, buttonContainer));
            }

            // Only the bottom padding changes, and it is replaced rather than added to, so
            // repeated inset passes do not accumulate.
            v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                navBarInsets.d
            );

            // Re-sizes after the padding change, using the latest stored bottom inset.
            v.post(() -> sizeBubble(v, bubble, title, bubbleScroll, getNavigation(), bottomNavHeight[0]));

            // Insets are returned unconsumed
            return insets;
        });

        // Reads currentStep when it runs, not when it was posted; an index outside
        // 0..steps.size()-1 makes it do nothing.
        highlightRunnable = () -> {
            if (currentStep >= 0 && currentStep < steps.size()) {
                StepEntry step = (StepEntry) steps.get(currentStep);
                // postAlign's posted work is queued ahead of the inner sizeBubble post, so sizing
                // normally measures the bubble after it has been moved.
                bubble.post(() -> {
                    postAlign(bubble, buttonContainer);
                    bubble.post(() -> sizeBubble(v, bubble, title, bubbleScroll, getNavigation(), bottomNavHeight[0]));
                });
                title.setText(step.titleRes);
                body.setText(step.bodyRes);
                // Step 5 is the wizard button step, the only one showing the icon
                if (currentStep == 5 && icon != null) {
                    icon.setVisibility(View.VISIBLE);
                } else if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
                // Queued after setText so the new title's height can feed sizeBubble's
                // available-space calculation.
                bubbleScroll.post(() -> sizeBubble(v, bubble, title, bubbleScroll, getNavigation(), bottomNavHeight[0]));
                BottomNavigationView nav = getNavigation();
                int targetViewId = step.targetViewId;
                // A non-zero targetViewId marks the button step; its view is looked up through
                // R().findViewById rather than in the navigation bar.
                if (targetViewId != 0) {
                    highlightById(overlay, targetViewId);
                    if (currentStep == 5 && nav != null) {
                        nav.setSelectedItemId(eu.ralvavik.lansavik.R.ResourceIds.action_fix_date);
                    }
                } else if (nav != null) {
                    int menuItemId = step.menuItemId;
                    // setSelectedItemId is skipped when the tab is already selected;
                    // selectMenuItem still marks the menu item checked either way.
                    if (nav.getSelectedItemId() != menuItemId) {
                        nav.setSelectedItemId(menuItemId);
                    }
                    selectMenuItem(nav, step.menuItemId);
                    // Highlighting is posted to nav so the tab's bounds are read after the
                    // selection change has had a chance to lay out.
                    highlightMenuItem(overlay, nav, step.menuItemId);
                } else {
                    overlay.setTargetRect(null);
                }
                // Back stays enabled on every step, including step 0, where it leads to
                // finishOnboarding.
                backButton.setEnabled(true);
                // Example: with six steps, currentStep 5 shows finish and steps 0 to 4 show next.
                nextButton.setText(currentStep == steps.size() - 1
                    ? eu.ralvavik.lansavik.R.string.finish
                    : eu.ralvavik.lansavik.R.string.next);
            }
        };
        // Runs once right away so the first step's text and selection are set before the view is
        // returned; its overlay and sizing work is posted.
        highlightRunnable.run();

        backButton.setOnClickListener(unused -> {
            previousStep();
        });
        nextButton.setOnClickListener(unused -> {
            nextStep();
        });

        return v;
    }

    @Override
    public void d1() {
        super.d1();
        // With the field null, the b0_2 callback's null check stops it re-posting a runnable that
        // captures the old view tree.
        highlightRunnable = null;
    }

    @Override
    public void t1() {
        super.t1();
        Dialog dialog = x2();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.MATCH_PARENT);
                // Transparent background for dialog window
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Remove dim overlay
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Explicitly set dim amount to 0
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                window.setAttributes(params);
                window.setWindowAnimations(0);
            }
        }
        
        // Fade in the dialog
        View root = C0();
        if (root != null) {
            // The alpha check avoids restarting the 300 ms fade when the root is already fully
            // visible, for example on a second call.
            if (root.getAlpha() < 1.0f) {
                root.animate().alpha(1.0f).setDuration(300).start();
            }
        }
    }

    /**
     * From step 0, Back ends the tour through finishOnboarding instead of wrapping; otherwise it
     * steps back one, e.g. from 2 to 1, and re-posts the highlight.
     */
    private void previousStep() {
        if (currentStep > 0) {
            currentStep--;
            View root = C0();
            if (root != null) {
                root.post(highlightRunnable);
            }
            return;
        }
        finishOnboarding();
    }

    /**
     * Example: with six steps, Next on step 5 makes currentStep 6 and runs the finish sequence;
     * after that the early return stops further taps during the fade from repeating it.
     */
    private void nextStep() {
        if (currentStep >= steps.size()) {
            return;
        }
        if (++currentStep >= steps.size()) {
            // Each hand-off sits in its own try block, so a failure selecting the tab does not
            // stop the help dialog or the fade-out.
            try {
                if (R() instanceof NavigationProvider) {
                    BottomNavigationView nav = ((NavigationProvider) R()).getNavigationView();
                    if (nav != null) {
                        nav.setSelectedItemId(eu.ralvavik.lansavik.R.ResourceIds.action_fix_date);
                    }
                }
            } catch (Exception e) { }
            try {
                new HelpOnboardingDialog().J2(m0(), "help_onboarding");
            } catch (Exception e) { }
            View root = C0();
            if (root != null) {
                Animation fadeOut = AnimationUtils.loadAnimation(Z1(), eu.ralvavik.lansavik.R.anim.fade_out);
                // TabAnimationListener posts the u2() call to root once the animation ends, so
                // u2() runs only after the fade-out.
                fadeOut.setAnimationListener(new TabAnimationListener(this, root));
                root.startAnimation(fadeOut);
            } else {
                u2();
            }
        } else {
            View root = C0();
            if (root != null) {
                root.post(highlightRunnable);
            }
        }
    }

    /**
     * Sizes the bubble's scroll area to fit between the bubble's top and the
     * bottom navigation (or the root's bottom minus the inset).
     */
    private void sizeBubble(View root, View bubble, TextView title, NestedScrollView bubbleScroll,
                            BottomNavigationView nav, int bottomInset) {
        try {
            int[] rootLoc = new int[2];
            root.getLocationOnScreen(rootLoc);
            int[] bubbleLoc = new int[2];
            bubble.getLocationOnScreen(bubbleLoc);
            int bottom;
            // With a visible navigation bar the limit is its top edge on screen and the padding
            // gets an extra 8dp; otherwise the limit is the root's bottom on screen minus the
            // stored inset.
            if (nav != null) {
                Rect navBounds = new Rect();
                if (nav.getGlobalVisibleRect(navBounds) && nav.getVisibility() == View.VISIBLE) {
                    bottom = navBounds.top;
                    bottomInset += (int) dpToPx(8);
                } else {
                    bottom = rootLoc[1] + root.getHeight() - bottomInset;
                }
            } else {
                bottom = rootLoc[1] + root.getHeight() - bottomInset;
            }
            // Example: bottom 1800, bubble top 1000, title 100 and 8dp at density 2 (16px) leave
            // 684px; anything under 120dp (240px here) is raised to 120dp.
            int available = bottom - bubbleLoc[1] - title.getHeight() - (int) dpToPx(8);
            int height = Math.max((int) dpToPx(120), available);
            ViewGroup.LayoutParams params = bubbleScroll.getLayoutParams();
            // Layout params and padding are set only when they change, avoiding a fresh layout
            // request from each of the repeated posted calls.
            if (params != null && params.height != height) {
                params.height = height;
                bubbleScroll.setLayoutParams(params);
            }
            // Example: a 48px inset with a visible nav at density 2 becomes 64px, and adding 12dp
            // (24px) gives 88px of bottom padding.
            int paddingBottom = bottomInset + (int) dpToPx(12);
            if (bubbleScroll.getPaddingBottom() != paddingBottom) {
                bubbleScroll.setPadding(bubbleScroll.getPaddingLeft(), bubbleScroll.getPaddingTop(),
                    bubbleScroll.getPaddingRight(), paddingBottom);
            }
        } catch (Exception e) { }
    }

    /**
     * A null R() or a missing target view clears the highlight; otherwise the bounds are read in a
     * post on the target view.
     */
    private void highlightById(TabOnboardingOverlayView overlay, int targetId) {
        if (R() == null) {
            overlay.setTargetRect(null);
            return;
        }
        View targetView = R().findViewById(targetId);
        if (targetView == null) {
            overlay.setTargetRect(null);
            return;
        }
        targetView.post(() -> highlightRect(targetView, overlay));
    }

    /**
     * Posting to nav defers the tab lookup until after the selection made just before this call is
     * processed.
     */
    private void highlightMenuItem(TabOnboardingOverlayView overlay, BottomNavigationView nav, int menuItemId) {
        nav.post(() -> highlightTab(nav, menuItemId, overlay));
    }

    private void dismissDialog() {
        v2();
    }

    /**
     * Places v1 64dp below v2 once v2 has been laid out, fading v1 in if it was hidden.
     */
    private void postAlign(View v1, View v2) {
        try {
            v2.post(() -> {
                // A zero height means v2 has not been laid out yet, so the call re-posts itself
                // and repeats for as long as the height stays 0.
                if (v2.getHeight() == 0) {
                    v2.post(() -> postAlign(v1, v2));
                    return;
                }
                // Example: translation 72px, height 120px and 64dp at density 2 (128px) put v1 at
                // 320px.
                v1.setTranslationY(v2.getTranslationY() + v2.getHeight() + dpToPx(64));
                if (v1.getVisibility() != View.VISIBLE) {
                    v1.setAlpha(0f);
                    v1.setVisibility(View.VISIBLE);
                    v1.animate().alpha(1f).setDuration(200).start();
                }
            });
        } catch (Exception _ex) { }
    }

    /**
     * Multiplies by the density from s0().getDisplayMetrics(); at density 3, 8dp gives 24px.
     */
    private float dpToPx(float dp) {
        return dp * s0().getDisplayMetrics().density;
    }

    private void notifyHost() {
        // Notifies R() only when it implements OnboardingCallback; null and any other result fail
        // the instanceof test and are skipped.
        if (R() instanceof OnboardingCallback) {
            ((OnboardingCallback) R()).onOnboardingFinished();
        }
    }

    /**
     * Converts the target's global visible rect into overlay-local coordinates by subtracting the
     * overlay's screen position, then insets each side by 8dp; e.g. 100 to 300 with the overlay at
     * x 0 and density 2 gives 116 to 284. A target with no visible part clears the highlight.
     */
    private void highlightRect(View targetView, TabOnboardingOverlayView overlay) {
        Rect bounds = new Rect();
        if (!targetView.getGlobalVisibleRect(bounds)) {
            overlay.setTargetRect(null);
            return;
        }
        int[] loc = new int[2];
        overlay.getLocationOnScreen(loc);
        float padding = dpToPx(8);
        overlay.setTargetRect(new RectF(
            bounds.left - loc[0] + padding,
            bounds.top - loc[1] + padding,
            bounds.right - loc[0] - padding,
            bounds.bottom - loc[1] - padding));
    }

    private void finishOnboarding() {
        // showWelcome runs before notifyHost, so the callback fires after the welcome dialog has
        // been handed to J2 and this dialog's v2() has been scheduled.
        showWelcome();
        notifyHost();
    }

    private void showWelcome() {
        try {
            FragmentManager fm = m0();
            // Creation is skipped when fm.k0 returns non-null for this tag; the same tag is passed
            // to J2 below.
            if (fm.k0("welcome_onboarding") == null) {
                DialogFragment welcome = new WelcomeOnboardingDialog();
                welcome.F2(true);
                welcome.J2(fm, "welcome_onboarding");
            }
        } catch (Exception e) {
        }
        // Dismiss this dialog shortly after showing the welcome screen
        View root = C0();
        // Without a root view there is nothing to post to, so v2() runs immediately instead of
        // after 100 ms.
        if (root != null) {
            root.postDelayed(this::dismissDialog, 100);
        } else {
            dismissDialog();
        }
    }

    /**
     * Looks up the view with the menu item's id inside nav, then converts and insets its bounds as
     * highlightRect does, but by 12dp per side; a missing or invisible tab clears the highlight.
     */
    private void highlightTab(BottomNavigationView nav, int menuItemId, TabOnboardingOverlayView overlay) {
        View tabView = nav.findViewById(menuItemId);
        if (tabView == null) {
            overlay.setTargetRect(null);
            return;
        }
        Rect bounds = new Rect();
        if (!tabView.getGlobalVisibleRect(bounds)) {
            overlay.setTargetRect(null);
            return;
        }
        int[] loc = new int[2];
        overlay.getLocationOnScreen(loc);
        float padding = dpToPx(12);
        overlay.setTargetRect(new RectF(
            bounds.left - loc[0] + padding,
            bounds.top - loc[1] + padding,
            bounds.right - loc[0] - padding,
            bounds.bottom - loc[1] - padding
        ));
    }

    /**
     * Marks the item checkable and checked directly on the menu, then invalidates nav; an unknown
     * id skips the marking but still invalidates, and any exception is ignored.
     */
    private void selectMenuItem(BottomNavigationView nav, int menuItemId) {
        try {
            if (nav.getMenu() != null) {
                MenuItem item = nav.getMenu().findItem(menuItemId);
                if (item != null) {
                    item.setCheckable(true);
                    item.setChecked(true);
                }
                nav.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null unless R() implements NavigationProvider, and the provider itself may return
     * null; every caller checks for null.
     */
    private BottomNavigationView getNavigation() {
        if (R() instanceof NavigationProvider) {
            return ((NavigationProvider) R()).getNavigationView();
        }
        return null;
    }
}
