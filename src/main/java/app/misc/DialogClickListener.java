package app.misc;

import android.content.DialogInterface;

import com.galvilio.globalis.discover.DiscoverActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int value = DiscoverActivity.DEFAULT_VALUE;
    }
}
