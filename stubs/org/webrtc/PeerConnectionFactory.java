// Stand-in for org.webrtc (not served here; a media engine and network): the factory of peer connections, sources and
// tracks. Each factory has one signalling thread on which its peer connections do their work and call their observers.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    private static volatile boolean initialized;

    final Options options;
    final ExecutorService signaling;
    volatile Thread signalingThread;
    private boolean disposed;

    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            Builder() {
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
        static final int ADAPTER_TYPE_LOOPBACK = 16;

        public int networkIgnoreMask;
    }

    public static class Builder {
        private Options options;

        Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        /**
         * Ignores the module, as the two codec factory setters below ignore theirs; the library
         * hands all three to the factory it builds.
         */
        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(options != null ? options : new Options());
        }
    }

    private PeerConnectionFactory(Options options) {
        this.options = options;
        signaling = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "signaling_thread");
            thread.setDaemon(true);
            signalingThread = thread;
            return thread;
        });
    }

    public static void initialize(InitializationOptions options) {
        // Only sets a flag, whereas the library also loads and sets up its native code here.
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Does nothing, as does shutdownInternalTracer, unlike the library, which stops and shuts down
     * its native tracing.
     */
    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkExists();
        return new PeerConnection(this, rtcConfig, observer);
    }

    /**
     * The constraints here, the source in createAudioTrack and the screencast flag in
     * createVideoSource are all ignored.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkExists();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkExists();
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkExists();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkExists();
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    public synchronized void dispose() {
        disposed = true;
        signaling.shutdown();
    }

    private synchronized void checkExists() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
