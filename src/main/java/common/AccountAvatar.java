package common;

/**
 * The avatar of a user who is online, as shown on the discover screen.
 */
public final class AccountAvatar {
    /**
     * A plain holder; every field is null until set.
     */
    public String id;
    public String url;
    public String description;
}
