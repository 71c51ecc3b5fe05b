/*
 * Holds the ICE servers and the initiator flag used for one call's signaling.
 */
package app.call;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnection;

/**
 * Struct holding the signaling parameters of a call.
 */
public final class SignalingParameters {
  public final List<PeerConnection.IceServer> iceServers;
  public final boolean initiator;

  /**
   * The given list is stored as is, not copied.
   */
  public SignalingParameters(ArrayList iceServers, boolean initiator) {
    this.iceServers = iceServers;
    this.initiator = initiator;
  }
}
