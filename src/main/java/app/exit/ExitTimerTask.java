/*
 * Logs exit step 5 and ends the process with status 0 when the timer fires.
 */
package app.exit;

import java.util.TimerTask;

import timber.log.Timber;

public final class ExitTimerTask extends TimerTask {

    @Override
    public final void run() {
        Timber.i("Exiting app: Step %s", 5);
        System.exit(0);
    }
}
