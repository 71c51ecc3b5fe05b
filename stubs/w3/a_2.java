// Stand-in for the Facebook SDK's AccessToken under its minified name (w3.a): a sign-in's token (g)
// and expiry (b); b_2 reads the current one, which com.facebook.AccessToken keeps.
package w3;

import com.facebook.AccessToken;

import java.util.Date;

public class a_2 {

    public final Date b;
    public final String g;

    /**
     * Stores any token unchecked, unlike the SDK's AccessToken, which rejects an empty one.
     */
    public a_2(String token, Date expires) {
        this.g = token;
        this.b = expires;
    }

    public static final class b_2 {

        public static a_2 b() {
            return AccessToken.getCurrentAccessToken();
        }

        /** Whether an access token already exists. */
        public static boolean c() {
            return b() != null;
        }
    }
}
