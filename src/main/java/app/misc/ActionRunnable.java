/*
 * Runs one job on a target object, chosen by an integer action code given at construction, so one
 * Runnable type can be posted for many different callers. run() casts the target to the type its
 * branch expects, so the code and the target must match or a ClassCastException follows. The jobs
 * are: showing an interstitial ad, starting a search, opening premium, emptying the chat list,
 * closing request progress dialogs, WebRTC answer and offer steps, exiting the app, writing the
 * app-start profiling config and closing a lifecycle integration.
 */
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
import app.request.RequestHandler;
import app.request.RequestResult;
import app.toast.StyledToast;

import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;

import io.sentry.SamplingContext;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.TracesSamplingDecision;
import io.sentry.TransactionContext;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.h2_2;
import io.sentry.protocol.TransactionNameSource;
import io.sentry.y3_2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

import nl.overv.vreemden.R;

import timber.log.Timber;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(); codes 0 to 9 have their own case, and every other value falls
     * to the default close branch.
     */
    public final int action;
    /**
     * Each branch casts this to its own type without checking it first.
     */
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
                // Shows whichever ad the manager holds at that moment, on the manager's activity;
                // the content callback clears this reference once the ad appears.
                InterstitialAdManager manager = (InterstitialAdManager)this.target;
                manager.interstitialAd.show(manager.activity);
                break;
            // DiscoverActivity
            case 1:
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
                // The message list and its remote position list are cleared together before the
                // single full refresh, so the two stay in step.
                adapter.messages.clear();
                adapter.remotePositions.clear();
                adapter.notifyDataSetChanged();
                // Subscribers receive ChatEvent 12 only after the adapter has been refreshed.
                EventBus.getDefault().post(new ChatEvent(12));
                break;
            // RequestHandler.Callback
            case 4:
                RequestHandler.Callback callback = (RequestHandler.Callback)this.target;
                RequestHandler handler = callback.outer;
                // Dismisses the dialog and clears the handler's reference, so later code sees no
                // dialog open.
                handler.progressDialog.dismissInternal(false, false);
                handler.progressDialog = null;
                Context context = handler.host.getContext();
                // The host may no longer provide a context; then the error toast is skipped, but
                // the dialog is still closed.
                if (context != null) {
                    new StyledToast(1, R.style.Toast_Error, context, context.getString(R.string.error_unknown)).showToast();
                }
                break;
            // RequestResult
            case 5:
                RequestResult requestResult = (RequestResult)this.target;
                RequestHandler resultHandler = requestResult.handler;
                // Same dialog teardown as case 4, without a toast.
                resultHandler.progressDialog.dismissInternal(false, false);
                resultHandler.progressDialog = null;
                break;
            // RtcClient
            case 6:
                RtcClient rtcClient = (RtcClient)this.target;
                // An answer is created only while a peer connection exists and no error was
                // flagged; otherwise the step does nothing.
                if (rtcClient.peerConnection != null && !rtcClient.isError) {
                    Timber.d("PC create ANSWER");
                    rtcClient.isInitiator = false;
                    rtcClient.peerConnection.createAnswer(rtcClient.sdpObserver, rtcClient.sdpMediaConstraints);
                }
                break;
            // CallSession
            case 7:
                CallSession callSession = (CallSession)this.target;
                // The ready flag is set before maybeCreateOffer runs, so that call sees the local
                // side as ready.
                callSession.localReady = true;
                callSession.maybeCreateOffer();
                break;
            // Activity
            case 8:
                Activity activity = (Activity)this.target;
                Timber.i("Exiting app: Step %s", 3);
                // The realtime connection is closed with the REQUESTED reason before any activity
                // finishes.
                RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
                activity.finishAffinity();
                Timber.i("Exiting app: Step %s", 4);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(335577088);
                // Starting the home screen intent moves the user to the launcher once the task's
                // activities are finishing.
                activity.startActivity(intent);
                // A daemon timer runs ExitTimerTask one second later; as a daemon thread, it does
                // not by itself keep the JVM alive.
                Timer timer = new Timer("AppExitTimer", true);
                timer.schedule(new ExitTimerTask(), 1000L);
                break;
            // SentryOptions
            case 9:
                SentryOptions options = (SentryOptions)this.target;
                // The config file lives in the parent of the cache directory; a null cache path
                // leaves this null and skips the whole branch.
                String cacheDirPathWithoutDsn = options.getCacheDirPath() == null ? null : new File(options.getCacheDirPath()).getParent();
                if (cacheDirPathWithoutDsn != null) {
                    File file = new File(cacheDirPathWithoutDsn, "app_start_profiling_config");
                    try {
                        // The old config is deleted first, so when profiling is off or a later
                        // check stops early, no earlier file remains.
                        io.sentry.util.FileUtils.deleteRecursively(file);
                        if (!options.isEnableAppStartProfiling()) {
                            break;
                        }
                        if (!options.isTracingEnabled()) {
                            options.getLogger().log(SentryLevel.INFO, "Tracing is disabled and app start profiling will not start.");
                            break;
                        } else if (!file.createNewFile()) {
                            break;
                        } else {
                            // The sampling decision is computed for an "app.launch" transaction
                            // with the operation "profile", then stored with the options before
                            // serializing.
                            SamplingContext samplingContext = new SamplingContext(new TransactionContext("app.launch", TransactionNameSource.CUSTOM, "profile", null), null);
                            TracesSamplingDecision decision = new y3_2(options).a(samplingContext);
                            h2_2 profilingOptions = new h2_2(options, decision);
                            // writer and stream are closed in every case, failures reach the outer catch
                            try (OutputStream fileOutputStream = new FileOutputStream(file);
                                 BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8))) {
                                options.getSerializer().serialize(profilingOptions, bufferedWriter);
                            }
                            break;
                        }
                    } catch (Throwable error) {
                        // A failure at any step, from deletion to serialization, is logged and
                        // ends run() without rethrowing.
                        options.getLogger().log(SentryLevel.ERROR, "Unable to create app start profiling config file. ", error);
                        return;
                    }
                }
                break;
            // AppLifecycleIntegration
            default:
                // An IOException from close is rethrown unchecked, so it propagates out of run().
                try {
                    ((AppLifecycleIntegration)this.target).close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }
}
