// Stand-in for the Facebook SDK's access token class under the name the app's logout uses (auth.AuthToken):
// only the default expiry date that the logout reads to load the class.
package auth;

import java.util.Date;

public final class AuthToken {

    public static final Date defaultDate = new Date(Long.MAX_VALUE);
}
