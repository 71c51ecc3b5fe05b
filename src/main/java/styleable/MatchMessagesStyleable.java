package styleable;

import nl.overv.vreemden.R;

/**
 * Attributes of a messages fragment declared in a layout; index 0 is fadingEnabled.
 */
public final class MatchMessagesStyleable {
    /**
     * Index 0 follows the declared attribute order of MessagesFragment.
     */
    public static final int[] attributes = R.styleable.MessagesFragment;
}
