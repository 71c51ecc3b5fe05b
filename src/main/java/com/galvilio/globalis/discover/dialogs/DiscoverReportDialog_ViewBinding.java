/*
 * Binds DiscoverReportDialog's toolbar, buttons and dividers, and routes each of the seven reason
 * buttons to onReasonClick. The clicked view is passed along so the dialog can tell the buttons
 * apart by id. The three buttons the dialog hides or shows are cast to Button fields, together
 * with their dividers. The other four buttons exist only as click targets. Every lookup is
 * required, so a layout missing any of these ids throws while the binding is being built.
 */
package com.galvilio.globalis.discover.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DiscoverReportDialog_ViewBinding implements Unbinder {
    /**
     * These seven fields keep the views that received listeners, one per reason button, whether or
     * not the dialog also holds the view as a field.
     */
    public final View viewButtonWrongGender;
    public final View viewButtonInappropriateVideo;
    public final View viewButtonNoFace;
    public final View viewButtonInappropriateMessages;
    public final View viewButtonBadLanguage;
    public final View viewButtonSpam;
    public final View viewButtonOther;
    public DiscoverReportDialog_ViewBinding(final DiscoverReportDialog target, View source) {
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The description names both the field and the handler, so a lookup failure reports both
        // uses of this view.
        view = Utils.findRequiredView(source, R.id.buttonWrongGender, "field 'buttonWrongGender' and method 'onReasonClick'");
        target.buttonWrongGender = Utils.castView(view, R.id.buttonWrongGender, "field 'buttonWrongGender'", Button.class);
        this.viewButtonWrongGender = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first is
        // handled. This keeps reason from being set twice and dismissal from being requested
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                // Passing the clicked view matters because onReasonClick chooses the reason key
                // from its id. A view with an unknown id changes nothing.
                target.onReasonClick(clicked);
            }
        });
        // Dividers are used only for visibility, so they stay plain Views and are not cast.
        target.dividerWrongGender = Utils.findRequiredView(source, R.id.dividerWrongGender, "field 'dividerWrongGender'");
        view = Utils.findRequiredView(source, R.id.buttonInappropriateVideo, "field 'buttonInappropriateVideo' and method 'onReasonClick'");
        target.buttonInappropriateVideo = Utils.castView(view, R.id.buttonInappropriateVideo, "field 'buttonInappropriateVideo'", Button.class);
        this.viewButtonInappropriateVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
        target.dividerInappropriateVideo = Utils.findRequiredView(source, R.id.dividerInappropriateVideo, "field 'dividerInappropriateVideo'");
        view = Utils.findRequiredView(source, R.id.buttonNoFace, "field 'buttonNoFace' and method 'onReasonClick'");
        target.buttonNoFace = Utils.castView(view, R.id.buttonNoFace, "field 'buttonNoFace'", Button.class);
        this.viewButtonNoFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
        target.dividerNoFace = Utils.findRequiredView(source, R.id.dividerNoFace, "field 'dividerNoFace'");
        // This button and the three after it have no field on the dialog. They are only looked up
        // so that they get a listener.
        view = Utils.findRequiredView(source, R.id.buttonInappropriateMessages, "method 'onReasonClick'");
        this.viewButtonInappropriateMessages = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonBadLanguage, "method 'onReasonClick'");
        this.viewButtonBadLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSpam, "method 'onReasonClick'");
        this.viewButtonSpam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonOther, "method 'onReasonClick'");
        this.viewButtonOther = view;
        // A tap on buttonOther reaches onReasonClick, which sets reason to "other" and dismisses
        // the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onReasonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
