package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MainActivity;

import insets.InsetsListener;
import insets.SystemInsets;

/**
 * Stateless; both the padding and the returned insets come from the activity helper.
 */
public final class MainInsetsListener implements InsetsListener {
    @Override public SystemInsets onApplyInsets(View view, SystemInsets windowInsets) {
        return MainActivity.applyBottomInsets(view, windowInsets);
    }
}
