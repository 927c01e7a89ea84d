/*
 * Click listener that holds one AddFormatActivity and passes it, with the clicked view, to the
 * static AddFormatActivity.onHelpClick on every click.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatButtonClickListener implements View.OnClickListener {
    public final AddFormatActivity activity;

    public AddFormatButtonClickListener(AddFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddFormatActivity.onHelpClick(this.activity, view);
    }
}
