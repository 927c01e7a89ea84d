/*
 * Robolectric tests of the first start and the FAQ. The start helper builds MainActivity and
 * settles the main looper, tap clicks a view inside a dialog fragment, and answerPolicy finishes
 * the privacy policy screen and returns its result to the main screen. The tests follow the
 * welcome, policy, tour and help sheet by their fragment tags and check the stored consent. A
 * second start in the same test shares the preferences, so it shows what a later launch would see.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.FaqActivity;
import eu.ralvavik.lansavik.activities.MainActivity;
import eu.ralvavik.lansavik.activities.PrivacyPolicyActivity;

/** A new install's first start (welcome, privacy consent, tour, help sheet), and the FAQ from the menu. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The static field is reset before each test, so each test begins with a new install's
        // preferences.
        ReflectionHelpers.setStaticField(Prefs.class, "prefs", null); // a new install's preferences
        ShadowEnvironment.addExternalDir("storage");
        // Sets the all-files storage app op to allowed for this app's uid.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Notification permission is granted before any activity starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager is set up for tests before MainActivity is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    static void settle() {
        // Advances the fake clock by two seconds and runs the main-looper tasks that fall due in
        // that time, so dialogs and fragment transactions have been carried out before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static void tap(DialogFragment dialog, int id) {
        // requireView throws if the dialog has no view yet; the settle afterwards lets the click's
        // effects run.
        dialog.requireView().findViewById(id).performClick();
        settle();
    }

    /** The privacy policy that the welcome opened, answered with its button; its result goes back to the main screen. */
    static void answerPolicy(MainActivity main, int button) {
        // The policy screen must already have been started, by the welcome on a first start;
        // otherwise getNextStartedActivity returns null and the next line fails.
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        screen.findViewById(button).performClick();
        // Both the agree and the reject button must finish the policy screen.
        assertTrue(screen.isFinishing());
        // The screen's result code is passed back to MainActivity against the same intent, with no
        // data.
        shadowOf(main).receiveResult(policy, shadowOf(screen).getResultCode(), null);
        settle();
    }

    @Test
    public void aNewInstallWalksThroughWelcomeConsentAndTourAndTheNextStartShowsNone() {
        MainActivity main = start();
        FragmentManager fm = main.getSupportFragmentManager();
        DialogFragment welcome = (DialogFragment) fm.findFragmentByTag("welcome_onboarding");
        assertNotNull(welcome);
        // The policy is agreed to before Continue; the test then expects the welcome to close and
        // consent to be stored.
        answerPolicy(main, R.id.button_agree);
        tap(welcome, R.id.button_continue);
        assertNull(fm.findFragmentByTag("welcome_onboarding"));
        assertTrue(Prefs.getPrefs(app).getBoolean(MainActivity.PRIVACY_ACCEPTED, false));
        DialogFragment tour = (DialogFragment) fm.findFragmentByTag("tab_onboarding");
        // Order in which the tour selects items on the bottom bar; each of the five Next taps is
        // checked against the next entry.
        int[] tabs = {R.id.action_parse, R.id.action_whatsapp, R.id.action_fb_archive, R.id.action_more, R.id.action_fix_date};
        for (int tab : tabs) { // the tour selects each tab in turn, then the wizard button's
            tap(tour, R.id.btn_next);
            assertEquals(tab, main.provideBottomNav().getSelectedItemId());
        }
        tap(tour, R.id.btn_next); // Finish
        assertNull(fm.findFragmentByTag("tab_onboarding"));
        DialogFragment help = (DialogFragment) fm.findFragmentByTag("help_onboarding");
        // The mail action must start an ACTION_SENDTO intent.
        tap(help, R.id.mail);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        tap(help, R.id.btn_start_app);
        assertNull(fm.findFragmentByTag("help_onboarding"));

        // The second start shares the stored consent, so no welcome appears and no policy screen
        // is started.
        MainActivity next = start();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("welcome_onboarding"));
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void declinedPolicyLeavesTheWelcomeWithoutConsentAndTheNextStartAsksAgain() {
        MainActivity main = start();
        // After a reject, the welcome must stay open, consent must stay unset and the tour must
        // not start.
        answerPolicy(main, R.id.button_reject);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("welcome_onboarding"));
        assertFalse(Prefs.getPrefs(app).getBoolean(MainActivity.PRIVACY_ACCEPTED, false));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab_onboarding"));

        // Because nothing was stored, a new start shows the welcome again.
        MainActivity next = start();
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag("welcome_onboarding"));
    }

    @Test
    public void continueAfterADeclinedPolicyRecordsNoConsent() {
        MainActivity main = start();
        DialogFragment welcome = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("welcome_onboarding");
        answerPolicy(main, R.id.button_reject);
        // Continue after a reject must neither store consent nor close the welcome.
        tap(welcome, R.id.button_continue);
        assertFalse(Prefs.getPrefs(app).getBoolean(MainActivity.PRIVACY_ACCEPTED, false));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("welcome_onboarding"));
    }

    @Test
    public void theFaqFromTheMenuExpandsAQuestion() {
        // Consent is stored beforehand, so the start skips the welcome and the menu can be reached
        // directly.
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit();
        MainActivity main = start();
        ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_faq, 0);
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
        // visible() attaches the activity's window so the list can be measured and laid out below.
        Activity screen = Robolectric.buildActivity(FaqActivity.class, faq).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.faq_list);
        // An exact 720 by 1280 measure and layout makes the RecyclerView create its rows, so
        // getChildAt can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View question = list.getChildAt(1); // under the first category's heading
        View answer = question.findViewById(R.id.faq_answer);
        // Answers start out collapsed.
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        settle();
        // A second layout applies the expansion to the rows. The row at index 1 is fetched again
        // because the list may have rebound it.
        list.layout(0, 0, 720, 1280);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.faq_answer).getVisibility());
    }
}
