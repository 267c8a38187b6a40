/*
 * Drives CallActivity through Robolectric: the caller name and avatar, drags on the answer and
 * decline controls, and closing of photo file streams. Chats are created with
 * ChatsFragmentTest.addChat, and each activity is launched with the "chatID" extra. The touch
 * helper dispatches synthetic events and then runs the main looper so that work posted by the
 * touch handling runs before the asserts. A drag far enough is expected to start ChatActivity
 * exactly once, with the same chat id.
 */
package in.co.selnevo.chatbubblesdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * Same extra key ChatActivity uses when it starts a call.
     */
    static Intent callIntent(long chatId) {
        return new Intent(RuntimeEnvironment.getApplication(), CallActivity.class).putExtra("chatID", chatId);
    }

    static CallActivity call(long chatId) {
        // setup() takes the activity through create, start and resume so its views are ready.
        return Robolectric.buildActivity(CallActivity.class, callIntent(chatId)).setup().get();
    }

    /**
     * Only the x coordinate varies; down time, event time, y and meta state are all zero.
     */
    static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCallerWithDefaultAvatarAndDragOpensTheChat() {
        // An empty photo name should give the default call avatar drawable.
        long chatId = ChatsFragmentTest.addChat("Ann", 0, 0, "");
        CallActivity activity = call(chatId);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());
        ImageView avatar = (ImageView) activity.findViewById(R.id.avatar);
        // getCreatedFromResId reports which resource the drawable was loaded from.
        assertEquals(R.drawable.avatar_contact_call, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        View answer = activity.findViewById(R.id.left_button);
        touch(answer, MotionEvent.ACTION_DOWN, 0);
        // A 10 px move must not open the chat.
        touch(answer, MotionEvent.ACTION_MOVE, 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three moves of 5000 px follow; after them exactly one ChatActivity start with this chat
        // id is expected.
        touch(answer, MotionEvent.ACTION_MOVE, 5000);
        touch(answer, MotionEvent.ACTION_MOVE, 5000);
        touch(answer, MotionEvent.ACTION_MOVE, 5000);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatId, chat.getLongExtra("chatID", -1));
        // A second empty read proves the drag started only one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void declineDragOpensTheChatOnceUntilTheCallScreenReturns() {
        // The controller is kept so the same activity can be paused and resumed between drags.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, callIntent(ChatsFragmentTest.addChat("Ann", 0, 0, ""))).setup();
        View decline = controller.get().findViewById(R.id.right_button);
        // Two rounds; each drags decline left twice and expects exactly one ChatActivity start.
        for (int visit = 0; visit < 2; visit++) {
            touch(decline, MotionEvent.ACTION_DOWN, 0);
            touch(decline, MotionEvent.ACTION_MOVE, -5000);
            touch(decline, MotionEvent.ACTION_MOVE, -5000);
            assertEquals(ChatActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            // Pausing and resuming is what lets the second round's drag start the chat again.
            controller.pause().resume();
        }
    }

    /**
     * Counts streams opened through openFileInput minus those closed, so a final count of 0 means
     * each opened stream was closed; public and static so Robolectric can build it.
     */
    public static class FileCountingCallActivity extends CallActivity {
        int openFiles;

        @Override
        public FileInputStream openFileInput(String name) throws FileNotFoundException {
            openFiles++;
            // Opens the file the framework would resolve for the name, and wraps close() to
            // decrement the count.
            return new FileInputStream(getFileStreamPath(name)) {
                @Override
                public void close() throws IOException {
                    openFiles--;
                    super.close();
                }
            };
        }
    }

    @Test
    public void aContactWithPhotoShowsItsBitmapAndClosesTheFile() throws Exception {
        // Mode 0 is MODE_PRIVATE; this writes a 4x4 PNG into the app's files under the name the
        // contact stores.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ann.png", 0);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        FileCountingCallActivity activity = Robolectric.buildActivity(FileCountingCallActivity.class, callIntent(ChatsFragmentTest.addChat("Ann", 0, 0, "ann.png"))).setup().get();
        ImageView avatar = (ImageView) activity.findViewById(R.id.avatar);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        // Loading the avatar left no stream open.
        assertEquals(0, activity.openFiles);

        Robolectric.buildActivity(start.class).create(); // start installs the emoji provider
        // The counting activity is the context, so the list adapter's photo load is counted too;
        // position 0 is the single chat added in this test.
        View row = new ChatListAdapter(activity, new DatabaseHelper(activity).getChats()).getView(0, null, null);
        assertTrue(((ImageView) row.findViewById(R.id.Photo)).getDrawable() instanceof BitmapDrawable);
        // The list row's photo load also closed its stream.
        assertEquals(0, activity.openFiles);
    }
}
