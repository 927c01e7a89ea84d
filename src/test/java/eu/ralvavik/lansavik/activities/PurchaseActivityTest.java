/*
 * Opens PurchaseActivity the way a user reaches it, from the upgrade button in the action dialog
 * of the second tab, and also directly through PurchaseActivity.newIntent. The first test checks
 * the offered prices and terms, hands the screen's result back to MainActivity by hand, and
 * expects exactly one PlayStore log entry with premium still off. The second test checks only the
 * result code of the subscribe button. setUp clears preferences, then sets consent and grants
 * access, so no welcome or permission dialog comes before the upgrade dialog.
 */
package eu.ralvavik.lansavik.activities;

import static brivalix.BrivaLixFragmentTest.settle;
import static brivalix.BrivaLixFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.Prefs;
import eu.ralvavik.lansavik.R;
import util.PremiumChecker;

/** The purchase screen and the store service, on the store stand-in: the app stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Clearing comes first and consent is written afterwards, so the consent flag is not wiped
        // by the clear.
        Prefs.getPrefs(app).edit().clear().commit(); // the cached preferences outlive a test
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user: no welcome
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void anUpgradeButtonOpensThePurchaseScreenWithTheStoresPricesAndItsFlowEndsUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click is followed by settle(2), so the next view or dialog exists before it is
        // looked up.
        settle(2);
        main.findViewById(R.id.action_parse).performClick();
        settle(2);
        main.findViewById(R.id.select_action).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_premium).performClick();
        settle(2);
        // The upgrade starts PurchaseActivity for a result; the same intent builds the screen and
        // later identifies the request when answering main.
        Intent offers = shadowOf(main).getNextStartedActivityForResult().intent;
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, offers).setup().get();
        String shown = texts(screen.getWindow().getDecorView());
        // The gathered text is the failure message; both prices, "2.5" and "3 years" must all
        // appear on the screen.
        assertTrue(shown, shown.contains("€25.00") && shown.contains("€10.00") && shown.contains("2.5") && shown.contains("3 years"));
        screen.findViewById(R.id.btnLifetime).performClick();
        // Activities built separately are not linked, so the test delivers the purchase screen's
        // result code and intent to main itself.
        shadowOf(main).receiveResult(offers, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(2);
        // Exactly one entry under the PlayStore tag; a second launch of the flow or none would
        // fail.
        assertEquals(1, ShadowLog.getLogsForTag("PlayStore").size()); // the store's billing flow, which the buyer leaves
        assertFalse(PremiumChecker.isPremium(main));
    }

    @Test
    public void subscribeAnswersWithTheSubscription() throws Exception {
        // Built from newIntent with two price strings and two ints given as 0, without going
        // through the main screen.
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, PurchaseActivity.newIntent(app, "€25.00", "€10.00", 0, 0)).setup().get();
        screen.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(11, shadowOf(screen).getResultCode());
    }
}
