package util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A line between the rows of the file picker's list. */
public class ItemDivider extends DividerItemDecoration {
    public ItemDivider(Context context) {
        super(context, VERTICAL);
    }
}
