package gc;

import java.util.Date;

import io.realm.RealmObject;

/**
 * A stored match message. The sender type is the sender's participant id within the match.
 */
public class ChatMessage extends RealmObject {
    public long id;
    /**
     * A boxed Byte, so a message with no sender type can be stored as null.
     */
    public Byte senderType;
    public String text;
    public String imageUrl;
    public Date timestamp;

    public Byte getSenderType() {
        return senderType;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
