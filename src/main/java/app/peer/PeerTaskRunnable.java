package app.peer;

import app.call.RtcClient;

import org.webrtc.IceCandidate;

/**
 * A peer connection step run on RtcClient.executor; kind 5 adds a remote ICE candidate, or holds
 * it until the remote description is set.
 */
public final class PeerTaskRunnable implements Runnable {
    public final int kind;
    public final RtcClient client;
    public final IceCandidate candidate;

    public PeerTaskRunnable(int kind, RtcClient client, IceCandidate candidate) {
        this.kind = kind;
        this.client = client;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                // Candidates that arrive after the connection is gone or has failed are dropped.
                if (client.peerConnection == null || client.isError) {
                    return;
                }
                // A non-null queue means the remote description isn't set yet, so the candidate
                // waits there instead of being added.
                if (client.queuedRemoteCandidates != null) {
                    client.queuedRemoteCandidates.add(candidate);
                } else {
                    client.peerConnection.addIceCandidate(candidate);
                }
                return;
            default:
                // Any kind but 5 throws when run, not when the object is built.
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
