package events;

import com.galvilio.globalis.discover.BlockStatus;

/**
 * The server's word on the discover queue: searching, or the search or chat ended with a status.
 */
public final class DiscoverQueueEvent {
    public boolean searching;
    public boolean startNewChat;
    public BlockStatus status;
}
