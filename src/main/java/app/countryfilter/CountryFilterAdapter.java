/*
 * Backs a list of countries where each row shows a name, a flag and a button that moves the
 * country's filter between neutral, forced and blocked. The constructor builds one CountryItem per
 * country locale and attaches the saved CountryFilter with the same code. getView binds rows
 * through a ViewHolder whose item the shared toggleListener reads on click. A click either changes
 * the state or, when subscription filters forbid it, resets it and shows a dialog; then it redraws
 * the button and saves the state in an asynchronous Realm transaction. New states are appended to
 * the caller's countryStates list.
 */
package app.countryfilter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.DialogActionClickListener;
import app.callbacks2.RealmTransactionCallback;
import app.callbacks2.SupportDialogClickListener;
import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;
import app.exit.AppExitUtils;

import androidx.core.content.ContextCompat;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import app.model.CountryFilter;

import nl.overv.vreemden.R;

import tasks.TransactionSuccessCallback;
import tasks.FilterTransaction;

import timber.log.Timber;

/**
 * Country filter list adapter
 */
public final class CountryFilterAdapter extends BaseAdapter
{
	/**
	 * Dialog currently on display
	 */
	public AlertDialog dialog;

	/**
	 * Countries from the default country filters
	 */
	public ArrayList<String> defaultCountries;

	/**
	 * Countries from the always allowed country filters
	 */
	public ArrayList<String> alwaysAllowedCountries;

	/**
	 * Context
	 */
	public final Context context;

	/**
	 * Country list data
	 */
	public ArrayList<CountryItem> items;
	
	/**
	 * Saved data to populate initial state
	 */
	public final List<CountryFilter> countryStates;

	/**
	 * Constructor
	 *
	 * @param context       Context
	 * @param countryStates Saved state
	 */
	public CountryFilterAdapter(Context context, ArrayList<CountryFilter> countryStates)
	{
		// Force countries
		final SubscriptionConfig.Filters filters = SubscriptionConfig.getInstance().filters;

		// CountryComparator reads these two lists to rank default and always-allowed countries.
		if (defaultCountries == null)
		{
			defaultCountries = new ArrayList<>();

			defaultCountries.addAll(filters.defaultCountryFilters);
		}

		if (alwaysAllowedCountries == null)
		{
			alwaysAllowedCountries = new ArrayList<>();

			alwaysAllowedCountries.addAll(filters.alwaysAllowCountryFilters);
		}

		this.countryStates = countryStates;

		Timber.v("Initialized with " + countryStates.size() + " saved size.");
		
		this.context = context;

		ArrayList<Locale> locales = AppExitUtils.getCountryLocales();

		if (items != null)
		{
			items.clear();
		}
		else
		{
			items = new ArrayList<>();
		}

		for (Locale locale : locales)
		{
			final CountryItem item = new CountryItem();

			// A locale whose country name or code cannot be resolved is logged and left out
			// instead of aborting construction.
			try
			{
				item.displayName = locale.getDisplayCountry();
				item.countryCode = locale.getCountry();
			}
			catch (MissingResourceException e)
			{
				Timber.e(e);
				continue;
			}

			// Only the first saved filter with a matching code is attached; a country with no
			// match keeps a null state, which getView and the comparator treat as neutral.
			for (CountryFilter state : countryStates)
			{
				if (state.countryCode.equals(item.countryCode))
				{
					item.state = state;
					break;
				}
			}

			items.add(item);
		}
		
		Timber.v("Populated list");
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		CountryItem item = (CountryItem) getItem(position);
		ViewHolder holder;

		// Use cached view if it is available
		if (view == null)
		{
			view = LayoutInflater.from(parent.getContext())
			                     .inflate(R.layout.country_filter_item, parent, false);

			holder = new ViewHolder();
			holder.nameView = view.findViewById(R.id.name);
			holder.flagView = view.findViewById(R.id.flag);
			holder.toggleButton = view.findViewById(R.id.toggleButton);
			// The listener is attached once per inflated row; because holder.item is reassigned on
			// every bind, a recycled row's button acts on the country now shown.
			holder.toggleButton.setOnClickListener(toggleListener);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Set view data
		holder.item = item;
		holder.nameView.setText(item.displayName);

		final ImageView flagView = holder.flagView;

		// Assign flag from assets
		String path = "flags/" + item.countryCode.toLowerCase(Locale.US) + ".png";

		// The asset name is the country code lowercased with Locale.US so the device locale cannot
		// change letters; e.g. NL loads flags/nl.png.
		try
		{
			InputStream inputStream = context.getAssets().open(path);
			Drawable flag = Drawable.createFromStream(inputStream, null);
			flagView.setImageDrawable(flag);
			inputStream.close();
			flagView.setVisibility(View.VISIBLE);
		}
		catch (IOException e)
		{
			// Hide if error
			flagView.setVisibility(View.INVISIBLE);
			Timber.e(e);
		}

		// And update the button
		if (item.state != null)
		{
			updateButton(holder.toggleButton, item.state.forced, item.state.blocked);
		}
		else
		{
			updateButton(holder.toggleButton, false, false);
		}

		return view;
	}
	
	public final View.OnClickListener toggleListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// null val
			if (view == null) return;
			
			// Relies on the button's direct parent being the row root that carries the ViewHolder
			// tag set in getView.
			ViewHolder holder = (ViewHolder) ((ViewGroup) view.getParent()).getTag();
			
			if (holder == null) return;
			if (holder.item == null) return;

			final Button button = (Button) view;
			CountryFilter state = holder.item.state;

			// The first click on a country without saved state creates its filter, links it to the
			// item and adds it to countryStates.
			if (state == null)
			{
				state = new CountryFilter();
				state.countryCode = holder.item.countryCode;

				holder.item.state = state;
				countryStates.add(state);
			}

			// Check for premium subscription
			final SubscriptionConfig.Filters filters = SubscriptionConfig.getInstance().filters;
			final UserCredentials.TimeWindow timeWindow = UserCredentials.timeWindow;

			// If either force or block filtering is disallowed, every country outside the config's
			// always-allow list is reset to neutral and a dialog naming it replaces the change.
			if ((!filters.isAllowed("forceCountries") || !filters.isAllowed("blockCountries")) && !filters.alwaysAllowCountryFilters.contains(state.countryCode))
			{
				state.forced = false;
				state.blocked = false;

				// Don't allow
				String countryCode = state.countryCode;
				Locale locale = new Locale("", countryCode);

				// Dismissing the previous dialog keeps only one on screen.
				if (dialog != null)
				{
					dialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.countryfilter_blocked_message, locale.getDisplayCountry()));
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.acknowledge, new DialogActionClickListener(1));

				dialog = builder.show();
			}
			else if ((filters.premiumFilters.contains("forceCountries") || filters.premiumFilters.contains("blockCountries"))
					&& !filters.alwaysAllowCountryFilters.contains(state.countryCode) && (timeWindow == null || !timeWindow.isOpen()))
			{
				// When either filter is premium-only, a country outside the always-allow list can
				// change only while UserCredentials.timeWindow exists and is open; otherwise it is
				// reset and the dialog offers cancel or the premium option.
				state.forced = false;
				state.blocked = false;

				// Don't allow
				String countryCode = state.countryCode;
				Locale locale = new Locale("", countryCode);

				if (dialog != null)
				{
					dialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.countryfilter_premium_message, locale.getDisplayCountry()));
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.cancel, new NoOpClickListener());
				builder.setPositiveButton(R.string.premium_title, new SupportDialogClickListener(CountryFilterAdapter.this, 1));

				dialog = builder.show();
			}
			else
			{
				// Cycles neutral to forced, forced to blocked, blocked to neutral; a state with
				// both flags set matches no branch and stays as it is.
				if (!state.forced && !state.blocked)
				{
					state.forced = true;
				}
				else if (state.forced && !state.blocked)
				{
					state.forced = false;
					state.blocked = true;
				}
				else if (!state.forced && state.blocked)
				{
					state.blocked = false;
				}
			}

			updateButton(button, state.forced, state.blocked);

			// Sync state
			final Realm realm = Realm.getDefaultInstance();
			// The state is written after every branch, so a reset from either gate is stored as
			// neutral too.
			realm.executeTransactionAsync(new FilterTransaction(state, 10), new TransactionSuccessCallback(1, state, realm), new RealmTransactionCallback(realm, 1));
		}
	};

	/**
	 * Forced wins over blocked when both flags are set.
	 */
	public void updateButton(Button button, boolean forced, boolean blocked)
	{
		if (forced)
		{
			button.setTextColor(ContextCompat.getColor(context, R.color.colorPremium));
			button.setText(R.string.countryfilter_forced);
		}
		else if (blocked)
		{
			button.setTextColor(ContextCompat.getColor(context, R.color.alertButtonDark));
			button.setText(R.string.countryfilter_block);
		}
		else
		{
			button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
			button.setText(R.string.countryfilter_neutral);
		}
	}

	/**
	 * Class which represents a view on the list
	 */
	public static final class ViewHolder
	{
		public TextView nameView;
		public ImageView flagView;
		public Button toggleButton;

		public CountryItem item;
	}
	
	/**
	 * Class which represents a country item's display data
	 */
	public final class CountryItem
	{
		public String displayName;
		public String countryCode;
		/**
		 * Null until a saved filter matches in the constructor or the country is first clicked.
		 */
		public CountryFilter state;
	}
}
