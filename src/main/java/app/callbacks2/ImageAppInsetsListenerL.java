package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.BaseActivity;

import insets.InsetsListener;
import insets.SystemInsets;

public final class ImageAppInsetsListenerL implements InsetsListener {
    @Override
    public SystemInsets onApplyInsets(View view, SystemInsets windowInsets) {
        // Returns whatever the top-padding helper returns; nothing is altered here.
        return BaseActivity.applyTopPaddingInsets(view, windowInsets);
    }
}
