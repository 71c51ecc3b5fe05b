package app.countryfilter;

import android.content.DialogInterface;

/**
 * No operation click listener used for premium filter dialog
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// This click changes no state.
	}
}
