/*
 * Turns a failed chat-queue request into a stop of the chat manager. When the server refuses with
 * a ForbiddenException that holds block data, the stop carries those block details. A successful
 * request is only logged.
 */
package app.chat;

import app.json.JsonObject;
import app.request.ActionRequest;

import com.galvilio.globalis.discover.BlockStatus;
import com.galvilio.globalis.misc.exceptions.ForbiddenException;

import timber.log.Timber;

public final class ChatErrorCallback extends ActionRequest.ActionCallback {

    public final ChatManager manager;

    public ChatErrorCallback(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(Exception exc) {
        // A fresh BlockStatus is passed even when there is no block data, so stop never gets null
        // from this callback.
        BlockStatus blockStatus = new BlockStatus();
        if (exc instanceof ForbiddenException) {
            JsonObject optBlockData = ((ForbiddenException) exc).getOptBlockData();
            if (optBlockData != null) {
                BlockStatus.BlockInfo info = new BlockStatus.BlockInfo();
                // The expiration field is read as a long and used as the Date's time in
                // milliseconds.
                info.expiresAt = new java.util.Date(optBlockData.getLong("expiration"));
                info.reason = optBlockData.getString("reason");
                info.identifier = optBlockData.getString("identifier");
                blockStatus.info = info;
                blockStatus.flags = 102;
            }
        }
        // startNewChat is false and silent is true, so stop does not post the left-conversation
        // toast.
        this.manager.stop(false, true, blockStatus);
    }

    @Override
    public final void onSuccess() {
        Timber.i("Successfully queued for chat");
    }
}
