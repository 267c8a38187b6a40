/*
 * Tests DatabaseHelper directly: messages round-tripping with each status and a derived previous
 * owner, single-message update, delete and read, chat updates, and the last-message time in the
 * chat list. It also checks that deleting a chat removes its messages. Chats and messages are
 * built with the shared helpers in ChatsFragmentTest and the message factory here.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;
import in.co.selnevo.chatbubblesdemo.model.Message;
import in.co.selnevo.chatbubblesdemo.model.MessageOwner;
import in.co.selnevo.chatbubblesdemo.model.MessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Shared factory, also used by ChatsFragmentTest.addMessage; the time is always "10:00 AM"
     * unless overwritten.
     */
    static Message message(String text, MessageOwner owner, MessageStatus status) {
        Message message = new Message();
        message.setText(text);
        message.setTime("10:00 AM");
        message.setOwner(owner);
        message.setStatus(status);
        return message;
    }

    @Test
    public void statusesAndOwnersRoundTripWithPreviousOwner() {
        long chatId = ChatsFragmentTest.addChat("Ann", 0, 0, "");
        MessageStatus[] statuses = MessageStatus.values();
        // One message per MessageStatus value, with owners alternating and OTHER at index 0.
        for (int i = 0; i < statuses.length; i++)
            db.insertMessage(message("m" + i, i % 2 == 0 ? MessageOwner.OTHER : MessageOwner.SELF, statuses[i]), chatId);
        List<Message> messages = db.getMessages(chatId);
        assertEquals(statuses.length, messages.size());
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], messages.get(i).getStatus());
            assertEquals(i % 2 == 0 ? MessageOwner.OTHER : MessageOwner.SELF, messages.get(i).getOwner());
            // The previous owner is the owner of the message before it in the same chat, and NONE
            // for the first; e.g. index 1 (SELF) has OTHER.
            assertEquals(i == 0 ? MessageOwner.NONE : messages.get(i - 1).getOwner(), messages.get(i).getPreviousOwner());
        }
        // Only one chat exists here, so the next id has no messages, showing the query is filtered
        // by chat.
        assertEquals(0, db.getMessages(chatId + 1).size());
    }

    @Test
    public void updatesDeletesAndReadsSingleMessages() {
        long chatId = ChatsFragmentTest.addChat("Ann", 0, 0, "");
        long first = db.insertMessage(message("one", MessageOwner.SELF, MessageStatus.SENT), chatId);
        long second = db.insertMessage(message("two", MessageOwner.OTHER, MessageStatus.SENT), chatId);
        // getLastMessage returns the latest insert.
        assertEquals("two", db.getLastMessage(chatId).getText());

        Message changed = message("one, edited", MessageOwner.OTHER, MessageStatus.SEEN);
        changed.setId(first);
        // updateMessage returns the number of rows changed, 1 for the existing id.
        assertEquals(1, db.updateMessage(changed));
        Message read = db.getMessage(first);
        assertEquals("one, edited", read.getText());
        assertEquals(MessageOwner.OTHER, read.getOwner());
        assertEquals(MessageStatus.SEEN, read.getStatus());

        // deleteMessage takes an int, so the long id is narrowed.
        db.deleteMessage((int) second);
        assertEquals("one, edited", db.getLastMessage(chatId).getText());
        // Reading a deleted id gives a Message with null text rather than null.
        assertNull(db.getMessage(second).getText());
    }

    @Test
    public void chatsKeepTheirPhotoCarryTheLastTimeAndDeleteWithMessages() {
        long ann = ChatsFragmentTest.addChat("Ann", 0, 0, "ann.png");
        long bob = ChatsFragmentTest.addChat("Bob", 0, 0, "");
        ChatsFragmentTest.addMessage(ann, "Hi", "09:00 AM", MessageOwner.SELF);
        ChatsFragmentTest.addMessage(ann, "Bye", "11:15 PM", MessageOwner.OTHER);

        Contact contact = db.getChat(ann);
        contact.setName("Anna");
        // An empty photo in an update keeps the stored "ann.png".
        contact.setPhoto("");
        db.updateChat(contact);
        assertEquals("Anna", db.getChat(ann).getName());
        assertEquals("ann.png", db.getChat(ann).getPhoto());
        // A non-empty photo replaces the stored one.
        contact.setPhoto("new.png");
        db.updateChat(contact);
        assertEquals("new.png", db.getChat(ann).getPhoto());

        List<Contact> chats = db.getChats();
        // Ann's entry carries the time of her latest message, "11:15 PM"; Bob has no messages, so
        // his time is null.
        assertEquals("11:15 PM", chats.get(0).getLastMessageTime());
        assertNull(chats.get(1).getLastMessageTime());

        // Deleting Ann leaves only Bob and removes her messages too.
        db.deleteChat(ann);
        assertEquals(1, db.getChats().size());
        assertEquals(bob, db.getChats().get(0).getId());
        assertEquals(0, db.getMessages(ann).size());
    }
}
