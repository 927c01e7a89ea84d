/*
 * Starts the app's launcher activity under Robolectric in four situations and checks what comes
 * first: the main screen with five bottom tabs, the tool choice for two shared images, a crash
 * report offered once, and the request for all-files access. Each test calls grantAccess before
 * launch. launch builds and sets up the activity in one step, so the AppOps mode, the notification
 * permission and the consent flag must already be in place. launch finds the activity class
 * through the package manager's launcher entry, so the first test also checks that this entry is
 * MainActivity.
 */
package eu.ralvavik.lansavik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.Prefs;
import eu.ralvavik.lansavik.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** All-files access as the settings screen grants it, and notifications allowed. */
    private static void grantAccess(boolean allFiles) {
        // Used only to set up shadows and preferences; each call repeats the whole grant, so a
        // test may call it once before launch.
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.addExternalDir("storage");
        // With allFiles false the mode is MODE_ERRORED, which counts as refused access;
        // withoutAllFilesAccessTheAppAsksForIt relies on that to get the ask dialog.
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Without the consent flag a welcome would be shown, and ShadowDialog's latest dialog in
        // each test would not be the one under test.
        Prefs.getPrefs(app).edit().putBoolean(MainActivity.PRIVACY_ACCEPTED, true).commit(); // and gave the welcome's consent
    }

    /**
     * With a null intent, the launcher's own MAIN/LAUNCHER intent starts the activity; otherwise
     * the given intent does. The class always comes from the first launcher entry, and get(0)
     * throws if none is declared.
     */
    private Activity launch(Intent intent) throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo launcher = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent == null ? main : intent).setup().get();
        // Runs what the activity posted to the main looper during setup, such as its dialogs,
        // before the caller reads ShadowDialog.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launcherShowsMainScreenWithFiveTabs() throws Exception {
        grantAccess(true);
        Activity activity = launch(null);
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.btn_wizard).isShown());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottomnavigationbar)).getMenu();
        // Expected order of the bottom navigation; comparing item by item fails on a reordered tab
        // as well as a missing one.
        int[] tabs = {R.id.action_fix_date, R.id.action_parse, R.id.action_whatsapp, R.id.action_fb_archive, R.id.action_more};
        assertEquals(tabs.length, menu.size());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], menu.getItem(i).getItemId());
        }
        // The first tab, action_fix_date, must be the selected one on start.
        assertTrue(menu.findItem(R.id.action_fix_date).isChecked());
    }

    @Test
    public void sharingTwoImagesAsksWhichToolGetsThem() throws Exception {
        grantAccess(true);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        uris.add(Uri.parse("file:///sdcard/DCIM/b.jpg"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .setClassName(ApplicationProvider.getApplicationContext(), MainActivity.class.getName());
        launch(share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView tools = dialog.getListView();
        // For these two images the dialog must list three tools, with the share_fix_exif label
        // first.
        assertEquals(3, tools.getAdapter().getCount());
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.share_fix_exif),
                tools.getAdapter().getItem(0).toString());
    }

    @Test
    public void afterACrashTheReportIsOfferedOnce() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        grantAccess(true);
        // The read below defaults to true, so the test passes only if the key is present and set
        // to false, not if it is removed.
        Prefs.getPrefs(ctx).edit().putBoolean("crashed", true).commit();
        launch(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the report is what must reset the flag, so that a later launch does not offer
        // it again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Prefs.getPrefs(ctx).getBoolean("crashed", true));
    }

    @Test
    public void withoutAllFilesAccessTheAppAsksForIt() throws Exception {
        grantAccess(false);
        Activity activity = launch(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must start the system settings screen for this app's all-files
        // access, read from the next started activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next.getAction());
    }
}
