/*
 * An action mode built on an ActionBarContextView. Title, subtitle and custom view go straight to
 * the bar. A MenuBuilder made in the constructor sends item clicks and menu changes back to the
 * supplied callback. finish calls the callback's destroy hook once, and later calls do nothing.
 */
package ui.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.c_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SupportActionModeWrapper extends ActionMode implements MenuBuilder.a_2 {
    public final ActionBarContextView actionBarView;
    public final ActionMode.ActionModeCallback callback;
    public final Context context;
    public final MenuBuilder menu;

    public WeakReference<View> customViewRef;
    public boolean finished;


    public SupportActionModeWrapper(Context context, ActionBarContextView actionBarView, ActionMode.ActionModeCallback callback) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;

        // Items show as actions when there is room. Registering this object as the menu callback
        // is what routes menu events into a and b below.
        menu = new MenuBuilder(actionBarView.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.setCallback(this);
    }


    @Override
    public boolean a(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void b(MenuBuilder menu) {
        invalidate();
        c_2 presenter = actionBarView.f_4;
        if (presenter != null) {
            presenter.o();
        }
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        // Only a weak reference is held, so this can return null once the view has been collected,
        // even after setCustomView.
        Reference<View> ref = customViewRef;
        return ref != null ? ref.get() : null;
    }

    @Override
    public MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Returns a new inflater on every call, made from the bar's context rather than the stored
        // context.
        return new CompatMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.u;
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        // Passing null clears both the bar's custom view and the reference.
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolves the string from the stored context and then uses the CharSequence overload.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // Keeps the flag here and on the bar, but isTitleOptional reads it back from the bar.
        this.titleOptional = titleOptional;
        actionBarView.setTitleOptional(titleOptional);
    }
}
