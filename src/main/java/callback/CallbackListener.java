package callback;

import androidx.fragment.app.FragmentManager;

import app.callbacks3.ResultCallback;
import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.globalis.discover.BaseChatFragment;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import user.UserProfile;

/**
 * The app's dialog-closed callbacks, by kind: 3 reports the chat partner for the reason picked in
 * the report dialog (nothing when it was closed without one); 2 fills a profile dialog with the
 * loaded profile.
 */
public final class CallbackListener implements Runnable, ResultCallback<UserProfile> {

    private final int kind;
    private final Object first;
    private final Object second;

    public CallbackListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // run handles only kind 3 and accept only kind 2. The wrong entry point throws.
        switch (kind) {
            case 3:
                // first must be the chat fragment and second the report dialog, or the casts throw
                // ClassCastException.
                String reason = ((DiscoverReportDialog) second).reason;
                if (reason != null) {
                    ((BaseChatFragment) first).reportPartner(reason);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown callback kind " + kind);
        }
    }

    @Override
    public void accept(UserProfile profile) {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown callback kind " + kind);
        }
        // Here first is the profile dialog and second the FragmentManager, the reverse of the
        // argument order of bindProfile.
        UserProfileDialog.bindProfile((FragmentManager) second, (UserProfileDialog) first, profile);
    }
}
