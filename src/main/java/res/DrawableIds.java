package res;

import eu.ralvavik.lansavik.R;

/** Icons of the file picker's list, in the app's R. */
public final class DrawableIds {
    public static final int file = R.drawable.picker_ic_file;
    public static final int pdf = R.drawable.picker_ic_pdf;
    public static final int audio = R.drawable.picker_ic_audio;
}
