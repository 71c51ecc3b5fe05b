/*
 * Holds a Dexter PermissionToken and a mode fixed at construction; onClick resumes the paused
 * request through continuePermissionRequest before dismissing the clicked dialog, and mode 0 and
 * every other value run these same steps.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/*
 * Click listener that continues the pending permission request and dismisses the dialog.
 */
public final class ContinuePermissionClickListener implements DialogInterface.OnClickListener {
  public final PermissionToken token;
  public final int mode;

  public ContinuePermissionClickListener(PermissionToken token, int mode) {
    this.mode = mode;
    this.token = token;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        token.continuePermissionRequest();
        dialog.dismiss();
        break;
      default:
        token.continuePermissionRequest();
        dialog.dismiss();
    }
  }
}
