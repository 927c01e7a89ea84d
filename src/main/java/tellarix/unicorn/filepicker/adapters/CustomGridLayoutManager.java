/*
 * Grid layout manager that turns off predictive item animations and swallows
 * IndexOutOfBoundsException from layout passes. A pass in which the adapter and the recycler state
 * disagree is dropped instead of crashing the app.
 */
package tellarix.unicorn.filepicker.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {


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

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * XML inflation constructor that reads the span count from the layout attributes through
     * getProperties and applies it.
     */
    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);


        RecyclerView.LayoutManager.Properties properties = RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes);
        setSpanCount(properties.spanCount);
    }
}
