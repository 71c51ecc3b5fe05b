package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.google.android.material.snackbar.h_2;
import com.karumi.dexter.R;

import java.util.ArrayList;

/**
 * Creates, configures and queues a Snackbar in one call by driving the SnackbarManager's current
 * and next records directly. A view with no CoordinatorLayout or FrameLayout ancestor ends in
 * IllegalArgumentException.
 */
public class SnackbarUtils {
    public static void show(View view, String text, int duration, String actionText, View.OnClickListener clickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        int[] contentStyleAttrs = Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS;
        ViewGroup viewGroup = null;
        View candidate = view;
        // Walk up to a CoordinatorLayout or the content view, keeping the last FrameLayout as fallback
        while (true) {
            if (candidate instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) candidate;
                break;
            }
            if (candidate instanceof FrameLayout) {
                if (candidate.getId() == 16908290) {
                    viewGroup = (ViewGroup) candidate;
                    break;
                }
                viewGroup = (ViewGroup) candidate;
            }
            if (candidate != null) {
                ViewParent parent = candidate.getParent();
                // A parent that is not a View ends the walk. A null start view also ends it at
                // once and leads to the exception below.
                candidate = parent instanceof View ? (View) parent : null;
            }
            if (candidate == null) {
                break;
            }
        }

        if (viewGroup != null) {
            Context context = viewGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray styledAttributes = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
            // -1 marks a missing attribute. Both must resolve for the mtrl layout; otherwise the
            // design layout is used.
            int resourceId = styledAttributes.getResourceId(0, -1);
            int resourceId2 = styledAttributes.getResourceId(1, -1);
            styledAttributes.recycle();

            final int layoutId = resourceId != -1 && resourceId2 != -1
                    ? R.layout.mtrl_layout_snackbar_include
                    : R.layout.design_layout_snackbar_include;

            final SnackbarContentLayout contentLayout =
                    (SnackbarContentLayout)
                            inflater.inflate(layoutId, viewGroup, false);

            final Snackbar snackbar =
                    new Snackbar(context, viewGroup, contentLayout, contentLayout);

            final TextView messageTextView =
                    ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView();
            messageTextView.setText(text);

            snackbar.duration = duration;

            // If the text or the listener is null, the action stays as inflated. An empty string
            // hides the button and clears its listener.
            if (actionText != null && clickListener != null) {
                final Button actionButton =
                        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();

                if (TextUtils.isEmpty(actionText)) {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setOnClickListener(null);
                    snackbar.hasAction = false;
                } else {
                    snackbar.hasAction = true;
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(actionText);
                    actionButton.setOnClickListener(
                            new h_2(snackbar, clickListener));
                }
            }

            if (callback != null) {
                // The callbacks list is created only when the first callback arrives.
                if (snackbar.callbacks == null) {
                    snackbar.callbacks = new ArrayList<>();
                }
                snackbar.callbacks.add(callback);
            }

            final SnackbarManager manager = SnackbarManager.getInstance();
            final int targetDuration = snackbar.getDuration();
            final SnackbarManager.Callback managerCallback = snackbar.managerCallback;

            // The current and next records are read and replaced only while holding manager.lock.
            synchronized (manager.lock) {
                // The snackbar already on screen keeps its place; only its duration and timeout
                // change.
                if (manager.isCurrentSnackbarLocked(managerCallback)) {
                    // This snackbar is already shown; just update the duration
                    manager.currentSnackbar.duration = targetDuration;

                    // Reschedule the timeout of the snackbar currently being shown
                    manager.handler.removeCallbacksAndMessages(manager.currentSnackbar);
                    manager.scheduleTimeoutLocked(manager.currentSnackbar);
                    return;
                } else if (manager.nextSnackbar != null && managerCallback != null
                        && manager.nextSnackbar.callback.get() == managerCallback) {
                    manager.nextSnackbar.duration = targetDuration;
                } else {
                    // Else, we need to create a new record and queue it
                    manager.nextSnackbar = new SnackbarManager.SnackbarRecord(targetDuration, managerCallback);
                }

                // There is one pending slot. Any other queued record was replaced above, and this
                // one waits for the cancelled snackbar.
                if (manager.currentSnackbar != null && manager.cancelSnackbarLocked(manager.currentSnackbar, 4)) {
                    // If we currently have a Snackbar, try and cancel it and wait in line
                    return;
                } else {
                    // Clear out the current snackbar
                    manager.currentSnackbar = null;
                    // Otherwise, just show it now
                    SnackbarManager.SnackbarRecord nextRecord = manager.nextSnackbar;
                    if (nextRecord != null) {
                        manager.currentSnackbar = nextRecord;
                        manager.nextSnackbar = null;
                        // The record's callback can come back null. Then the slot is cleared and
                        // nothing is shown.
                        SnackbarManager.Callback nextCallback = nextRecord.callback.get();
                        if (nextCallback != null) {
                            nextCallback.show();
                        } else {
                            manager.currentSnackbar = null;
                        }
                    }
                }
            }
        } else {

            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }
    }
}
