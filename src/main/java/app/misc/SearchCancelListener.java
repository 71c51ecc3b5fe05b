package app.misc;

import android.content.DialogInterface;

import app.chat.ChatManager;

import com.galvilio.globalis.discover.SearchFragment;

public final class SearchCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        int value = SearchFragment.DEFAULT_VALUE;
        ChatManager.getInstance().stop(true, true, null);
    }
}
