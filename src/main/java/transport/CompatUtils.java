/*
 * Static helpers that each forward one call to an Android or ICU API: setting a job's
 * content-update trigger delay, reading a frame's animation duration, building a
 * comparator-ordered priority queue, and returning the UTC time zone.
 */
package transport;

import android.app.job.JobInfo;
import android.icu.util.TimeZone;
import android.view.FrameMetrics;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class CompatUtils {
    public static void setContentUpdateDelay(JobInfo.Builder builder, long delayInMs) {
        builder.setTriggerContentUpdateDelay(delayInMs);
    }

    public static long getFrameMetric(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION);
    }

    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static void noOp() {

    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }
}
