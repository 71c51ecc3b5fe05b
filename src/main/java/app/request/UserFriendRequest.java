/*
 * Sends a friend request to a user, optionally tied to a chat, as "userFriendRequest". The reply's
 * isAcceptance flag is stored in acceptance and posted on a FriendRequestEvent for the target
 * user.
 */
package app.request;

import org.greenrobot.eventbus.EventBus;
import event.FriendRequestEvent;
import app.json.JsonObject;
import app.task.ResultTask;

public final class UserFriendRequest extends ActionRequest {

    public String targetUserIdentifier;
    public String chatIdentifier;

    public boolean acceptance;

    @Override
    public final String getActionName() {
        return "userFriendRequest";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();
        payload.put("targetUserIdentifier", targetUserIdentifier);
        payload.put("chatIdentifier", chatIdentifier);
        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        acceptance = payload.optBoolean("isAcceptance", false);

        // The event is built with null and the target user identifier; a missing isAcceptance
        // counts as false.
        FriendRequestEvent event = new FriendRequestEvent(
                null,
                targetUserIdentifier
        );
        event.accepted = acceptance;

        EventBus.getDefault().post(event);

        return ResultTask.forResult(null);
    }
}
