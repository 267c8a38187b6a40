/*
 * Holds the shared chat and message helpers used by the other test classes, plus a test of the
 * chats list hosted in start. That test finds the ChatsFragment's list and adds data. It expects
 * the rows only after a pause and resume, then checks row text and that clicking a row opens its
 * chat.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;
import in.co.selnevo.chatbubblesdemo.model.Message;
import in.co.selnevo.chatbubblesdemo.model.MessageOwner;
import in.co.selnevo.chatbubblesdemo.model.MessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class ChatsFragmentTest {

    /**
     * Returns the row id from insertChat; the flags are 0 or 1, and the last activity is always
     * "last seen today".
     */
    static long addChat(String name, int isOnline, int isTyping, String photo) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setLastActivity("last seen today");
        contact.setIsOnline(isOnline);
        contact.setIsTyping(isTyping);
        contact.setPhoto(photo);
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).insertChat(contact);
    }

    /**
     * Starts from DatabaseHelperTest.message and replaces its fixed "10:00 AM" with the given
     * time.
     */
    static void addMessage(long chatId, String text, String time, MessageOwner owner) {
        Message message = DatabaseHelperTest.message(text, owner, MessageStatus.SENT);
        message.setTime(time);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertMessage(message, chatId);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredChatsAfterResumeAndOpensOne() {
        ActivityController<start> controller = Robolectric.buildActivity(start.class).setup();
        ListView list = null;
        // The fragment's root view is the ListView; if no ChatsFragment is hosted, list stays null
        // and the next assert throws.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof ChatsFragment)
                list = (ListView) fragment.getView();
        // An empty database gives no rows.
        assertEquals(0, list.getAdapter().getCount());

        long ann = addChat("Ann", 0, 0, "");
        addMessage(ann, "Hi", "09:00 AM", MessageOwner.SELF);
        addMessage(ann, "See you", "10:30 AM", MessageOwner.OTHER);
        addChat("Bob", 1, 1, "");
        // The new chats appear only after this pause and resume.
        controller.pause().resume();

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", text(row, R.id.ChatName));
        // The row shows the latest message for Ann, "See you" at 10:30 AM, not the first one.
        assertEquals("See you", text(row, R.id.LastMessage));
        assertEquals("10:30 AM", text(row, R.id.LastMessageTime));
        row = list.getAdapter().getView(1, null, list);
        // Bob is typing and has no messages, so the row shows "Typing..." and the time "00:00 AM".
        assertEquals("Typing...", text(row, R.id.LastMessage));
        assertEquals("00:00 AM", text(row, R.id.LastMessageTime));

        // The clicked view is null; position 0 is Ann, and her id must arrive as the chatID extra.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ann, started.getLongExtra("chatID", -1));
    }
}
