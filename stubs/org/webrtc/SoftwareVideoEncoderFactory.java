// Stand-in for org.webrtc (not served here; a media engine and network): the software video encoders; no codec runs
// here.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
