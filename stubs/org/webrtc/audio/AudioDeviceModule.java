// Stand-in for org.webrtc (not served here; a media engine and network): the audio device a factory records and plays
// through.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
