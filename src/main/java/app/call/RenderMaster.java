package app.call;

import com.galvilio.globalis.App;

import app.chat.ChatManager;

import org.webrtc.SurfaceViewRenderer;

/**
 * Gives the current call's set-up its two video renderer views: the ones its local media set-up
 * made (released, so the call can initialise them again with its own events), else new ones.
 */
public final class RenderMaster {
    private static RenderMaster instance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized RenderMaster getInstance() {
        if (instance == null) {
            instance = new RenderMaster();
        }
        return instance;
    }

    public SurfaceViewRenderer getLocal() {
        CallSession call = ChatManager.getInstance().callSession;
        // With no current call, or no renderer on it, the caller gets a new view that is not yet
        // initialised.
        return reuse(call != null ? call.localRenderer : null);
    }

    public SurfaceViewRenderer getRemote() {
        CallSession call = ChatManager.getInstance().callSession;
        return reuse(call != null ? call.remoteRenderer : null);
    }

    private static SurfaceViewRenderer reuse(SurfaceViewRenderer renderer) {
        if (renderer == null) {
            return new SurfaceViewRenderer(App.getInstance());
        }
        // The renderer is released before reuse, so the caller must initialise it again before
        // rendering into it.
        renderer.release();
        return renderer;
    }
}
