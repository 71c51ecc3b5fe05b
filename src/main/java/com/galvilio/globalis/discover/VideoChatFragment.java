/*
 * Runs the video side of a chat: it shows the current call's renderers, offers menu actions for
 * the microphone, partner audio and camera, and reports the partner with a captured frame. onStart
 * caches ChatManager's call session in callSession, sets the voice-call volume stream and the
 * title, and posts runnables to the UI thread that are logged as attaching the fullscreen and pip
 * views; onStop posts the matching removals. The static add and remove helpers move a renderer
 * view into or out of the fullscreen and pip containers and ignore null views and repeated calls.
 * The menu reads and toggles audio through the cached callSession, while the camera switch and the
 * report fetch ChatManager's session again.
 */
package com.galvilio.globalis.discover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.n1_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.impl.adview.r_2;
import com.applovin.impl.sdk.h0_2;
import com.applovin.impl.sdk.nativeAd.h_2;

import app.call.CallSession;
import app.call.RtcClient;
import app.chat.ChatManager;
import rtc.SwitchCameraRunnable;
import runnables.AddFullscreenRunnable;

import java.util.Objects;

import nl.overv.vreemden.R;

import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

public class VideoChatFragment extends BaseChatFragment {
    @BindView(R.id.chatInputContainer)
    FrameLayout chatInputContainer;
    @BindView(R.id.fullscreenVideoView)
    LinearLayout fullscreenVideoView;
    @BindView(R.id.pipVideoView)
    FrameLayout pipVideoView;
    /**
     * Cached from ChatManager in onStart and read by updateMenuItem and onStop; it is null before
     * onStart, so menu updates do nothing until then.
     */
    public CallSession callSession;
    /**
     * Reason that ScreenshotCallback sends; reportPartner sets it before a frame is requested, and
     * it is "other" until the first report.
     */
    public String reportReason = "other";

    /**
     * With toggle true the item's state is toggled, and the returned state is shown. With toggle false the
     * title and icon are only refreshed. A missing rtcClient counts as disabled. Ids other than
     * the two audio actions are ignored.
     */
    public final void updateMenuItem(MenuItem menuItem, boolean toggle) {
        if (this.callSession == null) {
            return;
        }
        int itemId = menuItem.getItemId();
        boolean enabled = false;
        if (itemId != R.id.action_local_audio) {
            if (itemId == R.id.action_remote_audio) {
                RtcClient rtcClient = callSession.rtcClient;
                if (rtcClient != null && rtcClient.remoteAudioEnabled) {
                    enabled = true;
                }
                if (toggle) {
                    // The setter's return value, not the requested value, decides what is shown:
                    // if audio is on, toggling asks for off, and the title and icon then follow
                    // whatever state the session returns.
                    enabled = callSession.setRemoteAudioEnabled(!enabled);
                }
                menuItem.setTitle(enabled ? R.string.chat_remote_audio_disable : R.string.chat_remote_audio_enable);
                menuItem.setIcon(enabled ? R.drawable.icon_volume_high : R.drawable.icon_volume_off);
                return;
            }
            return;
        }
        RtcClient rtcClient = callSession.rtcClient;
        if (rtcClient != null && rtcClient.localAudioEnabled) {
            enabled = true;
        }
        if (toggle) {
            enabled = callSession.setLocalAudioEnabled(!enabled);
        }
        menuItem.setTitle(enabled ? R.string.chat_microphone_disable : R.string.chat_microphone_enable);
        menuItem.setIcon(enabled ? R.drawable.icon_microphone : R.drawable.icon_microphone_off);
    }

    public static void removeFromPip(VideoChatFragment videoChatFragment, View view) {
        // A null view, or one that is not in the pip container, is left alone, so removal can
        // safely be called more than once.
        if (view != null && videoChatFragment.pipVideoView.indexOfChild(view) >= 0) {
            videoChatFragment.pipVideoView.removeView(view);
        }
    }

    public static void addToPip(VideoChatFragment videoChatFragment, View view) {
        // The index check keeps a renderer from being added twice, since a view that already has a
        // parent cannot be added again.
        if (view != null && videoChatFragment.pipVideoView.indexOfChild(view) == -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoChatFragment.pipVideoView.addView(view, layoutParams);
        }
    }

    /**
     * Same guard as removeFromPip, applied to the fullscreen container.
     */
    public static void removeFromFullscreen(VideoChatFragment videoChatFragment, View view) {
        if (view != null && videoChatFragment.fullscreenVideoView.indexOfChild(view) >= 0) {
            videoChatFragment.fullscreenVideoView.removeView(view);
        }
    }

    /**
     * As with addToPip, adding a view that is already there does nothing; a newly added view fills
     * the container.
     */
    public static void addToFullscreen(VideoChatFragment videoChatFragment, View view) {
        if (view != null && videoChatFragment.fullscreenVideoView.indexOfChild(view) == -1) {
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoChatFragment.fullscreenVideoView.addView(view, layoutParams);
        }
    }

    /**
     * reportReason is stored so the callback can report it later. With a call session, a single frame
     * is requested from whichever renderer shows the partner, which is the local one when feeds
     * are swapped. With no renderer, or no session, the report is sent at once with no screenshot.
     */
    @Override
    public void reportPartner(String reason) {
        this.reportReason = reason;
        // The session is fetched from ChatManager here, not taken from the field cached in
        // onStart.
        CallSession callSession = ChatManager.getInstance().callSession;
        if (callSession != null) {
            // Capture a frame of the partner's feed first; the callback passes it on.
            ScreenshotCallback screenshotCallback = new ScreenshotCallback();
            Timber.v("requestRemoteShot");
            SurfaceViewRenderer partnerRenderer = callSession.swappedFeeds ? callSession.localRenderer : callSession.remoteRenderer;
            if (partnerRenderer == null) {
                screenshotCallback.run();
                return;
            } else {
                // The callback and request flag are set before the listener is added, so they are
                // in place when the first frame reaches callSession; 1.0f asks for the frame at
                // full scale.
                callSession.saveShotCallback = screenshotCallback;
                callSession.saveShotRequested = true;
                partnerRenderer.addFrameListener(callSession, 1.0f);
                return;
            }
        }
        sendReport(reason, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Cleared first so inflating chat_actions does not add items next to ones already in the
        // menu.
        menu.clear();
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        activity.getMenuInflater().inflate(R.menu.chat_actions, menu);
        // Syncs each item's title and icon with the current audio state without toggling;
        // updateMenuItem ignores every item except the two audio actions.
        for (int i = 0; i < menu.size(); i++) {
            updateMenuItem(menu.getItem(i), false);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_video_layout, container, false);
        ButterKnife.bind(this, view);
        updateNavigationSpacer(null);
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the audio setup: normal audio mode and the default volume stream. Throws
        // NullPointerException if the activity is already gone.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(appCompatActivity);
        AudioManager audioManager = (AudioManager) appCompatActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        appCompatActivity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home behaves like the back button.
        if (itemId == android.R.id.home) {
            ComponentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.onBackPressed();
        } else if (itemId != R.id.action_swap_camera) {
            if (itemId != R.id.action_local_audio && itemId != R.id.action_remote_audio) {
                // Only the two audio actions reach the toggle below; any other id goes to the
                // superclass, and every id handled here returns true.
                return super.onOptionsItemSelected(menuItem);
            }
            updateMenuItem(menuItem, true);
        } else {
            // The camera switch runs on the RTC executor, off the UI thread.
            CallSession callSession = ChatManager.getInstance().callSession;
            // Without a session or RTC client the camera is not switched.
            if (callSession == null || callSession.rtcClient == null) {
                n1_2.p("Tried to switch camera, but peerConnectionClient is not available.");
            } else {
                Timber.i("Switch camera");
                RtcClient.executor.execute(new SwitchCameraRunnable(callSession.rtcClient, 1));
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        DiscoverActivity discoverActivity = (DiscoverActivity) getActivity();
        Objects.requireNonNull(discoverActivity);
        // While this fragment is shown, the hardware volume keys control the voice-call stream;
        // onDestroy resets this.
        discoverActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        ActionBar supportActionBar = discoverActivity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(R.string.chat_video);
        // Enables onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        CallSession callSession = ChatManager.getInstance().callSession;
        this.callSession = callSession;
        // Without a session, no renderer is attached.
        if (callSession != null) {
            SurfaceViewRenderer remoteRenderer = callSession.remoteRenderer;
            Timber.v("attachFullscreenView");
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            // runOnUiThread runs the view change at once when already on the UI thread, and
            // otherwise queues it there.
            activity.runOnUiThread(new AddFullscreenRunnable(2, this, remoteRenderer));
            SurfaceViewRenderer localRenderer = this.callSession.localRenderer;
            Timber.v("attachPipView");
            Activity activity2 = getActivity();
            Objects.requireNonNull(activity2);
            activity2.runOnUiThread(new h0_2(26, this, localRenderer));
        }
        discoverActivity.updateToolbarBackground(false);
    }

    @Override
    public void onStop() {
        // Uses the session cached in onStart, so the renderers removed are the ones attached then.
        CallSession callSession = this.callSession;
        if (callSession != null) {
            SurfaceViewRenderer remoteRenderer = callSession.remoteRenderer;
            Timber.v("removeFullscreenView");
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.runOnUiThread(new r_2(24, this, remoteRenderer));
            SurfaceViewRenderer localRenderer = this.callSession.localRenderer;
            Timber.v("removePipView");
            Activity activity2 = getActivity();
            Objects.requireNonNull(activity2);
            activity2.runOnUiThread(new h_2(25, this, localRenderer));
        }
        DiscoverActivity discoverActivity = (DiscoverActivity) getActivity();
        // Unlike onStart, a missing activity is tolerated here for the toolbar update, though the
        // renderer branch above still requires one.
        if (discoverActivity != null) {
            discoverActivity.updateToolbarBackground(true);
        }
        super.onStop();
    }

    /**
     * run() reports with the stored reportReason. screenshot stays null unless something assigns it before
     * running.
     */
    public final class ScreenshotCallback implements Runnable {
        public String screenshot;

        public ScreenshotCallback() {
        }

        @Override
        public void run() {
            // The reason is read when run, not when the callback is created, so a later
            // reportPartner call made before the frame arrives changes the reason that is sent.
            VideoChatFragment.this.sendReport(VideoChatFragment.this.reportReason, this.screenshot);
        }
    }
}
