/*
 * Dialog button listener chosen by the action code fixed at construction: 0, 2 and unlisted codes
 * only dismiss the dialog, while 3 dismisses it and then stops the ChatManager singleton with
 * true, true, null.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.chat.ChatManager;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {

  public final int action;

  public DialogActionClickListener(int action) {
    this.action = action;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        dialog.dismiss();
        break;
      case 1:
        // nothing to do
        break;
      case 2:
        dialog.dismiss();
        break;
      case 3:
        dialog.dismiss();
        ChatManager.getInstance().stop(true, true, null);
        break;
      default:
        dialog.dismiss();
    }
  }
}
