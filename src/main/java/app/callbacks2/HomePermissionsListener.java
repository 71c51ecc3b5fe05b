/*
 * Dexter multi-permission listener for the home screen: once the user answers, a permanently
 * denied permission produces a long informational toast, full consent opens the discover screen,
 * and any other outcome does nothing. When Dexter asks for a rationale, it shows a dialog whose
 * cancel button cancels the held request and whose acknowledge button continues it.
 */
package app.callbacks2;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.galvilio.globalis.activities.HomeActivity;

import app.toast.StyledToast;

import java.util.List;

import nl.overv.vreemden.R;

public final class HomePermissionsListener extends BaseMultiplePermissionsListener {
  public final HomeActivity activity;

  public HomePermissionsListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override public void onPermissionsChecked(MultiplePermissionsReport mprMultiplePermissionReport) {
    // Permanent denial is checked first, so a report with one permanently denied permission shows
    // the toast even if every other permission was granted.
    if (mprMultiplePermissionReport.isAnyPermissionPermanentlyDenied()) {
      String strText = activity.getString(R.string.permission_video_chat_text);
      new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Info, activity, strText).showToast();
    } else if (mprMultiplePermissionReport.areAllPermissionsGranted()) {
      activity.openDiscover();
    }
  }

  @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> lprPermission,
      PermissionToken ptToken) {
    AlertDialog.Builder adbBuilder = new AlertDialog.Builder(activity);
    adbBuilder.setMessage(R.string.permission_video_chat_text);
    adbBuilder.setNegativeButton(R.string.cancel, new CancelRationaleClickListener(ptToken, 0));
    adbBuilder.setPositiveButton(R.string.acknowledge,
        new PermissionOrStoreClickListener(ptToken, 0));
    adbBuilder.show();
  }
}
