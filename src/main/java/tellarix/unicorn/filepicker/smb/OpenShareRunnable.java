/*
 * Bundles a showHidden flag, saved ShareSettings, host, path, the form's input widgets, a
 * callback, a dialog and an item list. On run it passes all fifteen values to
 * SmbDialogs.saveSettings in declaration order. The constructor only assigns fields and run only
 * forwards them, so any checking or storing of settings happens in the callee.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

public final class OpenShareRunnable
  implements Runnable
{
  public final Button button;
  /**
   * The flag is copied as a primitive at construction, so later changes to whatever control
   * supplied it do not affect what this instance forwards.
   */
  public final boolean showHidden;
  public final ShareSettings credentials;
  public final EditText domainInput;
  public final String host;
  public final String path;
  public final EditText usernameInput;
  public final EditText passwordInput;
  public final EditText pathInput;
  public final CheckBox saveCheckBox;
  public final Context context;
  public final SmbDialogs.SaveCallback listener;
  public final androidx.appcompat.app.c_2 dialog;
  /**
   * This raw List is held by reference, so its contents at the moment run executes are what the
   * callee receives.
   */
  public final List items;
  public final EditText portInput;

    public OpenShareRunnable(Button button,
                             boolean showHidden,
                             ShareSettings credentials,
                             EditText domainInput,
                             String host,
                             String path,
                             EditText usernameInput,
                             EditText passwordInput,
                             EditText pathInput,
                             CheckBox saveCheckBox,
                             Context context,
                             SmbDialogs.SaveCallback listener,
                             androidx.appcompat.app.c_2 dialog,
                             List items,
                             EditText portInput) {
        this.button = button;
        this.showHidden = showHidden;
        this.credentials = credentials;
        this.domainInput = domainInput;
        this.host = host;
        this.path = path;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.pathInput = pathInput;
        this.saveCheckBox = saveCheckBox;
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
        this.items = items;
        this.portInput = portInput;
    }

    @Override
    public final void run() {
    // The arguments follow field declaration order, which puts usernameInput before passwordInput,
    // unlike ConnectRunnable. Keep this order matched to the callee's parameter list.
    SmbDialogs.saveSettings(this.button, this.showHidden, this.credentials, this.domainInput, this.host,
            this.path, this.usernameInput, this.passwordInput, this.pathInput,
            this.saveCheckBox, this.context, this.listener, this.dialog, this.items, this.portInput);
  }
}
