/*
 * Orders country rows for the filter list: forced countries first, then blocked, then countries in
 * the adapter's default or always-allowed lists, with display name breaking ties.
 */
package app.countryfilter;

import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

/**
 * Country list sorting comparator
 */
public final class CountryComparator implements Comparator<CountryFilterAdapter.CountryItem>
{
	public final CountryFilterAdapter adapter;
	
	public CountryComparator(CountryFilterAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@SuppressWarnings("BooleanExpressionComplexity")
	@Override
	public int compare(CountryFilterAdapter.CountryItem left, CountryFilterAdapter.CountryItem right)
	{
		// A row without saved state counts as neither forced nor blocked.
		boolean leftForced = false;
		boolean leftBlocked = false;
		boolean leftAlways = adapter.defaultCountries.contains(left.countryCode) || adapter.alwaysAllowedCountries.contains(left.countryCode);

		if (left.state != null)
		{
			leftForced = left.state.forced;
			leftBlocked = left.state.blocked;
		}

		boolean rightForced = false;
		boolean rightBlocked = false;
		boolean rightAlways = adapter.defaultCountries.contains(right.countryCode) || adapter.alwaysAllowedCountries.contains(right.countryCode);

		if (right.state != null)
		{
			rightForced = right.state.forced;
			rightBlocked = right.state.blocked;
		}

		// Passing right before left to compareFalseFirst puts true first; e.g. left forced and
		// right not gives compareFalseFirst(false, true), a negative result, so left sorts
		// earlier.
		return ComparisonChain
				.start()
				.compareFalseFirst(rightForced, leftForced)
				.compareFalseFirst(rightBlocked, leftBlocked)
				.compareFalseFirst(rightAlways, leftAlways)
				.compare(left.displayName, right.displayName)
				.result();
	}
}
