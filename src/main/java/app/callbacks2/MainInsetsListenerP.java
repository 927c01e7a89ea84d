package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MainActivity;

import insets.InsetsListener;
import insets.SystemInsets;

public final class MainInsetsListenerP implements InsetsListener {
    @Override public SystemInsets onApplyInsets(View view, SystemInsets windowInsets) {
        // Stateless; the returned insets are exactly what the activity helper returns.
        return MainActivity.applyInsetsPadding(view, windowInsets);
    }
}
