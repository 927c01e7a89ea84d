package filepicker;

import eu.ralvavik.lansavik.R;

/** Names of the file picker's storage list entries, in the app's R. */
public final class PickerStrings {
    public static final int recents = R.string.picker_recents;
    public static final int albums = R.string.picker_albums;
    public static final int network = R.string.picker_network;
}
