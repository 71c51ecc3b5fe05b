package base;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: shown with one call, and telling its listener each time it closes.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Runs once each time the dialog closes, whatever closed it; may be null. */
    public Runnable listener;

    public void show(FragmentManager manager) {
        // The tag is the simple class name, so two dialogs of one class share a tag.
        show(manager, getClass().getSimpleName());
    }

    /**
     * DialogFragment's own dismissInternal is not open to subclasses: allowStateLoss picks
     * dismissAllowingStateLoss over dismiss. The listener hears of the close either way.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            // Works after the host's state is saved, where dismiss() would throw
            // IllegalStateException.
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super goes first, so the dialog is already dismissed when the listener runs.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.run();
        }
    }
}
