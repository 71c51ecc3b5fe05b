package runnables;

import android.view.View;

import com.galvilio.globalis.discover.VideoChatFragment;

/**
 * A renderer placement run on the UI thread; kind 2 shows the view fullscreen in the video chat.
 */
public final class AddFullscreenRunnable implements Runnable {
    public final int kind;
    public final VideoChatFragment fragment;
    public final View view;

    public AddFullscreenRunnable(int kind, VideoChatFragment fragment, View view) {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // Only kind 2 is handled; any other kind throws rather than silently doing nothing.
        switch (kind) {
            case 2:
                VideoChatFragment.addToFullscreen(fragment, view);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
