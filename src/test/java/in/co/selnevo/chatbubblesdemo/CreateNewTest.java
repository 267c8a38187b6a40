/*
 * Fills the CreateNew form, answers its photo picker with a temp file and saves. The test then
 * checks the stored contact and that the photo bytes were copied into app storage. A second test
 * shows that an empty name stores nothing and keeps the screen open.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CreateNewTest {

    @Test
    public void savesTheContactWithItsPickedPhoto() throws Exception {
        CreateNew activity = Robolectric.buildActivity(CreateNew.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.status)).setText("Busy");
        ((EditText) activity.findViewById(R.id.last_seen)).setText("yesterday");
        ((CheckBox) activity.findViewById(R.id.online)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.typing)).setChecked(true);

        activity.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The temp file holds the bytes 1, 2, 3 and is returned through a file: Uri.
        File picked = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // receiveResult delivers RESULT_OK with the Uri to the activity's result handling.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        activity.findViewById(R.id.save).performClick();
        // A successful save finishes the activity.
        assertTrue(activity.isFinishing());
        Contact saved = new DatabaseHelper(activity).getChats().get(0);
        assertEquals("Ann", saved.getName());
        assertEquals("Busy", saved.getStatus());
        assertEquals("yesterday", saved.getLastActivity());
        // Checked boxes are stored as 1.
        assertEquals(1, saved.getIsOnline());
        assertEquals(1, saved.getIsTyping());
        // The stored photo name opens in the app's private files; reading 1, 2, 3 and then -1
        // shows an exact copy with nothing extra.
        InputStream photo = activity.openFileInput(saved.getPhoto());
        assertEquals(1, photo.read());
        assertEquals(2, photo.read());
        assertEquals(3, photo.read());
        assertEquals(-1, photo.read());
    }

    @Test
    public void anEmptyNameStoresNothing() {
        CreateNew activity = Robolectric.buildActivity(CreateNew.class).setup().get();
        activity.findViewById(R.id.save).performClick();
        // With an empty name, save neither finishes nor inserts.
        assertEquals(false, activity.isFinishing());
        assertEquals(0, new DatabaseHelper(activity).getChats().size());
    }
}
