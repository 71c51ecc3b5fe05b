/*
 * Closes the search fragment's host activity whenever the dialog is dismissed; if the fragment is
 * no longer attached, requireNonNull throws a NullPointerException instead.
 */
package app.misc;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvilio.globalis.discover.SearchFragment;

import java.util.Objects;

public final class SearchDismissListener implements DialogInterface.OnDismissListener {
    public final SearchFragment fragment;

    public SearchDismissListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Activity activity = this.fragment.getActivity();
        Objects.requireNonNull(activity);
        activity.finish();
    }
}
