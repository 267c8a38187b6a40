/*
 * Adds no layout behavior beyond RelativeLayout, only a static helper that converts dp to pixels.
 */
package in.co.selnevo.chatbubblesdemo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bubble of a message row.
 */
public class ChatLayout extends RelativeLayout {

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales by the display density with no rounding. For example, 8dp at density 2.0 gives 16.0
     * pixels.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
