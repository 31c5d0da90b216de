/*
 * Feeds the deck screen's ViewPager with one CreaMazzoFragment per entry of the
 * tab_creamazzo_array string array, and those entries also serve as the tab labels. Each page it
 * creates is added to the activity's fragments list.
 */
package net.solmerix.android.gwenty.act;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.CreaMazzoFragment;

public class DeckTabsAdapter extends FragmentPagerAdapter {

	final Activity_Tab_Crea_Mazzo activity;

	private final String[] tabTitles;

	public DeckTabsAdapter(Activity_Tab_Crea_Mazzo activity_Tab_Crea_Mazzo, FragmentManager fm) {
		super(fm);
		this.activity = activity_Tab_Crea_Mazzo;
		// titles need the activity, so they are read only after it is set
		this.tabTitles = activity.getApplicationContext().getResources().getStringArray(R.array.tab_creamazzo_array);
	}

	@Override
	public int getCount() {
		// The page count follows the array length, so adding a title adds a page.
		return tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment with that position's tag exists,
		// so fragments holds only newly created pages, not ones restored by the manager.
		final CreaMazzoFragment fragment = CreaMazzoFragment.newInstance(position);
		activity.fragments.add(fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return tabTitles[pos];
	}
}
