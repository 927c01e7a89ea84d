package res;

import eu.ralvavik.lansavik.R;

/** Theme attributes the file picker's list reads its colours from. */
public final class DialogBuilder {
    public static final int colorSecondary = R.attr.colorSecondary;
    public static final int colorPrimary = R.attr.colorPrimary;
}
