// Stand-in for the Facebook SDK's FacebookActivity (the SDK is not loaded here): the Facebook
// sign-in screen, which can't be had here; it is not in the manifest, so LoginManager can't start it.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
