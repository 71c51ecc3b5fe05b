/*
 * Negative-button listener for the rationale dialog built in HomePermissionsListener: a click
 * cancels the pending Dexter permission request through the stored token, then dismisses the
 * dialog, whatever the mode.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class CancelRationaleClickListener implements DialogInterface.OnClickListener {

  public final PermissionToken token;
  public final int mode;

  public CancelRationaleClickListener(PermissionToken token, int mode) {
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
