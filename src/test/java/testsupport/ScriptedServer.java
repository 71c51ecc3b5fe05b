/*
 * Runs a local WebSocket server on a free port whose replies come from a function the test
 * supplies; the constructor starts it and waits for it. Each incoming frame is a JSON array. Its
 * title at index 0 is recorded and handed to the script, and a non-null answer is sent back as an
 * "acknowledgement" frame carrying the id read from index 2. push sends an unrequested frame to
 * the last client that connected.
 */
package testsupport;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A WebSocket server for error paths the server stand-in never takes: it answers each request as
 * the test's script says (null: no answer), and pushes what the test tells it to.
 */
public final class ScriptedServer extends WebSocketServer {

    /** Titles of the requests received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final BiFunction<String, WebSocket, JSONObject> script;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The last client that connected. */
    public volatile WebSocket client;

    public ScriptedServer(BiFunction<String, WebSocket, JSONObject> script) throws InterruptedException {
        // Port 0 lets the system pick a free port, and getUrl reads back the one chosen.
        super(new InetSocketAddress("127.0.0.1", 0));
        this.script = script;
        setReuseAddr(true);
        start();
        // Waits until onStart counts the latch down, but returns after 10 s at most whether or not
        // the server has started.
        started.await(10, TimeUnit.SECONDS);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/v2/websocket";
    }

    public void push(String title, JSONObject data) {
        // Needs a client to have connected first, since client is null until onOpen sets it.
        client.send(new JSONArray().put(title).put(data).toString());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        client = conn;
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONArray frame = new JSONArray(message);
            received.add(frame.getString(0));
            JSONObject answer = script.apply(frame.getString(0), conn);
            // An answer is dropped if the connection closed while the script ran.
            if (answer != null && conn.isOpen()) {
                conn.send(new JSONArray().put("acknowledgement")
                        .put(new JSONObject().put("messageId", frame.getString(2)).put("messageData", answer)).toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
