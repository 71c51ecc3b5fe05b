// Stand-in for org.webrtc (not served here; a media engine and network): a renderer view. Nothing is drawn (no EGL
// here), but each frame it takes reports the first frame and size changes and answers pending frame grabs with a solid
// bitmap of its size.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();
    private final List<Float> frameListenerScales = new ArrayList<>();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        ThreadUtils.checkIsOnMainThread();
        synchronized (this) {
            if (initialized) {
                throw new IllegalStateException("Already initialized");
            }
            initialized = true;
            this.rendererEvents = rendererEvents;
            firstFrameRendered = false;
            frameWidth = frameHeight = frameRotation = 0;
        }
    }

    public synchronized void release() {
        initialized = false;
        frameListeners.clear();
        frameListenerScales.clear();
    }

    /**
     * Both this and setScalingType ignore their arguments, unlike the library's renderer, which
     * applies them to how it draws.
     */
    public void setMirror(boolean mirror) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
        // Only checks the thread, whereas the library also sets the surface's size.
        ThreadUtils.checkIsOnMainThread();
    }

    /** The listener gets the next rendered frame once, scaled; dropped when the renderer is not initialized. */
    public synchronized void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        if (initialized) {
            frameListeners.add(listener);
            frameListenerScales.add(scale);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        List<EglRenderer.FrameListener> listeners;
        List<Float> scales;
        synchronized (this) {
            if (!initialized) {
                return;
            }
            events = rendererEvents;
            first = !firstFrameRendered;
            firstFrameRendered = true;
            resized = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation;
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            listeners = new ArrayList<>(frameListeners);
            scales = new ArrayList<>(frameListenerScales);
            frameListeners.clear();
            frameListenerScales.clear();
        }
        if (events != null && first) {
            events.onFirstFrameRendered();
        }
        if (events != null && resized) {
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
        // The listeners are called on the thread that delivered the frame and get a black bitmap,
        // whereas the library calls them on its render thread with the drawn frame's pixels.
        for (int i = 0; i < listeners.size(); i++) {
            int width = (int) (scales.get(i) * frame.getRotatedWidth());
            int height = (int) (scales.get(i) * frame.getRotatedHeight());
            Bitmap bitmap = null;
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLACK);
            }
            listeners.get(i).onFrame(bitmap);
        }
    }
}
