/*
 * Stateless insets listener that returns whatever BaseActivity.applyPaddingInsets returns for the
 * view and insets; having no fields, one instance can serve several views.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.BaseActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ImageAppInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        return BaseActivity.applyPaddingInsets(view, windowInsets);
    }
}
