package events;

import com.galvilio.globalis.discover.BlockStatus;

/**
 * Posted by the discover screen when a search or chat ended with something to tell the user.
 */
public final class DiscoverStopEvent {
    /**
     * Holds the end flags and, when a ban came along, its details.
     */
    public final BlockStatus status;

    public DiscoverStopEvent(BlockStatus status) {
        this.status = status;
    }
}
