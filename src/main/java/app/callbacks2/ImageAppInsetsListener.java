package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.BaseActivity;

import insets.InsetsListener;
import insets.SystemInsets;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class ImageAppInsetsListener implements InsetsListener {
    @Override
    public SystemInsets onApplyInsets(View view, SystemInsets windowInsets) {
        return BaseActivity.applyPaddingInsets(view, windowInsets);
    }
}
