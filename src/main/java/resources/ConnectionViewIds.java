/*
 * Names the SMB connection dialog's view ids; unlike res.ConnectionViewIds, the fields keep the
 * ids' snake_case names exactly.
 */
package resources;

import eu.ralvavik.lansavik.R;

/** View ids of the network share dialog, in the app's R. */
public final class ConnectionViewIds {
    public static final int smb_name = R.id.smb_name;
    public static final int smb_host = R.id.smb_host;
    public static final int smb_share = R.id.smb_share;
    public static final int smb_domain = R.id.smb_domain;
    public static final int smb_username = R.id.smb_username;
    /**
     * Like every field here, a compile-time link to R.id, so a renamed view id fails the build
     * here first.
     */
    public static final int smb_password = R.id.smb_password;
    public static final int btn_test = R.id.btn_test;
    public static final int btn_scan = R.id.btn_scan;
    public static final int cb_encrypt = R.id.cb_encrypt;
}
