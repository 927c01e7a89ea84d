/*
 * Touch listener for one holder and Attachable item, installed for Touchable items; each
 * MotionEvent goes to dispatchTouch, whose result decides whether the touch is consumed.
 */
package app.flexible;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listeners.Attachable;

public final class ItemTouchListener implements View.OnTouchListener {
    public final RecyclerView.ViewHolder viewHolder;

    public final Attachable item;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ItemListenerAttacher.dispatchTouch(viewHolder, item, view, event);
    }

    public ItemTouchListener(RecyclerView.ViewHolder viewHolder, Attachable item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
