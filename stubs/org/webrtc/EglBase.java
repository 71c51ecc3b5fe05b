// Stand-in for org.webrtc (not served here; a media engine and network): the shared GL context renderers and capturers
// hang on; there is no EGL here.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        // Unlike WebRTC, no EGL context exists.
        Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();
    void release();
}
