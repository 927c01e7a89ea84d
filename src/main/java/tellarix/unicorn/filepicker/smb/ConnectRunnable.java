/*
 * Captures a host name, the connection form's widgets, an executor and a handler so that a later
 * call to run can hand them all to SmbDialogs.scanHostShares in one step. Every field is final and
 * set once by the constructor, and run adds no logic of its own.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.ExecutorService;

public final class ConnectRunnable
  implements Runnable
{
  public final CheckBox saveCheckBox;
  public final String host;
  public final EditText domainInput;
  public final EditText passwordInput;
  public final EditText usernameInput;
  public final ExecutorService executor;
  public final Handler handler;
  public final MaterialButton button;
  public final Context context;
  public final EditText pathInput;
  
  /**
   * Stores references to the widgets rather than their text, so any value the callee reads from
   * them reflects the form as it is when run executes, not when this object was built.
   */
  public ConnectRunnable(CheckBox saveCheckBox, String host, EditText domainInput,
                         EditText passwordInput, EditText usernameInput, ExecutorService executor,
                         Handler handler, MaterialButton button, Context context, EditText pathInput) {
    this.saveCheckBox = saveCheckBox;
    this.host = host;
    this.domainInput = domainInput;
    this.passwordInput = passwordInput;
    this.usernameInput = usernameInput;
    this.executor = executor;
    this.handler = handler;
    this.button = button;
    this.context = context;
    this.pathInput = pathInput;
  }
  
  @Override
  public final void run() {
    // The domain, password and username inputs share one type, so swapping them here would compile
    // but pass the wrong values.
    SmbDialogs.scanHostShares(this.saveCheckBox, this.host, this.domainInput, this.passwordInput,
            this.usernameInput, this.executor, this.handler, this.button, this.context, this.pathInput);
  }
}
