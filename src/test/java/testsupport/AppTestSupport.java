package testsupport;

import java.lang.reflect.Field;

import app.chat.UserCredentials;
import app.realtime.RealtimeClient;

import com.facebook.AccessToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

/**
 * Base of the tests that start the app. The event bus that App.onCreate installs is process-wide
 * and may be installed only once, so it is removed after each test: the next test's App.onCreate
 * then installs its own.
 */
public abstract class AppTestSupport {

    /** The process-wide user state a test starts and ends with: no connection, no user, an empty profile. */
    protected static void forgetUser() {
        RealtimeClient.instance = null;
        UserCredentials.userIdentifier = null;
        UserCredentials.userSecret = null;
        UserCredentials.enabled = false;
        UserCredentials.profile.name = null;
        UserCredentials.profile.gender = 0;
        UserCredentials.profile.birthDay = null;
        UserCredentials.profile.birthMonth = null;
        UserCredentials.profile.birthYear = null;
        UserCredentials.profile.avatarUrl = null;
        // The access token is cleared too, so no test starts signed in.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void removeDefaultEventBus() throws Exception {
        // defaultInstance is the private static field that EventBus.getDefault fills, so
        // reflection is needed to clear it.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, null);
        // A thread of the finished test (a socket's reader) may still post and so make a new default
        // bus: it is removed again once such a thread had time to end.
        Thread.sleep(200);
        field.set(null, null);
    }
}
