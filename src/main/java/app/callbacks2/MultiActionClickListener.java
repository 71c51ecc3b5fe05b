/*
 * Dialog button listener chosen by the action code fixed at construction: codes 0, 1, 3 and any
 * unlisted value dismiss the dialog.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.chat.ChatManager;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {

  public final int action;

  public MultiActionClickListener(int action) {
    this.action = action;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        dialog.dismiss();
        break;
      case 1:
        dialog.dismiss();
        break;
      // Code 2 stops the ChatManager singleton with false, true, null and does not dismiss the
      // dialog.
      case 2:
        ChatManager.getInstance().stop(false, true, null);
        break;
      case 3:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
    }
  }
}
