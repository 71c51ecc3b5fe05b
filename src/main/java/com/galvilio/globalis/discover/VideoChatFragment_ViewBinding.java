/*
 * Binds the three video chat views on top of the base chat binding: a LinearLayout for the full
 * screen video, and FrameLayouts for the picture-in-picture video and the chat input.
 */
package com.galvilio.globalis.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class VideoChatFragment_ViewBinding extends BaseChatFragment_ViewBinding {
    public VideoChatFragment_ViewBinding(VideoChatFragment target, View source) {
        // The superclass binds the inherited fields first. Each lookup below is required, so a
        // missing id or a view of another type throws while this constructor runs.
        super(target, source);
        target.fullscreenVideoView = Utils.castView(Utils.findRequiredView(source, R.id.fullscreenVideoView, "field 'fullscreenVideoView'"), R.id.fullscreenVideoView, "field 'fullscreenVideoView'", LinearLayout.class);
        target.pipVideoView = Utils.castView(Utils.findRequiredView(source, R.id.pipVideoView, "field 'pipVideoView'"), R.id.pipVideoView, "field 'pipVideoView'", FrameLayout.class);
        target.chatInputContainer = Utils.castView(Utils.findRequiredView(source, R.id.chatInputContainer, "field 'chatInputContainer'"), R.id.chatInputContainer, "field 'chatInputContainer'", FrameLayout.class);
    }
}
