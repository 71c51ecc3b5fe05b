/*
 * Runs a log-in by a code that the server sends, using two dialogs. The constructor prepares the
 * code dialog and shows the contact dialog, whose answer goes to onContactEntered. That method
 * registers the device user, asks the server to send a code and then opens the code dialog.
 * onCodeEntered logs in with the code; on success it dismisses the host when the host is a dialog.
 * Every server reply is handled on the main thread, because dialogs and toasts need it.
 */
package login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galvilio.globalis.misc.login.dialogs.CodeLoginDialog;
import com.galvilio.globalis.misc.login.dialogs.EmailRequestDialog;
import com.galvilio.globalis.misc.login.dialogs.SmsRequestDialog;

import app.request.LocalAuthRequest;
import app.toast.StyledToast;
import base.BaseDialogFragment;
import nl.overv.vreemden.R;
import timber.log.Timber;
import user.UserProfile;

/**
 * Logs in with a code the server sends, by login method: 2 asks for an e-mail address, 1 and 3
 * for a phone number. The code dialog then logs in with the code; a refused code shows the
 * dialog again with the error. The constructor starts it all.
 */
public final class LoginLauncher {

    public final Fragment host;
    public final byte method;
    public final BaseDialogFragment requestDialog;
    public final CodeLoginDialog codeDialog = new CodeLoginDialog();
    /**
     * Set by onContactEntered and read by newRequest, so the code request and the later log-in
     * both name the same address or number.
     */
    public String contact;

    public LoginLauncher(Fragment host, byte method) {
        this.host = host;
        this.method = method;
        Bundle arguments = new Bundle();
        arguments.putByte("loginMethod", method);
        codeDialog.setArguments(arguments);
        // Both listeners are wired before the request dialog is shown, so no answer can come back
        // before it has a receiver.
        codeDialog.listener = this::onCodeEntered;
        requestDialog = method == 2 ? new EmailRequestDialog() : new SmsRequestDialog();
        requestDialog.listener = this::onContactEntered;
        requestDialog.show(fragmentManager());
    }

    public final FragmentManager fragmentManager() {
        // requireActivity throws when the host is detached, so a reply that arrives after the host
        // has left fails here and opens no dialog.
        return host.requireActivity().getSupportFragmentManager();
    }

    public final LocalAuthRequest newRequest() {
        LocalAuthRequest request = new LocalAuthRequest();
        // Only method 2 uses e-mail and the address; every other value uses SMS and the phone
        // number.
        request.setMethod(method == 2 ? "email" : "sms");
        if (method == 2) {
            request.emailAddress = contact;
        } else {
            request.phoneNumber = contact;
        }
        return request;
    }

    /** A null contact means the request dialog was cancelled. */
    public final void onContactEntered() {
        // The cast follows the same method test that chose the dialog in the constructor, so it
        // always matches the dialog's real type.
        contact = method == 2 ? ((EmailRequestDialog) requestDialog).emailAddress : ((SmsRequestDialog) requestDialog).phoneNumber;
        if (contact == null) {
            return;
        }
        LocalAuthRequest request = newRequest();
        request.requestCode = true;
        // The code request is sent only after register succeeds. Either failure shows the generic
        // error, and only success opens the code dialog.
        UserProfile.register().thenCompose(registered -> request.send()).whenComplete((result, failure) -> onMainThread(() -> {
            if (failure != null) {
                showError(host.getContext(), failure);
            } else {
                codeDialog.show(fragmentManager());
            }
        }));
    }

    /** A null code means the code dialog was cancelled. */
    public final void onCodeEntered() {
        String code = codeDialog.loginCode;
        // The code is cleared at once, so cancelling the reopened dialog later reads null instead
        // of sending the old code again.
        codeDialog.loginCode = null;
        if (code == null) {
            return;
        }
        LocalAuthRequest request = newRequest();
        request.logIn = true;
        request.accessCode = code;
        // This send reports through its result object rather than a failure argument, so the error
        // is read with getException.
        request.send().whenComplete(result -> onMainThread(() -> {
            if (result.getException() != null) {
                codeDialog.loginException = result.getException();
                codeDialog.show(fragmentManager());
            } else if (host instanceof DialogFragment) {
                ((DialogFragment) host).dismissAllowingStateLoss();
            }
        }));
    }

    public static void onMainThread(Runnable runnable) {
        // Posting always runs the runnable later, even when the caller is already on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showError(Context context, Throwable failure) {
        // Every failure is logged; the user sees only the generic unknown-error text, and nothing
        // at all when context is null.
        Timber.e(failure);
        if (context != null) {
            new StyledToast(1, R.style.Toast_Error, context, context.getString(R.string.error_unknown)).showToast();
        }
    }
}
