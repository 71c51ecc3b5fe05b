package app.events;

import android.content.Context;

/**
 * A job for the screen in front: it sets context to itself, then runs runnable.
 */
public final class RunnableEvent {
    public boolean handled;
    public Runnable runnable;
    /**
     * Filled in by the screen that takes the job, before runnable runs.
     */
    public Context context;
}
