// Stand-in for org.webrtc (not served here; a media engine and network): an audio source; there is no microphone here.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
