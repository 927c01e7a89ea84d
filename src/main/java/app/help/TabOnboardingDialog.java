package app.help;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.widgets.TabOnboardingOverlayView;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

/**
 * Full-screen, transparent tour that steps through bottom navigation tabs and then one host view.
 * stepIndex selects the current entry in steps. Every change to stepIndex is followed by running
 * r, which redraws that step.
 */
public class TabOnboardingDialog extends DialogFragment {

    /**
     * Order matters: showStep hard-codes index 5 as the wizard step, and the last index gets the
     * Finish label.
     */
    private final List<TabStep> steps = new ArrayList<>();
    private int stepIndex = 0;

    /**
     * Exactly one of menuId and viewId is nonzero; 0 means unset. showStep checks viewId first, so
     * a step with both would be treated as a view step.
     */
    private static class TabStep {
        final int menuId;
        final int viewId;
        final int titleRes;
        final int bodyRes;

        TabStep(int menuId, int viewId, int titleRes, int bodyRes) {
            this.menuId = menuId;
            this.viewId = viewId;
            this.titleRes = titleRes;
            this.bodyRes = bodyRes;
        }

        // Menu tab highlight
        static TabStep ofMenu(int menuId, int titleRes, int bodyRes) {
            return new TabStep(menuId, 0, titleRes, bodyRes);
        }

        // Regular view highlight
        static TabStep ofView(int viewId, int titleRes, int bodyRes) {
            return new TabStep(0, viewId, titleRes, bodyRes);
        }
    }

    public interface BottomNavProvider { BottomNavigationView provideBottomNav(); }
    public interface OnboardingHost { void onTourFinished(); }

    /**
     * Redraws the current step using the views captured in onCreateView. It is nulled on teardown,
     * and the back callback skips posting when it is null.
     */
    private Runnable r;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog_Transparent); // full-screen, transparent

        // Build the tour steps
        steps.clear();
        steps.add(TabStep.ofMenu(R.id.action_fix_date, R.string.tab_guide_fix_title, R.string.tab_guide_fix_body));
        steps.add(TabStep.ofMenu(R.id.action_parse, R.string.tab_guide_parse_title, R.string.tab_guide_parse_body));
        steps.add(TabStep.ofMenu(R.id.action_whatsapp, R.string.tab_guide_whatsapp_title, R.string.tab_guide_whatsapp_body));
        steps.add(TabStep.ofMenu(R.id.action_fb_archive, R.string.tab_guide_fb_title, R.string.tab_guide_fb_body));
    // Add more menu and wizard steps
    steps.add(TabStep.ofMenu(R.id.action_more, R.string.tab_guide_more_title, R.string.tab_guide_more_body));
    // Must stay at index 5; the icon and the fix-date tab selection in showStep are keyed to that
    // index.
    steps.add(TabStep.ofView(R.id.btn_wizard, R.string.tab_guide_wizard_title, R.string.tab_guide_wizard_body));

        // Intercept back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                if (stepIndex > 0) {
                    stepIndex--;
                    if (r != null) { View root = getView(); if (root != null) root.post(r); }
                } else {
                    finishOnboarding();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            @Override public void onBackPressed() {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tab_onboarding, container, false);
        // Hidden so the first translation and sizing passes are not seen; the fade-in below runs
        // only while alpha is under 1.
        v.setAlpha(0f); // Start hidden; faded in once the dialog starts
        TabOnboardingOverlayView overlay = v.findViewById(R.id.overlay);
        View bubble = v.findViewById(R.id.bubble);
        View buttonContainer = v.findViewById(R.id.button_container);
        ImageView icon = v.findViewById(R.id.onboarding_icon);
        TextView title = v.findViewById(R.id.onboarding_title);
        TextView body = v.findViewById(R.id.onboarding_body);
        NestedScrollView bubbleScroll = v.findViewById(R.id.bubble_scroll);
        MaterialButton back = v.findViewById(R.id.btn_back);
        MaterialButton next = v.findViewById(R.id.btn_next);
        
        // Store cached bottom inset to avoid relayout
        int[] cachedBottomInset = new int[]{0};
        // Handle system insets (status bar and navigation bar) without resizing
        ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Written before the sizing posts below, which read cachedBottomInset[0].
            cachedBottomInset[0] = navBarInsets.bottom;
            // Apply top inset to button_container (apply directly, not deferred)
            if (buttonContainer != null) {
                // Shift below the status bar
                buttonContainer.setTranslationY(statusBarInsets.top);
                // Now position bubble after layout settles
                buttonContainer.post(() -> postBubblePosition(bubble, buttonContainer));
            }
            // Pad the root for the navigation bar
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navBarInsets.bottom);
            // Defer only necessary layout operations
            view.post(() -> {
                 sizeBubbleFromInsets(view, bubble, title, bubbleScroll, cachedBottomInset);
             });
            // Returned unconsumed so child views still receive the insets.
            return insets;
         });

        // Render current step function
        r = () -> showStep(bubble, buttonContainer, v, title, bubbleScroll, cachedBottomInset, body, icon, overlay, back, next);
        // The first draw can run before any insets arrive, so it sizes with a bottom inset of 0.
        // The inset listener's posted sizing corrects this later.
        r.run();

        // Back tap
        back.setOnClickListener(btn -> goToPreviousStep(btn));

        // Next/Finish tap
        next.setOnClickListener(btn -> goToNextStep(btn));

        // Back button handled via onBackPressed callback (registered in W0)

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        r = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Don't cancel on outside touches
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // Fill entire screen
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                
                // No dim behind the dialog
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                
                // No dim amount and no window animations
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0f;
                window.setAttributes(lp);
                // Window animations are off; the visible entrance is the alpha fade below.
                window.setWindowAnimations(0); // No window animations
            }
        }
        
        // Fade in the root view after dialog is ready
        View root = getView();
        // Only fades when still hidden; after the first fade alpha stays at 1, so later runs skip
        // it.
        if (root != null && root.getAlpha() < 1f) {
            root.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        }
    }

    /**
     * Override bottom nav selected state to match step
     */
    private void checkNavItem(BottomNavigationView nav, int menuId) {
        // Failures are swallowed, and the nav is invalidated even when the item is not found.
        try {
            if (nav.getMenu() != null) {
                android.view.MenuItem item = nav.getMenu().findItem(menuId);
                if (item != null) {
                    item.setCheckable(true);
                    item.setChecked(true);
                }
                nav.invalidate();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Null when the host does not implement BottomNavProvider; callers then clear the highlight or
     * fall back to the root's bottom edge.
     */
    private BottomNavigationView getBottomNav() {
        if (getActivity() instanceof BottomNavProvider) {
            return ((BottomNavProvider) getActivity()).provideBottomNav();
        }
        return null;
    }

    /**
     * Apply responsive sizing to bubble and its scroll after layout is ready.
     */
    private void sizeBubbleAfterScroll(View root, View bubble, TextView title, NestedScrollView bubbleScroll, int[] cachedBottomInset) {
        sizeBubble(root, bubble, title, bubbleScroll, getBottomNav(), cachedBottomInset[0]);
    }

    /**
     * Apply responsive sizing to bubble and its scroll after layout is ready.
     */
    private void sizeBubble(View root, View bubble, TextView title, NestedScrollView bubbleScroll, BottomNavigationView nav, int bottomInset) {
        // Example at density 2: root at y=0 and 2000 px tall, bottomInset 48, no visible nav.
        // bottomAreaTop = 1952. With bubble top 600, title 60 and padding 16, available = 1276.
        // Target = max(240, 1276) = 1276, and bottom padding = 48 + 24 = 72.
        try {
            // Compute responsive height: from bubble top to top of bottom area (nav top or fallback)
            int[] rootLoc = new int[2];
            root.getLocationOnScreen(rootLoc);
            int[] bubbleLoc = new int[2];
            bubble.getLocationOnScreen(bubbleLoc);

            int bottomAreaTop;
            if (nav != null) {
                Rect navRect = new Rect();
                // False when the nav is fully clipped or off-screen; then the root's bottom minus
                // the inset is used instead.
                if (nav.getGlobalVisibleRect(navRect) && nav.getVisibility() == View.VISIBLE) {
                    bottomAreaTop = navRect.top;
                    // Add a small extra gap to the bottom inset when the nav is visible
                    bottomInset += (int) dpToPx(8);
                } else {
                    bottomAreaTop = rootLoc[1] + root.getHeight() - bottomInset;
                }
            } else {
                bottomAreaTop = rootLoc[1] + root.getHeight() - bottomInset;
            }

            // We want visible text: set max height so the scroll can be entirely within screen
            int padding = (int) dpToPx(8); // small gap
            int availableHeight = bottomAreaTop - bubbleLoc[1] - title.getHeight() - padding;

            // Ensure a minimal height
            int minH = (int) dpToPx(120);
            // The 120dp floor can exceed the space left on short screens, pushing the scroll past
            // the bottom area.
            int targetHeight = Math.max(minH, availableHeight);

            ViewGroup.LayoutParams lp = bubbleScroll.getLayoutParams();
            if (lp != null) {
                // Only reassigned on change; this method runs from several posts per step, and
                // each setLayoutParams requests a layout.
                if (lp.height != targetHeight) {
                    lp.height = targetHeight;
                    bubbleScroll.setLayoutParams(lp);
                }
            }

            // Ensure padding at bottom accounts for nav bar plus a small gap
            int desiredBottomPadding = bottomInset + (int) dpToPx(12);
            if (bubbleScroll.getPaddingBottom() != desiredBottomPadding) {
                bubbleScroll.setPadding(bubbleScroll.getPaddingLeft(), bubbleScroll.getPaddingTop(),
                        bubbleScroll.getPaddingRight(), desiredBottomPadding);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Initial step display with exclusive highlighting (call AFTER insets are applied)
     */
    private void showStep(View bubble, View buttonContainer, View root, TextView title, NestedScrollView bubbleScroll, int[] cachedBottomInset, TextView body, ImageView icon, TabOnboardingOverlayView overlay, MaterialButton back, MaterialButton next) {
        // Out-of-range indices do nothing, including stepIndex == steps.size() after Next on the
        // last step.
        if (stepIndex < 0 || stepIndex >= steps.size()) return;
        final TabStep s = steps.get(stepIndex);
        
        // Position bubble after layout
        bubble.post(() -> showStepAfterLayout(bubble, buttonContainer, root, title, bubbleScroll, cachedBottomInset));
        
        title.setText(s.titleRes);
        body.setText(s.bodyRes);
        
            // Show icon only on the wizard step (index 5), hide on others
            if (stepIndex == 5 && icon != null) {
                icon.setVisibility(View.VISIBLE);
            } else if (icon != null) {
                icon.setVisibility(View.GONE);
            }
        
        // Size bubble scroll container after layout with cached insets
        bubbleScroll.post(() -> {
            sizeBubbleAfterScroll(root, bubble, title, bubbleScroll, cachedBottomInset);
        });

        // Compute current bottom nav for selection handling
        BottomNavigationView nav = getBottomNav();

        // Exclusive highlight: either a view target or a menu item
        if (s.viewId != 0) {
            highlightTarget(overlay, s.viewId);
            // On the wizard step, select the fix date tab in bottom nav
            if (stepIndex == 5 && nav != null) {
                // The view step leaves the nav on the fix-date tab. Going back to step 4 reselects
                // that step's own tab below.
                nav.setSelectedItemId(R.id.action_fix_date);
            }
        } else {
            if (nav != null) {
                // Skipped when the tab is already selected, so the same item is not selected again
                // on redraw.
                if (nav.getSelectedItemId() != s.menuId) {
                    nav.setSelectedItemId(s.menuId);
                }
                checkNavItem(nav, s.menuId);
                // Deferred so the tab's position is read after the nav has laid out the new
                // selection.
                highlightNavItemDeferred(overlay, nav, s.menuId);
            } else {
                overlay.setTargetRect(null);
            }
        }

        // Always enabled: at step 0, Back finishes the flow rather than doing nothing.
        back.setEnabled(true);
        // With six steps, index 5 shows Finish.
        next.setText(stepIndex == steps.size() - 1 ? R.string.finish : R.string.next);
    }

    /**
     * Position bubble after the button container layout, then size the bubble scroll
     */
    private void showStepAfterLayout(View bubble, View buttonContainer, View root, TextView title, NestedScrollView bubbleScroll, int[] cachedBottomInset) {
        // Placement is posted first and sizing second. sizeBubble reads the bubble's on-screen
        // top, which includes the translation set in placeBubble.
        postBubblePosition(bubble, buttonContainer);
        
        // Schedule bubble scroll sizing after layout settles; use cached insets only
        bubble.post(() -> {
            sizeBubble(root, bubble, title, bubbleScroll, getBottomNav(), cachedBottomInset[0]);
        });
    }

    /**
     * Highlight a view of the host activity by id (e.g., btn_wizard).
     */
    private void highlightTarget(TabOnboardingOverlayView overlay, int viewId) {
        // No host or no such view clears the highlight rather than keeping the previous rectangle.
        if (getActivity() == null) { overlay.setTargetRect(null); return; }
        View v = getActivity().findViewById(viewId);
        if (v == null) { overlay.setTargetRect(null); return; }
        // Posted so the rectangle is read after the target view's pending layout.
        v.post(() -> highlightView(v, overlay));
    }

    /**
     * Navigate to previous step or finish if at start
     */
    private void goToPreviousStep(View btn) {
        if (stepIndex > 0) {
            stepIndex--;
            View root = getView();
            if (root != null) root.post(r);
        } else {
            finishOnboarding();
        }
    }
    
    /**
     * Navigate to next step or finish if at end
     */
    private void goToNextStep(View btn) {
        // Incremented before the check, so reaching steps.size() means the last step was
        // confirmed.
        if (stepIndex >= steps.size()) return;
        stepIndex++;
        if (stepIndex >= steps.size()) {
            // Select 'Fix Date' tab before closing
            try {
                if (getActivity() instanceof BottomNavProvider) {
                    BottomNavigationView nav = ((BottomNavProvider) getActivity()).provideBottomNav();
                    if (nav != null) {
                        nav.setSelectedItemId(R.id.action_fix_date);
                    }
                }
            } catch (Exception ignored) {}
            
            // Show help tips overlay
            try {
                HelpOnboardingFragment f = new HelpOnboardingFragment();
                f.show(getParentFragmentManager(), "help_onboarding");
            } catch (Exception ignored) {}
            
            // Fade out and dismiss dialog after
            View root = getView();
            if (root != null) {
                android.view.animation.Animation fadeOut = android.view.animation.AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out);
                fadeOut.setAnimationListener(new TabDismissListener(this, root));
                root.startAnimation(fadeOut);
            } else {
                dismiss();
            }
        } else {
            // The redraw is posted rather than run inline, so it happens after this click has been
            // handled.
            View root = getView();
            if (root != null) root.post(r);
        }
    }

    /**
     * Dismiss the tab onboarding dialog
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Finish the full onboarding flow and notify host
     */
    private void finishOnboarding() {
        // Show welcome dialog before notifying host
        showWelcomeDialog();
        notifyHostDone();
    }

    /**
     * Show welcome dialog with privacy disclaimer
     */
    private void showWelcomeDialog() {
        try {
            FragmentManager fm = getParentFragmentManager();
            // The tag check keeps a second welcome dialog from stacking if the flow finishes
            // twice.
            if (fm.findFragmentByTag("welcome_onboarding") == null) {
                WelcomeOnboardingDialog welcome = new WelcomeOnboardingDialog();
                welcome.setCancelable(true);
                welcome.show(fm, "welcome_onboarding");
            }
        } catch (Exception ignored) {}
        
        // Dismiss this dialog after a short delay to let welcome dialog appear
        View root = getView();
        if (root != null) {
            // The 100 ms delay lets the welcome dialog appear before this one goes away.
            root.postDelayed(this::dismissDialog, 100);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Notify host activity that onboarding flow is done
     */
    private void notifyHostDone() {
        // Does nothing when the host does not implement OnboardingHost.
        if (getActivity() instanceof OnboardingHost) {
            ((OnboardingHost) getActivity()).onTourFinished();
        }
    }

    /**
     * Highlight a specific bottom navigation item by id
     */
    private void highlightNavItem(BottomNavigationView nav, int itemId, TabOnboardingOverlayView overlay) {
        // The tab is looked up by the menu item id; if none is found, the highlight is cleared.
        View tab = nav.findViewById(itemId);
        if (tab == null) {
            overlay.setTargetRect(null);
            return;
        }
        Rect screenRect = new Rect();
        if (!tab.getGlobalVisibleRect(screenRect)) {
            overlay.setTargetRect(null);
            return;
        }
        int[] overlayLoc = new int[2];
        overlay.getLocationOnScreen(overlayLoc);
        // Screen coordinates are converted into the overlay's own space, then inset 12dp per side.
        // Example at density 2: a 200x160 px tab becomes 152x112.
        float iconPadding = dpToPx(12);
        RectF target = new RectF(
                screenRect.left - overlayLoc[0] + iconPadding,
                screenRect.top - overlayLoc[1] + iconPadding,
                screenRect.right - overlayLoc[0] - iconPadding,
                screenRect.bottom - overlayLoc[1] - iconPadding
        );
        overlay.setTargetRect(target);
    }

    /**
     * Highlight a regular view with padding
     */
    private void highlightView(View view, TabOnboardingOverlayView overlay) {
        Rect screenRect = new Rect();
        if (!view.getGlobalVisibleRect(screenRect)) {
            overlay.setTargetRect(null);
            return;
        }
        int[] overlayLoc = new int[2];
        overlay.getLocationOnScreen(overlayLoc);
        // The rectangle is inset 8dp on each side, so it is smaller than the view. Example at
        // density 2: 300x100 becomes 268x68.
        float padding = dpToPx(8);
        RectF target = new RectF(
                screenRect.left - overlayLoc[0] + padding,
                screenRect.top - overlayLoc[1] + padding,
                screenRect.right - overlayLoc[0] - padding,
                screenRect.bottom - overlayLoc[1] - padding
        );
        overlay.setTargetRect(target);
    }

    /**
     * Position bubble after layout settles
     */
    private void postBubblePosition(View b, View buttonContainer) {
        try {
            // Wait for buttonContainer layout to finish
            buttonContainer.post(() -> {
                placeBubble(buttonContainer, b);
            });
        } catch (Exception ignored) {}
    }

    /**
     * Place the bubble below the button container once it has been laid out
     */
    private void placeBubble(View buttonContainer, View bubble) {
        // A height of 0 means the container is not laid out yet. This retries on each pass of the
        // queue until it has a height.
        if (buttonContainer.getHeight() == 0) {
            // Layout still settling; requeue
            buttonContainer.post(() -> postBubblePosition(bubble, buttonContainer));
            return;
        }
        float gap = dpToPx(64); // Gap below the button container
        // Example at density 2: status-bar translation 48, container height 120, gap 128 px puts
        // the bubble at 296.
        bubble.setTranslationY(buttonContainer.getTranslationY() + buttonContainer.getHeight() + gap);
        
        // Fade in if invisible
        if (bubble.getVisibility() != View.VISIBLE) {
            bubble.setAlpha(0f);
            bubble.setVisibility(View.VISIBLE);
            bubble.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Post highlight deferred to render after bottom nav layout
     */
    private void highlightNavItemDeferred(TabOnboardingOverlayView overlay, BottomNavigationView nav, int itemId) {
        nav.post(() -> highlightNavItem(nav, itemId, overlay));
    }

    /**
     * Size bubble after insets are applied
     */
    private void sizeBubbleFromInsets(View view, View bubble, TextView title, NestedScrollView bubbleScroll, int[] cachedBottomInset) {
        sizeBubble(view, bubble, title, bubbleScroll, getBottomNav(), cachedBottomInset[0]);
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: 8dp at density 2.75 gives 22.0 px; callers cast to int and truncate.
        return dp * metrics.density;
    }
}
