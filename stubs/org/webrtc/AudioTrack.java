// Stand-in for org.webrtc (not served here; a media engine and network): an audio track; no sound is recorded or played
// here.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
