package handler;

import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;

import app.request.UserFriendRequest;
import app.task.ResultTask;
import event.FriendRequestEvent;

/**
 * The app's request outcome callbacks, by kind: 4 tells of a like that failed (a like that went
 * through is told by the request itself).
 */
public final class RequestCallback implements Consumer<ResultTask<Void>> {

    private final int kind;
    private final Object first;
    private final Object second;

    public RequestCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(ResultTask<Void> task) {
        // Any kind but 4 throws, so a new kind needs its own case.
        switch (kind) {
            case 4:
                // Success posts nothing here. On failure, second must be a UserFriendRequest, or
                // the cast throws a ClassCastException.
                if (task.getException() != null) {
                    EventBus.getDefault().post(new FriendRequestEvent(task.getException(), ((UserFriendRequest) second).targetUserIdentifier));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown callback kind " + kind);
        }
    }
}
