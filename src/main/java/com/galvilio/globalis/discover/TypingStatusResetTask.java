/*
 * A timer task that BaseChatFragment schedules 5000 ms after a typing event. When it fires on the
 * timer's thread, it wraps the stored action bar in a new object and passes that to
 * AppExitUtils.postToMainThread.
 */
package com.galvilio.globalis.discover;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.l1_2;

import app.exit.AppExitUtils;

import java.util.TimerTask;

public final class TypingStatusResetTask extends TimerTask {

    public final ActionBar actionBar;

    public TypingStatusResetTask(final ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        AppExitUtils.postToMainThread(
            new l1_2(
                actionBar,
                23
            )
        );
    }
}
