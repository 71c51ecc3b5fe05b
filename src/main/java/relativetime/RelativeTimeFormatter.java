package relativetime;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * Tells how far a moment is from now in words ("in 30 days", "2 hours ago").
 */
public final class RelativeTimeFormatter {

    public String format(Date date) {
        // Minute resolution: a moment only seconds away reads as 0 minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
