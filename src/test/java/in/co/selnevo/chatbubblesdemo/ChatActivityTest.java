/*
 * Opens ChatActivity on chats made with ChatsFragmentTest.addChat, then checks the action-bar
 * text, sending from both sides, row alignment and the voice-call item.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Message;
import in.co.selnevo.chatbubblesdemo.model.MessageOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The chat id goes in the same "chatID" extra the activity reads in onCreate.
     */
    static ChatActivity open(long chatId) {
        Robolectric.buildActivity(start.class).create(); // start installs the emoji provider
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatID", chatId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void titleAndSubtitleComeFromTheContact() {
        // addChat takes name, isOnline, isTyping and photo; Ann has both flags at 1, so typing
        // wins.
        ChatActivity activity = open(ChatsFragmentTest.addChat("Ann", 1, 1, ""));
        assertEquals("Ann", activity.getSupportActionBar().getTitle());
        assertEquals("typing…", activity.getSupportActionBar().getSubtitle());
        // Bob is online but not typing.
        assertEquals("online", open(ChatsFragmentTest.addChat("Bob", 1, 0, "")).getSupportActionBar().getSubtitle());
        // Cy has neither flag, so the subtitle is the last activity, which addChat always sets to
        // "last seen today".
        assertEquals("last seen today", open(ChatsFragmentTest.addChat("Cy", 0, 0, "")).getSupportActionBar().getSubtitle());
    }

    @Test
    public void sendsFromBothSidesAndStartsTheCall() {
        long chatId = ChatsFragmentTest.addChat("Ann", 0, 0, "");
        ChatActivity activity = open(chatId);
        EditText text = (EditText) activity.findViewById(R.id.message_text);
        // This whitespace-only send is rejected, so only two messages reach the database.
        text.setText("  ");
        activity.findViewById(R.id.send_self).performClick();
        text.setText("Hello");
        activity.findViewById(R.id.send_self).performClick();
        text.setText("Hi back");
        activity.findViewById(R.id.send_other).performClick();

        // Reads through a separate helper to prove the messages were stored, not just listed.
        List<Message> messages = new DatabaseHelper(activity).getMessages(chatId);
        assertEquals(2, messages.size());
        assertEquals("Hello", messages.get(0).getText());
        assertEquals(MessageOwner.SELF, messages.get(0).getOwner());
        assertEquals(MessageOwner.OTHER, messages.get(1).getOwner());
        ListView list = (ListView) activity.findViewById(R.id.messages);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the OTHER message.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(1, null, list);
        assertEquals("Hi back", ChatsFragmentTest.text(row, R.id.message_text));
        // LinearLayout.setGravity adds a vertical TOP bit when none is given, so only the
        // horizontal bits are compared.
        assertEquals(Gravity.LEFT, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        row = (LinearLayout) list.getAdapter().getView(0, null, list);
        // Position 0 is the SELF message and aligns right.
        assertEquals(Gravity.RIGHT, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The voice-call item should start CallActivity carrying the same chat id.
        shadowOf(activity).clickMenuItem(R.id.voice_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(chatId, call.getLongExtra("chatID", -1));
    }
}
