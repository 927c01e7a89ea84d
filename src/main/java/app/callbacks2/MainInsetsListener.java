/*
 * Stateless insets listener returning the result of MainActivity.applyBottomInsets for the given
 * view and insets; with no fields, one instance can be set on several views.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MainActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MainInsetsListener implements OnApplyWindowInsetsListener {
    @Override public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        return MainActivity.applyBottomInsets(view, windowInsets);
    }
}
