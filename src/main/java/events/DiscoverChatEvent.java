package events;

import java.util.List;

import org.webrtc.PeerConnection;

import app.conversation.ChatInfo;

/**
 * A partner was found: the chat to connect, and for a video chat the call's role and ICE servers.
 */
public final class DiscoverChatEvent {
    public ChatInfo chatInfo;
    public boolean initiator;
    public List<PeerConnection.IceServer> iceServers;
}
