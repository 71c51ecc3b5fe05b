package app.model;

import java.util.Date;

import app.json.JsonArray;
import app.json.JsonObject;
import gc.ChatMessage;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A match kept in the local database: the other participant and the messages exchanged.
 */
public class Match extends RealmObject {
    @PrimaryKey
    public long id;
    /**
     * Boxed, so it is null until setParticipantId is called.
     */
    public Byte participantId;
    public Date start;
    public Date lastUpdate;
    public Date expiresAt;
    public boolean isNew;
    public boolean isUnread;
    public RealmList<Participant> participants = new RealmList<>();
    public RealmList<ChatMessage> messages = new RealmList<>();

    /**
     * The local user's participant id, which is the sender type of their own messages.
     */
    public Byte getParticipantId() {
        return participantId;
    }

    /**
     * Returns the same value as getParticipantId.
     */
    public Byte getType() {
        return participantId;
    }

    public void setParticipantId(byte participantId) {
        this.participantId = participantId;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Falls back to start when never updated, and is null when both are null.
     */
    public Date getLastActivity() {
        return lastUpdate != null ? lastUpdate : start;
    }

    public RealmList<Participant> getParticipants() {
        return participants;
    }

    /**
     * The other side of the match (the list never holds the local user).
     */
    public Participant getParticipant() {
        // Null when the list is empty. Only the first element is ever returned.
        return participants.isEmpty() ? null : participants.get(0);
    }

    public RealmList<ChatMessage> getMessages() {
        return messages;
    }

    public boolean hasBadge() {
        return isNew || isUnread;
    }

    /**
     * Stores the messages not held yet ({id, participantId, text?, imageUrl?, timestamp}); one from
     * the other side marks the match unread.
     */
    public void addMessages(Realm realm, JsonArray jMessages) throws Exception {
        // Must run inside a write transaction on realm, since it creates objects. Duplicates
        // within jMessages are also skipped, because each new message joins messages before the
        // next is checked.
        for (int i = 0; i < jMessages.length(); i++) {
            JsonObject jMessage = jMessages.getJSONObject(i);
            long messageId = jMessage.getLong("id");
            boolean held = false;
            for (ChatMessage message : messages) {
                // Scans the whole list for each incoming message, so the cost grows as incoming
                // count times stored count.
                held |= message.id == messageId;
            }
            if (held) {
                continue;
            }
            ChatMessage message = realm.createObject(ChatMessage.class);
            message.id = messageId;
            // A missing participantId reads as 0. The cast keeps the low byte, so 300 becomes 44.
            message.senderType = (byte) jMessage.optInt("participantId");
            message.text = jMessage.optNullableString("text");
            message.imageUrl = jMessage.optNullableString("imageUrl");
            // Null when the timestamp is missing or can't be parsed.
            message.timestamp = jMessage.optDate("timestamp");
            messages.add(message);
            // While participantId is null, every new message marks the match unread.
            if (!message.senderType.equals(participantId)) {
                isUnread = true;
            }
        }
    }
}
