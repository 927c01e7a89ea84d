/*
 * Provides the common setup for the app's screens. On creation it sends an activity that was
 * restored before any other activity started in the process back to MainActivity, plays the enter
 * animation and applies night mode. It then draws the window edge to edge, with bar colours and
 * icon contrast matched to the dark or light theme. The two setContentView overloads attach a
 * system-bar insets listener to the content, and static helpers pad a view from system-bar or
 * status-bar insets.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import eu.ralvavik.lansavik.R;

import androidx.activity.SystemBarStyle;
import androidx.activity.EdgeToEdge;

import androidx.core.graphics.Insets;

import androidx.core.content.ContextCompat;

import app.util.ThemeUtils;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

import app.callbacks2.ImageAppInsetsListener;
import app.callbacks2.ImageAppInsetsListenerL;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so all activities in the process share it; it stays false only until the first
     * onCreate finishes its check.
     */
    private static volatile boolean startupHandled = false;

    /**
     * Overwrites all four paddings, so any padding set in the layout is lost. It returns the
     * insets unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyPaddingInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /**
     * Changes only the top padding, taken from the status bar, and keeps the other three sides as
     * they are.
     */
    public static WindowInsetsCompat applyTopPaddingInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    protected void returnToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so MainActivity becomes its only activity and
        // the back button cannot reach a restored screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void applyStatusBarInsets(View view) {
        if (view == null) {
            return;
        }
        // A view holds one insets listener, so this replaces any listener set on it before; a null
        // view is ignored.
        ViewCompat.setOnApplyWindowInsetsListener(view, new ImageAppInsetsListenerL());
    }

    public void applySystemBarInsets(View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, new ImageAppInsetsListener());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including those from the dialog listeners, so closing screens
        // always play the exit animation.
        overridePendingTransition(0, R.anim.exit_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored by the system before any activity started in this process: go back to the main screen.
        if (savedInstanceState != null && !startupHandled && !(this instanceof MainActivity)) {
            returnToMainActivity();
        }
        // Set after the check, so later restorations in a process that has already started are
        // left alone. onCreate also continues after the redirect above.
        startupHandled = true;

        overridePendingTransition(R.anim.enter_anim, 0);
        ThemeUtils.applyNightMode(this);

        // Read after applyNightMode so the flag matches the mode just applied.
        boolean dark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        // Both the status and navigation bars get the same style, and colour 0 makes the scrim
        // transparent.
        EdgeToEdge.enable(this, dark
                        ? SystemBarStyle.dark(0)
                        : SystemBarStyle.light(0, Color.BLACK),
                dark
                        ? SystemBarStyle.dark(0)
                        : SystemBarStyle.light(0, Color.BLACK));

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView());

        // Light appearance means dark icons, which are needed on the light theme and wrong on the
        // dark one.
        controller.setAppearanceLightStatusBars(!dark);
        controller.setAppearanceLightNavigationBars(!dark);

        // From API 35 edge to edge is enforced and the bar colour setters have no effect, so the
        // decor background is what shows behind the bars.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView()
                    .setBackgroundColor(
                            ContextCompat.getColor(this, dark ? R.color.black : R.color.white));
            return;
        } else {
            getWindow().setStatusBarColor(dark ? Color.TRANSPARENT : Color.WHITE);
            getWindow().setNavigationBarColor(dark ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applySystemBarInsets(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content is the frame that holds the inflated layout.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            applySystemBarInsets(content);
        }
    }
}
