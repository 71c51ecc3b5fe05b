package com.galvilio.globalis.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

import app.chat.ChatErrorCallback;
import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.events.ChatStartEvent;
import app.events.ChatStopEvent;
import app.events.RunnableEvent;
import app.misc.ActionRunnable;
import app.misc.ChatTextFragment;
import app.misc.InterstitialAdManager;
import app.misc.NotificationHelper;
import app.misc.SystemUiVisibilityListener;
import app.request.DiscoverSearchRequest;
import app.task.ResultTask;
import events.DiscoverStopEvent;

import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.globalis.services.ClearNotificationService;

import nl.overv.vreemden.R;

/**
 * The discover screen: the search for a partner (SearchFragment), then the text or video chat
 * over it, with the ongoing-chat notification while the chat runs. A chat that ends leads back to
 * the search, after an interstitial ad when one is loaded.
 */
public class DiscoverActivity extends BaseActivity {

    /**
     * The chat fragment is added under this tag in onChatStart and found again by it in
     * onChatStop.
     */
    public static final String CHAT_TAG = "chat";
    /**
     * The same id is used to post and to cancel, so at most one chat notification shows.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * The bottom inset the window already leaves free (null until known) and the navigation bar
     * height: the chat screens, laid out under the navigation bar, keep the difference free.
     */
    public Integer windowBottomInset;
    public int navigationBarHeight;

    public SearchFragment searchFragment;
    public NotificationHelper notificationHelper;
    public InterstitialAdManager adManager;

    @Override
    public int getLayoutId() {
        return R.layout.discover_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
        decorView.setSystemUiVisibility(5894);
        // The inset is recorded on every apply, then handed on so the decor view still applies the
        // insets itself.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            windowBottomInset = insets.getSystemWindowInsetBottom();
            return view.onApplyWindowInsets(insets);
        });
        // The navigation bar height is looked up by name among the platform's resources. If the
        // platform lacks it, the height is 0.
        int navigationBarHeightId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = navigationBarHeightId != 0 ? getResources().getDimensionPixelSize(navigationBarHeightId) : 0;
        adManager = new InterstitialAdManager(this);
        // While it runs, a killed and restarted process drops the notification of a chat gone.
        startService(new Intent(this, ClearNotificationService.class));
        searchFragment = new SearchFragment();
        // commitNow, so the fragment is attached before performSearch runs in onPostCreate and
        // updates it.
        getSupportFragmentManager().beginTransaction().add(R.id.discoverContainer, searchFragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, once the search fragment exists.
        performSearch();
    }

    @Override
    protected void onDestroy() {
        // Only a real exit stops the chat. A recreation such as a rotation leaves it running.
        if (isFinishing()) {
            // Leaving the screen leaves the search or chat.
            ChatManager.getInstance().stop(false, true, null);
            cancelNotification();
            stopService(new Intent(this, ClearNotificationService.class));
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server for a partner with the user's filters, after the server has the reset of the
     * last chat (requests go out from several threads); the search screen says "searching".
     */
    public final void performSearch() {
        ChatManager manager = ChatManager.getInstance();
        manager.setState(2);
        SearchFragment.showSearchingStatus(searchFragment);
        DiscoverSearchRequest request = new DiscoverSearchRequest();
        request.callback = new ChatErrorCallback(manager);
        ResultTask<Void> reset = manager.resetTask;
        // With no reset task, or one already done, the request goes out at once.
        if (reset != null && !reset.isDone()) {
            reset.addListener(done -> request.send());
        } else {
            request.send();
        }
    }

    public final void cancelNotification() {
        // notificationHelper exists only after the first chat has started.
        if (notificationHelper != null && notificationHelper.notificationManager != null) {
            notificationHelper.notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The toolbar lies over the video while a video chat shows, see-through.
     */
    public final void updateToolbarBackground(boolean transparent) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(transparent ? Color.TRANSPARENT : ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStart(ChatStartEvent event) {
        // A null session, or any type other than 1, gets the text chat.
        ChatInfo chatInfo = ChatManager.getInstance().session;
        // A new chat starts with an empty message list.
        new ActionRunnable(ChatManager.getInstance(), 3).run();
        BaseChatFragment chat = chatInfo != null && chatInfo.type == 1 ? new VideoChatFragment() : new ChatTextFragment();
        // commitAllowingStateLoss, because the event may arrive after the state is saved, where
        // commit() would throw.
        getSupportFragmentManager().beginTransaction().hide(searchFragment).add(R.id.discoverContainer, chat, CHAT_TAG).commitAllowingStateLoss();
        // A new helper for each chat. cancelNotification uses the latest one.
        notificationHelper = new NotificationHelper(this);
        if (notificationHelper.notificationManager != null) {
            notificationHelper.notificationManager.notify(NOTIFICATION_ID, notificationHelper.builder.build());
        }
    }

    /**
     * The chat screen goes with the next main-loop turn: a stop may come from within it (a dialog
     * closing, a button held).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStop(ChatStopEvent event) {
        cancelNotification();
        Fragment chat = getSupportFragmentManager().findFragmentByTag(CHAT_TAG);
        // The search screen shows again even when no chat fragment is found.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show(searchFragment);
        if (chat != null) {
            transaction.remove(chat);
        }
        transaction.commitAllowingStateLoss();
        SearchFragment.resetToLoading(searchFragment);
        // A partner leaving (no flags, a new search follows) needs no notice.
        if (event.status != null && (event.status.flags != 0 || !event.startNewChat)) {
            EventBus.getDefault().post(new DiscoverStopEvent(event.status));
        }
        if (event.startNewChat) {
            // An ad shows only when one is loaded and none is already on screen. Otherwise the
            // search starts at once.
            if (adManager.interstitialAd != null && !adManager.adShowing) {
                // The search follows once the ad is closed.
                adManager.pendingAction = new ActionRunnable(this, 1);
                new ActionRunnable(adManager, 0).run();
            } else {
                performSearch();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunnableEvent(RunnableEvent event) {
        // The runnable gets this activity as its context before it runs.
        event.context = this;
        event.runnable.run();
    }
}
