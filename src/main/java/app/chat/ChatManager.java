/*
 * Runs the single chat session as an int state machine that starts at 1, together with the current
 * ChatInfo and an optional CallSession. startChat goes ahead only from state 3 with a session, and
 * it moves to 4. stop resets to 1, cancels both handler tasks and sends a discover reset that asks
 * for a new search. It then tears down the call and posts a ChatStopEvent. Listeners learn of each
 * change through EventBus posts.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.l1_2;
import androidx.appcompat.widget.m1_2;

import app.call.CallActionTask;
import app.call.CallSession;
import app.call.RtcClient;
import app.conversation.ChatInfo;
import chat.ChatMessage;
import app.events.ChatStartEvent;
import app.events.ChatStopEvent;
import app.events.RunnableEvent;
import app.request.DiscoverResetRequest;
import app.task.ResultTask;
import app.util.LogText;

import com.galvilio.globalis.App;
import com.galvilio.globalis.discover.BlockStatus;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;

import io.sentry.f2_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

public final class ChatManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ChatManager instance;
    public ChatMessageAdapter messageAdapter;
    public ChatInfo session;
    /**
     * The state is 1 after construction and after each stop. isConnected checks for 2,
     * isConnecting checks for 3 or 4, and startChat requires 3.
     */
    public int state;
    public CallSession callSession;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so that startChat and stop can remove these exact instances from
     * mainHandler's queue.
     */
    public final l1_2 timeoutTask = new l1_2(this, 25);
    public final m1_2 disconnectTask = new m1_2(this, 27);
    /** The last discoverReset sent: a new search goes out once the server has it. */
    public ResultTask<Void> resetTask;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public ChatManager() {
        this.state = 1;
    }

    public final void setState(int newState) {
        this.state = newState;
        Timber.v("State set: %s", LogText.stateName(newState));
    }

    public final ChatMessageAdapter getMessageAdapter() {
        // Created on the first call with the application context and an empty message list, then
        // reused.
        if (this.messageAdapter == null) {
            Context applicationContext = App.getInstance().getApplicationContext();
            ArrayList<ChatMessage> arrayList = new ArrayList<>();
            this.messageAdapter = new ChatMessageAdapter(applicationContext, arrayList);
        }
        return this.messageAdapter;
    }

    public final boolean isConnecting() {
        int current = this.state;
        return current == 3 || current == 4;
    }

    public final boolean isConnected() {
        return this.state == 2;
    }

    @SuppressLint("StringFormatInTimber")
    public final void startChat() {
        Timber.v("startChat called. Current state: %s", LogText.stateName(this.state));
        int current = this.state;
        // A session must also be set. Otherwise the call is logged as an error and the state is
        // left unchanged.
        if (current != 3 || this.session == null) {
            Timber.e(new Exception(String.format("Tried to startChat but we weren't connecting. State: %s", LogText.stateName(current))));
            return;
        }
        // The state becomes 4 and both pending tasks are cancelled before ChatStartEvent is
        // posted, so listeners see state 4 and no timer fires afterwards.
        setState(4);
        this.mainHandler.removeCallbacks(this.timeoutTask);
        this.mainHandler.removeCallbacks(this.disconnectTask);
        ChatStartEvent event = new ChatStartEvent();
        EventBus.getDefault().post(event);
    }

    public final void stop(boolean startNewChat, boolean silent, BlockStatus blockStatus) {
        Timber.i("Stop called (start new chat: %s). Current state: %s", startNewChat, LogText.stateName(this.state));
        int current = this.state;
        // Only states 2, 3 and 4 are stopped. Because state becomes 1 below, a second stop does
        // nothing.
        // A stop that asks for a new chat (as after the report warning) goes on from any state.
        if (current != 2 && current != 3 && current != 4 && !startNewChat) {
            return;
        }
        if (!silent) {
            // The left-conversation toast is posted only when the stop is not silent and the
            // previous state was not 2. A stop from a connected chat shows no toast.
            if (current != 2) {
                RunnableEvent event = new RunnableEvent();
                event.handled = true;
                event.runnable = new DispatchRunnable(event, 0);
                EventBus.getDefault().post(event);
            }
        }
        // The state drops to 1 before teardown and before any event is posted. If an event handler
        // calls stop again, it returns at the guard unless it asks for a new chat.
        setState(1);
        this.mainHandler.removeCallbacks(this.timeoutTask);
        this.mainHandler.removeCallbacks(this.disconnectTask);
        // The reset request always sets search. The chat identifier is added only when a session
        // is present.
        DiscoverResetRequest discoverResetRequest = new DiscoverResetRequest();
        ChatInfo chatInfo = this.session;
        if (chatInfo != null) {
            discoverResetRequest.includeChat = true;
            discoverResetRequest.chat = chatInfo.chatIdentifier;
        }
        discoverResetRequest.search = true;
        this.resetTask = discoverResetRequest.send();
        CallSession call = this.callSession;
        if (call != null) {
            Timber.i("CallSession.onStop");
            // The remote sink target is cleared while holding the proxy's monitor. The local proxy
            // is cleared through its setter.
            synchronized (call.remoteSinkProxy) {
                call.remoteSinkProxy.target = null;
            }
            call.localSinkProxy.setTarget(null);
            // Each renderer is released and then set to null, so a later stop finds nothing left
            // to release.
            SurfaceViewRenderer localRenderer = call.localRenderer;
            if (localRenderer != null) {
                localRenderer.release();
                call.localRenderer = null;
            }
            SurfaceViewRenderer remoteRenderer = call.remoteRenderer;
            if (remoteRenderer != null) {
                remoteRenderer.release();
                call.remoteRenderer = null;
            }
            RtcClient client = call.rtcClient;
            if (client != null) {
                // The client task runs on RtcClient's executor, and the rtcClient field is cleared
                // at once.
                CallActionTask callActionTask = new CallActionTask(client, 0);
                RtcClient.executor.execute(callActionTask);
                call.rtcClient = null;
            }
            CallSession.runOnMainThread(new f2_2(call, 1));
        }
        // The session is cleared before ChatStopEvent is posted, so listeners already see no
        // session.
        this.session = null;
        ChatStopEvent stopEvent = new ChatStopEvent();
        // May be null, as it is when stop comes through stopIfActive.
        stopEvent.status = blockStatus;
        stopEvent.startNewChat = startNewChat;
        EventBus.getDefault().post(stopEvent);
    }

    /**
     * Unlike stop, only states 3 or 4 lead anywhere, whatever startNewChat is. A chat in state 2
     * is left running, and no block status is passed.
     */
    public final void stopIfActive(boolean startNewChat, boolean silent) {
        int current = this.state;
        if (current == 3 || current == 4) {
            stop(startNewChat, silent, null);
        }
    }
}
