package filepicker;

import eu.ralvavik.lansavik.R;

/** Icons of the file picker's storage list, in the app's R. */
public final class PickerIcons {
    public static final int recents = R.drawable.picker_ic_recents;
    public static final int albums = R.drawable.picker_ic_albums;
    public static final int internalStorage = R.drawable.picker_ic_storage;
    public static final int usb = R.drawable.picker_ic_usb;
    public static final int sdCard = R.drawable.picker_ic_sd_card;
    public static final int network = R.drawable.picker_ic_network;
}
