/*
 * Supplies a two-page fragment pager, page 0 holding the matches list and every other position the
 * discover screen.
 */
package app.countryfilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;

/**
 * Adapter for the fragment pager
 */
public final class MainPagerAdapter extends FragmentPagerAdapter
{
	public final int pageCount;

	public MatchesFragment matchesFragment;
	public DiscoverFragment discoverFragment;

	public MainPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
		pageCount = 2;
	}

	@Override
	public int getCount()
	{
		return pageCount;
	}

	/**
	 * Page 0 is the matches list, page 1 the discover screen.
	 */
	@Override
	public Fragment getItem(int position)
	{
		// Each call creates a new fragment and replaces the stored reference, so the fields point
		// to the instance made most recently for that page.
		if (position == 0)
		{
			matchesFragment = new MatchesFragment();
			return matchesFragment;
		}
		discoverFragment = new DiscoverFragment();
		return discoverFragment;
	}
}
