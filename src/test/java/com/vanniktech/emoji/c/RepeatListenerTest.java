/*
 * Checks RepeatListener timing against Robolectric's main looper, using a 500 ms initial delay and
 * a 100 ms repeat.
 */
package com.vanniktech.emoji.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RepeatListenerTest {
    /**
     * A field rather than a local so the anonymous listener can increment it.
     */
    int clicks;

    @Test
    public void clicksOnPressThenRepeatsWhileHeldUntilRelease() {
        View view = new View(RuntimeEnvironment.getApplication());
        RepeatListener listener = new RepeatListener(500, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
        // The down event clicks at once, before the looper advances at all.
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, clicks);
        // 499 ms is one short of the initial interval, so no repeat has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, clicks);
        // The extra millisecond reaches 500 ms and fires the first repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, clicks);
        // The next repeat is due 100 ms later, at 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, clicks);
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(view.isPressed());
        // After release a further 1000 ms, room for ten repeats, adds no clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, clicks);
    }
}
