/*
 * Runs one of several deferred tasks picked by kind: kinds 0 to 10 each select a case, and any
 * other value reaches the default branch. Each case casts target and argument to the types it
 * expects, so a kind paired with the wrong operands fails with ClassCastException only when run is
 * called. The call cases send a local ICE candidate as a JSON signaling message, apply a local
 * session description, or bring up a whole call session (audio routing, Bluetooth headset proxy,
 * renderers, camera, peer connection and queued remote candidates). The rest run Sentry tasks or
 * pass their operands to static helpers on EglRenderer and VideoFileRenderer.
 */
package app.call;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.galvilio.globalis.App;

import app.json.JsonObject;
import app.util.JsonUtils;
import app.misc.ActionRunnable;
import app.chat.DispatchRunnable;
import app.request.ActionSender;
import app.peer.PeerTaskRunnable;

import io.sentry.SpotlightIntegration;
import io.sentry.android.core.SentryPerformanceProvider;
import io.sentry.android.core.g0_2;
import io.sentry.IHub;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SentryEnvelope;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

import timber.log.Timber;

/**
 * Runs one of several deferred tasks; {@code kind} selects the task and
 * {@code target}/{@code argument} are its two operands.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Matched against 0 to 10 in run; every other value, negatives included, takes the default
    * branch.
    */
   public final int kind;
   /**
    * Object the task acts on; its required type depends on kind, for example a CallSession for
    * kind 2 or an IHub for kinds 4 and 5.
    */
   public final Object target;
   /**
    * Second operand, typed per kind, for example the EglBase for kind 2; kind 8 branches on
    * whether it is null.
    */
   public final Object argument;

   /**
    * Nothing is checked here, so a mismatched kind and operand types only surface later, as a
    * ClassCastException inside run.
    */
   public TaskRunnable(final int kind, final Object target, final Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      // Every case ends in return, so one run performs exactly one task.
      switch (this.kind) {
         case 0:
            final RtcClient.IceCandidateRelay iceCandidateRelay = (RtcClient.IceCandidateRelay) this.target;
            final IceCandidate candidate = (IceCandidate) this.argument;
            // getClass() throws NullPointerException if the outer client's events are null, so
            // nothing is queued in that case.
            iceCandidateRelay.outer.events.getClass();
            Timber.i("Emitting local generated ICE candidate: %s", candidate.toString());
            // The message carries label as the m-line index, id as the media stream tag, candidate
            // as the SDP attribute line, and serverUrl as the ICE server the candidate was
            // gathered from.
            final JsonObject message = new JsonObject();
            JsonUtils.put(message, "type", "candidate");
            JsonUtils.put(message, "label", candidate.sdpMLineIndex);
            JsonUtils.put(message, "id", candidate.sdpMid);
            JsonUtils.put(message, "candidate", candidate.sdp);
            JsonUtils.put(message, "serverUrl", candidate.serverUrl);
            ActionSender.enqueue(message);
            return;
         case 1:
            final RtcClient.SdpSetter sdpSetter = (RtcClient.SdpSetter) this.target;
            final SessionDescription description = (SessionDescription) this.argument;
            final RtcClient outer = sdpSetter.outer;
            // A description arriving after the connection is gone or the client is closed is
            // dropped instead of being applied to a disposed connection.
            if (outer.peerConnection != null && !outer.closed) {
               Timber.d("Set local SDP from %s", description.type);
               // The outcome of setting the description is reported to the client's shared
               // sdpObserver.
               outer.peerConnection.setLocalDescription(outer.sdpObserver, description);
            }
            return;
         case 2:
            final CallSession callSession = (CallSession) this.target;
            final EglBase eglBase = (EglBase) this.argument;
            App app = App.getInstance();
            // A fresh CallAudioManager is stored on the session each time this case runs.
            callSession.audio = new CallAudioManager(app);
            Timber.d("Starting the audio manager...");
            CallAudioManager audio = callSession.audio;
            com.applovin.impl.sdk.nativeAd.e_2 listener = new com.applovin.impl.sdk.nativeAd.e_2(callSession, 18);
            Timber.d("start");
            // WebRTC's ThreadUtils throws IllegalStateException off the main thread, so kind 2 has
            // to be run from the main looper.
            ThreadUtils.checkIsOnMainThread();
            // A second start is logged with a stack trace and audio setup is skipped, but
            // renderer, camera and peer setup below still run.
            if (audio.state == CallAudioManager.AudioState.RUNNING) {
               Timber.w(new Exception("AudioManager is already active"));
            } else {
               Timber.d("AudioManager starts...");
               audio.listener = listener;
               audio.state = CallAudioManager.AudioState.RUNNING;
               AudioManager audioManager = audio.audioManager;
               // Mode, speakerphone and microphone mute are recorded before any of them is changed
               // below.
               audio.savedMode = audioManager.getMode();
               audio.savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
               audio.savedMicrophoneMute = audioManager.isMicrophoneMute();
               boolean wiredHeadsetAvailable;
               // On API 23 and later all devices are scanned and the first wired headset or USB
               // audio device ends the scan; older releases use isWiredHeadsetOn().
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  boolean found = false;
                  for(AudioDeviceInfo item : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)){
                     final int type = item.getType();
                     if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        found = true;
                        Timber.d("hasWiredHeadset: found wired headset");
                        break;
                     } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        found = true;
                        Timber.d("hasWiredHeadset: found USB audio device");
                        break;
                     }
                  }
                  wiredHeadsetAvailable = found;
               } else {
                  wiredHeadsetAvailable = audioManager.isWiredHeadsetOn();
               }
               audio.wiredHeadsetAvailable = wiredHeadsetAvailable;
               audio.focusListener = new AudioFocusListener();

               // A refusal is only logged and setup carries on.
               if (audioManager.requestAudioFocus(audio.focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                  Timber.d("Audio focus request granted for VOICE_CALL streams");
               } else {
                  Timber.e("Audio focus request failed");
               }

               // MODE_IN_COMMUNICATION is the platform mode for VoIP calls; the microphone is
               // unmuted only when it is currently muted.
               audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
               if (audioManager.isMicrophoneMute()) {
                  audioManager.setMicrophoneMute(false);
               }

               // Selected and saved devices are reset to NONE and the device list emptied, so
               // updateDevices starts from nothing.
               CallAudioManager.AudioDevice none = CallAudioManager.AudioDevice.NONE;
               audio.savedState = none;
               audio.mode = none;
               audio.devices.clear();
               BluetoothManager bluetoothManager = audio.bluetooth;
               bluetoothManager.getClass();
               ThreadUtils.checkIsOnMainThread();
               Timber.d("start");
               // Only the BLUETOOTH permission is checked; on API 31 and later the branch below
               // only logs, so the headset proxy is not set up there.
               boolean hasBluetooth = bluetoothManager.context.checkPermission("android.permission.BLUETOOTH", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

               if (!hasBluetooth) {
                  Timber.w("Process (pid=" + Process.myPid() + ") lacks BLUETOOTH permission");
               } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  Timber.d("Process (pid=" + Process.myPid() + ") requires BLUETOOTH_CONNECT permission, etc.");
               } else if (bluetoothManager.state != BluetoothManager.BluetoothState.UNINITIALIZED) {
                  Timber.w("Invalid BT state");
               } else {
                  // Headset, device and SCO attempt count are cleared before a new proxy is
                  // requested.
                  bluetoothManager.bluetoothHeadset = null;
                  bluetoothManager.bluetoothDevice = null;
                  bluetoothManager.scoConnectionAttempts = 0;

                  bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                  if (bluetoothManager.bluetoothAdapter == null) {
                     Timber.w("Device does not support Bluetooth");
                  } else {
                     AudioManager bluetoothAudioManager = bluetoothManager.audioManager;

                     // With a null audio manager the SCO check is skipped and setup continues.
                     if (bluetoothAudioManager != null && !bluetoothAudioManager.isBluetoothScoAvailableOffCall()) {
                        Timber.e("Bluetooth SCO audio is not available off call");
                     } else {
                        final BluetoothAdapter adapter = bluetoothManager.bluetoothAdapter;
                        Timber.d(
                                "BluetoothAdapter: enabled="
                                        + adapter.isEnabled()
                                        + ", state="
                                        + BluetoothManager.stateToString(adapter.getState())
                                        + ", name="
                                        + ((adapter.getName() != null) ? adapter.getName() : "NULL")
                                        + ", address="
                                        + ((adapter.getAddress() != null) ? adapter.getAddress() : "NULL")
                        );

                        // Bonded devices are only logged; none is chosen here.
                        final Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                        if (!bondedDevices.isEmpty()) {
                           Timber.d("paired devices:");
                           for (final BluetoothDevice device : bondedDevices) {
                              final String s = " name=" + device.getName() + ", address=" + device.getAddress();
                              Timber.d(s);
                           }
                        }

                        final BluetoothManager.ProfileListener profileListener = bluetoothManager.profileListener;
                        boolean profileProxy = false;
                        if (adapter != null) {
                           // getProfileProxy may throw SecurityException; it is logged and
                           // profileProxy stays false, giving the same path as a refused proxy.
                           try {
                              // The proxy itself arrives later through profileListener; the
                              // boolean only reports whether the request was accepted.
                              profileProxy = adapter.getProfileProxy(bluetoothManager.context, profileListener, BluetoothProfile.HEADSET);
                           } catch (SecurityException e) {
                              Timber.e(e);
                           }
                        }

                        if (!profileProxy) {
                           Timber.e("BluetoothAdapter.getProfileProxy(HEADSET) failed");
                        } else {
                           // The receiver is registered only after a successful proxy request and
                           // hears headset connection and audio state changes.
                           final IntentFilter intentFilter = new IntentFilter();
                           intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                           intentFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");

                           bluetoothManager.context.registerReceiver(bluetoothManager.bluetoothReceiver, intentFilter);
                           Timber.d(
                                   "HEADSET profile state: %s",
                                   BluetoothManager.stateToString(bluetoothManager.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET))
                           );
                           Timber.d("Bluetooth proxy for headset profile has started");
                           bluetoothManager.state = BluetoothManager.BluetoothState.HEADSET_UNAVAILABLE;
                           Timber.d(
                                   "start done: BT state=%s",
                                   bluetoothManager.state
                           );
                        }
                     }
                  }
               }

               // Runs after Bluetooth setup and the wired headset check, so the device list
               // reflects both.
               audio.updateDevices();

               final CallAudioManager.WiredHeadsetReceiver wiredHeadsetReceiver = audio.wiredHeadsetReceiver;
               final IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
               // The plug receiver is registered last, after the initial device list is built.
               audio.context.registerReceiver(wiredHeadsetReceiver, filter);
               Timber.d("AudioManager started");
            }

            // Both renderers share the EGL context passed as argument; a null config attribute
            // list selects the default.
            callSession.localRenderer = new SurfaceViewRenderer(App.getInstance());
            callSession.remoteRenderer = new SurfaceViewRenderer(App.getInstance());
            callSession.localRenderer.init(eglBase.getEglBaseContext(), null);
            // The local view fits inside its bounds; the remote view below fills and crops.
            callSession.localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            callSession.localRenderer.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b_2(callSession, 7));
            callSession.remoteRenderer.init(eglBase.getEglBaseContext(), null);
            callSession.remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            // The local surface is drawn as a media overlay above the remote one, and only it uses
            // the hardware scaler.
            callSession.localRenderer.setZOrderMediaOverlay(true);
            callSession.localRenderer.setEnableHardwareScaler(true);
            callSession.remoteRenderer.setEnableHardwareScaler(false);
            // Throws NullPointerException if the session has no rtcConfig, before any camera is
            // opened.
            callSession.rtcConfig.getClass();
            boolean useCamera2 = false;
            // Any exception from the Camera2 support check is logged and the Camera1 enumerator is
            // used instead.
            try {
               useCamera2 = Camera2Enumerator.isSupported(App.getInstance());
            } catch (Exception e) {
               Timber.w(e, "Not using Camera2");
            }

            final CameraVideoCapturer cameraCapturer;
            if (useCamera2) {
               Timber.d("Creating capturer using camera2 API.");
               cameraCapturer = CallSession.createCameraCapturer(new Camera2Enumerator(App.getInstance()));
            } else {
               Timber.d("Creating capturer using camera1 API.");
               // Camera1Enumerator(false) captures into byte buffers rather than textures.
               cameraCapturer = CallSession.createCameraCapturer(new Camera1Enumerator(false));
            }
            // A null capturer is only logged; it is still handed to the RTC client below.
            if (cameraCapturer == null) {
               Timber.w(new Exception("Failed to open camera in createVideoCapturer"));
            }

            final RtcClient rtcClient = callSession.rtcClient;
            final ArrayList videoSinks = callSession.videoSinks;
            final SignalingParameters signalingParameters = callSession.signalingParameters;
            // Without a factory nothing is wired and no connection is created, yet the ready
            // message below is still sent.
            if (rtcClient.peerConnectionFactory == null) {
               Timber.e("Creating peer connection without initializing factory.");
            } else {
               rtcClient.localSink = callSession.localSinkProxy;
               rtcClient.videoSinks = videoSinks;
               rtcClient.videoCapturer = cameraCapturer;
               rtcClient.signalingParameters = signalingParameters;
               // Fields are assigned before the task is submitted, and submission to an executor
               // makes these writes visible to the thread that runs it.
               RtcClient.executor.execute(new DispatchRunnable(rtcClient, 3));
            }

            // localAudioEnabled is static, so a mute chosen earlier carries into this session from
            // the start.
            if (!CallSession.localAudioEnabled) {
               Timber.v("Muting local audio from start");
               callSession.setLocalAudioEnabled(false);
            }

            // If building ready fails, the case returns early: the main-looper task is not posted
            // and queued candidates are not replayed.
            final JsonObject jsonObject = new JsonObject();
            try {
               jsonObject.put("type", "ready");
            } catch (JSONException e) {
               Timber.e(e);
               return;
            }

            ActionSender.enqueue(jsonObject);
            (new Handler(Looper.getMainLooper())).post(new ActionRunnable(callSession, 7));

            // Remote candidates that arrived before the peer connection existed.
            if (callSession.queuedRemoteCandidates != null) {
               // Each queued candidate goes to the RTC executor, submitted after the
               // connection-creation task above.
               for (final IceCandidate iceCandidate : callSession.queuedRemoteCandidates) {
                  RtcClient.executor.execute(new PeerTaskRunnable(5, callSession.rtcClient, iceCandidate));
                  Timber.i("Added late remote ICE candidate: %s", iceCandidate);
               }
               // Clearing and nulling the list marks the backlog as drained, so later runs skip
               // this block.
               callSession.queuedRemoteCandidates.clear();
               callSession.queuedRemoteCandidates = null;
            }
            return;
         case 3:
            ((io.sentry.DefaultTransactionPerformanceCollector) this.target).stop((io.sentry.ITransaction) this.argument);

            return;
         case 4:
            // The hub's shutdown timeout, in milliseconds, bounds how long close waits for the
            // executor.
            final IHub shutdownSource = (IHub) this.target;
            final io.sentry.ISentryExecutorService shutdownTarget = (io.sentry.ISentryExecutorService) this.argument;
            shutdownTarget.close(shutdownSource.getOptions().getShutdownTimeoutMillis());

            return;

         case 5:
            // The flush timeout comes from the options passed as argument, not from the hub's own
            // options.
            final IHub flushTarget = (IHub) this.target;
            final SentryOptions options = (SentryOptions) this.argument;
            flushTarget.flush(options.getFlushTimeoutMillis());

            return;

         case 6:
            final SpotlightIntegration spotlightIntegration = (SpotlightIntegration) this.target;
            final SentryEnvelope envelope = (SentryEnvelope) this.argument;
            // getClass() throws NullPointerException on a null integration, which the try below
            // does not catch.
            spotlightIntegration.getClass();

            try {
               // Missing options throw, which the outer catch logs as a connection failure.
               if (io.sentry.HubAdapter.getInstance().getOptions() == null) {
                  throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
               }

               // A configured connection URL wins; otherwise a default endpoint is chosen by
               // whether the platform is Android.
               final String url = spotlightIntegration.getSpotlightConnectionUrl() != null
                  ? spotlightIntegration.getSpotlightConnectionUrl()
                  : io.sentry.util.Platform.isAndroid()
                  ? "http://10.0.2.2:8969/stream"
                  : "http://localhost:8969/stream";
               final HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
               connection.setDoOutput(true);
               // The body is gzip-compressed and sent as a Sentry envelope.
               connection.setRequestProperty("Content-Encoding", "gzip");
               connection.setRequestProperty("Content-Type", "application/x-sentry-envelope");

               // Resources close in reverse order, so the gzip stream writes its trailer before
               // the connection stream closes.
               try (final OutputStream outputStream = connection.getOutputStream();
                    final OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                  io.sentry.HubAdapter.getInstance().getOptions().getSerializer().serialize(envelope, gzipStream);
               } catch (final Throwable t) {
                  // A serialization failure is logged here and does not stop the response handling
                  // in finally.
                  io.sentry.HubAdapter.getInstance().getOptions().getLogger().log(SentryLevel.ERROR, "An exception occurred while submitting the envelope to the Sentry server.", t);
               } finally {
                  // The response is read and the connection released whether or not sending succeeded.
                  final int responseCode = connection.getResponseCode();
                  io.sentry.HubAdapter.getInstance().getOptions().getLogger().log(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode);
                  try {
                     // Closing the input stream may throw; that is ignored, and disconnect runs
                     // regardless.
                     connection.getInputStream().close();
                  } catch (final IOException ignored) {
                  } finally {
                     connection.disconnect();
                  }
               }
            } catch (final Exception e) {
               // Covers URL parsing, opening the connection, missing options and response-code
               // failures.
               io.sentry.HubAdapter.getInstance().getOptions().getLogger().log(SentryLevel.ERROR, "An exception occurred while creating the connection to spotlight.", e);
            }

            return;

         case 7:
            final g0_2 startupCallbacks = (g0_2) this.target;
            final AtomicBoolean finished = (AtomicBoolean) this.argument;

            // Throws NullPointerException on a null target before the flag is touched.
            startupCallbacks.getClass();

            // compareAndSet lets the body run at most once for a given flag, even if several tasks
            // share it.
            if (finished.compareAndSet(false, true)) {

               final SentryPerformanceProvider provider = startupCallbacks.f;

               // Locks the provider so both app-start spans are stopped and the callbacks removed
               // as one step.
               synchronized (provider) {
                  final io.sentry.android.core.performance.AppStartMetrics instance = io.sentry.android.core.performance.AppStartMetrics.getInstance();
                  instance.getSdkInitTimeSpan().stop();
                  instance.getAppStartTimeSpan().stop();

                  // A null context leaves the callbacks registered; otherwise the application
                  // context is cast to Application.
                  final Application application = provider.getContext() == null ? null : (Application) provider.getContext().getApplicationContext();
                  if (application != null) {
                     final g0_2 callbacks = startupCallbacks;
                     if (callbacks != null) {
                        application.unregisterActivityLifecycleCallbacks(callbacks);
                     }
                  }
               }
            }

            return;

         case 8:
            final io.sentry.cache.f_2 traceObserver = (io.sentry.cache.f_2) this.target;
            final io.sentry.SpanContext trace = (io.sentry.SpanContext) this.argument;

            // Null and non-null traces call different static helpers with the same cache folder
            // and trace.json file name.
            if (trace == null) {
               io.sentry.cache.b_2.a(traceObserver.a, ".scope-cache", "trace.json");
            } else {
               io.sentry.cache.b_2.d(traceObserver.a, trace, ".scope-cache", "trace.json");
            }

            return;

         case 9:
            final io.sentry.cache.f_2 taskObserver = (io.sentry.cache.f_2) this.target;
            final Runnable task = (Runnable) this.argument;
            // Throws NullPointerException on a null observer before the task runs.
            taskObserver.getClass();

            try {
               task.run();
            } catch (final Throwable t) {
               taskObserver.a.getLogger().log(SentryLevel.ERROR, "Serialization task failed", t);
            }
            return;
         case 10:
            // Both operands are passed straight to EglRenderer's static helper with no check.
            EglRenderer.a((EglRenderer)this.target, (Runnable)this.argument);
            return;
         default:
            // Reached by every kind outside 0 to 10; target must be a VideoFileRenderer and
            // argument a VideoFrame.
            VideoFileRenderer.b((VideoFileRenderer)this.target, (VideoFrame)this.argument);
      }
   }
}
