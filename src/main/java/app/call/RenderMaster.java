package app.call;

import com.galvilio.globalis.App;

import org.webrtc.SurfaceViewRenderer;

/**
 * Holds the two video renderer views of the call screen, made on first use.
 */
public final class RenderMaster {
    private static RenderMaster instance;
    private SurfaceViewRenderer local;
    private SurfaceViewRenderer remote;

    public static synchronized RenderMaster getInstance() {
        if (instance == null) {
            instance = new RenderMaster();
        }
        return instance;
    }

    public SurfaceViewRenderer getLocal() {
        if (local == null) {
            local = new SurfaceViewRenderer(App.getInstance());
        }
        return local;
    }

    public SurfaceViewRenderer getRemote() {
        if (remote == null) {
            remote = new SurfaceViewRenderer(App.getInstance());
        }
        return remote;
    }
}
