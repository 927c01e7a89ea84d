/*
 * Click listener for one folder row; it forwards the tap to its FolderViewHolder, which flips that
 * folder's expanded flag, animates the arrow and rebuilds the list.
 */
package app.fixer.ui;

import android.view.View;

public final class FolderClickListener implements View.OnClickListener {
    public final FileTreeAdapter.FolderViewHolder holder;
    public final FileTreeAdapter.FolderNode folder;

    public FolderClickListener(FileTreeAdapter.FolderViewHolder holder, FileTreeAdapter.FolderNode folder) {
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.toggleExpanded(this.folder, view);
    }
}
