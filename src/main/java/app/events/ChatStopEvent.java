package app.events;

import com.galvilio.globalis.discover.BlockStatus;

/**
 * Posted when a search or chat ended: why (null when nothing is to be told), and whether a new
 * search follows.
 */
public final class ChatStopEvent {
    /**
     * A null status means there is nothing to tell, so readers must check it before use.
     */
    public BlockStatus status;
    public boolean startNewChat;
}
