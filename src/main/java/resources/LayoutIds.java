package resources;

import eu.ralvavik.lansavik.R;

/** Layout of the network share dialog, in the app's R. */
public final class LayoutIds {
    public static final int dialog_smb_connection = R.layout.smb_connection_dialog;
}
