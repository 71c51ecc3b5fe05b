package com.applovin.impl.sdk;

import android.view.View;

import chat.ChatMessage;

import com.galvilio.globalis.discover.VideoChatFragment;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;

/**
 * The app's jobs with two arguments, by kind: 26 puts a renderer in the video chat's corner; 27
 * hands a composed message to the input's host.
 */
public final class h0_2 implements Runnable {

    private final int kind;
    private final Object first;
    private final Object second;

    public h0_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26:
                // The fragment comes first and the renderer second; swapped arguments fail on the
                // casts.
                VideoChatFragment.addToPip((VideoChatFragment) first, (View) second);
                break;
            case 27:
                ChatMessageInputFragment.MessageInputCallbacks callbacks = ((ChatMessageInputFragment) first).callbacks;
                // With no host set, the message is dropped without a trace.
                if (callbacks != null) {
                    callbacks.onMessageSubmitted((ChatMessage) second);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
