// Stand-in for org.webrtc (not served here; a media engine and network): a receiver of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
