package bc;

import org.greenrobot.eventbus.EventBus;

import app.request.MatchMessageOrProfileRequest;
import events.UserProfileEvent;
import user.UserProfile;

/**
 * One user's cached profile, loaded from the server when the entry is made and on each refresh.
 */
public final class ProfileCacheEntry {
    public final String userId;
    public UserProfile profile;

    public ProfileCacheEntry(String userId) {
        this.userId = userId;
        // Making an entry already sends a request.
        load();
    }

    public void load() {
        MatchMessageOrProfileRequest request = new MatchMessageOrProfileRequest(1);
        request.target = userId;
        // On failure the old profile stays and no event is posted.
        request.send().addListener(task -> {
            if (task.getException() == null) {
                // request.data is read only here, after the request has completed.
                profile = (UserProfile) request.data;
                EventBus.getDefault().post(new UserProfileEvent());
            }
        });
    }
}
