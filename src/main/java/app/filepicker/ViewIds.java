package app.filepicker;

import eu.ralvavik.lansavik.R;

/** View ids of the fast scroller's bubble, in the app's R. */
public final class ViewIds {
    public static final int bubbleText = R.id.bubble_text;
}
