package app.callbacks2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.PermissionToken;
import com.galvilio.globalis.activities.LaunchActivity;

/*
 * Click listener for permission and store dialog buttons.
 *
 * Modes 0 and 1 continue the permission request and dismiss the dialog. Any other mode opens this
 * app's Google Play page.
 */
public final class PermissionOrStoreClickListener implements DialogInterface.OnClickListener {

  /**
   * Must be a PermissionToken for modes 0 and 1 and a LaunchActivity otherwise; a mismatch throws
   * ClassCastException on click.
   */
  public final Object target;
  public final int mode;

  public PermissionOrStoreClickListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        ((PermissionToken) target).continuePermissionRequest();
        dialog.dismiss();
        break;
      case 1:
        ((PermissionToken) target).continuePermissionRequest();
        dialog.dismiss();
        break;
      default:
        // This branch leaves the dialog open.
        LaunchActivity launchActivity = (LaunchActivity) target;
        launchActivity.startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + launchActivity.getPackageName())));
    }
  }
}
