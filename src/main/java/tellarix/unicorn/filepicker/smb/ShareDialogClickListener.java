/*
 * Routes a dialog click, together with a target EditText and the offered choices, to
 * SmbDialogs.onPathChosen.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ShareDialogClickListener
  implements DialogInterface.OnClickListener
{
  public final EditText input;
  public final String[] choices;
  
  public ShareDialogClickListener(EditText input, String[] choices) {
    this.input = input;
    this.choices = choices;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SmbDialogs.onPathChosen(this.input, this.choices, dialog, which);
  }
}
