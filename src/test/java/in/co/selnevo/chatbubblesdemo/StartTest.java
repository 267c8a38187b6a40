/*
 * Tests the start screen. It checks the four tabs with CHATS selected, and the launch counter and
 * "Rate" flag kept in "Runing" preferences. It checks the rating prompt, the rate dialog from the
 * menu and the back key, and what each menu item starts. Store links use market: Uris, and the
 * https store address once a browser is registered for it.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * App id that appears in every store link checked here.
     */
    static final String PACKAGE = "com.whats_fake_chat_simulator.fake_conversation_whatsap";

    @Test
    public void launchesWithFourTabsAndChatsSelected() {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        // Launch selects tab 1, CHATS, and the pager shows the same page.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("CHATS", tabs.getTabAt(1).getText());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        TabsPagerAdapter adapter = (TabsPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(1) instanceof ChatsFragment);
        // Tabs 0 and 3 are both ShareFragment.
        assertTrue(adapter.getItem(0) instanceof ShareFragment);
        assertTrue(adapter.getItem(3) instanceof ShareFragment);
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void ratePromptShowsOnEveryTenthRunUntilRated() {
        // Same file and keys the activity uses: "run" counts launches and "Rate" records rating.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Runing", 0);
        Robolectric.buildActivity(start.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A first launch stores 2 and shows no prompt.
        assertEquals(2, prefs.getInt("run", 1));

        // With 10 stored, the launch stores 11 and shows the prompt.
        prefs.edit().putInt("run", 10).commit();
        start activity = Robolectric.buildActivity(start.class).setup().get();
        assertEquals(11, prefs.getInt("run", 1));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The positive button records Rate and opens the market details link; idle() runs the
        // posted click handling.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("Rate", false));
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());

        // Counts shown dialogs so that, once rated, a launch at run 20 can be shown to add none.
        int shown = ShadowDialog.getShownDialogs().size();
        prefs.edit().putInt("run", 20).commit();
        Robolectric.buildActivity(start.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateDialogFromMenuAndBackKey() {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The call_icon item opens the rate dialog, and its close control hides it.
        shadow.clickMenuItem(R.id.call_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_rating_dialog).performClick();
        assertFalse(dialog.isShowing());

        // Back shows the same dialog and also starts the home screen intent.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Rate opens the market link, dismisses the dialog and records Rate.
        dialog.findViewById(R.id.rate_app).performClick();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadow.getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("Runing", 0).getBoolean("Rate", false));

        // Nothing resolves the market: Uri, so once a browser is registered for the https store
        // page, rating opens that page instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE));
        ShareFragmentTest.installAppFor(activity, web, "browser");
        shadow.clickMenuItem(R.id.call_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_app).performClick();
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void menuItemsStartTheirScreens() {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Compose starts CreateNew.
        shadow.clickMenuItem(R.id.compose);
        assertEquals(CreateNew.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Share opens a chooser whose text contains the https store link.
        shadow.clickMenuItem(R.id.share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PACKAGE));

        // MoreUsefulApp opens the market developer link while nothing is checked.
        shadow.clickMenuItem(R.id.MoreUsefulApp);
        assertEquals("market://developer?id=WhatsFake", shadow.getNextStartedActivity().getDataString());

        // With checking on and a browser registered, the same item opens the https developer page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=WhatsFake"));
        ShareFragmentTest.installAppFor(activity, web, "browser");
        shadow.clickMenuItem(R.id.MoreUsefulApp);
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
    }
}
