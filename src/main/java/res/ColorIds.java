package res;

import eu.ralvavik.lansavik.R;

/** Colours of the file picker's preview, in the app's R. */
public final class ColorIds {
    public static final int previewDark = R.color.background_dark;
    public static final int previewLight = R.color.background_light;
}
