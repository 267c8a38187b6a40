/*
 * Shows an incoming-call screen for the chat whose id arrives in the "chatID" extra. onCreate
 * loads the contact's name and photo through DatabaseHelper, starts a repeating slide animation on
 * the arrow strip, and attaches drag listeners to the left and right buttons. Dragging either
 * button far enough calls openChat, which starts ChatActivity for the same id; chatOpened stops
 * repeat launches and stops the reset code until onResume clears it. Releasing earlier snaps the
 * button back, shrinks its trail line to 0 and shows the other button and the arrows again. Both
 * listeners share touchOffsetX, and only the right one uses rightDragPosition.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;
import in.co.selnevo.chatbubblesdemo.widgets.ChatLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class CallActivity extends AppCompatActivity {
    private long chatId;
    private TextView callerName;
    private ImageView leftButtonIcon;
    /**
     * Button x minus the finger's raw x at ACTION_DOWN, so that offset plus raw x during a move
     * keeps the same grab point under the finger; both touch listeners overwrite it.
     */
    private float touchOffsetX;
    private int screenWidth;
    private TextView voiceCallLabel;
    private TextView incomingCallLabel;
    private ImageView leftButtonArrow;
    private ImageView rightButtonArrow;
    private ImageView rightButtonIcon;
    private LinearLayout rightArrows;
    private View leftButtonLine;
    private View rightButtonLine;
    private RelativeLayout rightButton;

    private RelativeLayout leftButton;
    private RelativeLayout swiper;
    private DatabaseHelper chatDatabase;
    private ImageView avatar;

    /**
     * Set by openChat and cleared in onResume; while true, further drags do not launch again and
     * the move and release handlers skip restoring the buttons.
     */
    private boolean chatOpened = false;

    private float leftSwipeLimit;
    private float rightSwipeLimit;
    /**
     * Right button's x captured at ACTION_DOWN (offset plus raw x equals view.getX()); it is the
     * origin for measuring a drag and the x the button returns to on release.
     */
    private float rightDragPosition = 1;

    /**
     * Forces a measure pass with the display width as an AT_MOST bound and unbounded height, so a
     * width is available in onCreate before any layout; content needing 200 px on a 1080 px
     * display yields 200, and anything wider is capped at 1080.
     */
    public static int measureWidth(View v) {
        WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point sizePoint = new Point();
            d.getSize(sizePoint);
            width = sizePoint.x;
        } else {
            width = d.getWidth();
        }

        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return v.getMeasuredWidth();
    }

    /**
     * Active fills the icon background with the pressed answer color, draws the glyph white and
     * tints the arrow with SRC_ATOP; inactive reverses the icon colors and tints the arrow with
     * the default color using SRC_IN.
     */
    void setLeftButtonActive(boolean active) {
        if (active) {
            this.leftButtonIcon.setBackgroundColor(getResources().getColor(R.color.green_pressed_answer));
            this.leftButtonIcon.setColorFilter(getResources().getColor(R.color.white));
            this.leftButtonArrow.setColorFilter(getResources().getColor(R.color.green_pressed_answer), PorterDuff.Mode.SRC_ATOP);
        } else {
            this.leftButtonIcon.setBackgroundColor(getResources().getColor(R.color.green_pressed_answer_default));
            this.leftButtonArrow.setColorFilter(getResources().getColor(R.color.green_pressed_answer_default), PorterDuff.Mode.SRC_IN);
            this.leftButtonIcon.setColorFilter(getResources().getColor(R.color.green_pressed_answer));
        }
    }

    /**
     * Same pattern as the left button but with the end-call color; the inactive background reuses
     * the left button's default color.
     */
    void setRightButtonActive(boolean active) {
        if (active) {
            this.rightButtonIcon.setBackgroundColor(getResources().getColor(R.color.red_unpressed_end_call));
            this.rightButtonIcon.setColorFilter(getResources().getColor(R.color.white));
            this.rightButtonArrow.setColorFilter(getResources().getColor(R.color.red_unpressed_end_call), PorterDuff.Mode.SRC_ATOP);
        } else {
            this.rightButtonIcon.setBackgroundColor(getResources().getColor(R.color.green_pressed_answer_default));
            this.rightButtonArrow.setColorFilter(getResources().getColor(R.color.green_pressed_answer_default), PorterDuff.Mode.SRC_IN);
            this.rightButtonIcon.setColorFilter(getResources().getColor(R.color.red_unpressed_end_call));
        }
    }

    /**
     * A drag keeps sending moves past the limit, so the flag makes only the first of them start
     * ChatActivity.
     */
    public void openChat() {
        if (chatOpened) {
            return;
        }
        Intent i = new Intent(this, ChatActivity.class);
        i.putExtra("chatID", chatId);
        startActivity(i);
        this.chatOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from ChatActivity re-arms openChat and the reset paths in both listeners.
        this.chatOpened = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.call_activity);

        chatDatabase = new DatabaseHelper(getApplicationContext());
        this.rightArrows = (LinearLayout) this.findViewById(R.id.right_arrows);
        this.avatar = (ImageView) this.findViewById(R.id.avatar);
        this.leftButtonIcon = (ImageView) this.findViewById(R.id.left_button_icon);
        this.leftButtonArrow = (ImageView) this.findViewById(R.id.left_button_arrow);
        this.rightButtonIcon = (ImageView) this.findViewById(R.id.right_button_icon);
        this.rightButtonArrow = (ImageView) this.findViewById(R.id.right_button_arrow);
        this.voiceCallLabel = (TextView) this.findViewById(R.id.whatsapp_voice_call);
        this.incomingCallLabel = (TextView) this.findViewById(R.id.incoming_call);
        this.swiper = (RelativeLayout) this.findViewById(R.id.swiper);
        this.rightButton = (RelativeLayout) this.findViewById(R.id.right_button);
        this.leftButton = (RelativeLayout) this.findViewById(R.id.left_button);
        this.leftButtonLine = this.findViewById(R.id.left_button_line);
        this.rightButtonLine = this.findViewById(R.id.right_button_line);
        this.callerName = (TextView) this.findViewById(R.id.caller_name);

        Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        this.voiceCallLabel.setTypeface(roboto);
        this.incomingCallLabel.setTypeface(roboto);
        this.callerName.setTypeface(roboto);

        // The launching intent must carry extras; a missing "chatID" key reads as 0. The contact
        // returned by getChat is used without a null check, and its photo string must be non-null.
        this.chatId = this.getIntent().getExtras().getLong("chatID");
        Contact contact = chatDatabase.getChat(chatId);
        this.callerName.setText(contact.getName());
        this.avatar.setAdjustViewBounds(true);
        this.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty photo name shows the bundled avatar; otherwise the name is opened as a file in
        // the app's private storage.
        if (contact.getPhoto().isEmpty()) {

            this.avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar_contact_call));
        } else {
            try {
                FileInputStream fis = this.openFileInput(contact.getPhoto());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads the whole file into memory in 1024-byte chunks until read returns -1, then
                // decodes the bytes as ARGB_8888.
                while (true) {
                    int l = fis.read(buf);
                    if (l == -1) {
                        break;
                    }
                    bos.write(buf, 0, l);
                }
                fis.close();
                byte[] result = bos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bmp = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                this.avatar.setImageBitmap(bmp);
            } catch (Exception e) {
                Log.i("731my", e.getMessage());
            }
        }

        // Slides the arrow strip from an x offset of -600 to +300 px in 1000 ms, restarting 9999
        // times; fillAfter keeps the last frame once it stops.
        TranslateAnimation animation = new TranslateAnimation(-600.0f, 300.0f, 0.0f, 0.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(9999);
        animation.setFillAfter(true);
        rightArrows.startAnimation(animation);

        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The left button follows the finger only while its x is at most this value: screen width
        // minus the button's measured width plus ChatLayout.dpToPx(52). With a 1080 px screen, a
        // 300 px button and dpToPx giving 156, the limit is 936.
        leftSwipeLimit = (this.screenWidth - measureWidth(this.leftButton)) + ChatLayout.dpToPx(52.0f, getApplicationContext());
        this.leftButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The highlight branch runs only if the button's x is right of the finger;
                        // for a button resting at x 0 it is skipped and the first move does the
                        // same work.
                        touchOffsetX = view.getX() - event.getRawX();
                        if (touchOffsetX > 0) {
                            rightButton.setVisibility(View.GONE);
                            rightArrows.setAlpha(0);
                            setLeftButtonActive(true);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // A newX above 0 puts the button's left edge right of the parent's left
                        // edge. The limit check uses the button's x before this move, so the step
                        // that crosses it is still applied and a later move opens the chat.
                        float newX = touchOffsetX + event.getRawX();
                        if (newX > 0) {
                            if (view.getX() <= leftSwipeLimit) {
                                rightButton.setVisibility(View.GONE);
                                rightArrows.setAlpha(0);
                                setLeftButtonActive(true);
                                // The trail line grows to exactly newX pixels, covering the gap
                                // from x 0 to the button's left edge.
                                CallActivity.this.leftButtonLine.getLayoutParams().width = Math.round(newX);
                                CallActivity.this.leftButtonLine.requestLayout();
                                // A zero-duration animate moves the button at once, keeping it
                                // under the finger.
                                view.animate().x(newX).setDuration(0).start();
                            } else {
                                openChat();
                            }
                        } else {
                            // Dragging back to x 0 or left of it undoes the highlight, unless the
                            // chat has already opened.
                            if(!chatOpened){
                                rightButton.setVisibility(View.VISIBLE);
                                rightArrows.setAlpha(1);
                                setLeftButtonActive(false);
                                CallActivity.this.leftButtonLine.getLayoutParams().width = 0;
                                CallActivity.this.leftButtonLine.requestLayout();                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if(!chatOpened){
                            rightButton.setVisibility(View.VISIBLE);
                            rightArrows .setAlpha(1);
                            setLeftButtonActive(false);
                            CallActivity.this.leftButtonLine.getLayoutParams().width = 0;
                            CallActivity.this.leftButtonLine.requestLayout();
                            // Returns the button to x 0 on release when no chat was opened.
                            view.animate().x(0).setDuration(0).start();

                        }
                        return true;
                    }
                }
                // Any other action falls through and reports the event unhandled.
                return false;
            }
        });
        // screenWidth minus this limit, logged next, is the button's measured width less
        // ChatLayout.dpToPx(0); the move handler turns that difference into a maximum drag
        // distance.
        this.rightSwipeLimit = (this.screenWidth - measureWidth(this.rightButton)) + ChatLayout.dpToPx(0.0f, getApplicationContext());
        Log.i("731my:screen:width", "" + (this.screenWidth - this.rightSwipeLimit));
        this.rightButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchOffsetX = view.getX() - event.getRawX();
                        if (touchOffsetX > 0) {
                            leftButton.setVisibility(View.GONE);
                            rightArrows.setAlpha(0);
                            setRightButtonActive(true);
                        }
                        // Equals the button's x at touch down, since offset plus raw x cancels
                        // out; later moves measure from here and release returns here.
                        rightDragPosition = touchOffsetX + event.getRawX();
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newX = touchOffsetX + event.getRawX();
                        // If screenWidth minus rightSwipeLimit is 300 and dpToPx(60) gives 180,
                        // the limit is 120. A drag of up to 120 px left then follows the finger,
                        // and the next move beyond it opens the chat.
                        float distance = Math.abs(newX - rightDragPosition);
                        float limit = Math.abs(screenWidth - rightSwipeLimit - ChatLayout.dpToPx(60.0f, getApplicationContext()));
                        // Only leftward travel from the start point drags the button; any move to
                        // the right of it restores both buttons instead.
                        if (rightDragPosition - newX >= 0) {

                            if (distance <= limit) {
                                leftButton.setVisibility(View.GONE);
                                rightArrows.setAlpha(0);
                                CallActivity.this.setRightButtonActive(true);

                                // The trail line width is the leftward travel plus 1, so 50 px
                                // left gives 51.
                                CallActivity.this.rightButtonLine.getLayoutParams().width = (int) (rightDragPosition - newX) + 1;
                                CallActivity.this.rightButtonLine.requestLayout();
                                Log.i("731my:right:Position", "" + (newX - rightDragPosition));

                                view.animate().x(newX).setDuration(0).start();
                            } else {
                                openChat();
                            }

                        } else {
                            if(!chatOpened){
                                leftButton.setVisibility(View.VISIBLE);
                                rightArrows.setAlpha(1);
                                setRightButtonActive(false);
                                CallActivity.this.rightButtonLine.getLayoutParams().width = 0;
                                CallActivity.this.rightButtonLine.requestLayout();
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {

                        if(!chatOpened){
                            leftButton.setVisibility(View.VISIBLE);
                            rightArrows.setAlpha(1);
                            setRightButtonActive(false);
                            rightButtonLine.getLayoutParams().width = 0;
                            rightButtonLine.requestLayout();
                            Log.i("731my:right:Position:at", "" + rightDragPosition);
                            // Returns the button to its x at touch down rather than to a fixed 0.
                            view.animate().x(rightDragPosition).setDuration(0).start();
                        }
                        return true;
                    }
                }
                // Other actions report the event unhandled.
                return false;
            }
        });
    }
}
