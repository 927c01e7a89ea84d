/*
 * Boots the app under Robolectric the way a person would use it and prints what each screen shows.
 * Activities are resolved from the manifest and kept on a private stack of ActivityControllers.
 * settle pumps the main looper, waits for queued WorkManager work, pops finished activities with
 * their results and starts what the app asked for, so launch and settle call each other until the
 * app goes quiet. Taps from -Dtap run in order against the top activity's windows, and any throw
 * ends the steps with a printed trace. Afterwards the screen tree is printed, the -Dtasker setting
 * is fired, and a PNG may be drawn.
 */
package eu.ralvavik.lansavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.*;
import android.view.inspector.WindowInspector;
import android.widget.*;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.util.Prefs;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a person would (run-app.sh): the manifest's launcher activity, or with -Dshare=f1,f2 the
 * activity that takes a share intent; -Dtap=id1,text:Label taps views or menu items; prints the screen; -Dpng=out.png.
 * Not a test: runs only with -Dapp.run=1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceMediaScanner.class)
public class AppRunner {
  private final Application app = ApplicationProvider.getApplicationContext();
  /**
   * Open activities with the top at the head: push adds one, peek reads the top, pop removes it.
   */
  private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /** For each started activity, the intent that started it: its result goes back to the one below. */
  private final java.util.Map<Activity, Intent> startedBy = new java.util.HashMap<>();
  /**
   * How many toasts and store log lines were printed so far; settle prints only those beyond these
   * counts.
   */
  private int toasts, storeLines;
  /** -Dtasker=1: the plug-in's edit screen that the automation app opened, and the setting it returned. */
  private Activity taskerEdit;
  /**
   * The bundle extra of the edit screen's OK result; stays null if it returned none.
   */
  private Bundle taskerSetting;
  /**
   * Prefix shared by the plug-in protocol's action and extra names.
   */
  private static final String LOCALE = "com.twofortyfouram.locale.intent.";

  @Test
  public void run() throws Exception {
    // Outside run-app.sh the assumption fails, so JUnit skips this method rather than failing it.
    Assume.assumeTrue("runs only from run-app.sh (-Dapp.run=1)", System.getProperty("app.run") != null);
    System.out.println("=== app run");
    // workers run on a background thread, as on a device (their database writes refuse the main thread)
    WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build());
    // the device: its shared storage, and what the person already allowed (-Dgrant=1) or not (a new install)
    String storage = System.getProperty("storage", "");
    // -Dstorage names the storage folder; when it is empty the name "storage" is used.
    File sd = ShadowEnvironment.addExternalDir(storage.isEmpty() ? "storage" : new File(storage).getAbsolutePath());
    ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
    // The folder is also registered as the primary mounted volume, so StorageManager lists it like
    // a phone's internal storage.
    shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(
        "primary", sd, "Internal storage", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
    app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getPath(); // as installed, with its native libraries
    System.out.println("> device storage: " + sd);
    DeviceMediaStore.register(); // its media store knows the storage's media
    DeviceMediaStore.index(app, sd);
    // -Dgrant=1 stands for a user who accepted everything: the consent flag set, every permission
    // the manifest requests granted and the all-files app op allowed. Without it the app op stays
    // at its default, as on a new install.
    boolean grant = !System.getProperty("grant", "").isEmpty();
    if (grant) Prefs.getPrefs(app).edit().putBoolean(eu.ralvavik.lansavik.activities.MainActivity.PRIVACY_ACCEPTED, true).commit(); // a returning user who gave the consent
    if (grant) shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage", Process.myUid(), app.getPackageName(),
        grant ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    String share = System.getProperty("share", ""), png = System.getProperty("png", ""), tasker = System.getProperty("tasker", "");
    // The empty first step stands for the start; taps follow in the given order, split on commas,
    // so no label may contain a comma.
    List<String> steps = new ArrayList<>(List.of(""));
    for (String tap : System.getProperty("tap", "").split(",")) if (!tap.trim().isEmpty()) steps.add(tap.trim());
    Throwable failed = null;
    for (String step : steps) {
      try {
        // With -Dtasker the start is the plug-in's edit screen, opened by its action as the host
        // app would open it, and remembered so settle can catch its result.
        if (step.isEmpty() && !tasker.isEmpty()) {
          launch(new Intent(LOCALE + "action.EDIT_SETTING").setPackage(app.getPackageName()));
          taskerEdit = top();
        } else if (step.isEmpty()) {
          // A plain start resolves the launcher activity; -Dshare sends the listed files in
          // through shareIntent.
          launch(share.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
              : shareIntent(share.split(",")));
          if (!System.getProperty("crash", "").isEmpty()) crash();
        } else {
          // Each tap prints what it found and did, then settle lets the app react.
          System.out.println("> tap " + step + ": " + tap(step));
          settle();
        }
      } catch (Throwable e) { // the app crashed: show where, then the screen as it is
        System.out.println("> " + (step.isEmpty() ? "start" : "tap " + step) + " FAILED:");
        // Prints the cause chain, cutting each trace at its first frame from this class so only
        // the frames beneath show. failed keeps the error, and the remaining steps are skipped.
        for (Throwable t = failed = e; t != null; t = t.getCause()) {
          System.out.println("    " + t);
          for (StackTraceElement f : t.getStackTrace()) {
            if (f.getClassName().startsWith(AppRunner.class.getName())) break;
            System.out.println("      at " + f);
          }
        }
        break;
      }
    }
    // The screen is printed even after a failure, as it was left.
    if (!stack.isEmpty()) print();
    // The plug-in is fired only when every step went through.
    if (!tasker.isEmpty() && failed == null) fireTasker();
    if (!png.isEmpty() && !stack.isEmpty()) writePng(new File(png));
    System.out.println("=== end");
    // Rethrown after all output, so the run still ends as failed.
    if (failed != null) throw new AssertionError("the app failed", failed);
  }

  /** -Dcrash=1: an uncaught exception on one of the app's background threads, which the system hands to the app's handler. */
  private void crash() throws Exception {
    // The thread's own handler passes the throw to the default handler, as the system's dispatch
    // would.
    Thread t = new Thread(() -> { throw new IllegalStateException("a fault on a background thread (run-app.sh --crash)"); });
    t.setUncaughtExceptionHandler((thread, e) -> { // as the system does: the app's handler, which passes it on to the system's
      // If no default handler is set the call is made on null and throws NullPointerException, a
      // RuntimeException that is caught here.
      try { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, e); }
      catch (RuntimeException none) { System.out.println("> the app's handler passed it on to the system's, which this host has none of"); }
    });
    t.start();
    // join waits for the throw and its handling before settle looks at the app.
    t.join();
    System.out.println("> the app crashed on a background thread");
    settle();
  }

  /** The automation app (the plug-in's host) fires the plug-in only with the setting that its edit screen returned, and
   *  waits for the plug-in's finished broadcast. */
  private void fireTasker() throws Exception {
    if (taskerSetting == null) {
      System.out.println("> the edit screen returned no setting: the plug-in is not fired");
      return;
    }
    System.out.println("> fire the plug-in with the edit screen's setting: " + taskerSetting);
    // The bundle goes back under the same extra name the edit screen returned it in.
    app.sendBroadcast(new Intent(LOCALE + "action.FIRE_SETTING").setPackage(app.getPackageName()).putExtra(LOCALE + "extra.BUNDLE", taskerSetting));
    // Up to 30 settles, each advancing the looper at least 8 s, scanning every broadcast the app
    // has sent for the finished action.
    for (int i = 0; i < 30; i++) {
      settle();
      for (Intent sent : shadowOf(app).getBroadcastIntents()) {
        if ("eu.ralvavik.lansavik.ACTION_TASKER_FINISHED".equals(sent.getAction())) {
          System.out.println("> broadcast " + sent.getAction() + " " + sent.getExtras());
          return;
        }
      }
    }
    System.out.println("> no finished broadcast");
  }

  private Intent shareIntent(String[] files) {
    ArrayList<Uri> uris = new ArrayList<>();
    String type = null;
    // The MIME type comes from the text after the last dot, or the whole name if there is none;
    // e.g. clip.MOV gives video/quicktime and a.jpg gives image/jpeg.
    for (String f : files) {
      uris.add(Uri.fromFile(new File(f.trim())));
      String ext = f.substring(f.lastIndexOf('.') + 1).toLowerCase();
      String t = (ext.matches("mp4|3gp|mkv|webm|mov|avi") ? "video/" : "image/") + ext.replace("jpg", "jpeg").replace("mov", "quicktime");
      type = type == null || type.equals(t) ? t : type.startsWith(t.substring(0, 6)) ? t.substring(0, 6) + "*" : "*/*";
    }
    // One file goes out with ACTION_SEND and a single stream extra, several with
    // ACTION_SEND_MULTIPLE and a list.
    Intent i = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType(type).setPackage(app.getPackageName());
    if (uris.size() == 1) i.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    else i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    return i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  /** The app's activity that the intent starts (from the manifest), or null. */
  private String inApp(Intent i) {
    // An explicit component is taken as given; only an implicit intent is resolved through the
    // package manager.
    ResolveInfo ri = i.getComponent() != null ? null : app.getPackageManager().resolveActivity(i, 0);
    String pkg = ri != null ? ri.activityInfo.packageName : i.getComponent() != null ? i.getComponent().getPackageName() : null;
    // Another package, or an intent that resolves to nothing, gives null.
    return !app.getPackageName().equals(pkg) ? null : ri != null ? ri.activityInfo.name : i.getComponent().getClassName();
  }

  /** Starts the app's activity that the intent names, as the system would, and follows what it starts in turn. */
  @SuppressWarnings("unchecked")
  private void launch(Intent intent) throws Exception {
    String name = inApp(intent);
    if (name == null) throw new AssertionError("no activity of the app's manifest takes " + intent);
    // Made explicit, so both the intent kept in startedBy and the activity's getIntent name the
    // class.
    intent.setClassName(app.getPackageName(), name);
    // With REORDER_TO_FRONT and the class already on the stack, nothing new starts and the stack
    // order is left unchanged.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && stack.stream().anyMatch(c -> c.get().getClass().getName().equals(name))) {
      System.out.println("> " + name + " is already open: brought back (" + intent.getAction() + ")");
      return;
    }
    System.out.println("> start " + name + " (" + intent.getAction() + (intent.getType() != null ? " " + intent.getType() : "") + ")");
    // The current top is paused before the new activity is built and stopped before it is set up.
    if (!stack.isEmpty()) stack.peek().pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent);
    if (!stack.isEmpty()) stack.peek().stop();
    // Keyed by the new activity instance, so settle can return its result against this same
    // intent.
    startedBy.put(c.get(), intent);
    // setup runs the new activity through create, start, post-create, resume and visible; settle
    // then follows what it starts.
    stack.push(c.setup());
    settle();
  }

  /** Runs what is due on the main looper (and what background threads post to it) for a simulated ~2 s. */
  private void settle() throws Exception {
    // Forty rounds each advance the looper clock 200 ms (8 s in all) and sleep 50 ms, about 2 s of
    // real time.
    for (int i = 0; i < 40; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    // and, as a person waits for it, the work running on the workers' thread (up to a minute)
    for (int i = 0; i < 1200 && !androidx.work.WorkManager.getInstance(app).getWorkInfos(androidx.work.WorkQuery.fromStates(
        androidx.work.WorkInfo.State.ENQUEUED, androidx.work.WorkInfo.State.RUNNING)).get().isEmpty(); i++, Thread.sleep(50)) {
      // Then more looper time and 50 ms sleeps while any work is ENQUEUED or RUNNING, for at most
      // 1200 rounds.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
    // Only the latest toast's text is printed, even if several were shown since the last settle.
    if (ShadowToast.shownToastCount() > toasts) System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
    toasts = ShadowToast.shownToastCount();
    List<org.robolectric.shadows.ShadowLog.LogItem> store = org.robolectric.shadows.ShadowLog.getLogsForTag("PlayStore");
    // Each line under the store's log tag is printed once.
    for (; storeLines < store.size(); storeLines++) System.out.println("> the store: " + store.get(storeLines).msg);
    // Finished activities are popped from the top and torn down in the order pause, stop, destroy.
    while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
      System.out.println("> finished " + stack.peek().get().getClass().getName());
      Activity done = stack.pop().pause().stop().destroy().get();
      // A RESULT_OK with data from the plug-in's edit screen keeps its bundle for fireTasker.
      if (done == taskerEdit && shadowOf(done).getResultCode() == Activity.RESULT_OK && shadowOf(done).getResultIntent() != null) {
        taskerSetting = shadowOf(done).getResultIntent().getBundleExtra(LOCALE + "extra.BUNDLE");
      }
      if (!stack.isEmpty()) {
        // The activity below comes back before it receives the result, against the intent that
        // started the finished one, or that activity's own intent if none was recorded. The nested
        // settle handles the rest, so this call returns at once.
        stack.peek().restart().resume();
        shadowOf(top()).receiveResult(startedBy.getOrDefault(done, done.getIntent()), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
        return;
      }
    }
    Intent next;
    // Every start recorded on the application is taken in turn: starts outside the app are only
    // printed with their extras, and the app's own are launched, which settles again.
    while ((next = shadowOf(app).getNextStartedActivity()) != null) {
      if (inApp(next) == null) System.out.println("> started outside the app: " + next + extras(next, "    "));
      else launch(next);
    }
  }

  /** An intent's extras, one a line (an intent inside, such as a chooser's, with its own). */
  private static String extras(Intent i, String pad) {
    // String arrays print as their elements; a nested Intent adds its own extras two spaces
    // deeper.
    StringBuilder s = new StringBuilder();
    for (String k : i.getExtras() == null ? Set.<String>of() : i.getExtras().keySet()) {
      Object v = i.getExtras().get(k);
      s.append("\n").append(pad).append(k).append(" = ").append(v instanceof String[] ? Arrays.toString((String[]) v) : v);
      if (v instanceof Intent) s.append(extras((Intent) v, pad + "  "));
    }
    return s.toString();
  }

  private Activity top() {
    return stack.peek().get();
  }

  /**
   * Only visible bottom bars, side navigations and toolbars count as menu owners; any other view
   * gives null.
   */
  private static Menu menuOf(View v) {
    return v.getVisibility() != View.VISIBLE ? null : v instanceof NavigationBarView ? ((NavigationBarView) v).getMenu()
        : v instanceof NavigationView ? ((NavigationView) v).getMenu() : v instanceof Toolbar ? ((Toolbar) v).getMenu() : null;
  }

  /** The top activity's window, then its dialogs and popups, bottom to top. */
  private List<View> windows() {
    // The top activity's window comes first; other global windows join only when visible and when
    // their context, unwrapped through ContextWrappers, is the top activity.
    List<View> out = new ArrayList<>(List.of(top().getWindow().getDecorView()));
    for (View v : WindowInspector.getGlobalWindowViews()) {
      Context c = v.getContext();
      while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
      if (c == top() && !out.contains(v) && v.getVisibility() == View.VISIBLE) out.add(v);
    }
    return out;
  }

  /**
   * Accepts "back", "swipe:Label", "type:id=text", "drawer", "text:Label", or an id name looked up
   * in the app and then in android. Searches run from the last window down, so a dialog is tried
   * before the screen under it.
   */
  private String tap(String what) {
    List<View> wins = windows();
    if (what.equals("back")) {
      top().onBackPressed();
      return "pressed back";
    }
    if (what.startsWith("swipe:")) {
      for (int w = wins.size() - 1; w >= 0; w--) {
        View v = findText(wins.get(w), what.substring(6));
        if (v != null) return swipe(v);
      }
      return "NOT FOUND";
    }
    if (what.startsWith("type:")) { // type:ID=text types the text into that field
      String[] kv = what.substring(5).split("=", 2);
      for (int w = wins.size() - 1; w >= 0; w--) {
        // The id name is looked up in the app's resources; only a shown EditText takes the text.
        View v = wins.get(w).findViewById(app.getResources().getIdentifier(kv[0], "id", app.getPackageName()));
        if (v instanceof EditText && v.isShown()) { ((EditText) v).setText(kv[1]); return "typed"; }
      }
      return "NOT FOUND";
    }
    if (what.equals("drawer")) { // a swipe from the left edge opens the side drawer
      View root = ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
      // The drawer is found only as the first child of the activity's content view.
      if (!(root instanceof androidx.drawerlayout.widget.DrawerLayout)) return "NOT FOUND (no side drawer)";
      ((androidx.drawerlayout.widget.DrawerLayout) root).openDrawer(Gravity.START, false);
      return "opened the side drawer";
    }
    if (what.startsWith("text:")) {
      String label = what.substring(5);
      // In each window, views are tried before that window's menus, so a visible label wins over a
      // menu item with the same title.
      for (int w = wins.size() - 1; w >= 0; w--) {
        View v = findText(wins.get(w), label);
        if (v != null) return click(v);
        for (View m : menus(wins.get(w), new ArrayList<>())) for (int i = 0; i < menuOf(m).size(); i++) {
          if (label.equals(String.valueOf(menuOf(m).getItem(i).getTitle()))) return select(m, menuOf(m).getItem(i).getItemId());
        }
      }
      return "NOT FOUND";
    }
    int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
    // An id name the app lacks is tried among the platform's ids, such as home.
    if (id == 0) id = app.getResources().getIdentifier(what, "id", "android");
    if (id == 0) return "NOT FOUND (no such id)";
    for (int w = wins.size() - 1; w >= 0; w--) {
      View v = wins.get(w).findViewById(id);
      // A found view counts only if shown; otherwise that window's menus are searched for the id.
      if (v != null && v.isShown()) return click(v);
      for (View m : menus(wins.get(w), new ArrayList<>())) if (menuOf(m).findItem(id) != null) return select(m, id);
    }
    // If no window has it, the id goes to the activity's options menu, and the click's result is
    // printed.
    return "options menu item: " + shadowOf(top()).clickMenuItem(id);
  }

  /**
   * Depth-first first match among shown views: a TextView's trimmed text or any view's content
   * description equal to the label; a hidden view's whole subtree is skipped.
   */
  private static View findText(View v, String label) {
    if (!v.isShown()) return null;
    if (v instanceof TextView && label.equals(((TextView) v).getText().toString().trim())) return v;
    if (label.equals(String.valueOf(v.getContentDescription()))) return v;
    View f = null;
    for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) f = findText(((ViewGroup) v).getChildAt(i), label);
    return f;
  }

  /** A finger drawn to the right across the list row that holds the view. */
  private static String swipe(View v) {
    // Climbs to the view whose parent is an AdapterView; that view is the row.
    View row = v;
    while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
    if (!(row.getParent() instanceof AdapterView)) return "NOT IN A LIST";
    // Aims at the row's first shown non-clickable text, or at the row itself if it has none.
    View list = (View) row.getParent(), at = plainText(row);
    int[] a = new int[2], l = new int[2];
    (at != null ? at : row).getLocationInWindow(a);
    list.getLocationInWindow(l);
    float x = a[0] - l[0] + 1, y = a[1] - l[1] + (at != null ? at : row).getHeight() / 2f; // where no button takes the touch
    long t = android.os.SystemClock.uptimeMillis();
    // Eleven events 16 ms apart: DOWN first, MOVEs, then UP. x grows by a sixteenth of the row's
    // width for nine steps, so a 720 px row ends 405 px to the right. Positions are relative to
    // the list, which receives the events.
    for (int i = 0; i <= 10; i++) {
      MotionEvent e = MotionEvent.obtain(t, t + 16 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
          x + Math.min(i, 9) * row.getWidth() / 16f, y, 0);
      list.dispatchTouchEvent(e);
      // Each obtained event is recycled once the list has handled it.
      e.recycle();
    }
    return "swiped a row of " + list.getClass().getSimpleName();
  }

  /**
   * Depth-first first shown TextView that is not clickable itself, so the swipe starts off any
   * button.
   */
  private static View plainText(View v) {
    if (v instanceof TextView && v.isShown() && !v.isClickable()) return v;
    View f = null;
    for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) f = plainText(((ViewGroup) v).getChildAt(i));
    return f;
  }

  /** Clicks the view or its nearest clickable ancestor, or the list row it sits in. */
  private String click(View v) {
    // Walks up from the view and clicks the first clickable one. A non-clickable view directly
    // inside an AdapterView is clicked as that list's item, with its position and id.
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      if (c.isClickable()) return "clicked " + c.getClass().getSimpleName() + " " + c.performClick();
      if (c.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) c.getParent();
        int pos = list.getPositionForView(c);
        return "list item " + pos + " " + list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
      }
    }
    // With no clickable ancestor and no list, the view itself is clicked and performClick's answer
    // returned.
    return "clicked " + v.performClick();
  }

  private static String select(View owner, int id) {
    // A bottom bar is switched through setSelectedItemId so its selection and listener update;
    // other owners run the item through their menu.
    if (owner instanceof NavigationBarView) ((NavigationBarView) owner).setSelectedItemId(id);
    else menuOf(owner).performIdentifierAction(id, 0);
    return "selected menu item of " + owner.getClass().getSimpleName();
  }

  /** The bottom/side navigations and toolbars in the window. */
  private static List<View> menus(View v, List<View> out) {
    // An invisible view hides its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return out;
    if (menuOf(v) != null) out.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) menus(((ViewGroup) v).getChildAt(i), out);
    return out;
  }

  private void print() {
    System.out.println("=== screen: " + top().getClass().getName());
    for (View w : windows()) {
      // The window type picks the label: the base application type is the activity, other types
      // below the sub-window range are dialogs, and the rest are popups.
      int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
      System.out.println("--- " + (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity window"
          : type < WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "dialog" : "popup"));
      walk(w, 1);
    }
  }

  private void walk(View v, int depth) {
    // Invisible views and their subtrees are not printed.
    if (v.getVisibility() != View.VISIBLE) return;
    String pad = "  ".repeat(depth), id = idName(v.getId()), line = null;
    // EditText and checkable views are tested before the plain TextView branch, since they are
    // TextViews too.
    if (v instanceof EditText) line = "edit \"" + ((EditText) v).getText() + "\" hint \"" + ((EditText) v).getHint() + "\"";
    else if (v instanceof CompoundButton || v instanceof CheckedTextView) line = (((Checkable) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText();
    else if (v instanceof TextView) {
      TextView t = (TextView) v;
      // The text is quoted, or the hint when the text is empty; a TextView with neither prints
      // nothing. Newlines are escaped so each entry stays on one line.
      String s = t.getText().length() > 0 ? "\"" + t.getText() + "\"" : t.getHint() != null ? "hint \"" + t.getHint() + "\"" : null;
      if (s != null) line = (v.isClickable() ? "button " : "") + s.replace("\n", "\\n");
    } else if (v instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) v).getLastLoadData() != null) {
      // A WebView prints the HTML it last loaded, with each <br /> turned into an indented line
      // break.
      line = "web page: " + shadowOf((android.webkit.WebView) v).getLastLoadData().data.replace("<br />", "\n" + pad + "  ");
    } else if (v instanceof ImageView && (v.getContentDescription() != null || !id.isEmpty())) {
      line = (v.isClickable() ? "image button" : "image") + (v.getContentDescription() != null ? " \"" + v.getContentDescription() + "\"" : "");
    }
    if (line != null) System.out.println(pad + line + id);
    Menu menu = menuOf(v);
    // Items owned by this view are listed from its menu, with the selected one marked.
    if (menu != null && menu.hasVisibleItems()) {
      System.out.println(pad + v.getClass().getSimpleName() + id + " menu:");
      for (int i = 0; i < menu.size(); i++) {
        MenuItem m = menu.getItem(i);
        if (m.isVisible()) System.out.println(pad + "  item \"" + m.getTitle() + "\"" + (m.isChecked() ? " (selected)" : "") + idName(m.getItemId()));
      }
    }
    // A side navigation's header views are walked one level deeper.
    for (int i = 0; v instanceof NavigationView && i < ((NavigationView) v).getHeaderCount(); i++) walk(((NavigationView) v).getHeaderView(i), depth + 1);
    // A bottom bar's children are not walked, as its items came from its menu.
    if (!(v instanceof ViewGroup) || v instanceof NavigationBarView) return;
    ViewGroup g = (ViewGroup) v;
    // A group with only one visible child adds no indentation, so single wrappers don't deepen the
    // printed tree.
    int shown = 0;
    for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
    for (int i = 0; i < g.getChildCount(); i++) {
      View c = g.getChildAt(i);
      // Toolbar action views and the side navigation's item list are skipped; their items were
      // printed from the menu.
      if (c instanceof ActionMenuView || v instanceof NavigationView && c.getClass().getName().contains("NavigationMenuView")) continue;
      walk(c, shown > 1 ? depth + 1 : depth);
    }
  }

  private String idName(int id) {
    // No id gives an empty string. An id missing from the resources, such as a generated one,
    // makes getResourceEntryName throw and also gives an empty string.
    if (id == View.NO_ID || id == 0) return "";
    try { return " [" + app.getResources().getResourceEntryName(id) + "]"; } catch (RuntimeException e) { return ""; }
  }

  /** Draws the activity window and the windows above it (needs -Drobolectric.graphicsMode=NATIVE). */
  private void writePng(File out) {
    try {
      View root = top().getWindow().getDecorView();
      // The bitmap takes the size of the activity's decor view, and every window is drawn into it.
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bmp);
      for (View w : windows()) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        // Under a window that dims behind, black at its dim amount is laid over what is drawn so
        // far; e.g. dimAmount 0.6 gives alpha 153.
        if (w != root && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
        Rect r = new Rect();
        // Each window is placed by its gravity (center if none) and its x/y offsets within the
        // bitmap; the activity's window stays at the origin.
        Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, r);
        canvas.save();
        canvas.translate(w == root ? 0 : r.left, w == root ? 0 : r.top);
        w.draw(canvas);
        canvas.restore();
      }
      if (out.getParentFile() != null) out.getParentFile().mkdirs();
      // The parent folder is made if needed; the PNG is written at quality 100.
      try (FileOutputStream f = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, f); }
      System.out.println("png: " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")"
          + ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) ? "" : " (blank without -Drobolectric.graphicsMode=NATIVE)"));
    } catch (Throwable e) {
      // Any throwable while drawing or writing is only printed, so the run still finishes.
      System.out.println("png: not written, this machine could not draw the window: " + e);
    }
  }
}
