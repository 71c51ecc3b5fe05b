package app.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import app.call.CallSession;
import app.call.RtcClient;
import app.chat.ChatManager;
import app.events.AppEvent;
import app.exit.AppExitHelper;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.RequestHandler;
import app.request.RequestResult;
import app.sampling.TransactionSamplingContext;
import app.tracing.SamplingDecision;
import app.ui.ToastHelper;

import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;

import io.sentry.SentryOptions;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.d0_2;
import io.sentry.f3_2;
import io.sentry.g2_2;
import io.sentry.h2_2;
import io.sentry.protocol.a0_2;
import io.sentry.y3_2;
import io.sentry.z3_2;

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
                adapter.messageIds.clear();
                adapter.notifyDataSetChanged();
                // Event 12 is posted only after the adapter has been emptied and notified.
                EventBus.getDefault().post(new AppEvent(12));
                break;
            // RequestHandler.Callback
            case 4:
                RequestHandler.Callback instance = (RequestHandler.Callback)this.target;
                RequestHandler session = instance.outer;
                // The dialog reference is dropped after dismissal, so this case must run at most
                // once per dialog.
                session.progressDialog.l(false, false);
                session.progressDialog = null;
                Context context = session.host.getContext();
                // A host without a context gets no toast; the dialog is still dismissed.
                if (context != null) {
                    ToastHelper.showToast(1, R.style.Toast_Error, context, context.getString(R.string.error_unknown));
                }
                break;
            // RequestResult
            case 5:
                RequestResult instance2 = (RequestResult)this.target;
                RequestHandler session2 = instance2.handler;
                session2.progressDialog.l(false, false);
                session2.progressDialog = null;
                break;
            // RtcClient
            case 6:
                RtcClient rtcClient = (RtcClient)this.target;
                // Answers only with a live peer connection and no prior error; otherwise the
                // request is dropped.
                if (rtcClient.peerConnection != null && !rtcClient.isError) {
                    Object[] noArgs = new Object[0];
                    Timber.a_2 rtcLog = Timber.a;
                    rtcLog.a("PC create ANSWER", noArgs);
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
                Timber.a_2 exitLog = Timber.a;
                exitLog.g("Exiting app: Step %s", stepArgs);
                // The realtime connection is closed before the activity stack is finished.
                RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
                activity.finishAffinity();
                exitLog.g("Exiting app: Step %s", 4);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335577088);
                activity.startActivity(intent);
                // Daemon timer, so it cannot keep the process alive; ExitTimerTask runs 1000 ms
                // after the home screen is launched.
                Timer timer = new Timer("AppExitTimer", true);
                timer.schedule(new AppExitHelper.ExitTimerTask(), 1000L);
                break;
            // SentryOptions
            case 9:
                SentryOptions options = (SentryOptions)this.target;
                ThreadLocal<d0_2> threadLocal = g2_2.a;
                String cacheDirPathWithoutDsn = options.getCacheDirPathWithoutDsn();
                // Without a cache directory nothing is written.
                if (cacheDirPathWithoutDsn != null) {
                    File file = new File(cacheDirPathWithoutDsn, "app_start_profiling_config");
                    try {
                        io.sentry.util.b_2.b(file);
                        // With app start profiling off, the run stops right after b_2.b has been
                        // called on the file.
                        if (!options.isEnableAppStartProfiling()) {
                            break;
                        }
                        if (!options.isTracingEnabled()) {
                            options.getLogger().c(f3_2.INFO, "Tracing is disabled and app start profiling will not start.");
                            break;
                        } else if (!file.createNewFile()) {
                            break;
                        } else {
                            TransactionSamplingContext samplingContext = new TransactionSamplingContext(new z3_2("app.launch", a0_2.CUSTOM, "profile", null));
                            // The sampling decision for an "app.launch" transaction is stored with
                            // the options in the config file.
                            SamplingDecision decision = new y3_2(options).a(samplingContext);
                            h2_2 profilingOptions = new h2_2(options, decision);
                            // writer and stream are closed in every case, failures reach the outer catch
                            try (OutputStream fileOutputStream = new FileOutputStream(file);
                                 BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, g2_2.d))) {
                                options.getSerializer().g(profilingOptions, bufferedWriter);
                            }
                            break;
                        }
                    } catch (Throwable error) {
                        // Any failure above is logged at ERROR and ends the run.
                        options.getLogger().b(f3_2.ERROR, "Unable to create app start profiling config file. ", error);
                        return;
                    }
                }
                break;
            // AppLifecycleIntegration
            default:
                ((AppLifecycleIntegration)this.target).j();
                break;
        }
    }
}
