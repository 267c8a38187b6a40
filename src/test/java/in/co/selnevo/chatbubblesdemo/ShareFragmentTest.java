/*
 * Checks the share list shown in start. Each of the four app rows opens a chooser while its app
 * does not resolve, and sends straight to the app's package once it does. The last row always
 * opens a chooser. Every send carries text starting "With WhatsFake".
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    /**
     * Row labels in adapter order.
     */
    static final String[] NAMES = {"Facebook", "Twitter", "Whatsapp", "Telegram", "Other"};
    /**
     * Packages for the first four rows, matched to NAMES by index; "Other" has none.
     */
    static final String[] PACKAGES = {"com.facebook.katana", "com.twitter.android", "com.whatsapp", "org.telegram.messenger"};

    @Test
    public void rowsSendTheShareTextToTheirAppOrTheChooser() {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ListView list = (ListView) activity.findViewById(R.id.share_listview);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < NAMES.length; i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            assertEquals(NAMES[i], name.getText().toString());
        }
        // With activity checking on, startActivity fails for any intent nothing resolves, so each
        // expected start needs a registered handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Makes the chooser itself resolvable.
        installAppFor(activity, new Intent(Intent.ACTION_CHOOSER), "android");
        for (int i = 0; i < PACKAGES.length; i++) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(PACKAGES[i]);
            // Before the app is registered, its row opens a chooser.
            list.performItemClick(null, i, i);
            assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
            // Once the app resolves, the same row sends ACTION_SEND straight to its package.
            installAppFor(activity, send, PACKAGES[i]);
            list.performItemClick(null, i, i);
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(PACKAGES[i], sent.getPackage());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(true, sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("With WhatsFake"));
        }
        // The "Other" row wraps the send intent in EXTRA_INTENT of a chooser.
        list.performItemClick(null, 4, 4);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(true, shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("With WhatsFake"));
    }

    /**
     * Registers a ResolveInfo so the package manager resolves the intent to packageName, with an
     * activity name of package plus ".Main"; StartTest reuses it.
     */
    static void installAppFor(start activity, Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
