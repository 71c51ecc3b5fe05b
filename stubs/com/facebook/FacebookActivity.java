// Stand-in for the Facebook SDK's FacebookActivity (the SDK is not loaded here): the Facebook
// sign-in screen, which can't be had here; started for a result, it ends at once, cancelled.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
