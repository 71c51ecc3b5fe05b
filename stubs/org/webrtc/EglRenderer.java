// Stand-in for org.webrtc (not served here; a media engine and network): the renderer's frame grab callback.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private EglRenderer() {
    }

    /** Releases the renderer's drawing surface (there is none here), then runs done. */
    public static void a(EglRenderer renderer, Runnable done) {
        done.run();
    }
}
