package com.applovin.impl.adview;

import android.view.View;

import com.galvilio.globalis.dialogs.AvatarUploadCallback;
import com.galvilio.globalis.discover.SearchFragment;
import com.galvilio.globalis.discover.VideoChatFragment;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;

import user.UserProfile;

/**
 * The app's jobs with two arguments, by kind: 22 ends a successful avatar upload in its dialog; 23 shows a loaded partner profile on the search
 * screen; 24 takes a renderer off the video chat's full screen; 26 turns an edit of the message
 * input into typing started/stopped (stopped once no edit followed for TYPING_PAUSE_MS; runs on its own thread).
 */
public final class r_2 implements Runnable {

    public static final long TYPING_PAUSE_MS = 5000L;

    private final int kind;
    private final Object first;
    private final Object second;

    public r_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22: {
                AvatarUploadCallback callback = (AvatarUploadCallback) first;
                // Allows state loss, so the close works even after the host's state is saved.
                callback.dialog.progressDialog.dismissInternal(true, false);
                callback.dialog.deleteCropFile();
                callback.dialog.updateDeleteButton();
                break;
            }
            case 23:
                SearchFragment.updateProfile((SearchFragment) first, (UserProfile) second);
                break;
            case 24:
                VideoChatFragment.removeFromFullscreen((VideoChatFragment) first, (View) second);
                break;
            case 26: {
                ChatMessageInputFragment fragment = (ChatMessageInputFragment) first;
                // Read once, before locking, and may be null, in which case no typing change is
                // reported.
                ChatMessageInputFragment.MessageInputCallbacks callbacks = fragment.callbacks;
                // Empty text means not typing.
                boolean typing = ((CharSequence) second).length() > 0;
                // Boxed so the later check can compare this run's own timestamp by value with
                // equals.
                Long now = System.currentTimeMillis();
                // Runs for different edits share the fragment, so lastEventTime and active change
                // only under its lock.
                synchronized (fragment) {
                    fragment.lastEventTime = now;
                    if (fragment.active != typing) {
                        fragment.active = typing;
                        if (callbacks != null) {
                            callbacks.onTypingChanged(typing);
                        }
                    }
                }
                // Clearing the text stops typing at once, with no wait.
                if (!typing) {
                    break;
                }
                try {
                    // Blocks this thread for 5000 ms, so it must not run on the main thread.
                    // Example: an edit at 0 ms and another at 2000 ms. The first run wakes at 5000
                    // ms, sees 2000, and does nothing. The second run stops typing at 7000 ms.
                    Thread.sleep(TYPING_PAUSE_MS);
                } catch (InterruptedException e) {
                    // If interrupted, typing is left as it is.
                    break;
                }
                synchronized (fragment) {
                    // No edit came after this one: the user paused.
                    if (now.equals(fragment.lastEventTime) && fragment.active) {
                        fragment.active = false;
                        if (callbacks != null) {
                            callbacks.onTypingChanged(false);
                        }
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
