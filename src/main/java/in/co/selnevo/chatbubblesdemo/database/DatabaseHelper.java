/*
 * Stores chat contacts and their messages in two SQLite tables, chats and messages, linked only by
 * messages.chat_id holding a chats id. Writers turn the MessageStatus and MessageOwner enums into
 * uppercase strings and readers turn those strings back, so both directions must use the same
 * spellings. Each method opens the database on demand through getWritableDatabase or
 * getReadableDatabase, and the first such call makes the framework run onCreate. getChats calls
 * getLastMessage for every chat row to fill in the last message time, and getMessages links each
 * message to the owner of the one read before it.
 */
package in.co.selnevo.chatbubblesdemo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.co.selnevo.chatbubblesdemo.model.Contact;
import in.co.selnevo.chatbubblesdemo.model.Message;
import in.co.selnevo.chatbubblesdemo.model.MessageOwner;
import in.co.selnevo.chatbubblesdemo.model.MessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper storing chats and their messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on
     * databases created with a lower number.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // "whatsfake" is the database name, and the null cursor factory makes queries use the
        // default cursor.
        super(context, "whatsfake", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when insertChat leaves it out; isOnline
        // and isTyping hold the ints returned by the Contact getters.
        String CREATE_TABLE_CHATS = "CREATE TABLE IF NOT EXISTS `chats` ("
                + "`id` INTEGER PRIMARY KEY," +
                " name VARCHAR," +
                " status VARCHAR," +
                " photo VARCHAR," +
                " lastActivity VARCHAR," +
                " isOnline INT," +
                " isTyping INT);";

        // chat_id carries no foreign key constraint, which is why deleteChat removes a chat's
        // messages with its own delete statement.
        String CREATE_TABLE_MESSAGES = "CREATE TABLE IF NOT EXISTS `messages` ("
                + "`id` INTEGER PRIMARY KEY," +
                " chat_id INTEGER," +
                " owner VARCHAR," +
                " text VARCHAR," +
                " time VARCHAR," +
                " status VARCHAR);";

        db.execSQL(CREATE_TABLE_CHATS);
        db.execSQL(CREATE_TABLE_MESSAGES);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate already runs the same two statements with IF NOT EXISTS, so the statements
        // below find both tables in place and leave them and their rows as they are.
        onCreate(db);
        String CREATE_TABLE_CHATS = "CREATE TABLE IF NOT EXISTS `chats` ("
                + "`id` INTEGER PRIMARY KEY," +
                " name VARCHAR," +
                " status VARCHAR," +
                " photo VARCHAR," +
                " lastActivity VARCHAR," +
                " isOnline INT," +
                " isTyping INT);";

        String CREATE_TABLE_MESSAGES = "CREATE TABLE IF NOT EXISTS `messages` ("
                + "`id` INTEGER PRIMARY KEY," +
                " chat_id INTEGER," +
                " owner VARCHAR," +
                " text VARCHAR," +
                " time VARCHAR," +
                " status VARCHAR);";

        db.execSQL(CREATE_TABLE_CHATS);
        db.execSQL(CREATE_TABLE_MESSAGES);
    }

    /**
     * Rewrites owner, text, time and status of the row whose id equals message.getId(); chat_id is
     * not in the values, so it keeps its stored value. Returns the number of rows changed, 0 when
     * no row has that id.
     */
    public int updateMessage(Message message) {
        SQLiteDatabase db = this.getWritableDatabase();

        String status = "";

        // A status matching none of the four branches, including null, is stored as the empty
        // string, which getMessages reads back as UNSENT.
        if (message.getStatus() == MessageStatus.UNSENT)
            status = "UNSENT";
        else if (message.getStatus() == MessageStatus.SENT)
            status = "SENT";
        else if (message.getStatus() == MessageStatus.DELIVERED)
            status = "DELIVERED";
        else if (message.getStatus() == MessageStatus.SEEN)
            status = "SEEN";

        Log.i("731my", "Updated message status:" + status);

        String owner = "";
        // Here an owner that is neither OTHER nor SELF is stored as the empty string; all three
        // readers map any value other than "OTHER" to SELF.
        if (message.getOwner() == MessageOwner.OTHER)
            owner = "OTHER";
        else if (message.getOwner() == MessageOwner.SELF)
            owner = "SELF";


        ContentValues values = new ContentValues();

        values.put("owner", owner);
        values.put("text", message.getText());
        values.put("time", message.getTime());
        values.put("status", status);

        // updating row
        return db.update("messages", values, "id = ?",
                new String[]{String.valueOf(message.getId())});


    }

    /**
     * Returns the row id SQLite assigns, or -1 when the insert fails. Any owner other than OTHER,
     * NONE included, is saved as "SELF".
     */
    public long insertMessage(Message message, long chatId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String status = "";

        if (message.getStatus() == MessageStatus.UNSENT)
            status = "UNSENT";
        else if (message.getStatus() == MessageStatus.SENT)
            status = "SENT";
        else if (message.getStatus() == MessageStatus.DELIVERED)
            status = "DELIVERED";
        else if (message.getStatus() == MessageStatus.SEEN)
            status = "SEEN";

        String owner = "";
        if (message.getOwner() == MessageOwner.OTHER)
            owner = "OTHER";
        else
            owner = "SELF";


        ContentValues values = new ContentValues();

        // chatId goes in as text, but the column's INTEGER affinity makes SQLite store numeric
        // text such as "5" as the integer 5, so the chat_id filters in the queries and in
        // deleteChat match it.
        values.put("chat_id", String.valueOf(chatId));
        values.put("owner", owner);
        values.put("text", message.getText());
        values.put("time", message.getTime());
        values.put("status", status);

        long id = db.insert("messages", null, values);

        Log.i("731my", "New Message : " + id + " Time : " + message.getTime());

        return id;


    }

    /**
     * The contact's id is not put, so SQLite picks a new id and insert returns it, or -1 on
     * failure.
     */
    public long insertChat(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("name", contact.getName());
        values.put("status", contact.getStatus());
        values.put("photo", contact.getPhoto());
        values.put("lastActivity", contact.getLastActivity());
        values.put("isOnline", contact.getIsOnline());
        values.put("isTyping", contact.getIsTyping());

        // insert row
        return db.insert("chats", null, values);
    }

    /**
     * Callers must pass the id of an existing chat: with no matching row moveToFirst returns
     * false, and the getters below are then called on a cursor that has no current row.
     */
    public Contact getChat(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM chats WHERE id = " + id;

        Log.i("731my", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) c.moveToFirst();

        Contact contact = new Contact();
        contact.setId(c.getInt(c.getColumnIndex("id")));
        contact.setName(c.getString(c.getColumnIndex("name")));
        contact.setStatus(c.getString(c.getColumnIndex("status")));
        contact.setPhoto(c.getString(c.getColumnIndex("photo")));
        contact.setLastActivity(c.getString(c.getColumnIndex("lastActivity")));
        contact.setIsOnline(c.getInt(c.getColumnIndex("isOnline")));
        contact.setIsTyping(c.getInt(c.getColumnIndex("isTyping")));

        return contact;
    }

    /**
     * Returns one Contact per chats row in the order SQLite yields them, or an empty list when the
     * table has no rows.
     */
    public List<Contact> getChats() {
        List<Contact> contacts = new ArrayList<Contact>();
        String selectQuery = "SELECT  * FROM chats";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Contact contact = new Contact();
                contact.setId(c.getInt(c.getColumnIndex("id")));
                contact.setName(c.getString(c.getColumnIndex("name")));
                contact.setStatus(c.getString(c.getColumnIndex("status")));
                contact.setPhoto(c.getString(c.getColumnIndex("photo")));
                contact.setLastActivity(c.getString(c.getColumnIndex("lastActivity")));
                contact.setIsOnline(c.getInt(c.getColumnIndex("isOnline")));
                contact.setIsTyping(c.getInt(c.getColumnIndex("isTyping")));

                // Runs one extra query per chat through getLastMessage; for a chat with no
                // messages that returns a new Message with no fields read, so lastMessageTime gets
                // the time a new Message holds.
                contact.setLastMessageTime(getLastMessage(c.getLong(c.getColumnIndex("id"))).getTime());
                contacts.add(contact);
            } while (c.moveToNext());
        }

        return contacts;
    }

    /**
     * A missing id is not an error; the delete simply affects zero rows.
     */
    public void deleteMessage(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        /**
         * Delete
         */
        Log.i("731my", "id = " + String.valueOf(id));
        db.delete("messages", "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Returns the number of chat rows changed. getPhoto() must not return null because isEmpty is
     * called on it; an empty photo leaves the stored photo as it was, e.g. a contact edited
     * without a new picture keeps its old one.
     */
    public int updateChat(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", contact.getName());
        values.put("status", contact.getStatus());
        if (!contact.getPhoto().isEmpty())
            values.put("photo", contact.getPhoto());
        values.put("lastActivity", contact.getLastActivity());
        values.put("isOnline", contact.getIsOnline());
        values.put("isTyping", contact.getIsTyping());

        // updating row
        return db.update("chats", values, "id = ?",
                new String[]{String.valueOf(contact.getId())});
    }

    /**
     * Removes the chat row first and then every message whose chat_id equals id, as two separate
     * statements with no surrounding transaction.
     */
    public void deleteChat(long id) {
        SQLiteDatabase db = this.getWritableDatabase();

        /**
         * Delete chat and it's messages
         */
        Log.i("731my", "id = " + String.valueOf(id));
        db.delete("chats", "id = ?",
                new String[]{String.valueOf(id)});

        db.delete("messages", "chat_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * With no ORDER BY, rows come back in SQLite's order; each returned Message has id, chatId and
     * previousOwner set, unlike getMessage and getLastMessage.
     */
    public ArrayList<Message> getMessages(long chatId) {
        ArrayList<Message> messages = new ArrayList<Message>();
        String selectQuery = "SELECT  * FROM messages WHERE `chat_id`=" + chatId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        MessageStatus status = MessageStatus.UNSENT;
        MessageOwner owner = MessageOwner.NONE; // SELF , OTHER

        if (c.moveToFirst()) {
            int inc = 0;
            do {
                Message message = new Message();

                // The stored status is upper-cased before comparing, so "seen" maps to SEEN; any
                // other text, the empty string included, becomes UNSENT.
                if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("UNSENT"))
                    status = MessageStatus.UNSENT;
                else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("SENT"))
                    status = MessageStatus.SENT;
                else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("DELIVERED"))
                    status = MessageStatus.DELIVERED;
                else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("SEEN"))
                    status = MessageStatus.SEEN;
                else
                    status = MessageStatus.UNSENT;


                // A NULL owner would make this String switch throw NullPointerException;
                // insertMessage and updateMessage always write a non-null string.
                switch (c.getString(c.getColumnIndex("owner"))) {
                    case "OTHER":
                        owner = MessageOwner.OTHER;
                        break;
                    default:
                        owner = MessageOwner.SELF;
                        break;
                }

                message.setId(c.getLong(c.getColumnIndex("id")));
                message.setText(c.getString(c.getColumnIndex("text")));
                message.setOwner(owner);
                message.setTime(c.getString(c.getColumnIndex("time")));
                message.setStatus(status);
                message.setChatId(c.getLong(c.getColumnIndex("chat_id")));

                // carry over the owner of the preceding message
                if (inc > 0 && messages.get(inc - 1).getOwner() == MessageOwner.OTHER)
                    message.setPreviousOwner(MessageOwner.OTHER);
                else if (inc > 0 && messages.get(inc - 1).getOwner() == MessageOwner.SELF)
                    message.setPreviousOwner(MessageOwner.SELF);
                else
                    message.setPreviousOwner(MessageOwner.NONE);

                // Adding before inc++ keeps inc equal to messages.size(), so messages.get(inc - 1)
                // is the message added just before; owners OTHER, OTHER, SELF give previous owners
                // NONE, OTHER, OTHER.
                messages.add(message);
                inc++;

            } while (c.moveToNext());
        }

        return messages;
    }


    /**
     * Only delegates to SQLiteOpenHelper.close, which closes the database if it is open.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * Sets only text, owner, time, status and previousOwner; id and chatId are left unset, and an
     * unmatched id returns a new Message with nothing read from the database.
     */
    public Message getMessage(long id) {
        String selectQuery = "SELECT  * FROM messages WHERE `id`=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        MessageStatus status = MessageStatus.UNSENT;
        MessageOwner owner = MessageOwner.NONE; // SELF , OTHER

        Message message = new Message();

        // The count is 0 or 1, since id is the primary key.
        Log.i("731my", "getMessage Result Count : " + c.getCount());

        if (c.moveToFirst()) {
            // Comparison is on the upper-cased value; text matching none of the four keeps the
            // initial UNSENT.
            if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("UNSENT"))
                status = MessageStatus.UNSENT;
            else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("SENT"))
                status = MessageStatus.SENT;
            else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("DELIVERED"))
                status = MessageStatus.DELIVERED;
            else if (c.getString(c.getColumnIndex("status")).toUpperCase().contentEquals("SEEN"))
                status = MessageStatus.SEEN;


            switch (c.getString(c.getColumnIndex("owner"))) {
                case "OTHER":
                    owner = MessageOwner.OTHER;
                    break;
                default:
                    owner = MessageOwner.SELF;
                    break;
            }

            message.setText(c.getString(c.getColumnIndex("text")));
            message.setOwner(owner);
            message.setTime(c.getString(c.getColumnIndex("time")));
            message.setStatus(status);
            message.setPreviousOwner(MessageOwner.NONE);
        }

        return message;

    }

    /**
     * Picks the row with the largest id in the chat through order by id desc limit 1, and returns
     * a new Message with no fields read when the chat has no messages.
     */
    public Message getLastMessage(long chatId) {
        String selectQuery = "SELECT  * FROM messages WHERE `chat_id`=" + chatId + " order by `id` desc limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        MessageStatus status = MessageStatus.UNSENT;
        MessageOwner owner = MessageOwner.NONE; // SELF , OTHER

        Log.i("731my", selectQuery);

        Message message = new Message();

        if (c.moveToFirst()) {
            // Unlike getMessages and getMessage, these comparisons are case-sensitive, so "seen"
            // in lowercase stays at the initial UNSENT.
            if ("UNSENT".equals(c.getString(c.getColumnIndex("status"))))
                status = MessageStatus.UNSENT;
            else if ("SENT".equals(c.getString(c.getColumnIndex("status"))))
                status = MessageStatus.SENT;
            else if ("DELIVERED".equals(c.getString(c.getColumnIndex("status"))))
                status = MessageStatus.DELIVERED;
            else if ("SEEN".equals(c.getString(c.getColumnIndex("status"))))
                status = MessageStatus.SEEN;


            switch (c.getString(c.getColumnIndex("owner"))) {
                case "OTHER":
                    owner = MessageOwner.OTHER;
                    break;
                default:
                    owner = MessageOwner.SELF;
                    break;
            }

            message.setText(c.getString(c.getColumnIndex("text")));
            message.setOwner(owner);
            message.setTime(c.getString(c.getColumnIndex("time")));
            message.setStatus(status);
            // Only one message is read, so there is no preceding owner to record.
            message.setPreviousOwner(MessageOwner.NONE);
        }

        return message;
    }

}
