// Stand-in for org.webrtc (not served here; a media engine and network): a renderer that would write each frame to a
// file; here it only counts the frames it is handed.
package org.webrtc;

public class VideoFileRenderer {
    public int frameCount;

    /** Writes one frame on the renderer's own thread. */
    public static void b(VideoFileRenderer renderer, VideoFrame frame) {
        renderer.frameCount++;
    }
}
