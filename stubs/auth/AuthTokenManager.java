// Stand-in for the Facebook SDK's access token manager (auth.AuthTokenManager): sets the current token,
// which com.facebook.AccessToken keeps.
package auth;

import com.facebook.AccessToken;

public final class AuthTokenManager {

    public static final class Companion {

        private static final AuthTokenManager instance = new AuthTokenManager();

        public static AuthTokenManager getInstance() {
            return instance;
        }
    }

    public void setCurrentToken(AccessToken token, boolean save) {
        AccessToken.setCurrentAccessToken(token);
    }
}
