package app.countryfilter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;

/**
 * Adapter for the fragment pager
 */
public final class MainPagerAdapter extends b0_2
{
	public final int pageCount;

	public MatchesFragment matchesFragment;
	public DiscoverFragment discoverFragment;

	public MainPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
		// Always two pages. The fragment fields play no part in the count.
		pageCount = 2;
	}

	@Override
	public int getCount()
	{
		return pageCount;
	}
}
