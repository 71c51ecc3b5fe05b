// Stand-in for the InMobi SDK (not served here): an ad's web view step (b_2.a.a), posted as a runnable with the
// ad, its handler and web view. No ad network can be reached, so the step only notes that it ran.
package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

public final class h2_2 {

    public static final class b_2 {

        public int stepsRun;

        public static final class a {

            public static void a(a step, f2_2 ad, Handler handler, b_2 owner, WebView webView) {
                owner.stepsRun++;
            }
        }
    }
}
