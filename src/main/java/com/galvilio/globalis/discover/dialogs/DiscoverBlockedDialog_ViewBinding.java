/*
 * Connects DiscoverBlockedDialog to its inflated layout. It looks up the info text, identifier
 * text and toolbar by id, casts each to its field type, and attaches click listeners that call the
 * dialog's two handlers. Every lookup is required, so a layout without one of these ids fails
 * while the binding is being built.
 */
package com.galvilio.globalis.discover.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DiscoverBlockedDialog_ViewBinding implements Unbinder {
    /**
     * These two fields keep the views that received listeners: the identifier text, which is also
     * a field, and the guidelines button, which is only a click target.
     */
    public final View viewIdentifierText;
    public final View viewCommunityGuidelinesButton;
    public DiscoverBlockedDialog_ViewBinding(final DiscoverBlockedDialog target, View source) {
        target.infoText = Utils.castView(Utils.findRequiredView(source, R.id.infoText, "field 'infoText'"), R.id.infoText, "field 'infoText'", TextView.class);
        View view;
        // The description names both the field and the method, so a lookup failure reports both
        // uses of this view.
        view = Utils.findRequiredView(source, R.id.identifierText, "field 'identifierText' and method 'copyIdentifierToClipboard'");
        target.identifierText = Utils.castView(view, R.id.identifierText, "field 'identifierText'", TextView.class);
        this.viewIdentifierText = view;
        // DebouncingOnClickListener drops a repeated click that arrives before the earlier one is
        // handled. This keeps a double tap from copying and toasting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.copyIdentifierToClipboard();
            }
        });
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The guidelines button has no field on the dialog. It is only looked up to attach its
        // click handler.
        view = Utils.findRequiredView(source, R.id.communityGuidelinesButton, "method 'startCommunityGuidelinesActivity'");
        this.viewCommunityGuidelinesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.startCommunityGuidelinesActivity();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
