/*
 * Sets the three bound fields of BaseChatFragment from the given view by id. findRequiredView
 * fails and names the field when an id is missing, and castView also checks the type for the two
 * typed fields. navigationSpacer is declared as a plain View, so it needs no cast. unbind leaves
 * every field set.
 */
package com.galvilio.globalis.discover;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.overv.vreemden.R;

public class BaseChatFragment_ViewBinding implements Unbinder {
    public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
        target.messageEdit = Utils.castView(
            Utils.findRequiredView(source, R.id.messageEdit, "field 'messageEdit'"),
            R.id.messageEdit, "field 'messageEdit'",
            EditText.class);
        target.chatInputContainer = Utils.castView(
            Utils.findRequiredView(source, R.id.chatInputContainer, "field 'chatInputContainer'"),
            R.id.chatInputContainer, "field 'chatInputContainer'",
            FrameLayout.class);
        target.navigationSpacer =
            Utils.findRequiredView(source, R.id.navigationSpacer, "field 'navigationSpacer'");
    }

    @Override
    public void unbind() {
    }
}
