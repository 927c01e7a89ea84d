/*
 * Click listener holding an AddFormatActivity; every click calls the static
 * AddFormatActivity.onSaveClick with that activity and the clicked view, adding no logic of its
 * own.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatClickListener implements View.OnClickListener {
    public final AddFormatActivity activity;

    public AddFormatClickListener(AddFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddFormatActivity.onSaveClick(this.activity, view);
    }
}
