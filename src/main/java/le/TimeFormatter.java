package le;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * Formats a time as its distance from now ("5 minutes ago", "yesterday").
 */
public final class TimeFormatter {

    public CharSequence format(Date date) {
        if (date == null) {
            return null;
        }
        // Minute resolution: a time under a minute ago reads "0 minutes ago", and a future time
        // reads "in N minutes".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
