package eu.ralvavik.lansavik.fragments.belrizo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the refresh button when items are moved in the list while the
 * process type is 4.
 */
class ItemRangeObserver extends RecyclerView.AdapterDataObserver {
    final BelriZoPreviewFragment fragment;

    ItemRangeObserver(BelriZoPreviewFragment owner) {
        super();
        this.fragment = owner;
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        if (BelriZoMainFragment.processType == 4) {
            BelriZoPreviewFragment.getBinding(fragment).batchPreviewReorder.applyReorder.setVisibility(View.VISIBLE);
        }
    }
}
