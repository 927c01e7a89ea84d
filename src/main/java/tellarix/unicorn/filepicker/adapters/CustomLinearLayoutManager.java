/*
 * Linear layout manager with predictive item animations disabled. It swallows
 * IndexOutOfBoundsException thrown during layout, so an inconsistent pass is dropped instead of
 * crashing.
 */
package tellarix.unicorn.filepicker.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {


    @Override
    public boolean supportsPredictiveItemAnimations()
    {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Suppress.
        }
    }

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
