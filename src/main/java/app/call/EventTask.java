/*
 * Runs call and Sentry jobs chosen by taskId, casting target and argument per job. Case 0 builds
 * the client's PeerConnectionFactory around a JavaAudioDeviceModule wired to the four audio
 * callback classes. Case 1 records the first failure of a client, and case 3 parses an incoming
 * signaling JSON message and passes it to the CallSession. The isError flag links them: case 0
 * clears it, while case 1 sets it and ignores repeats until the next reset.
 */
package app.call;

import android.app.Activity;
import android.view.Choreographer;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.cache.PersistingScopeObserver;

import java.util.Collection;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import app.chat.ChatManager;

import app.json.JsonArray;
import app.json.JsonObject;

import timber.log.Timber;

public final class EventTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object argument;

    public EventTask(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (taskId)
        {
            case 0:
                final RtcClient client = (RtcClient) target;
                final PeerConnectionFactory.Options options = (PeerConnectionFactory.Options) argument;

                // Clearing isError first lets a rebuilt client report errors again and lets the
                // offer and bitrate tasks run.
                client.isError = false;

                Timber.i("External OpenSLES ADM not implemented yet.");

                // Create AudioDeviceModule.
                JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback = new AudioRecordErrorHandler(client);
                // The two error handlers report to this client; the two state listeners only log.
                JavaAudioDeviceModule.AudioTrackErrorCallback trackErrorCallback = new AudioTrackErrorHandler(client);
                JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback = new AudioRecordStateListener();
                JavaAudioDeviceModule.AudioTrackStateCallback trackStateCallback = new AudioTrackStateListener();
                // Hardware echo cancellation and noise suppression are requested from the device.
                AudioDeviceModule adm = JavaAudioDeviceModule.builder(client.appContext)
                        .setUseHardwareAcousticEchoCanceler(true)
                        .setUseHardwareNoiseSuppressor(true)
                        .setAudioRecordErrorCallback(recordErrorCallback)
                        .setAudioTrackErrorCallback(trackErrorCallback)
                        .setAudioRecordStateCallback(recordStateCallback)
                        .setAudioTrackStateCallback(trackStateCallback)
                        .createAudioDeviceModule();

                // Options may be null; they are only logged when present and are passed to the
                // builder either way.
                if (options != null) {
                    Timber.d("Factory networkIgnoreMask option: %s", options.networkIgnoreMask);
                }

                final SoftwareVideoEncoderFactory encoderFactory;

                // Encoding and decoding use the software codec factories, not hardware ones.
                encoderFactory = new SoftwareVideoEncoderFactory();
                final SoftwareVideoDecoderFactory decoderFactory =
                        new SoftwareVideoDecoderFactory();

                client.peerConnectionFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setAudioDeviceModule(adm)
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .createPeerConnectionFactory();
                Timber.d("Peer connection factory created.");

                // The local module handle is released only after the factory has been built from
                // it.
                adm.release();

                return;

            case 1:
                final RtcClient failedClient = (RtcClient) target;
                Exception error = (Exception) argument;
                // Only the first error after a reset is logged and stops the chat; later ones are
                // dropped while isError stays true.
                if (!failedClient.isError) {
                    Timber.e(error);

                    ChatManager.getInstance().stopIfActive(true, false);
                    failedClient.isError = true;
                }
                return;

            case 2:
                final RtcClient.PeerObserver observer = (RtcClient.PeerObserver) target;
                MediaStream stream = (MediaStream) argument;
                // The remote stream is cleared only for a stream with exactly one audio track; any
                // other count leaves it as it is.
                if (stream.audioTracks.size() == 1) {
                    observer.outer.remoteStream = null;
                }
                return;

            case 3:
                final CallSession session = (CallSession) target;
                JsonObject message = (JsonObject) argument;

                try {
                    // Any exception below, including the unknown-type one, ends in the catch and
                    // is only logged as a warning. If type is null, the switch itself throws
                    // NullPointerException, which is caught too.
                    String type = message.readString("type");
                    switch (type) {
                        case "offer":
                            // An offer is applied only on the receiving side (initiator false).
                            // The type string itself becomes the SDP type, so "offer" maps to
                            // OFFER.
                            if (session.signalingParameters == null)
                                Timber.w(new Exception("signalingParameters is null"));
                            else if (!session.signalingParameters.initiator) {
                                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), message.getString("sdp"));
                                session.setRemoteDescription(sdp);
                            }
                            else
                                Timber.w(new Exception("Received offer for call receiver"));
                            return;

                        case "answer":
                            // An answer is the mirror case: it is applied only when this side
                            // initiated the call.
                            if (session.signalingParameters == null)
                                Timber.w(new Exception("signalingParameters is null"));
                            else if (session.signalingParameters.initiator) {
                                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), message.getString("sdp"));
                                session.setRemoteDescription(sdp);
                            }
                            else
                                Timber.w(new Exception("Received answer for call initiator"));
                            return;

                        case "candidate":
                            // A candidate carries its media id, its m-line index (label) and its
                            // SDP line.
                            IceCandidate candidate = new IceCandidate(message.getString("id"), message.getInt("label"), message.getString("candidate"));
                            session.addRemoteIceCandidate(candidate);
                            return;

                        case "remove-candidates":
                            JsonArray candidates = message.getJSONArray("candidates");
                            // Each entry of candidates becomes one IceCandidate at the same index,
                            // and all are removed in one call. An empty array passes an empty one.
                            IceCandidate[] candidateArray = new IceCandidate[candidates.length()];

                            for (int i = 0; i < candidates.length(); ++i) {
                                JSONObject jsonCandidate = candidates.getJSONObject(i);

                                candidateArray[i] = new IceCandidate(
                                        jsonCandidate.getString("id"),
                                        jsonCandidate.getInt("label"),
                                        jsonCandidate.getString("candidate"));
                            }
                            session.removeRemoteIceCandidates(candidateArray);
                            return;

                        case "ready":
                            Timber.i("Remote is ready for offer/answer");
                            // partnerReady is set before maybeCreateOffer, so the flag is already
                            // true when that call runs.
                            session.partnerReady = true;
                            session.maybeCreateOffer();
                            return;

                        default:
                            throw new Exception("Unknown RTC data type");
                    }
                } catch (final Exception e) {
                    Timber.w(e);
                }
                return;

            case 4:
                final io.sentry.android.core.a_2 ax2 = (io.sentry.android.core.a_2) target;
                io.sentry.transport.ICurrentDateProvider dateProvider = (io.sentry.transport.ICurrentDateProvider) argument;
                // getClass() throws NullPointerException on a null target before any field is
                // written.
                ax2.getClass();
                // Sets j from the provider's clock and clears k.
                ax2.j = dateProvider.getCurrentTimeMillis();
                ax2.k.set(false);

                return;

            case 5:
                final io.sentry.android.core.ActivityFramesTracker framesTracker = (io.sentry.android.core.ActivityFramesTracker) target;
                Activity activity = (Activity) argument;
                // Metrics for this activity are recorded under the empty Sentry id, not under a
                // transaction's id.
                framesTracker.setMetrics(activity, io.sentry.protocol.SentryId.EMPTY_ID);

                return;

            case 6:
                final SentryFrameMetricsCollector collector = (SentryFrameMetricsCollector) target;
                ILogger logger = (ILogger) argument;
                // getClass() makes a null collector fail here, before Choreographer is touched.
                collector.getClass();

                try
                {
                    // Choreographer.getInstance throws on a thread without a Looper; the failure
                    // is logged.
                    Choreographer.getInstance();
                }
                catch (Throwable t)
                {
                    logger.log(SentryLevel.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", t);
                }

                return;

            default:
                // Any other id hands a breadcrumb collection to the scope observer.
                final PersistingScopeObserver scopeObserver = (PersistingScopeObserver) target;
                Collection collection = (Collection) argument;
                scopeObserver.setBreadcrumbs(collection);

                return;
        }
    }
}
