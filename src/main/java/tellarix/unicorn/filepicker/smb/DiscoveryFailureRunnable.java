/*
 * Carries a discover button and a context so that running it later, through
 * ServiceDiscoveryListener.showDiscoveryFailure, restores the button and reports that no servers
 * were found.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;

import com.google.android.material.button.MaterialButton;

public final class DiscoveryFailureRunnable implements Runnable {
	public final MaterialButton button;

	public final Context context;

	public DiscoveryFailureRunnable(MaterialButton button, Context context) {
		this.button = button;
		this.context = context;
	}
	
	@Override
	public final void run() {
		ServiceDiscoveryListener.showDiscoveryFailure(button, context);
	}
}
