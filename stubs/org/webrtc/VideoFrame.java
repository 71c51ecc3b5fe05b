// Stand-in for org.webrtc (not served here; a media engine and network): a video frame: a buffer of some size and a
// rotation (no pixels are decoded here).
package org.webrtc;

public class VideoFrame {
    public interface Buffer {
        int getWidth();
        int getHeight();
    }

    private final Buffer buffer;
    private final int rotation;

    /**
     * Drops timestampNs, which the library's frame keeps.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }
}
