/*
 * Receives DNS-SD discovery callbacks, resolves each found service to a host address and records
 * it in the shared host map as address to display title. Resolves run one at a time: while one is
 * in flight, newly found services wait in a queue, and each resolve outcome, success or failure,
 * starts the next one. The map is also read by the code that stops discovery, so writes lock on
 * the map itself. A failed discovery start posts a DiscoveryFailureRunnable through the handler,
 * which restores the button and shows a toast.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

import eu.ralvavik.lansavik.R;

class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {
	
	final Handler handler;

	final MaterialButton button;

	final Context context;

	final NsdManager manager;

	/**
	 * Maps host address to a "name (address)" title, so a host resolved twice keeps a single entry
	 * and the later title replaces the earlier one.
	 */
	final Map map;

	/**
	 * Services waiting for the current resolve to finish. Guarded by itself.
	 */
	private final Queue<NsdServiceInfo> pending = new ArrayDeque<>();

	/**
	 * True while a resolveService call is outstanding; it is only read or written while holding
	 * the pending lock.
	 */
	private boolean resolving;

	ServiceDiscoveryListener(Handler finalHandler, MaterialButton finalButton, Context finalContext, NsdManager finalNsd, Map<String, String> discoveredHosts) {
		this.handler = finalHandler;
		this.button = finalButton;
		this.context = finalContext;
		this.manager = finalNsd;
		this.map = discoveredHosts;
	}

	@Override
    public void onDiscoveryStarted(String serviceType) {

    }

	@Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
    	// Found services are resolved one at a time. Resolve failures are dropped silently.
    	synchronized (pending) {
    		if (resolving) {
    			pending.add(serviceInfo);
    			return;
    		}
    		// The single resolve slot is claimed inside the lock, so two concurrent callbacks
    		// cannot both start a resolve.
    		resolving = true;
    	}
    	manager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
    		@Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
    			resolveNext();
            }

	    	@Override
	        public void onServiceResolved(NsdServiceInfo resolvedInfo) {
	            // A service resolved without a host is skipped, but it still advances the queue.
	            String host = resolvedInfo.getHost() != null ? resolvedInfo.getHost().getHostAddress() : null;
	            if (host != null) {
	                String title = resolvedInfo.getServiceName() + " (" + host + ")";
	                synchronized (map) {
						map.put(host, title);
					}
	            }
	            resolveNext();
	        }
        });
    }

	/**
	 * Frees the slot before polling, so the onServiceFound call for the next queued service can
	 * claim it again; with an empty queue the listener simply goes idle.
	 */
	private void resolveNext() {
		NsdServiceInfo next;
		synchronized (pending) {
			resolving = false;
			next = pending.poll();
		}
		if (next != null) {
			onServiceFound(next);
		}
	}

    @Override
    public void onServiceLost(NsdServiceInfo
    serviceInfo) {
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
    }

	@Override
	public void onStartDiscoveryFailed(String s, int i) {
		// The button and the toast are updated through the handler rather than inside the
		// callback; SmbDialogs builds this handler on the main looper.
		handler.post(new DiscoveryFailureRunnable(button, context));
	}

	@Override
	public void onStopDiscoveryFailed(String serviceType, int errorCode) {

	}

	public static void showDiscoveryFailure(MaterialButton button, Context context) {
		button.setEnabled(true);
        button.setText(R.string.discover);
        Toast.makeText(context, R.string.no_servers_found, Toast.LENGTH_LONG).show();
	}
}
