// Stand-in for org.webrtc (not served here; a media engine and network): the base of audio and video sources.
package org.webrtc;

public class MediaSource {
    MediaSource() {
    }

    public void dispose() {
    }
}
