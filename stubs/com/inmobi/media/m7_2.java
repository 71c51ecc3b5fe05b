// Stand-in for the InMobi SDK (not served here): a second video ad view that lays itself out again
// for the size of the video its player reports.
package com.inmobi.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class m7_2 extends View {

    public int videoWidth;
    public int videoHeight;

    public m7_2(Context context) {
        super(context);
    }

    public static void a(m7_2 view, MediaPlayer mediaPlayer, int width, int height) {
        view.videoWidth = width;
        view.videoHeight = height;
        view.requestLayout();
    }
}
