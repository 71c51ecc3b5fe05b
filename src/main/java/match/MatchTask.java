package match;

import android.widget.Toast;

import com.galvilio.globalis.activities.MatchActivity;

import nl.overv.vreemden.R;

/**
 * Kind 1: the outcome of removing a match; the screen closes, or an error shows.
 */
public final class MatchTask implements Runnable {
    public final int kind;
    public final MatchActivity activity;
    public final Throwable error;

    public MatchTask(int kind, MatchActivity activity, Throwable error) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        // Any error keeps the screen open with a generic message; only a removal without error
        // closes it.
        if (error != null) {
            Toast.makeText(activity, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }
}
