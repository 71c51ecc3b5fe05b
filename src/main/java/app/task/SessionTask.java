package app.task;

import app.chat.ChatManager;

/**
 * A chat session step run on the main thread; kind 6 goes live once the call's connection is up.
 */
public final class SessionTask implements Runnable {
    public final int kind;

    public SessionTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 6 exists. Any other kind throws when run, not when built.
        switch (kind) {
            case 6:
                ChatManager.getInstance().startChat();
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
