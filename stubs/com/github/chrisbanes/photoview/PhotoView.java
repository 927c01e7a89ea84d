/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no reachable registry serves:
 * a plain ImageView without pinch zoom, holding only what the picker's preview calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
