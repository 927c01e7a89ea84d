/*
 * Item that is its own ViewHolderFactory: onCreateHolder inflates getLayoutRes with the parent's
 * context and wraps the view with newHolder. Subclasses supply only the layout id and the holder.
 */
package ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import items.ViewHolderFactory;

public abstract class InflatingItem extends AbstractItem implements ViewHolderFactory {

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent) {
        Context ctx = parent.getContext();
        View view = inflateView(ctx, parent);
        return newHolder(view);
    }

    /**
     * Inflate the layout.
     */
    public View inflateView(Context ctx, ViewGroup parent) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(ctx).inflate(getLayoutRes(), parent, false);
        return view;
    }

    /**
     * Create new view holder.
     */
    public abstract RecyclerView.ViewHolder newHolder(View view);

    /**
     * Layout resource ID.
     */
    public abstract int getLayoutRes();
}
