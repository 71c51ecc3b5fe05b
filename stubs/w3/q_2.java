// Stand-in for the Facebook SDK's FacebookSdk under its minified name (w3.q): the running app's
// context and its Facebook app id (the manifest's com.facebook.sdk.ApplicationId meta-data).
package w3;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookException;

public final class q_2 {

    /**
     * Unlike FacebookSdk, which throws until the SDK is initialized, this stub needs no
     * initialization.
     */
    public static Context a() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new FacebookException("The Facebook SDK has no app to run in");
        }
        return context;
    }

    public static String b() {
        Context context = a();
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("com.facebook.sdk.ApplicationId") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
