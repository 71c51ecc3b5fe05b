/*
 * Looks for a host container by walking up from a view, then builds a Snackbar there with its
 * text, duration, an optional action and an optional callback, and shows it.
 */
package com.karumi.dexter.listener;

import android.text.TextUtils;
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

/**
 * Creates, configures and queues a Snackbar in one call through Snackbar's own public calls. A
 * view with no CoordinatorLayout or FrameLayout ancestor ends in
 * IllegalArgumentException.
 */
public class SnackbarUtils {
    /**
     * An action is added only when both actionText and clickListener are non-null.
     */
    public static void show(View view, String text, int duration, String actionText, View.OnClickListener clickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        ViewGroup viewGroup = null;
        View candidate = view;
        // Walk up to a CoordinatorLayout or the content view, keeping the last FrameLayout as fallback
        while (true) {
            if (candidate instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) candidate;
                break;
            }
            if (candidate instanceof FrameLayout) {
                if (candidate.getId() == android.R.id.content) {
                    viewGroup = (ViewGroup) candidate;
                    break;
                }
                viewGroup = (ViewGroup) candidate;
            }
            // A null view skips the walk, leaves viewGroup null and leads to the exception below.
            if (candidate != null) {
                ViewParent parent = candidate.getParent();
                candidate = parent instanceof View ? (View) parent : null;
            }
            if (candidate == null) {
                break;
            }
        }

        if (viewGroup != null) {
            final Snackbar snackbar =
                    Snackbar.make(viewGroup, text, duration);

            // This cast relies on the Material layout placing SnackbarContentLayout as the
            // Snackbar view's first child.
            final SnackbarContentLayout contentLayout =
                    (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);

            final TextView messageTextView =
                    contentLayout.getMessageView();
            messageTextView.setText(text);

            snackbar.setDuration(duration);

            if (actionText != null && clickListener != null) {
                final Button actionButton =
                        contentLayout.getActionView();

                // With empty action text, the listener is still passed to setAction while the
                // button stays hidden and its own listener is cleared.
                if (TextUtils.isEmpty(actionText)) {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setOnClickListener(null);
                    snackbar.setAction(actionText, clickListener);
                } else {
                    // The action is set first, then the button is made visible and given the text.
                    snackbar.setAction(actionText, clickListener);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(actionText);
                }
            }

            if (callback != null) {
                snackbar.addCallback(callback);
            }

            // Snackbars are queued, so this one waits while another is on screen.
            snackbar.show();
        } else {

            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }
    }
}
