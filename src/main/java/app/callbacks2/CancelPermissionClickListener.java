/*
 * Holds a Dexter PermissionToken and a mode fixed at construction; onClick switches on mode, but
 * mode 0 and every other value run the same two steps, cancelling the request before dismissing
 * the clicked dialog.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/*
 * Click listener that cancels the pending permission request and dismisses the dialog.
 */
public final class CancelPermissionClickListener implements DialogInterface.OnClickListener {
  public final PermissionToken token;
  public final int mode;

  public CancelPermissionClickListener(PermissionToken token, int mode) {
    this.mode = mode;
    this.token = token;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        token.cancelPermissionRequest();
        dialog.dismiss();
        break;
      default:
        token.cancelPermissionRequest();
        dialog.dismiss();
    }
  }
}
