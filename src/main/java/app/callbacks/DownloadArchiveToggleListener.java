/*
 * Listens for check changes in a MaterialButtonToggleGroup. It forwards the group, the id of the
 * button that changed and its new state to DownloadArchiveFragment.onToggleCheckedFor. The group
 * reports unchecks as well as checks, so isChecked tells them apart.
 */
package app.callbacks;

import com.google.android.material.button.MaterialButtonToggleGroup;

import eu.ralvavik.lansavik.fragments.fbinsta.DownloadArchiveFragment;

public final class DownloadArchiveToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final DownloadArchiveFragment fragment;

    public DownloadArchiveToggleListener(DownloadArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonChecked(
            MaterialButtonToggleGroup group,
            int checkedId,
            boolean isChecked) {

        DownloadArchiveFragment.onToggleCheckedFor(fragment, group, checkedId, isChecked);
    }
}
