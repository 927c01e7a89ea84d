/*
 * Packages fifteen values so that run can forward them unchanged to
 * SmbDialogs.testShareConnection: the form's widgets, a host and path, saved ShareSettings, a
 * callback and a dialog. The object is immutable once built. Any state lives in the referenced
 * widgets and objects, which are shared with whatever else holds them.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;

public final class ConnectWithCredentialsRunnable
  implements Runnable
{
  public final CheckBox saveCheckBox;
  public final String host;
  public final EditText domainInput;
  public final EditText passwordInput;
  public final EditText usernameInput;
  public final String path;
  public final ExecutorService executor;
  public final Handler handler;
  public final Button button;
  public final ShareSettings credentials;
  public final EditText pathInput;
  public final Context context;
  public final SmbDialogs.SaveCallback listener;
  public final androidx.appcompat.app.c_2 dialog;
  public final EditText portInput;
  
  /**
   * The path arrives as a fixed String, while pathInput and portInput remain live widgets, so both
   * the captured path and the fields' current contents reach the callee.
   */
  public ConnectWithCredentialsRunnable(CheckBox saveCheckBox, String host, EditText domainInput, EditText passwordInput, EditText usernameInput, String path, ExecutorService executor, Handler handler, Button button, ShareSettings credentials, EditText pathInput, Context context, SmbDialogs.SaveCallback listener, androidx.appcompat.app.c_2 dialog, EditText portInput) {
    this.saveCheckBox = saveCheckBox;
    this.host = host;
    this.domainInput = domainInput;
    this.passwordInput = passwordInput;
    this.usernameInput = usernameInput;
    this.path = path;
    this.executor = executor;
    this.handler = handler;
    this.button = button;
    this.credentials = credentials;
    this.pathInput = pathInput;
    this.context = context;
    this.listener = listener;
    this.dialog = dialog;
    this.portInput = portInput;
  }
  
  @Override
  public final void run() {
    // Arguments are positional in the callee's order; the domain, password and username inputs
    // share the EditText type, so reordering them would compile but mix up credentials.
    SmbDialogs.testShareConnection(this.saveCheckBox, this.host, this.domainInput, this.passwordInput, this.usernameInput, this.path, this.executor, this.handler, this.button, this.credentials, this.pathInput, this.context, this.listener, this.dialog, this.portInput);
  }
}
