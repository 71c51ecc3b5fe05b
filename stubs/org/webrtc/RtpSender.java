// Stand-in for org.webrtc (not served here; a media engine and network): the sending side of one local track, keeping
// its encoding parameters.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RtpSender {
    private final MediaStreamTrack track;
    final List<String> streamIds;
    private List<RtpParameters.Encoding> encodings = Collections.singletonList(new RtpParameters.Encoding(null));
    private String transactionId;

    RtpSender(MediaStreamTrack track, List<String> streamIds) {
        this.track = track;
        this.streamIds = new ArrayList<>(streamIds);
    }

    public MediaStreamTrack track() {
        return track;
    }

    /** A copy of the current parameters, under a new transaction id that setParameters must bring back. */
    public synchronized RtpParameters getParameters() {
        transactionId = UUID.randomUUID().toString();
        return new RtpParameters(transactionId, copy(encodings));
    }

    /** Fails unless the parameters come from the latest getParameters and keep its number of encodings. */
    public synchronized boolean setParameters(RtpParameters parameters) {
        if (transactionId == null || !transactionId.equals(parameters.transactionId)
                || parameters.encodings.size() != encodings.size()) {
            return false;
        }
        transactionId = null;
        encodings = copy(parameters.encodings);
        return true;
    }

    private static List<RtpParameters.Encoding> copy(List<RtpParameters.Encoding> encodings) {
        List<RtpParameters.Encoding> copy = new ArrayList<>();
        for (RtpParameters.Encoding encoding : encodings) {
            copy.add(new RtpParameters.Encoding(encoding.maxBitrateBps));
        }
        return copy;
    }
}
