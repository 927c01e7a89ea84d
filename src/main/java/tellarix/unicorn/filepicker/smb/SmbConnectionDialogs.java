/*
 * Builds an Android dialog for adding or editing an SMB connection, with helpers that find hosts
 * over DNS-SD and list the shares on a host. showConnectionDialog inflates the form and fills it
 * from an existing entry if one is given. It then wires three actions: scan, which calls
 * discoverHosts; test, which lists shares; and OK, which checks the chosen share before saving it
 * through SmbConnectionStore and notifying the listener. Each network action runs on a new
 * single-thread executor, tries SMBJ with an SRVSVC share enumeration first and falls back to
 * jCIFS when that gives nothing, then posts its result to the main looper to reset buttons and
 * show picker dialogs.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.content.DialogInterface;
import android.net.nsd.NsdManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import resources.ConnectionViewIds;
import resources.LayoutIds;
import resources.StringIds;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.material.button.MaterialButton;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import com.rapid7.client.dcerpc.transport.RPCTransport;
import com.rapid7.client.dcerpc.transport.SMBTransportFactories;

import smb.share.ShareEnumerator;
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jcifs.CIFSContext;
import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

/**
 * Declared abstract and holds only static members, so callers use it without creating an instance.
 */
public abstract class SmbConnectionDialogs {

    /**
     * Called after a connection has been checked and saved; it receives the stored object, which
     * is the caller's own existing object when editing.
     */
    public interface OnSavedListener {
        void onSaved(SmbConnectionInfo connection);
    }

    /**
     * existing may be null to create a new entry, and listener may be null; the method creates
     * views and shows a dialog, so it must run on the main thread.
     */
    public static void showConnectionDialog(final Context context, 
                                            final SmbConnectionInfo existing, 
                                            final OnSavedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to the dialog through setView below.
        View view = inflater.inflate(LayoutIds.dialog_smb_connection, null);

        EditText nameInput = view.findViewById(ConnectionViewIds.smb_name);
        EditText hostInput = view.findViewById(ConnectionViewIds.smb_host);
        EditText shareInput = view.findViewById(ConnectionViewIds.smb_share);
        EditText domainInput = view.findViewById(ConnectionViewIds.smb_domain);
        EditText usernameInput = view.findViewById(ConnectionViewIds.smb_username);
        EditText passwordInput = view.findViewById(ConnectionViewIds.smb_password);
        MaterialButton testButton = view.findViewById(ConnectionViewIds.btn_test);
        MaterialButton scanButton = view.findViewById(ConnectionViewIds.btn_scan);
        CheckBox encryptCheck = view.findViewById(ConnectionViewIds.cb_encrypt);

        // Test starts enabled only when editing an entry that has a host; because the watcher is
        // added before the fields are filled, setting the existing host also fires it, and a host
        // of only spaces leaves the button disabled since the text is trimmed.
        testButton.setEnabled(existing != null && !TextUtils.isEmpty(existing.getHost()));
        hostInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                testButton.setEnabled(s.toString().trim().length() > 0);
            }
        });

        if (existing != null) {
            nameInput.setText(existing.getName());
            hostInput.setText(existing.getHost());
            shareInput.setText(existing.getShare());
            domainInput.setText(existing.getDomain());
            usernameInput.setText(existing.getUsername());
            passwordInput.setText(existing.getPassword());
            encryptCheck.setChecked(existing.isEncryptData());
        }

        // Scanning only fills the host field; the user still has to test or press OK.
        scanButton.setOnClickListener(v -> discoverHosts(context, scanButton, hostInput));

        // Ends in one of three dialogs: the jCIFS error message, a share picker that fills the
        // share field, or a no-shares notice.
        testButton.setOnClickListener(v -> {
            String host = hostInput.getText().toString().trim();
            if (TextUtils.isEmpty(host)) {
                Toast.makeText(context, StringIds.smb_host_required, Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled while the worker runs so a second concurrent test can't start; the posted
            // result re-enables it and restores its label.
            testButton.setEnabled(false);
            testButton.setText(StringIds.smb_testing);
            
            // Bound to the main looper so the result callback can touch views.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // A new executor for each click; the task calls shutdown on it once its work is done,
            // which lets the thread end after this one task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                List<String> discoveredShares = new ArrayList<>();
                String error = null;

                SMBClient client = null;
                Connection connection = null;
                Session session = null;
                try {
                    // Both the request timeout and the socket read timeout are 15 seconds, and
                    // encryption follows the checkbox.
                    SmbConfig config = SmbConfig.builder()
                            .withTimeout(15, TimeUnit.SECONDS)
                            .withSoTimeout(15, TimeUnit.SECONDS)
                            .withEncryptData(encryptCheck.isChecked())
                            .build();
                    client = new SMBClient(config);
                    connection = client.connect(host);
                    String domain = domainInput.getText().toString().trim();
                    String username = usernameInput.getText().toString().trim();
                    String password = passwordInput.getText().toString();
                    // A blank username selects anonymous login; otherwise a blank domain is passed
                    // as an empty string rather than null.
                    AuthenticationContext ac = TextUtils.isEmpty(username)
                            ? AuthenticationContext.anonymous()
                            : new AuthenticationContext(username, password.toCharArray(), TextUtils.isEmpty(domain) ? "" : domain);
                    session = connection.authenticate(ac);
                    // The share list comes from the SRVSVC RPC pipe opened over the authenticated
                    // session, so it needs a session that authenticated successfully.
                    RPCTransport rpcClient = SMBTransportFactories.SRVSVC.getTransport(session);
                    ShareEnumerator enumerator = new ShareEnumerator(rpcClient);
                    List<NetShareInfo0> shares = enumerator.listShares();
                    for (NetShareInfo0 share : shares) {
                        String shareName = share.getNetName();
                        // Skip administrative shares such as C$ or IPC$
                        if (shareName != null && !shareName.endsWith("$")) {
                            discoveredShares.add(shareName);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Closes in reverse order of opening (session, connection, client); each close
                    // has its own guard so a failure in one still lets the next run.
                    if (session != null) try { session.close(); } catch (Exception ex) {}
                    if (connection != null) try { connection.close(); } catch (Exception ex) {}
                    if (client != null) try { client.close(); } catch (Exception ex) {}
                }

                // Fall back to jCIFS when the share listing over SMBJ yields nothing
                if (discoveredShares.isEmpty()) {
                    try {
                        String domain = domainInput.getText().toString().trim();
                        String username = usernameInput.getText().toString().trim();
                        String password = passwordInput.getText().toString();

                        // with... calls return derived contexts that carry the credentials, built
                        // on the process-wide singleton context.
                        CIFSContext base = SingletonContext.getInstance();
                        CIFSContext creds;
                        if (TextUtils.isEmpty(username)) {
                            creds = base.withAnonymousCredentials();
                        } else {
                            creds = base.withCredentials(new NtlmPasswordAuthenticator(TextUtils.isEmpty(domain) ? "" : domain, username, password));
                        }

                        // The URL names the server root, so list() returns share names; a name
                        // ending in a slash is trimmed, so "Media/" becomes "Media", while "IPC$/"
                        // becomes "IPC$" and is dropped.
                        try (SmbFile root = new SmbFile("smb://" + host + "/", creds)) {
                        String[] names = root.list();
                        if (names != null) {
                            for (String name : names) {
                                if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
                                if (!name.endsWith("$")) {
                                    discoveredShares.add(name);
                                }
                            }
                        }
                        }
                    } catch (Exception eJcifs) {
                        // error is set only here, so the failure dialog shows the jCIFS message;
                        // an SMBJ failure followed by a working jCIFS listing just shows the
                        // shares.
                        error = eJcifs.getMessage();
                    }
                }

                // Called from inside the executor's only task; the thread can end once this task
                // returns.
                executor.shutdown();
                
                final String finalError = error;
                // discoveredShares is only read here, after the worker has finished adding to it.
                mainHandler.post(() -> {
                    testButton.setEnabled(true);
                    testButton.setText(StringIds.smb_test);
                    
                    if (finalError != null) {
                        new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_connection_failed).setMessage(context.getString(StringIds.smb_connection_failed_message, finalError)).setPositiveButton(android.R.string.ok, null).show();
                    } else if (!discoveredShares.isEmpty()) {
                        String[] shareNames = discoveredShares.toArray(new String[0]);
                        // Choosing a share only fills the field; saving still goes through OK.
                        new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_choose_share).setItems(shareNames, (dialog, which) -> {
                            shareInput.setText(shareNames[which]);
                        }).setNegativeButton(android.R.string.cancel, null).show();
                    } else {
                        new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_no_shares).setMessage(StringIds.smb_no_shares_message).setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            });
        });

        // OK is given a null listener here and gets its real handler after show(), so pressing it
        // does not dismiss the dialog while the share is being checked.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(existing != null ? StringIds.smb_edit_connection : StringIds.smb_add_connection)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        dialog.show();

        // getButton returns the button only once the dialog is shown, which is why this comes
        // after show().
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(v -> {
            String host = hostInput.getText().toString().trim();
            // Host and share are taken when OK is clicked; edits made during the check do not
            // affect this run, and these values are the ones saved.
            String share = shareInput.getText().toString().trim();
            
            okButton.setEnabled(false);
            okButton.setText(StringIds.smb_verifying);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                // exists turns true when SMBJ can open the share or jCIFS lists a matching name;
                // availableShares collects names to offer when it does not.
                boolean exists = false;
                List<String> availableShares = new ArrayList<>();

                try {
                    // The timeouts are shorter than the test's, 10 seconds each.
                    SmbConfig config = SmbConfig.builder()
                            .withTimeout(10, TimeUnit.SECONDS)
                            .withSoTimeout(10, TimeUnit.SECONDS)
                            .withEncryptData(encryptCheck.isChecked())
                            .build();
                    SMBClient client = new SMBClient(config);
                    // try-with-resources closes the connection and session in turn, and the client
                    // is closed in finally even if connect throws.
                    try (Connection connection = client.connect(host)) {
                        String domain = domainInput.getText().toString().trim();
                        String username = usernameInput.getText().toString().trim();
                        String password = passwordInput.getText().toString();

                        AuthenticationContext ac = TextUtils.isEmpty(username)
                                ? AuthenticationContext.anonymous()
                                : new AuthenticationContext(username, password.toCharArray(), TextUtils.isEmpty(domain) ? "" : domain);
                        
                        try (Session session = connection.authenticate(ac)) {
                            // Opening the share and closing it at once proves it exists and the
                            // credentials can reach it; any failure here, including the cast to
                            // DiskShare, moves on to listing the shares instead.
                            try {
                                ((DiskShare) session.connectShare(share)).close();
                                exists = true;
                            } catch (Exception e) {
                                try {
                                    RPCTransport rpcClient = SMBTransportFactories.SRVSVC.getTransport(session);
                                    ShareEnumerator enumerator = new ShareEnumerator(rpcClient);
                                    List<NetShareInfo0> shares = enumerator.listShares();
                                    for (NetShareInfo0 s : shares) {
                                        String shareName = s.getNetName();
                                        if (shareName != null && !shareName.endsWith("$")) {
                                            availableShares.add(shareName);
                                        }
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    } finally {
                        try { client.close(); } catch (Exception ignored) {}
                    }
                } catch (Exception ignored) {}

                // jCIFS runs only when SMBJ neither confirmed the share nor listed any shares.
                if (!exists && availableShares.isEmpty()) {
                    try {
                        String domain = domainInput.getText().toString().trim();
                        String username = usernameInput.getText().toString().trim();
                        String password = passwordInput.getText().toString();
                        CIFSContext base = SingletonContext.getInstance();
                        CIFSContext creds;
                        if (TextUtils.isEmpty(username)) {
                            creds = base.withAnonymousCredentials();
                        } else {
                            creds = base.withCredentials(new NtlmPasswordAuthenticator(TextUtils.isEmpty(domain) ? "" : domain, username, password));
                        }
                        try (SmbFile root = new SmbFile("smb://" + host + "/", creds)) {
                        String[] names = root.list();
                        if (names != null) {
                            for (String name : names) {
                                if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
                                if (!name.endsWith("$")) {
                                    // The match ignores case, so a typed "media" matches "Media",
                                    // but the typed spelling is what gets saved.
                                    if (name.equalsIgnoreCase(share)) exists = true;
                                    availableShares.add(name);
                                }
                            }
                        }
                        }
                    } catch (Exception ignored) {}
                }

                executor.shutdown();
                
                // Copied into a final local so the posted lambda can read it.
                final boolean finalExists = exists;
                mainHandler.post(() -> {
                    // If the user cancelled during the check, the result is dropped and nothing is
                    // saved.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    okButton.setEnabled(true);
                    okButton.setText(android.R.string.ok);
                    
                    if (finalExists) {
                        // When editing, the existing object is changed in place, so references the
                        // caller holds see the new values.
                        SmbConnectionInfo c = existing != null ? existing : new SmbConnectionInfo();
                        c.setName(nameInput.getText().toString().trim());
                        c.setHost(host);
                        c.setShare(share);
                        c.setDomain(domainInput.getText().toString().trim());
                        c.setUsername(usernameInput.getText().toString().trim());
                        c.setPassword(passwordInput.getText().toString());
                        c.setEncryptData(encryptCheck.isChecked());
                        
                        if (TextUtils.isEmpty(c.getName())) {
                            c.setName(host + "/" + share);
                        }

                        // Saves first, then notifies the listener, and dismisses the dialog last.
                        new SmbConnectionStore(context).saveConnection(c);
                        if (listener != null) listener.onSaved(c);
                        dialog.dismiss();
                    } else if (!availableShares.isEmpty()) {
                        // The share was not found but others were: a toast names the missing share
                        // and the picker fills the field, leaving the dialog open for another OK.
                        String[] shareNames = availableShares.toArray(new String[0]);
                        Toast.makeText(context, context.getString(StringIds.smb_share_not_found, share), Toast.LENGTH_LONG).show();
                        new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_choose_share).setItems(shareNames, (d, which) -> {
                            shareInput.setText(shareNames[which]);
                        }).setNegativeButton(android.R.string.cancel, null).show();
                    } else {
                        // Reached when nothing confirmed the share and no shares could be listed
                        // by either library.
                        new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_no_shares).setMessage(context.getString(StringIds.smb_share_not_found, share)).setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            });
        });

        // OK needs both host and share to be non-blank after trimming.
        Runnable updateEnable = () -> {
            boolean hasHost = hostInput.getText().toString().trim().length() > 0;
            boolean hasShare = shareInput.getText().toString().trim().length() > 0;
            okButton.setEnabled(hasHost && hasShare);
        };
        // Run once so the button matches the fields as filled from an existing entry.
        updateEnable.run();

        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { updateEnable.run(); }
        };
        // One watcher is shared by both fields, so editing either one rechecks both.
        hostInput.addTextChangedListener(watcher);
        shareInput.addTextChangedListener(watcher);
    }

    /**
     * Starts DNS-SD discovery of SMB services, stops it after six seconds, and offers the hosts
     * found in a picker that fills hostInput.
     */
    private static void discoverHosts(final Context context, final MaterialButton scanButton, final EditText hostInput) {
        NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        // Without an NSD service the scan ends at once with the failure toast, and the button is
        // never disabled.
        if (nsdManager == null) {
            Toast.makeText(context, StringIds.smb_discovery_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        scanButton.setEnabled(false);
        scanButton.setText(StringIds.smb_scanning);

        // Shared by the listener for its UI posts and by the delayed stop below, so all of them
        // run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Maps host address to its display label
        Map<String, String> discovered = new LinkedHashMap<>();

        // Resolves what it finds one at a time into discovered, as the picker's own scan does.
        final NsdManager.DiscoveryListener discoveryListener = new ServiceDiscoveryListener(mainHandler, scanButton, context, nsdManager, discovered) {
            // Only restores the scan button and shows a toast; the delayed stop still runs later.
            @Override public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                mainHandler.post(() -> {
                    scanButton.setEnabled(true);
                    scanButton.setText(StringIds.smb_scan);
                    Toast.makeText(context, StringIds.smb_discovery_failed, Toast.LENGTH_LONG).show();
                });
            }
        };

        // Looks for the "_smb._tcp." service type using the DNS-SD protocol.
        nsdManager.discoverServices("_smb._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        // Stop scanning after a fixed period and offer what was found
        mainHandler.postDelayed(() -> {
            // Runs 6000 ms after discovery starts; stopping may throw if discovery never started
            // or has already stopped, so the error is ignored and the button is still reset.
            try { nsdManager.stopServiceDiscovery(discoveryListener); } catch (Exception ignored) {}
            scanButton.setEnabled(true);
            scanButton.setText(StringIds.smb_scan);

            // Reads the map while holding its lock, the same object passed to the listener.
            synchronized(discovered) {
                if (discovered.isEmpty()) {
                    Toast.makeText(context, StringIds.smb_discovery_failed, Toast.LENGTH_LONG).show();
                } else {
                    // Keys and values come out in the same insertion order, so the index the
                    // picker returns selects the matching address, e.g. the second label fills in
                    // the second address.
                    String[] ips = discovered.keySet().toArray(new String[0]);
                    String[] items = discovered.values().toArray(new String[0]);
                    new MaterialAlertDialogBuilder(context).setTitle(StringIds.smb_choose_host).setItems(items, (dialog, which) -> {
                        hostInput.setText(ips[which]);
                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
            }
        }, 6000);
    }
}
