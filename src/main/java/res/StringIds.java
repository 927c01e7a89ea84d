package res;

import eu.ralvavik.lansavik.R;

/** Strings of the file picker, in the app's R. */
public final class StringIds {
    public static final int maxSelectionReached = R.string.max_selection_reached;
    public static final int dialogTitle = R.string.smb_connections_title;
    public static final int addConnection = R.string.smb_add;
}
