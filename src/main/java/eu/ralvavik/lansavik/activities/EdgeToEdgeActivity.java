/*
 * Base for the app's activities. It draws content under transparent status and navigation bars,
 * chooses light or dark bar styling from the night-mode bits of the configuration, and pads the
 * content view by the system-bar insets whenever setContentView is called. A process-wide flag
 * lets any activity other than MainActivity that is restored into a fresh process send the user
 * back to MainActivity in a new task. onCreate and finish apply the app's enter and exit
 * animations.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

import eu.ralvavik.lansavik.R;

import app.util.ThemeUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class EdgeToEdgeActivity extends AppCompatActivity {
    /**
     * False until the first onCreate of any subclass in this process. Because it is static, it
     * goes back to false only when the process starts again.
     */
    private static volatile boolean sessionStarted;

    /**
     * Navigate back to MainActivity in a fresh task and finish this activity.
     * Called when the activity is restored before any activity of this process was created.
     */
    protected void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state while the flag is still false means this activity is being restored before
        // any other activity was created in this process. MainActivity is exempt and restores
        // normally.
        if (savedInstanceState != null && !sessionStarted
                && !((Object) this instanceof MainActivity)) {
            navigateToMain();
        }
        sessionStarted = true;

        overridePendingTransition(R.anim.enter_anim, 0);
        ThemeUtils.applyNightMode(this);

        // Night is true only when the masked uiMode bits equal UI_MODE_NIGHT_YES; an undefined
        // night mode counts as day.
        boolean night = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        EdgeToEdge.enable(
                this,
                night ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK),
                night ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
        );

        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(!night);
        windowInsetsController.setAppearanceLightNavigationBars(!night);

        // From API 35 the decor view background (black at night, white by day) is what shows
        // behind the transparent bars. Older releases set the bar colours directly: transparent at
        // night, white by day.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setBackgroundColor(
                    ContextCompat.getColor(this, night ? R.color.black : R.color.white)
            );
        } else {
            getWindow().setStatusBarColor(night ? Color.TRANSPARENT : Color.WHITE);
            getWindow().setNavigationBarColor(night ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The view passed in becomes the one padded by the system-bar insets.
        applySystemBarInsets(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // For a layout id, the android.R.id.content frame is padded rather than the inflated
        // layout's root.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            applySystemBarInsets(content);
        }
    }

    /**
     * Apply top padding from the status bar inset to the given view.
     */
    public void applyStatusBarInsets(View view) {
        if (view == null) return;
        // Only the top padding is replaced; the other sides are kept. Setting a listener replaces
        // any earlier one on this view, so calling this on the view given to setContentView swaps
        // all-sides padding for top-only. The insets are returned unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
    }

    /**
     * Apply status bar + navigation bar insets as top/left/right/bottom padding.
     */
    public void applySystemBarInsets(View view) {
        if (view == null) return;
        // All four padding sides are overwritten by the bar insets, discarding padding from the
        // layout. For example, a 63px status bar and a 126px navigation bar give padding (0, 63,
        // 0, 126).
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish, so the exit animation applies to this activity as it
        // closes.
        overridePendingTransition(0, R.anim.exit_anim);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself; it reapplies the theme
        // and the day or night colours chosen in onCreate.
        ThemeUtils.applyNightMode(this);
        boolean night = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setBackgroundColor(
                    ContextCompat.getColor(this, night ? R.color.black : R.color.white)
            );
        } else {
            getWindow().setStatusBarColor(night ? Color.TRANSPARENT : Color.WHITE);
            getWindow().setNavigationBarColor(night ? Color.TRANSPARENT : Color.WHITE);
        }
    }
}
