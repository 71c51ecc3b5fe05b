// Stand-in for org.webrtc (not served here; a media engine and network): a source of video encoders; no codec runs
// here.
package org.webrtc;

public interface VideoEncoderFactory {
}
