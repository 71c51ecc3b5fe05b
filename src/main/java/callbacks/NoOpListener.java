package callbacks;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.DisclaimerFragment;

/**
 * The app's listeners, by kind: 11 ignores a confirmed agreement (DisclaimerFragment's listener
 * under a host that doesn't take it).
 */
public final class NoOpListener implements DisclaimerFragment.AgreementListener {

    private final int kind;

    public NoOpListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onProfileComplete(Fragment fragment) {
        // Any kind but 11 throws, so a wrongly built listener fails on its first use.
        if (kind != 11) {
            throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
    }
}
