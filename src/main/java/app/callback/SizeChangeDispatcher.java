/*
 * Passes MediaPlayer video size changes to the stored view. The mode decides which of two view
 * types receives the player, width and height.
 */
package app.callback;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.j9_2;
import com.inmobi.media.m7_2;

public final class SizeChangeDispatcher implements MediaPlayer.OnVideoSizeChangedListener {
    public final int mode;
    public final View view;

    public SizeChangeDispatcher(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The stored view must be a j9_2 for mode 0 and an m7_2 for any other mode, or the cast
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                j9_2.c((j9_2) this.view, mediaPlayer, width, height);
                return;
            default:
                m7_2.a((m7_2) this.view, mediaPlayer, width, height);
                return;
        }
    }
}
