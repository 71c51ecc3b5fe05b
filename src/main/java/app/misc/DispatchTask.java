package app.misc;

import app.chat.ChatManager;
import chat.ChatMessage;

import com.galvilio.globalis.discover.BaseChatFragment;

/**
 * Both action codes append the payload to the chat message adapter; only code 0 also reads
 * BaseChatFragment.ZERO.
 */
public final class DispatchTask implements Runnable {

    public final ChatMessage payload;
    public final int action;

    public DispatchTask(ChatMessage payload, int action) {
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                int r = BaseChatFragment.ZERO;
                ChatManager.getInstance().getMessageAdapter().addMessage(this.payload);
                return;

            default:
                ChatManager.getInstance().getMessageAdapter().addMessage(this.payload);
                break;
        }
    }
}
