/*
 * Names the SMB dialog's string resources, each field spelled exactly as its R.string entry. The
 * values are resource ids, not text: turn them into text with Context.getString, or pass them
 * where an API accepts a string resource id.
 */
package resources;

import eu.ralvavik.lansavik.R;

/** Strings of the network share dialog, in the app's R. */
public final class StringIds {
    /**
     * Because each field reads R.string directly, a renamed or removed string resource breaks
     * compilation here rather than failing at run time.
     */
    public static final int smb_host_required = R.string.smb_host_required;
    public static final int smb_testing = R.string.smb_testing;
    public static final int smb_test = R.string.smb_test;
    public static final int smb_connection_failed = R.string.smb_connection_failed;
    public static final int smb_connection_failed_message = R.string.smb_connection_failed_message;
    public static final int smb_choose_share = R.string.smb_choose_share;
    public static final int smb_no_shares = R.string.smb_no_shares;
    public static final int smb_no_shares_message = R.string.smb_no_shares_message;
    public static final int smb_edit_connection = R.string.smb_edit_connection;
    public static final int smb_add_connection = R.string.smb_add_connection;
    public static final int smb_verifying = R.string.smb_verifying;
    public static final int smb_share_not_found = R.string.smb_share_not_found;
    public static final int smb_discovery_failed = R.string.smb_discovery_failed;
    public static final int smb_scanning = R.string.smb_scanning;
    public static final int smb_scan = R.string.smb_scan;
    public static final int smb_choose_host = R.string.smb_choose_host;
}
