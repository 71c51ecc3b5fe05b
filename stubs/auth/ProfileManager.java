// Stand-in for the Facebook SDK's profile manager (auth.ProfileManager): holds the signed-in user's profile.
package auth;

public final class ProfileManager {

    public UserProfile currentProfile;

    public static final class Companion {

        private static final ProfileManager instance = new ProfileManager();

        public static ProfileManager getInstance() {
            return instance;
        }
    }

    public void setCurrentProfile(UserProfile profile, boolean save) {
        currentProfile = profile;
    }
}
