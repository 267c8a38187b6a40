/*
 * Builds the pages of a tabbed pager, creating a new fragment for each position: index 1 gets a
 * ChatsFragment and every other index a ShareFragment, while the page count is the number passed
 * to the constructor.
 */
package in.co.selnevo.chatbubblesdemo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Set once in the constructor and returned by getCount; the pager asks getItem for indexes
	 * below this value.
	 */
	int tabCount;
	
	public TabsPagerAdapter(FragmentManager fm,int TabCount) {	
		
		super(fm);
		
		tabCount=TabCount;
		
	}

	@Override
	public Fragment getItem(int index) {
		
		switch (index) {
		
		case 0:
			
			return new ShareFragment();
		case 1:
			return new ChatsFragment();
		
		case 2:
			
			return new ShareFragment();
			
		}
		
		// Any index outside 0 to 2, including negatives, falls through to a ShareFragment, so
		// getItem never returns null.
		return new ShareFragment();
		
	}

	@Override
	public int getCount() {
		
		// get item count - equal to number of tabs
		return tabCount;
	}

}
