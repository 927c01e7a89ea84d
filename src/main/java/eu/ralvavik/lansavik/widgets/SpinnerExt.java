/*
 * A spinner that tells a separate listener about every setSelection call, including reselecting
 * the current position, which the standard OnItemSelectedListener skips.
 */
package eu.ralvavik.lansavik.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerExt extends AppCompatSpinner {
    /**
     * Null until set; setSelection then acts like the base class.
     */
    AdapterView.OnItemSelectedListener listener;

    public SpinnerExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    // Also notifies the listener when the same item is selected again
    @Override
    public void setSelection(int i) {
        super.setSelection(i);
        AdapterView.OnItemSelectedListener onItemSelectedListener = this.listener;
        if (onItemSelectedListener != null) {
            // The parent view and row id are passed as null and 0, so the listener can only rely
            // on the position.
            onItemSelectedListener.onItemSelected(null, null, i, 0);
        }
    }
}
