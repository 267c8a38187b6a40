package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchesWithFourTabsAndChatsSelected() {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("CHATS", tabs.getTabAt(1).getText());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        TabsPagerAdapter adapter = (TabsPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(1) instanceof ChatsFragment);
        assertTrue(adapter.getItem(0) instanceof ShareFragment);
        assertTrue(adapter.getItem(3) instanceof ShareFragment);
    }
}
