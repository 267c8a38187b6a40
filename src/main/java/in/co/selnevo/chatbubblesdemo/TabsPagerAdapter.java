package in.co.selnevo.chatbubblesdemo;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;

public class TabsPagerAdapter extends s {

	int tabCount;
	
	public TabsPagerAdapter(android.support.v4.app.p fm,int TabCount) {	
		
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
		
		return new ShareFragment();
		
	}

	@Override
	public int getCount() {
		
		// get item count - equal to number of tabs
		return tabCount;
	}

}
