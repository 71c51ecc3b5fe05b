// Stand-in for org.webrtc (not served here; a media engine and network): a data channel; none is ever negotiated here.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
