/*
 * Cancelling the search dialog stops the shared chat manager, passing true, true and null.
 */
package app.misc;

import android.content.DialogInterface;

import app.chat.ChatManager;

public final class SearchCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ChatManager.getInstance().stop(true, true, null);
    }
}
