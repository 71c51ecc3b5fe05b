/*
 * Runnable that appends one chat message to the shared ChatManager's message adapter when run,
 * whatever its action code.
 */
package app.misc;

import app.chat.ChatManager;
import chat.ChatMessage;

/**
 * Both action codes append the payload to the chat message adapter.
 */
public final class DispatchTask implements Runnable {

    public final ChatMessage payload;
    /**
     * Only decides whether run() returns or breaks; the effect is the same for every value.
     */
    public final int action;

    public DispatchTask(ChatMessage payload, int action) {
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                ChatManager.getInstance().getMessageAdapter().addMessage(this.payload);
                return;

            default:
                ChatManager.getInstance().getMessageAdapter().addMessage(this.payload);
                break;
        }
    }
}
