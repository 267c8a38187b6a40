/*
 * Form screen that builds a Contact from the typed fields and saves it as a new chat. A photo is
 * optional: it is picked through the system content chooser and copied into app-private storage,
 * and only its file name is kept until save reads it. Saving requires a non-blank name, then
 * inserts the contact and closes the screen.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;

import java.io.File;

public class CreateNew extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;
    /**
     * Holds a file name relative to getFilesDir(). It stays empty if no photo has been copied.
     */
    private String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new);

        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.name)).getText().toString().trim();
                // The name is trimmed first, so input of only spaces counts as empty. It is
                // rejected with a toast and the form stays open.
                if (name.isEmpty()) {
                    Toast.makeText(CreateNew.this, "Enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                Contact contact = new Contact();
                contact.setName(name);
                // Status and last-seen text are stored untrimmed, unlike the name.
                contact.setStatus(((EditText) findViewById(R.id.status)).getText().toString());
                contact.setLastActivity(((EditText) findViewById(R.id.last_seen)).getText().toString());
                // Each checkbox becomes 1 when checked and 0 otherwise.
                contact.setIsOnline(((CheckBox) findViewById(R.id.online)).isChecked() ? 1 : 0);
                contact.setIsTyping(((CheckBox) findViewById(R.id.typing)).isChecked() ? 1 : 0);
                contact.setPhoto(photo);
                new DatabaseHelper(CreateNew.this).insertChat(contact);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // The current millisecond count gives each pick its own file, so picking twice writes
            // a second file instead of overwriting the first.
            String fileName = "photo_" + System.currentTimeMillis() + ".jpg";
            try {
                AndroidUtilities.copyStreamToFile(getContentResolver().openInputStream(data.getData()), new File(getFilesDir(), fileName));
                photo = fileName;
            } catch (Exception e) {
                Log.i("731my", "Photo not copied: " + e.getMessage());
            }
        }
    }
}
