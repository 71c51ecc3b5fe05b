package app.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import app.call.CallSession;
import app.call.RtcClient;
import app.chat.ChatManager;
import events.ChatEvent;
import app.exit.ExitTimerTask;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;

import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;

import nl.overv.vreemden.R;

import timber.log.Timber;

/**
 * One Runnable for several targets; target must have the type its action case casts to, or run
 * throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {

    public final int action;
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.action){
            // Interstitial Ad Manager
            case 0:
                InterstitialAdManager manager = (InterstitialAdManager)this.target;
                manager.interstitialAd.show(manager.activity);
                break;
            // DiscoverActivity
            case 1:
                int value = DiscoverActivity.DEFAULT_VALUE;
                ((DiscoverActivity)this.target).performSearch();
                break;
            // DiscoverFragment
            case 2:
                DiscoverFragment.openPremium((DiscoverFragment)this.target);
                break;
            // ChatManager
            case 3:
                ChatManager chatManager = (ChatManager)this.target;
                ChatMessageAdapter adapter = chatManager.getMessageAdapter();
                // Messages and their ids are cleared together so both collections stay in step
                // before the adapter redraws.
                adapter.messages.clear();
                adapter.remotePositions.clear();
                adapter.notifyDataSetChanged();
                // Event 12 is posted only after the adapter has been emptied and notified.
                EventBus.getDefault().post(new ChatEvent(12));
                break;
            // RtcClient
            case 6:
                RtcClient rtcClient = (RtcClient)this.target;
                // Answers only with a live peer connection and no prior error; otherwise the
                // request is dropped.
                if (rtcClient.peerConnection != null && !rtcClient.isError) {
                    Object[] noArgs = new Object[0];
                    Timber.Forest rtcLog = Timber.Forest;
                    rtcLog.d("PC create ANSWER", noArgs);
                    // The client stops being the initiator before the answer is created.
                    rtcClient.isInitiator = false;
                    rtcClient.peerConnection.createAnswer(rtcClient.sdpObserver, rtcClient.sdpMediaConstraints);
                }
                break;
            // CallSession
            case 7:
                CallSession callSession = (CallSession)this.target;
                // Marked ready before maybeCreateOffer so that call sees the local side as ready.
                callSession.localReady = true;
                callSession.maybeCreateOffer();
                break;
            // Activity
            case 8:
                Activity activity = (Activity)this.target;
                Object[] stepArgs = {3};
                Timber.Forest exitLog = Timber.Forest;
                exitLog.i("Exiting app: Step %s", stepArgs);
                // The realtime connection is closed before the activity stack is finished.
                RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
                activity.finishAffinity();
                exitLog.i("Exiting app: Step %s", 4);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335577088);
                activity.startActivity(intent);
                // Daemon timer, so it cannot keep the process alive; ExitTimerTask runs 1000 ms
                // after the home screen is launched.
                Timer timer = new Timer("AppExitTimer", true);
                timer.schedule(new ExitTimerTask(), 1000L);
                break;
            default:
                throw new IllegalArgumentException("Unknown action " + this.action);
        }
    }
}
