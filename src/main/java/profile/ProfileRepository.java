package profile;

import android.os.Handler;
import android.os.Looper;

import app.callbacks3.ResultCallback;
import app.request.MatchMessageOrProfileRequest;
import timber.log.Timber;
import user.UserProfile;

/**
 * Loads a user's profile (with where they are) from the server.
 */
public final class ProfileRepository {

    public final String userIdentifier;

    private ProfileRepository(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * A new repository on each call; nothing is kept between loads of the same user.
     */
    public static ProfileRepository get(String userIdentifier) {
        return new ProfileRepository(userIdentifier);
    }

    /**
     * Hands the profile to the callback on the main thread; a failed load is only logged.
     */
    public void load(ResultCallback<UserProfile> callback) {
        MatchMessageOrProfileRequest request = new MatchMessageOrProfileRequest(1);
        request.target = userIdentifier;
        request.send().addListener(task -> {
            // A failed load never reaches the callback, so a caller waiting on it gets nothing.
            if (task.getException() != null) {
                Timber.w(task.getException(), "Profile not loaded");
            } else {
                // The callback is always posted to the main thread, whatever thread the listener
                // runs on.
                new Handler(Looper.getMainLooper()).post(() -> callback.accept((UserProfile) request.data));
            }
        });
    }
}
