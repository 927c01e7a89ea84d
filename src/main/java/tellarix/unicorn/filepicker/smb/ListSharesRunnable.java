/*
 * Holds a button, host, context, share list and port field so that run can pass them to
 * SmbDialogs.showShareResult.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;

import java.util.List;

public final class ListSharesRunnable
  implements Runnable
{
  public final MaterialButton button;
  public final String host;
  public final Context context;
  public final List shares;
  public final EditText portInput;
  
  /**
   * The shares list is kept by reference, not copied, so the caller's later changes to it are
   * visible when run executes.
   */
  public ListSharesRunnable(MaterialButton button, String host, Context context, List shares, EditText portInput) {
    this.button = button;
    this.host = host;
    this.context = context;
    this.shares = shares;
    this.portInput = portInput;
  }
  
  @Override
  public final void run() {
    SmbDialogs.showShareResult(this.button, this.host, this.context, this.shares, this.portInput);
  }
}
