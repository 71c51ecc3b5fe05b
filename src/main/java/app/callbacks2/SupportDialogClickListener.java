/*
 * Dialog button listener whose mode decides both the action and the type the target is cast to:
 * mode 0 expects a SupportActivity and opens an email composer, mode 1 expects a
 * CountryFilterAdapter and opens PremiumActivity, and any other mode expects an AlertDialog and
 * dismisses it. A target of the wrong type throws ClassCastException on click.
 */
package app.callbacks2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.countryfilter.CountryFilterAdapter;
import app.toast.StyledToast;

import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.activities.SupportActivity;

import nl.overv.vreemden.R;

import timber.log.Timber;

public final class SupportDialogClickListener implements DialogInterface.OnClickListener {

  public final int mode;
  public final Object target;

  public SupportDialogClickListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        SupportActivity supportActivity = (SupportActivity) target;

        final String SCHEME = "mailto";
        String[] lsAddress = new String[] { supportActivity.getString(R.string.app_email) };
        // The app_email address becomes the scheme-specific part of the mailto URI and is also put
        // into EXTRA_EMAIL.
        Uri uri = Uri.fromParts(SCHEME, lsAddress[0], null);
        final String ACTION = "android.intent.action.SENDTO";
        Intent iEmail = new Intent(ACTION, uri).putExtra(Intent.EXTRA_EMAIL, lsAddress);
        iEmail.putExtra(Intent.EXTRA_SUBJECT, supportActivity.getString(R.string.email_subject));
        try {
          // display apps that can send email
          CharSequence selectAppTitle = supportActivity.getText(R.string.email_title);
          // The chooser lets the user pick an email app; if startActivity finds no activity, the
          // catch logs the error and shows a long error toast instead.
          supportActivity.startActivity(Intent.createChooser(iEmail, selectAppTitle));
        } catch (ActivityNotFoundException noAppException) {
          Timber.e(noAppException);
          String noEmailAppText = supportActivity.getString(R.string.email_no_clients);
          new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Error, supportActivity, noEmailAppText).showToast();
        }
        break;
      case 1:
        CountryFilterAdapter countryFilterAdapter = (CountryFilterAdapter) target;
        final Context context1 = countryFilterAdapter.context;
        context1.startActivity(new Intent(context1, PremiumActivity.class));
        break;
      default:
        // The dialog dismissed here is the target, not necessarily the one that was clicked.
        AlertDialog alertDialog = (AlertDialog) target;
        alertDialog.dismiss();
    }
  }
}
