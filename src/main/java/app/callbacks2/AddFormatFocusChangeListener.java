/*
 * Focus listener that forwards each focus gain or loss, with the view and the hasFocus flag, to
 * the static AddFormatActivity.onFocusChanged for the captured activity.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatFocusChangeListener implements View.OnFocusChangeListener {
    public final AddFormatActivity activity;

    public AddFormatFocusChangeListener(AddFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AddFormatActivity.onFocusChanged(this.activity, view, hasFocus);
    }
}
