/*
 * Hosts the app's main screen. onCreate wires the toolbar, drawer, bottom navigation and wizard
 * button, starts the store service, then either offers a crash report or runs the permission
 * checks. The static relay methods take the activity as their first argument and have the shapes
 * of the click, dialog, menu and result callbacks registered here. s_Context lets other screens
 * reach the live instance to mark tabs, recreate it or open the purchase screen. At start a
 * one-thread executor looks for unfinished background work and brings the matching tool or the
 * wizard back; shared media becomes file items and goes to the tool chosen in a dialog.
 */
package eu.ralvavik.lansavik.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.billing.StoreService;
import app.billing.StoreServiceFactory;
import app.adapter.LogsAdapter;
import app.callbacks.HostFragment;
import app.datefilter.HomeFragment;
import app.model.DocumentFileItem;
import app.model.FileItem;
import app.util.MediaFileUtils;
import brivalix.BrivaLixFragment;
import callbacks.ReattachableFragment;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;
import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;
import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;

import app.callbacks2.MainActivityCallback;
import app.callbacks2.MainClickListener;
import app.callbacks2.MainDialogClickListener;
import app.callbacks2.MainDialogClickListenerB;
import app.callbacks2.MainDialogClickListenerT;
import app.callbacks2.MainDialogClickListenerU;
import app.callbacks2.MainDialogDismissListener;
import app.callbacks2.MainImportRunnable;
import app.callbacks2.MainInsetsListener;
import app.callbacks2.MainInsetsListenerP;
import app.callbacks2.MainMenuItemClickListener;
import app.callbacks2.MainIntentDialogClickListener;
import app.callbacks2.MainNavigationListener;
import app.callbacks2.MainNeutralDialogClickListener;
import app.callbacks2.MainOverflowItemClickListener;
import app.callbacks2.MainRefreshRunnable;
import app.callbacks2.MainRefreshRunnable2;
import app.callbacks2.MainTextDialogListener;
import app.callbacks2.MainRunnableH;
import app.callbacks2.MainGroupItemClickListener;
import app.callbacks2.MainRunnableD;
import app.callbacks2.MainRunnableR;
import app.callbacks2.MainSecondDialogClickListener;
import app.databinding.ActivityMainBinding;
import app.help.TabOnboardingDialog;
import app.help.WelcomeOnboardingDialog;
import app.util.FileLogger;
import app.util.Prefs;
import eu.ralvavik.lansavik.databinding.LogsBinding;
import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.utils.Localization;

/**
 * The main screen: toolbar, drawer, bottom navigation whose tabs swap a fragment into
 * fragment_container, and the wizard button. Shared files arrive here too.
 */
public class MainActivity extends BaseActivity implements StoreService.PremiumListener,
        WelcomeOnboardingDialog.PrivacyAcceptedListener, TabOnboardingDialog.BottomNavProvider {
    /** The live instance, set in onCreate and cleared in onDestroy. */
    public static Context s_Context;

    /**
     * Set in onCreate, and every relay method reaches its views through it, so none of them may
     * run before setContentView.
     */
    ActivityMainBinding binding;
    /** The tool chosen in the share dialog: 0 fix from EXIF, 1 parse file name, 2 edit dates. */
    int selectedAction;
    /**
     * Registered in onCreate, before the activity is started, as registerForActivityResult
     * requires; relayRequestAllFilesAccess launches it.
     */
    ActivityResultLauncher<Intent> allFilesAccessLauncher;
    /**
     * Created, attached and connected in onCreate, resumed in onResume and destroyed in onDestroy;
     * openPremium reaches it through s_Context.
     */
    StoreService storeService;
    /** The work tags of the tools whose running work shows again when the app starts, and their tabs. */
    static final String[] REATTACH_TAGS = {FbInstaGalleryFixFragment.class.getName()};
    /**
     * Runs parallel to REATTACH_TAGS, so the tab at index i belongs to the tag at index i and both
     * arrays must grow together. Each tag is also the fragment class name that relayReattachWorker
     * instantiates.
     */
    static final int[] REATTACH_TABS = {R.id.action_fb_archive};
    /** Where the welcome's privacy consent is kept: until it is there, each start shows the welcome. */
    public static final String PRIVACY_ACCEPTED = "privacy_accepted";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before super receives it, so every resource
        // lookup of this activity already uses the chosen language.
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that static helpers called later in onCreate, such as selectNavigationItem,
        // already find this instance.
        s_Context = this;
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarMain.bottomNavigationContainer, new MainInsetsListener());
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarMain.toolbar.getRoot(), new MainInsetsListenerP());
        setSupportActionBar(binding.appBarMain.toolbar.toolbar);
        // The navigation icon opens the drawer from the start edge without animation.
        binding.appBarMain.toolbar.toolbar.setNavigationOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START, false));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The service is attached with this activity as both host and PremiumListener before it
        // connects, so the premium callbacks below can arrive; the update check and review request
        // follow.
        storeService = StoreServiceFactory.create();
        storeService.attach(this, this);
        storeService.connect();
        storeService.checkForUpdate();
        storeService.requestReview();
        allFilesAccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MainActivityCallback(this));
        binding.appBarMain.bottomNavigationBar.setOnNavigationItemSelectedListener(new MainNavigationListener(this));
        binding.appBarMain.btnWizard.setOnClickListener(new MainClickListener(this));
        // These runnables are posted rather than run, so they execute on the main thread after
        // onCreate returns and the view hierarchy is attached.
        binding.getRoot().post(new MainRefreshRunnable2(this));
        binding.getRoot().post(new MainRunnableR(this));
        binding.getRoot().post(new MainRefreshRunnable(this));
        // Only on a fresh start, because after recreation the fragment manager restores the shown
        // fragment, and setSelectedItemId would fire the navigation listener and swap in a new
        // one.
        if (savedInstanceState == null) {
            binding.appBarMain.bottomNavigationBar.setSelectedItemId(R.id.action_fix_date);
        }
        // The executor goes to the query so relayFindWorkResults can shut it down when done, and
        // the blocking WorkManager query stays off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new MainImportRunnable(this, REATTACH_TAGS, WorkManager.getInstance(this),
                WizardStepGalleryFixFragment.TAG, executor));
        // A stored crash flag shows the report dialog in place of the permission checks for this
        // start. Only the two send handlers below clear the flag, so it stays set while no report
        // is sent.
        if (Prefs.getPrefs(this).getBoolean("crashed", false)) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.crash_title)
                    .setMessage(R.string.crash_message)
                    .setNeutralButton(R.string.send_with_logs, new MainNeutralDialogClickListener(this))
                    .setPositiveButton(R.string.send_without_logs, new MainDialogClickListenerB(this))
                    .setNegativeButton(R.string.cancel, new MainDialogDismissListener())
                    .show();
        } else {
            checkPermissions();
        }
        // After recreation the same intent is still attached, so handling it only on a fresh start
        // keeps the share dialog from showing twice.
        if (savedInstanceState == null) {
            handleSharedIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The logs item gets no listener of its own, so its tap reaches onOptionsItemSelected. The
        // FAQ, About and About me items share one listener type and are the ids that relayFaqMenu
        // tells apart.
        menu.add(Menu.NONE, R.id.action_logs, Menu.NONE, R.string.logs);
        menu.add(Menu.NONE, R.id.action_wizard, Menu.NONE, R.string.wizard).setOnMenuItemClickListener(new MainGroupItemClickListener(this));
        menu.add(Menu.NONE, R.id.action_faq, Menu.NONE, R.string.faq_title).setOnMenuItemClickListener(new MainOverflowItemClickListener(this));
        menu.add(Menu.NONE, R.id.action_about, Menu.NONE, R.string.about).setOnMenuItemClickListener(new MainOverflowItemClickListener(this));
        menu.add(Menu.NONE, R.id.action_about_me, Menu.NONE, R.string.about_me).setOnMenuItemClickListener(new MainOverflowItemClickListener(this));
        menu.add(Menu.NONE, R.id.action_tour, Menu.NONE, R.string.show_tour).setOnMenuItemClickListener(new MainMenuItemClickListener(this));
        return true;
    }

    /** The logs item: the runs' logs with their size, each to view or share, and a button that clears them. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other id goes to the default handling.
        if (item.getItemId() != R.id.action_logs) {
            return super.onOptionsItemSelected(item);
        }
        LogsBinding logs = LogsBinding.inflate(getLayoutInflater());
        logs.logs.setAdapter(new LogsAdapter(this));
        logs.logsize.setText(getString(R.string.logs_size, FileLogger.getLogsSize(this)));
        // The clear button is handed the size label so it can refresh it after the logs are
        // deleted.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.logs)
                .setView(logs.getRoot())
                .setPositiveButton(R.string.ok, new MainDialogDismissListener())
                .setNeutralButton(R.string.clear_logs, new MainTextDialogListener(this, logs.logsize))
                .show();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest share instead of the intent that
        // first started the activity.
        setIntent(intent);
        handleSharedIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store service is resumed each time the screen comes back to the front.
        storeService.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeService.destroy();
        // Cleared only if it still points here, so destroying an older instance does not wipe an
        // instance that already set itself.
        if (s_Context == this) {
            s_Context = null;
        }
    }

    /** All-files access first (API 30+), then the notification permission (API 33+). */
    void checkPermissions() {
        // The dialog can't be cancelled, so the only way out is the settings page.
        // relayPermissionResult then calls this method again: the dialog returns while access is
        // missing, and the notification request follows once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.all_files_access_title)
                    .setMessage(R.string.all_files_access_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new MainDialogClickListenerT(this))
                    .show();
        } else if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Reached only when all-files access is there or the device is below API 30; nothing
            // is asked if notifications are already granted or the device is below API 33.
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_message)
                    .setPositiveButton(R.string.ok, new MainDialogClickListenerU(this))
                    .setNegativeButton(R.string.cancel, new MainDialogDismissListener())
                    .show();
        }
    }

    /** Media shared to the app: ask which tool gets them. */
    void handleSharedIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<Uri> shared = new ArrayList<>();
        // SEND carries one stream URI and SEND_MULTIPLE a list. Any other action, or a missing
        // extra, leaves the list empty and the method returns.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                shared.add(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                shared.addAll(uris);
            }
        }
        if (shared.isEmpty()) {
            return;
        }
        // Reset so each share dialog starts with the first tool checked, matching the preselected
        // index passed below; relaySetSelectedAction updates it on each pick.
        selectedAction = 0;
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.shared_files_title, shared.size()))
                .setSingleChoiceItems(R.array.shared_file_actions, selectedAction, new MainDialogClickListener(this))
                .setPositiveButton(R.string.ok, new MainIntentDialogClickListener(this, intent, shared))
                .setNegativeButton(R.string.cancel, new MainDialogDismissListener())
                .show();
    }

    void showFragment(androidx.fragment.app.Fragment fragment) {
        // replace removes whatever the container holds, and commit is asynchronous, so the new
        // fragment appears only after the current main-thread message.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public static boolean relayHandleBottomNavigation(MainActivity activity, MenuItem item) {
        // Each tap builds a new fragment, so a tab's earlier screen state is not kept. An unknown
        // id still returns true, which marks the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.action_fix_date:
                activity.showFragment(new BrivaLixFragment());
                return true;
            case R.id.action_parse:
                activity.showFragment(new ParseFilenameMainFragment());
                return true;
            case R.id.action_whatsapp:
                activity.showFragment(new WhatsAppFragment());
                return true;
            case R.id.action_fb_archive:
                activity.showFragment(new HostFragment());
                return true;
            case R.id.action_more:
                activity.showFragment(new HomeFragment());
                return true;
        }
        return true;
    }

    /**
     * Off the main thread: the first unfinished work under the tools' tags, else under the wizard's
     * tag, is handed to relayReattachWorker on the main thread. The executor ends with the query.
     */
    public static void relayFindWorkResults(MainActivity activity, String[] tags, WorkManager workManager,
                                            String wizardTag, ExecutorService executor) {
        try {
            // The loop runs one step past the tags, and index tags.length stands for wizardTag.
            // With the single tag here, step 0 asks for FbInstaGalleryFixFragment's work and step
            // 1 for the wizard's, and the wizard flag is true only on step 1.
            for (int i = 0; i <= tags.length; i++) {
                String tag = i < tags.length ? tags[i] : wizardTag;
                // get() blocks until WorkManager answers, which is why this runs on the executor's
                // thread.
                for (WorkInfo info : workManager.getWorkInfosByTag(tag).get()) {
                    // Enqueued, running and blocked work count as unfinished; the first such entry
                    // wins and the search stops.
                    if (!info.getState().isFinished()) {
                        // The screen change is posted to the main thread, since fragments and
                        // activities may only be changed there.
                        activity.runOnUiThread(new MainRunnableH(activity, i == tags.length, tag, info.getId()));
                        executor.shutdown();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is only logged: the screen stays as onCreate left it, and the
            // executor is still shut down below.
            Log.w("MainActivity", "WorkManager query failed", e);
        }
        executor.shutdown();
    }

    /**
     * The wizard shows its own work again; a tool's screen is shown on its tab under the tag
     * "REATTACHED" and follows the work's progress.
     */
    public static void relayReattachWorker(MainActivity activity, boolean wizard, String tag, UUID workId) {
        // The wizard's work is shown by WizardActivity, which is started with an extra asking it
        // to show that work again.
        if (wizard) {
            activity.startActivity(new Intent(activity, WizardActivity.class).putExtra("reattach_wizard_worker", true));
            return;
        }
        // The tag's position in REATTACH_TAGS picks the tab from REATTACH_TABS, so the tag at
        // index 0 marks action_fb_archive.
        selectNavigationItem(REATTACH_TABS[Arrays.asList(REATTACH_TAGS).indexOf(tag)]);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag is a class name, so the fragment factory builds that fragment class directly.
        Fragment fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), tag);
        fm.beginTransaction().replace(R.id.fragment_container, fragment, "REATTACHED").commit();
        // Running the transaction now attaches the fragment before reattach is called on it; the
        // cast requires the class to implement ReattachableFragment.
        fm.executePendingTransactions();
        ((ReattachableFragment) fragment).reattach(workId);
    }

    /** The wizard button: the "new" badge goes and the guided wizard starts. */
    public static void relayOpenWizardFromBadge(MainActivity activity, View view) {
        // The badge is hidden before the wizard opens, so it is gone when the user returns.
        activity.binding.appBarMain.wizardNewBadge.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity, WizardActivity.class));
    }

    /** The wizard's menu item opens the guided wizard. */
    public static boolean relayOpenWizardMenu(MainActivity activity, MenuItem item) {
        activity.startActivity(new Intent(activity, WizardActivity.class));
        return true;
    }

    /** The wizard button's "new" badge shows for a few seconds after the start. */
    public static void relayShowNewBadge(MainActivity activity) {
        View badge = activity.binding.appBarMain.wizardNewBadge;
        badge.setVisibility(View.VISIBLE);
        // The delayed runnable is posted on the badge view itself, 5000 ms after the badge becomes
        // visible.
        badge.postDelayed(new MainRunnableD(badge), 5000);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void relaySetSelectedAction(MainActivity activity, DialogInterface dialog, int which) {
        // which is the tapped row's index, kept until OK reads it in relayHandleSharedFiles.
        activity.selectedAction = which;
    }

    public static void relayHandleSharedFiles(MainActivity activity, Intent intent, ArrayList selectedFiles,
                                              DialogInterface dialog, int which) {
        ArrayList files = new ArrayList();
        for (Object shared : selectedFiles) {
            Uri uri = (Uri) shared;
            // A URI that resolves to a file path becomes a FileItem on that file; otherwise the
            // URI is wrapped as a single DocumentFile, so content without a path is still handled.
            String path = MediaFileUtils.getPathFromUri(activity, uri);
            files.add(path != null ? new FileItem(new File(path), activity, null)
                    : new DocumentFileItem(DocumentFile.fromSingleUri(activity, uri), activity, null));
        }
        // Any value other than 0 or 1 lands on the date editor under the More tab. Each branch
        // first marks its tab without a swap, then shows the tool with the files.
        if (activity.selectedAction == 0) {
            selectNavigationItem(R.id.action_fix_date);
            activity.showFragment(new BrivaLixFragment(files));
        } else if (activity.selectedAction == 1) {
            selectNavigationItem(R.id.action_parse);
            activity.showFragment(new ParseFilenameMainFragment(files));
        } else {
            selectNavigationItem(R.id.action_more);
            activity.showFragment(new BelriZoMainFragment(files));
        }
    }

    /** A dialog's "close the app" button asks once more; its OK closes the main screen. */
    public static void relayShowCloseAppDialog(MainActivity activity, DialogInterface dialog, int which) {
        new MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.close_app_question)
                .setPositiveButton(R.string.ok, new MainSecondDialogClickListener(activity))
                .setNegativeButton(R.string.cancel, new MainDialogDismissListener())
                .show();
    }

    public static void relayCloseAppConfirmed(MainActivity activity, DialogInterface dialog, int which) {
        // finish ends this activity only.
        activity.finish();
    }

    /** The crash report to an email app, with the logs zipped in the cache folder and handed on through the FileProvider. */
    public static void relayConfirmSendWithLogs(MainActivity activity, DialogInterface dialog, int which) {
        // The flag is cleared before the mail app opens, so the crash dialog does not return even
        // if the mail is never sent.
        Prefs.getPrefs(activity).edit().putBoolean("crashed", false).apply();
        Intent email = new Intent(Intent.ACTION_SEND).setType("application/zip");
        File zip = FileLogger.createLogsArchive(activity);
        // If no archive could be made, the mail still goes out, only without an attachment.
        if (zip != null) {
            // The FileProvider authority is the package name, and the read grant lets the
            // receiving mail app open the zip.
            email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), zip))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.sendCrashReport(email);
    }

    public static void relayConfirmSendWithoutLogs(MainActivity activity, DialogInterface dialog, int which) {
        Prefs.getPrefs(activity).edit().putBoolean("crashed", false).apply();
        // SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
        activity.sendCrashReport(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
    }

    void sendCrashReport(Intent email) {
        // Both report paths get the same recipient and subject here, and the chooser lets the user
        // pick the app each time.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"})
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.crash_report_subject));
        startActivity(Intent.createChooser(email, getString(R.string.send_log)));
    }

    /** "Clear logs" in the logs dialog: the logs folder is emptied and the size label shows what is left. */
    public static void relayClearLogs(MainActivity activity, TextView sizeLabel, DialogInterface dialog, int which) {
        FileLogger.deleteLogs(activity);
        // The size is read again after deleting, so the label shows what the deletion left.
        sizeLabel.setText(activity.getString(R.string.logs_size, FileLogger.getLogsSize(activity)));
    }

    public static void relayRequestAllFilesAccess(MainActivity activity, DialogInterface dialog, int which) {
        // The settings page opens for this package only, and its result comes back through
        // allFilesAccessLauncher.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.allFilesAccessLauncher.launch(intent);
    }

    public static void relayPermissionResult(MainActivity activity, ActivityResult result) {
        // The result itself is not read; checkPermissions looks at the state again, so a grant
        // moves on to the notification step and a refusal shows the access dialog again.
        activity.checkPermissions();
    }

    public static void relayRequestNotificationPermission(MainActivity activity, DialogInterface dialog, int which) {
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
    }

    /** A new install (no privacy consent stored yet): the welcome with the consent, whose Continue leads to the tour. */
    public static void relayShowWelcomeIfNeeded(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag check keeps a second welcome from being added when one is already shown, for
        // example one restored after recreation.
        if (!Prefs.getPrefs(activity).getBoolean(PRIVACY_ACCEPTED, false) && fm.findFragmentByTag("welcome_onboarding") == null) {
            new WelcomeOnboardingDialog().show(fm, "welcome_onboarding");
        }
    }

    /** The menu's tour item: the tour of the tabs again (its Back on the first step leads to the welcome). */
    public static boolean relayWelcomeMenu(MainActivity activity, MenuItem item) {
        activity.showTour();
        return true;
    }

    void showTour() {
        new TabOnboardingDialog().show(getSupportFragmentManager(), "tab_onboarding");
    }

    /** Continue on the welcome: the consent is stored and the tour of the tabs starts. */
    @Override
    public void onPrivacyAccepted() {
        // Stored before the tour starts, so later starts no longer show the welcome.
        Prefs.getPrefs(this).edit().putBoolean(PRIVACY_ACCEPTED, true).apply();
        showTour();
    }

    @Override
    public BottomNavigationView provideBottomNav() {
        return binding.appBarMain.bottomNavigationBar;
    }

    /** The overflow's FAQ, About and contact items. */
    public static boolean relayFaqMenu(MainActivity activity, MenuItem item) {
        // About and About me are matched by id; every other item, the FAQ included, opens
        // FaqActivity.
        Class<?> screen = item.getItemId() == R.id.action_about ? AboutActivity.class
                : item.getItemId() == R.id.action_about_me ? AboutMeActivity.class : FaqActivity.class;
        activity.startActivity(new Intent(activity, screen));
        return true;
    }

    /** The drawer's rows: the Telegram group and the website, each for the app that opens the link. */
    static void openLink(MainActivity activity, int url) {
        // url is a string resource id, and ACTION_VIEW leaves the choice of app to the system.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(url))));
    }

    public static void relaySetupDrawer(MainActivity activity) {
        activity.binding.tgContainer.setOnClickListener(v -> openLink(activity, R.string.telegram_url));
        activity.binding.webContainer.setOnClickListener(v -> openLink(activity, R.string.website_url));
        try {
            // The version name comes from the package manager; if the package is not found, the
            // label keeps its layout text.
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            activity.binding.appBarMain.toolbar.version.setText(activity.getString(R.string.version_format, version));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Each drawer item returns relayOpenScreen's true, which marks the click as handled.
        activity.binding.navView.getMenu().findItem(R.id.nav_settings).setOnMenuItemClickListener(item -> relayOpenScreen(activity, SettingsActivity.class));
        activity.binding.navView.getMenu().findItem(R.id.nav_backups).setOnMenuItemClickListener(item -> relayOpenScreen(activity, RestoreBackupActivity.class));
        activity.binding.navView.getMenu().findItem(R.id.nav_migration_backup).setOnMenuItemClickListener(item -> relayOpenScreen(activity, MigrationBackupActivity.class));
    }

    /** The drawer's screens: Settings, Backups and Move to a new phone. */
    public static boolean relayOpenScreen(MainActivity activity, Class<? extends Activity> screen) {
        // The drawer is closed before the screen starts, so it is already shut when the user comes
        // back.
        activity.binding.drawerLayout.closeDrawers();
        activity.startActivity(new Intent(activity, screen));
        return true;
    }

    public static WindowInsetsCompat applyBottomInsets(View view, WindowInsetsCompat insets) {
        // Only the navigation bar's bottom inset is used, and left, top and right padding keep
        // their values. A 48 px navigation bar gives 48 px of bottom padding, and the insets are
        // returned unconsumed so children still see them.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        return insets;
    }

    public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        // Delegates to applyTopPaddingInsets.
        return applyTopPaddingInsets(view, insets);
    }

    /**
     * Matches the dialog click signature, for buttons that only close the dialog.
     */
    public static void doNothing(DialogInterface dialog, int which) {
    }

    /** Recreates the main screen so that a new locale, theme or imported settings apply. */
    public static void restartMainActivity() {
        // Does nothing when no main screen is alive. recreate runs attachBaseContext again, which
        // is how a new locale takes effect.
        if (s_Context instanceof MainActivity) {
            ((MainActivity) s_Context).recreate();
        }
    }

    /** Marks a tab as selected without running its fragment swap: callers replace the fragment themselves. */
    public static void selectNavigationItem(int menuId) {
        // setChecked only moves the highlight and does not call the navigation listener; ids
        // missing from the menu are ignored.
        if (s_Context instanceof MainActivity) {
            MenuItem item = ((MainActivity) s_Context).binding.appBarMain.bottomNavigationBar.getMenu().findItem(menuId);
            if (item != null) {
                item.setChecked(true);
            }
        }
    }

    /**
     * Same as selectNavigationItem.
     */
    public static void selectNavItem(int menuId) {
        selectNavigationItem(menuId);
    }

    public static void notifyActionChanged(int menuId) {
        selectNavigationItem(menuId);
    }

    /** The store's answers, kept where the premium checks read them (util.PremiumChecker). */
    @Override
    public void onPremiumChanged(boolean premium) {
        // only says whether the store can be used: the service itself asks for it before it opens the purchase screen
    }

    @Override
    public void onLifetimeChanged(boolean ownsLifetime) {
        // Each store answer overwrites the stored value, so a purchase reported as not owned turns
        // it back to false.
        Prefs.getPrefs(this).edit().putBoolean("premium_lifetime", ownsLifetime).apply();
    }

    @Override
    public void onSubscriptionChanged(boolean subscribed) {
        // Kept under sub_12 in the same preferences and overwritten on each answer.
        Prefs.getPrefs(this).edit().putBoolean("sub_12", subscribed).apply();
    }

    /** Brings the main screen to the front and opens the purchase screen there. */
    public static void launchMainActivity(Activity activity) {
        openPremium(activity);
    }

    /** The purchase screen, from the main screen's store service (which waits until the main screen is started). */
    public static void openPremium(Context context) {
        // With SINGLE_TOP and REORDER_TO_FRONT, an existing main screen is brought forward instead
        // of a new one being stacked.
        if (!(context instanceof MainActivity)) {
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        // Uses the live instance's store service; with no live main screen, only the start above
        // happens.
        if (s_Context instanceof MainActivity) {
            ((MainActivity) s_Context).storeService.showPurchaseScreen();
        }
    }

    public static void openUpgrade(Context context) {
        openPremium(context);
    }

    public static void upgradePremium(Context context) {
        openPremium(context);
    }
}
