/*
 * Click listener for one row's remove button; it holds the adapter and that row's path string and
 * forwards them, with the view, to IgnoreListAdapter.onRemoveButtonClicked.
 */
package app.callbacks2;

import android.view.View;

public final class IgnoreListRowClickListener implements View.OnClickListener {
    public final IgnoreListFragment.IgnoreListAdapter adapter;
    public final String path;

    public IgnoreListRowClickListener(IgnoreListFragment.IgnoreListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        IgnoreListFragment.IgnoreListAdapter.onRemoveButtonClicked(this.adapter, this.path, view);
    }
}
