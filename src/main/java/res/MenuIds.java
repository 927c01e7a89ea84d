package res;

import eu.ralvavik.lansavik.R;

/** Menus of the file picker, in the app's R. */
public final class MenuIds {
    public static final int preview = R.menu.picker_preview;
}
