/*
 * Builds the add/edit dialog for an SMB share and holds the steps behind its buttons. Discovery
 * registers a ServiceDiscoveryListener for SMB services and posts a delayed stop task. Share
 * scanning and the save-time connection test each run on a single-thread executor created per
 * click. Both background methods try smbj first, listing shares over the server service RPC, and
 * fall back to a jcifs root listing when smbj yields nothing. They then shut down their executor
 * and post a result runnable through the handler. saveSettings stores the form only when the test
 * reported the share as reachable.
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

import com.google.android.material.button.MaterialButton;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.dialog.RoundedAlertDialogBuilder;
import filepicker.R;
import info.ShareInfo;
import app.rpc.RpcClient;
import rpc.RpcFactory;
import smb.share.ShareEnumerator;

public abstract class SmbDialogs {
	
	/**
	 * Discovery is time-boxed: the listener only fills discoveredHosts, and the stop task, posted
	 * six seconds later on the same main-looper handler, receives both the map and the listener.
	 */
	private static void startDiscovery(Context context, MaterialButton button, EditText hostInput) {
        NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        // Without the NSD system service there is nothing to search, so the button stays untouched
        // and only a short toast appears.
        if (nsd == null) {
            Toast.makeText(context, R.string.no_servers_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled for the whole discovery window, so a second click cannot start
        // an overlapping discovery with its own map.
        button.setEnabled(false);
        button.setText(R.string.discovering);

        Handler handler = new Handler(Looper.getMainLooper());
        // A LinkedHashMap keeps entries in resolve order, and its keys and values iterate position
        // by position in step.
        Map<String, String> discoveredHosts = new LinkedHashMap<>();

        NsdManager.DiscoveryListener discoveryListener = new ServiceDiscoveryListener(handler, button, context, nsd, discoveredHosts);
        
        // _smb._tcp. is the DNS-SD service type under which SMB servers are advertised.
        nsd.discoverServices("_smb._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);

        // Stop discovery after 6 seconds
        handler.postDelayed(new StopDiscoveryRunnable(nsd, discoveryListener, button, discoveredHosts, context, hostInput), 6000L);
    }
	
	/**
	 * A null existing means add mode, with the add title and a fresh ShareSettings on save;
	 * otherwise the fields are prefilled and saving updates that same object, and callback may be
	 * null.
	 */
	public static void showEditDialog(Context context, @Nullable ShareSettings existing, @Nullable SaveCallback callback) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_smb_share, null);
        EditText etName = v.findViewById(R.id.share_name);
        EditText etHost = v.findViewById(R.id.share_host);
        EditText etPath = v.findViewById(R.id.share_path);
        EditText etDomain = v.findViewById(R.id.share_domain);
        EditText etUser = v.findViewById(R.id.share_user);
        EditText etPass = v.findViewById(R.id.share_password);
        MaterialButton btnScan = v.findViewById(R.id.scan_button);
        MaterialButton btnDiscover = v.findViewById(R.id.discover_button);
        CheckBox checkboxSettings = v.findViewById(R.id.encrypt_checkbox);

        // Scanning needs a host, so the button starts enabled only when the existing share has
        // one.
        btnScan.setEnabled(existing != null && !TextUtils.isEmpty(existing.getHost()));

        // This watcher is registered before the prefill, so setting the existing host below also
        // updates the scan button.
        etHost.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                btnScan.setEnabled(s.toString().trim().length() > 0);
            }
        });

        if (existing != null) {
            etName.setText(existing.getName());
            etHost.setText(existing.getHost());
            etPath.setText(existing.getPath());
            etDomain.setText(existing.getDomain());
            etUser.setText(existing.getUser());
            etPass.setText(existing.getPassword());
            checkboxSettings.setChecked(existing.isEncrypted());
        }

        btnDiscover.setOnClickListener(new DiscoverClickListener(context, btnDiscover, etHost));

        btnScan.setOnClickListener(new ScanClickListener(etHost, context, btnScan, checkboxSettings, etDomain, etUser, etPass, etPath));

        // OK gets a null listener here and is rewired after show(): getButton only returns the
        // button once the dialog is shown, and a builder listener would dismiss the dialog on
        // every click.
        AlertDialog dlg = new RoundedAlertDialogBuilder(context)
                .setTitle(existing != null ? R.string.edit_share : R.string.add_share)
                .setView(v)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dlg.show();

        // Confirm button setup
        Button confirm = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
        confirm.setOnClickListener(new SaveClickListener(etHost, etPath, confirm, checkboxSettings, etDomain, etUser, etPass, existing, etName, context, callback, dlg));

        // Dynamic validation
        Runnable validate = new ValidateRunnable(etHost, etPath, confirm);
        // Runs once now so OK reflects the prefilled fields, then again after each host or path
        // edit.
        validate.run();
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { validate.run(); }
        };
        etHost.addTextChangedListener(watcher);
        etPath.addTextChangedListener(watcher);
    }
	
	/**
	 * OK requires host and path to be non-blank after trimming; name, domain, user and password
	 * may all be empty.
	 */
	public static void updateConfirmEnabled(EditText etHost, EditText etPath, Button confirm) {
        boolean ok = etHost.getText().toString().trim().length() > 0;
        boolean okPath = etPath.getText().toString().trim().length() > 0;
        confirm.setEnabled(ok && okPath);
    }
	
	/**
     * Callback for save actions
     */
    public interface SaveCallback {
        /**
         * Receives the object just passed to ShareNameMatcher.save; for an edit this is the same
         * instance that was passed in as existing.
         */
        void onSaved(ShareSettings settings);
    }

    /**
     * Test the share connection in the background before saving.
     */
    public static void onSaveClick(EditText etHost, EditText etPath, Button confirm, CheckBox checkboxSettings,
                                   EditText etDomain, EditText etUser, EditText etPass, ShareSettings existing,
                                   EditText etName, Context context, SaveCallback callback, AlertDialog dlg, View view) {
        // Host and path are read here on the UI thread and passed on as strings, while domain,
        // user, password and encryption are read later by the background method from the views.
        String host = etHost.getText().toString().trim();
        String path = etPath.getText().toString().trim();
        // The disabled button with its progress label blocks a second test while this one runs;
        // saveSettings sets it back.
        confirm.setEnabled(false);
        confirm.setText(R.string.testing_connection);
        Handler ui = new Handler(Looper.getMainLooper());
        // Each click gets its own executor; testShareConnection receives it and shuts it down at
        // its end.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new TestShareRunnable(checkboxSettings, host, etDomain, etUser, etPass, path, exec, ui, confirm,
                existing, etName, context, callback, dlg, etPath));
    }

	/**
     * Scan for available shares on the specified host using credentials from the dialog.
     */
    public static void scanHostShares(CheckBox checkboxSettings, String host, EditText etDomain, EditText etUser,
                                      EditText etPass, ExecutorService exec, Handler ui, MaterialButton btnScan,
                                      Context context, EditText etPath) {
        String emptyDomain = "";
        List<String> shares = new ArrayList<>();
        String error = null;
        SMBClient client = null;
        Connection connection = null;
        Session session = null;
        try {
            // The smbj attempt uses 15-second connect and socket timeouts, with encryption taken
            // from the checkbox; any failure along the way just leaves shares empty.
            SmbConfig config = SmbConfig.builder()
                    .withTimeout(15L, TimeUnit.SECONDS)
                    .withSoTimeout(15L, TimeUnit.SECONDS)
                    .withEncryptData(checkboxSettings.isChecked())
                    .build();
            client = new SMBClient(config);
            connection = client.connect(host);
            String domain = etDomain.getText().toString().trim();
            String user = etUser.getText().toString().trim();
            String pass = etPass.getText().toString();
            // A blank user selects anonymous authentication, and the domain and password are then
            // ignored.
            session = connection.authenticate(TextUtils.isEmpty(user) ? AuthenticationContext.anonymous()
                    : new AuthenticationContext(user, pass.toCharArray(), TextUtils.isEmpty(domain) ? "" : domain));
            // Shares are enumerated through the server service RPC over the authenticated session.
            RpcClient transport = RpcFactory.SERVER_SERVICE.connect(session);
            for (ShareInfo info : new ShareEnumerator(transport).listShares()) {
                String name = info.getName();
                // Skip hidden administrative shares
                if (name != null && !name.endsWith("$")) {
                    shares.add(name);
                }
            }
        } catch (Exception e) {
            // Fall back to jcifs below
        } finally {
            // Resources are closed in reverse order of opening, each in its own try, so one
            // failing close does not skip the others.
            if (session != null) {
                try {
                    session.close();
                } catch (Exception ignored) {}
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ignored) {}
            }
            if (client != null) {
                try {
                    client.close();
                } catch (Exception ignored) {}
            }
        }
        // The jcifs fallback runs whenever smbj produced no names, either because it failed or
        // because the server listed only hidden shares.
        if (shares.isEmpty()) {
            try {
                String domain = etDomain.getText().toString().trim();
                String user = etUser.getText().toString().trim();
                String pass = etPass.getText().toString();
                // The jcifs credentials are derived from the process-wide singleton context.
                CIFSContext base = SingletonContext.getInstance();
                CIFSContext auth = TextUtils.isEmpty(user) ? base.withAnonymousCredentials()
                        : base.withCredentials(new NtlmPasswordAuthenticator(!TextUtils.isEmpty(domain) ? domain : emptyDomain,
                        user, pass));
                // Listing the server root returns share names with a trailing slash, which is
                // stripped, e.g. "docs/" becomes "docs".
                SmbFile root = new SmbFile("smb://" + host + "/", auth);
                String[] names = root.list();
                if (names != null) {
                    for (String name : names) {
                        if (name.endsWith("/")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        if (!name.endsWith("$")) {
                            shares.add(name);
                        }
                    }
                }
                root.close();
            } catch (Exception e) {
                // Only a jcifs failure becomes an error, because smbj failures are replaced by the
                // fallback; a listing that succeeds but is empty leaves error null.
                error = e.getMessage();
            }
        }
        // This method is the executor's only task, so shutting it down here lets its thread end
        // once this returns.
        exec.shutdown();
        // Results cross back through the handler; shares may be empty while error is null.
        ui.post(new ShareResultRunnable(btnScan, error, context, shares, etPath));
    }
    
    /**
     * Start scanning the host for shares based on current dialog inputs.
     */
    public static void startConnectionTest(EditText etHost, Context context, MaterialButton btnScan,
                                           CheckBox checkboxSettings, EditText etDomain, EditText etUser,
                                           EditText etPass, EditText etPath, View v) {
        String host = etHost.getText().toString().trim();
        // A blank host stops here with a toast, and the button is left unchanged.
        if (TextUtils.isEmpty(host)) {
            Toast.makeText(context, R.string.enter_host, Toast.LENGTH_SHORT).show();
            return;
        }
        btnScan.setEnabled(false);
        btnScan.setText(R.string.scanning);
        Handler ui = new Handler(Looper.getMainLooper());
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new ConnectRunnable(checkboxSettings, host, etDomain, etUser, etPass, exec, ui, btnScan, context, etPath));
    }

    /**
     * Test connection for a new or existing share configuration.
     */
    public static void testShareConnection(CheckBox checkboxSettings, String host, EditText etDomain, EditText etUser,
                                           EditText etPass, String path, ExecutorService exec, Handler ui,
                                           Button confirm, ShareSettings existing, EditText etName, Context context,
                                           SaveCallback callback, AlertDialog dlg, EditText etPath) {
        String emptyDomain = "";
        List<String> shares = new ArrayList<>();
        // found becomes true only when smbj opens the share, or when the jcifs listing contains
        // path ignoring case.
        boolean found = false;
        SMBClient client = null;
        Connection connection = null;
        Session session = null;
        try {
            // The test uses 10-second timeouts, shorter than the scan's 15.
            SmbConfig config = SmbConfig.builder()
                    .withTimeout(10L, TimeUnit.SECONDS)
                    .withSoTimeout(10L, TimeUnit.SECONDS)
                    .withEncryptData(checkboxSettings.isChecked())
                    .build();
            client = new SMBClient(config);
            connection = client.connect(host);
            String domain = etDomain.getText().toString().trim();
            String user = etUser.getText().toString().trim();
            String pass = etPass.getText().toString();
            session = connection.authenticate(TextUtils.isEmpty(user) ? AuthenticationContext.anonymous()
                    : new AuthenticationContext(user, pass.toCharArray(), TextUtils.isEmpty(domain) ? "" : domain));
        } catch (Exception e) {
            // Could not connect; fall back to jcifs below
        }
        // A share that opens but is not a DiskShare throws on the cast, and it is handled like one
        // that cannot be opened.
        if (session != null) {
            try {
                ((DiskShare) session.connectShare(path)).close();
                found = true;
            } catch (Exception e) {
                // Share could not be opened; collect the available ones instead
                try {
                    // Enumeration failures are swallowed; shares then stays empty and the jcifs
                    // fallback below runs.
                    RpcClient transport = RpcFactory.SERVER_SERVICE.connect(session);
                    for (ShareInfo info : new ShareEnumerator(transport).listShares()) {
                        String name = info.getName();
                        if (name != null && !name.endsWith("$")) {
                            shares.add(name);
                        }
                    }
                } catch (Exception ignored) {}
                found = false;
            }
            try {
                session.close();
            } catch (Exception ignored) {}
        }
        // Unlike in the scan, the closes come after the share probe, because the session is still
        // needed for it.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception ignored) {}
        }
        if (client != null) {
            try {
                client.close();
            } catch (Exception ignored) {}
        }
        // jcifs is consulted only when smbj neither opened the share nor listed any, e.g. a failed
        // connect with path "Media" and a listing of "media/" and "IPC$/" gives found true and
        // shares [media].
        if (!found && shares.isEmpty()) {
            try {
                String domain = etDomain.getText().toString().trim();
                String user = etUser.getText().toString().trim();
                String pass = etPass.getText().toString();
                CIFSContext base = SingletonContext.getInstance();
                CIFSContext auth = TextUtils.isEmpty(user) ? base.withAnonymousCredentials()
                        : base.withCredentials(new NtlmPasswordAuthenticator(!TextUtils.isEmpty(domain) ? domain : emptyDomain,
                        user, pass));
                SmbFile root = new SmbFile("smb://" + host + "/", auth);
                String[] names = root.list();
                if (names != null) {
                    for (String name : names) {
                        if (name.endsWith("/")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        if (!name.endsWith("$")) {
                            if (name.equalsIgnoreCase(path)) {
                                found = true;
                            }
                            shares.add(name);
                        }
                    }
                }
                // Any jcifs failure is ignored and leaves found false.
                root.close();
            } catch (Exception ignored) {}
        }
        exec.shutdown();
        // Alongside found, the names collected as alternatives are posted back through the
        // handler.
        ui.post(new SaveResultRunnable(confirm, found, existing, etName, host, path, etDomain, etUser, etPass,
                checkboxSettings, context, callback, dlg, shares, etPath));
    }

    public static void onDiscoverClick(Context context, MaterialButton btnDiscover, EditText etHost, View view) {
    	startDiscovery(context, btnDiscover, etHost);
    }
    
    /**
     * hosts[which] picks the address at the clicked row's position, so the array must be aligned
     * index by index with the titles shown.
     */
    public static void onHostChosen(EditText etHost, String[] hosts, DialogInterface d, int which) {
        String selectedIp = hosts[which];
        etHost.setText(selectedIp);
    }

    /**
     * Setting the path fires the path watcher, which re-runs OK validation.
     */
    public static void onShareChosen(EditText etPath, String[] shares, DialogInterface d, int which) {
        etPath.setText(shares[which]);
    }

    public static void onScannedShareChosen(EditText etPath, String[] shares, DialogInterface d, int which) {
        etPath.setText(shares[which]);
    }
    
    /**
     * Show the results of a share scan.
     */
    public static void showShareResult(final MaterialButton btnScan, final String error, final Context context,
                                final List<String> items, final EditText etPath) {
        // The scan button is restored first, whatever the outcome: an error message, an empty
        // result, or a picker of share names.
        btnScan.setEnabled(true);
        btnScan.setText(R.string.scan_shares);
        if (error != null) {
            new RoundedAlertDialogBuilder(context).setTitle(R.string.scan_failed)
                .setMessage(context.getString(R.string.scan_error_message, error))
                .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        if (items.isEmpty()) {
            new RoundedAlertDialogBuilder(context).setTitle(R.string.connection_failed)
                .setMessage(R.string.no_shares_found)
                .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        // The array keeps list order, so the listener's index maps straight to the shown name.
        final String[] arr = items.toArray(new String[0]);
        new RoundedAlertDialogBuilder(context).setTitle(R.string.select_share)
            .setItems(arr, new ShareNameListener(etPath, arr))
            .setNegativeButton(android.R.string.cancel, null).show();
    }
    
    public static void showDiscoveredHosts(NsdManager nsd, NsdManager.DiscoveryListener discoveryListener, MaterialButton button, Map<String, String> discoveredHosts, Context context, EditText hostInput) {
        // Stopping is attempted unconditionally, and the exception thrown when the listener is not
        // registered is ignored.
        try {
            nsd.stopServiceDiscovery(discoveryListener);
        } catch (Exception e) {
            // Ignore
        }
        button.setEnabled(true);
        button.setText(R.string.discover);
        // Locks on the map because ServiceDiscoveryListener writes entries under the same lock.
        synchronized (discoveredHosts) {
            if (discoveredHosts.isEmpty()) {
                Toast.makeText(context, R.string.no_servers_found, Toast.LENGTH_LONG).show();
            } else {
                // Keys and values of the same unmodified map iterate in matching order, so ips[i]
                // is the address behind titles[i].
                String[] ips = discoveredHosts.keySet().toArray(new String[0]);
                String[] titles = discoveredHosts.values().toArray(new String[0]);
                new RoundedAlertDialogBuilder(context)
                        .setTitle(R.string.select_server)
                        .setItems(titles, new ShareDialogClickListener(hostInput, ips)).setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    }
    
    /**
     * Persist the settings and notify the caller if the share could be opened;
     * otherwise offer the shares that were found.
     */
    public static void saveSettings(final Button confirm, boolean connectionSuccessful, final ShareSettings existing, final EditText etSaveName, final String hostTmp, final String pathTmp, final EditText etDomain, final EditText etUser, final EditText etPass, final CheckBox checkboxSettings, final Context context, @Nullable final SaveCallback callback, AlertDialog dlg, final List<String> shareList, final EditText etPath) {
		// The result can arrive after the user has closed the dialog; in that case nothing is
		// touched or saved.
		if (!dlg.isShowing()) {
			return;
		}
		confirm.setEnabled(true);
        confirm.setText(android.R.string.ok);
        if (connectionSuccessful) {
            // For an edit, existing is modified in place, so the caller's object changes before
            // the callback runs.
            ShareSettings s = existing == null ? new ShareSettings() : existing;
            s.setName(etSaveName.getText().toString().trim());
            s.setHost(hostTmp);
            s.setPath(pathTmp);
            s.setDomain(etDomain.getText().toString().trim());
            s.setUser(etUser.getText().toString().trim());
            // The password is kept untrimmed, unlike the other text fields, so leading and
            // trailing spaces remain part of it.
            s.setPassword(etPass.getText().toString());
            s.setEncrypted(checkboxSettings.isChecked());
            if (TextUtils.isEmpty(s.getName())) {
            	s.setName(hostTmp + "/" + pathTmp);
            }
            new ShareNameMatcher(context).save(s);
            if (callback != null) {
            	callback.onSaved(s);
            }
            // The dialog closes only on a successful save; both failure branches below leave it
            // open for corrections.
            dlg.dismiss();
            return;
        }
        // The share was not opened but alternatives are known, so a toast names the missing path
        // and a list of the found shares is offered.
        if (!shareList.isEmpty()) {
            final String[] arr = shareList.toArray(new String[0]);
            Toast.makeText(context, context.getString(R.string.share_not_found, pathTmp), Toast.LENGTH_LONG).show();
            new RoundedAlertDialogBuilder(context).setTitle(R.string.select_share)
                .setItems(arr, new ShareChoiceListener(etPath, arr))
                .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        // Nothing was found, so the user is told the path is missing while the form stays open.
        new RoundedAlertDialogBuilder(context).setTitle(R.string.connection_failed)
            .setMessage(context.getString(R.string.share_not_found, pathTmp))
            .setPositiveButton(android.R.string.ok, null).show();
	}
}
