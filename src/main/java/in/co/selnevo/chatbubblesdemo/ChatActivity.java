/*
 * Shows one stored chat, chosen by the long "chatID" extra, and lets the user add messages on
 * either side of it. onCreate reads the contact through DatabaseHelper to fill the action-bar
 * title and subtitle, wires the two send buttons, then loads the messages. Each send inserts a row
 * and rebuilds the whole list from a fresh query. The voice-call menu item starts CallActivity for
 * the same chat.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;
import in.co.selnevo.chatbubblesdemo.model.Message;
import in.co.selnevo.chatbubblesdemo.model.MessageOwner;
import in.co.selnevo.chatbubblesdemo.model.MessageStatus;

import java.util.Date;

public class ChatActivity extends AppCompatActivity {
    /**
     * Row id of the chat; every read and insert in this screen is keyed by it.
     */
    private long chatId;
    private DatabaseHelper chatDatabase;
    private ListView messagesList;
    private EditText messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        chatDatabase = new DatabaseHelper(getApplicationContext());
        // getExtras() gives null for an intent with no extras, so the activity has to be started
        // with the chatID extra; a bundle without that key yields 0.
        chatId = getIntent().getExtras().getLong("chatID");
        Contact contact = chatDatabase.getChat(chatId);
        getSupportActionBar().setTitle(contact.getName());
        // Typing wins over online: isTyping 1 with isOnline 1 shows "typing…". Only when neither
        // flag is 1 does the last-activity text appear.
        if (contact.getIsTyping() == 1)
            getSupportActionBar().setSubtitle("typing…");
        else if (contact.getIsOnline() == 1)
            getSupportActionBar().setSubtitle("online");
        else
            getSupportActionBar().setSubtitle(contact.getLastActivity());

        messagesList = (ListView) findViewById(R.id.messages);
        messageText = (EditText) findViewById(R.id.message_text);
        findViewById(R.id.send_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MessageOwner.SELF);
            }
        });
        findViewById(R.id.send_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MessageOwner.OTHER);
            }
        });
        loadMessages();
    }

    private void sendMessage(MessageOwner owner) {
        String text = messageText.getText().toString();
        // Whitespace-only input is ignored, but accepted text is stored untrimmed, e.g. "  " sends
        // nothing while " hi" keeps its space.
        if (text.trim().isEmpty())
            return;
        Message message = new Message();
        message.setText(text);
        message.setOwner(owner);
        // Uses the list screen's shared formatter so times look the same there and here.
        message.setTime(ChatListAdapter.timeFormat.format(new Date()));
        // Every new message starts as SENT, whichever side it is on.
        message.setStatus(MessageStatus.SENT);
        chatDatabase.insertMessage(message, chatId);
        messageText.setText("");
        loadMessages();
    }

    private void loadMessages() {
        // A new adapter over a fresh getMessages query, so the list always matches the database
        // after an insert.
        messagesList.setAdapter(new ArrayAdapter<Message>(this, R.layout.message_row, chatDatabase.getMessages(chatId)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated for every position and convertView is not reused.
                View rowView = getLayoutInflater().inflate(R.layout.message_row, parent, false);
                // SELF messages align right and every other owner aligns left; the row layout's
                // root has to be a LinearLayout for this cast.
                Message message = getItem(position);
                ((LinearLayout) rowView).setGravity(message.getOwner() == MessageOwner.SELF ? Gravity.RIGHT : Gravity.LEFT);
                ((TextView) rowView.findViewById(R.id.message_text)).setText(message.getText());
                ((TextView) rowView.findViewById(R.id.message_time)).setText(message.getTime());
                return rowView;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the voice-call item is handled here; every item still reaches super.
        if (item.getItemId() == R.id.voice_call) {
            Intent i = new Intent(this, CallActivity.class);
            // Same "chatID" key this activity reads, so the call screen opens on the same chat.
            i.putExtra("chatID", chatId);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }
}
