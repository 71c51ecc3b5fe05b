/*
 * Tracks one emit waiting for an acknowledgement. The constructor records the send time, creates
 * the result task and starts a daemon timer. After 12 seconds the timer removes the entry from the
 * shared map and calls expire(), which fails the task. expire() can also be called directly. It
 * cancels the timer and logs how long the wait lasted. It nulls result after failing it, so a
 * second call fails nothing.
 */
package app.realtime;

import com.galvilio.globalis.misc.exceptions.SilentException;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import app.task.ResultTask;

import app.json.JsonObject;

public final class PendingEmit {

    /**
     * Emits awaiting an acknowledgement, indexed by messageId. The socket's reader thread and the
     * expiry timers change it while a disconnect walks through it.
     */
    public static final ConcurrentHashMap<String, PendingEmit> pendingEmits = new ConcurrentHashMap<>();
    public final String messageId;
    public final Date sentAt;
    public final String eventName;
    public ResultTask<JsonObject> result;
    public Timer ackTimer;

    public PendingEmit(String messageId, String eventName) {
        this.sentAt = new Date();
        this.result = new ResultTask<>();
        this.messageId = messageId;
        this.eventName = eventName;

        //Schedule expire
        final String timerName = eventName.substring(0, 1).toUpperCase() + eventName.substring(1) + "EmitTimeout";
        // A daemon timer, so a pending emit does not keep the JVM running.
        ackTimer = new Timer(timerName, true);
        ackTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                pendingEmits.remove(messageId);
                expire();
            }
        }, 12000L);
    }

    /**
     * Stops the acknowledgement timer and fails the emit's task
     */
    public final void expire() {
        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        // For example, 850 ms logs as "850ms" and 1500 ms logs as "1.50s".
        long elapsedMillis = new Date().getTime() - sentAt.getTime();
        StringBuilder elapsed = new StringBuilder();
        if (elapsedMillis < 1000) {
            elapsed.append(elapsedMillis).append("ms");
        } else {
            // Format to 2 decimals
            Double seconds = elapsedMillis / 1000.0;
            elapsed.append(String.format(Locale.getDefault(), "%.2f", seconds)).append("s");
        }

        Timber.v("Message '%s' acknowledgement timeout (in %s)", eventName, elapsed.toString());
        if (result != null) {
            result.fail(new SilentException("Emit acknowledgement timeout"));
            result = null;
        }
    }

}
