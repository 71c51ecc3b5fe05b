/*
 * Runs one of several small jobs chosen by taskId, casting target and argument to the types that
 * job expects. Job 0 applies a video bitrate cap to an RtcClient, 1 reacts to peer connection
 * state changes, and the rest pass values to Sentry SDK objects. An id paired with the wrong
 * target fails with ClassCastException at the first cast.
 */
package app.call;

import android.app.Activity;

import androidx.appcompat.widget.n1_2;

import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.android.core.TempSensorBreadcrumbsIntegration;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.IHub;
import io.sentry.ISpan;
import io.sentry.SentryDate;
import io.sentry.SentryOptions;

import java.util.Collection;

import org.webrtc.PeerConnection;
import org.webrtc.RtpParameters;

import app.task.SessionTask;

import timber.log.Timber;

public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object argument;

    public DispatchTask(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (taskId)
        {
            case 0:
                final RtcClient callClient = (RtcClient) target;
                Integer maxBw = (Integer) argument;
                // Nothing is changed before the video sender exists or after the client has
                // failed.
                if (callClient.peerConnection == null || callClient.videoSender == null || callClient.isError) {
                    return;
                }
                Timber.d("Requested max video bitrate: %s", maxBw);
                if (callClient.videoSender == null) {
                    n1_2.p("Sender is not ready.");
                    return;
                }

                RtpParameters parameters = callClient.videoSender.getParameters();
                // With no encodings there is nothing to cap, so it returns without calling
                // setParameters.
                if (parameters.encodings.size() == 0) {
                    n1_2.p("RtpParameters are not ready.");
                    return;
                }

                // maxBw is in kilobits per second and the same cap goes on every encoding; null
                // clears it. For example, 800 becomes 800000 bps. Values above 2147483 overflow
                // the int multiply.
                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    encoding.maxBitrateBps = maxBw == null ? null : Integer.valueOf(maxBw * 1000);
                }
                // A rejected setParameters is only logged as a warning, and the success log below
                // still prints.
                if (!callClient.videoSender.setParameters(parameters)) {
                    Timber.w(new Exception("RtpSender.setParameters failed."));
                }
                Timber.d("Configured max video bitrate to: %s", maxBw);

                return;

            case 1:
                final RtcClient.PeerObserver observer = (RtcClient.PeerObserver) target;
                PeerConnection.PeerConnectionState state = (PeerConnection.PeerConnectionState) argument;
                Timber.d(("PeerConnectionState: %s"), state);

                // Only CONNECTED, DISCONNECTED and FAILED are acted on; other states are just
                // logged. FAILED goes through reportError with a real exception, unlike the audio
                // callbacks.
                if (state == PeerConnection.PeerConnectionState.CONNECTED) {
                    // events must be a CallSession here; the delay is measured from its
                    // connectStartTime.
                    CallSession session = (CallSession) observer.outer.events;
                    Timber.i("DTLS connected, delay=%sms", System.currentTimeMillis() - session.connectStartTime);
                    // SessionTask 6 is posted to the main thread rather than run on this one.
                    CallSession.runOnMainThread(new SessionTask(6));
                } else if (state == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    Timber.i("DTLS disconnected");
                } else if (state == PeerConnection.PeerConnectionState.FAILED) {
                    Exception failure = new Exception("DTLS connection failed.");
                    observer.outer.reportError(failure);
                }
                return;

            case 2:
                final io.sentry.android.core.ActivityFramesTracker framesTracker = (io.sentry.android.core.ActivityFramesTracker) target;
                framesTracker.addActivity((Activity) argument);
                return;

            case 3:
                final AppLifecycleIntegration integration = (AppLifecycleIntegration) target;
                IHub hub = (IHub) argument;
                // The integration is registered with the hub together with that hub's own options.
                integration.register(hub, hub.getOptions());
                return;

            case 4:
                final TempSensorBreadcrumbsIntegration sensorIntegration = (TempSensorBreadcrumbsIntegration) target;
                SentryOptions options = (SentryOptions) argument;

                // register starts the sensor listener unless the integration is closed; the lock
                // keeps it together for anyone else locking the integration.
                synchronized (sensorIntegration)
                {
                    {
                        sensorIntegration.register(io.sentry.HubAdapter.getInstance(), options);
                    }
                }

                return;

            case 5:
                final PersistingScopeObserver scopeObserver = (PersistingScopeObserver) target;
                String data = (String) argument;
                // Both branches pass data through unchanged, null included.
                if (data == null) {
                    scopeObserver.setTransaction(null);
                } else {
                    scopeObserver.setTransaction(data);
                }

                return;

            default:
                final io.sentry.okhttp.a_2 axWhy = (io.sentry.okhttp.a_2) target;
                SentryDate date = (SentryDate) argument;

                // Returns at once when h is set. Otherwise it checks whether every span in c's
                // values is finished. It calls the static b with the date and 2 when they all are,
                // when e is null, or when e is still unfinished.
                if (axWhy.h.get()) {
                    return;
                }
                Collection<ISpan> spans = (Collection<ISpan>) axWhy.c.values();
                boolean allNodesFinished = true;
                for (final ISpan other : spans)
                    if (!other.isFinished()) { allNodesFinished = false; break; }

                if (allNodesFinished || axWhy.e == null || !axWhy.e.isFinished())
                    io.sentry.okhttp.a_2.b(axWhy, date, null, 2);
                return;
        }
    }
}
