/*
 * Turns a held touch on a view into one click at once, then repeated clicks until release.
 * ACTION_DOWN clicks and schedules repeatClick on the handler initialInterval ms later.
 * repeatClick then reposts itself every repeatInterval ms and clicks again while downView is set.
 * Up, cancel or outside removes the posts tagged with downView, unpresses the view and clears
 * downView.
 */
package com.vanniktech.emoji.c;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class RepeatListener implements View.OnTouchListener {
    private final long initialInterval;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the listener.
     */
    final Handler handler = new Handler();
    final long repeatInterval;
    final View.OnClickListener clickListener;
    /**
     * The view being held, set from down until release; it tags the posted repeats and is passed
     * to each repeated click.
     */
    View downView;

    /**
     * Intervals are uptime milliseconds and zero is allowed; a null listener or a negative
     * interval throws IllegalArgumentException.
     */
    public RepeatListener(long initialInterval, long repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (initialInterval < 0L || repeatInterval < 0L) {
            throw new IllegalArgumentException("negative interval");
        } else {
            this.initialInterval = initialInterval;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a repeat still queued from an earlier press before the new one is
                // scheduled.
                this.handler.removeCallbacks(this.repeatClick);
                // With an initialInterval of 500, the first repeat is due 500 ms after the press.
                this.handler.postAtTime(this.repeatClick, this.downView, SystemClock.uptimeMillis() + this.initialInterval);
                this.downView = view;
                this.downView.setPressed(true);
                // The immediate click means even a short tap clicks once.
                this.clickListener.onClick(view);
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.handler.removeCallbacksAndMessages(this.downView);
                this.downView.setPressed(false);
                // Cleared so that a repeat already running finds nothing held and does not click.
                this.downView = null;
                handled = true;
        }

        // Returning true on down is what keeps the view getting the rest of the gesture; other
        // actions such as move return false.
        return handled;
    }

    // Repeats the click while the view stays pressed
    private final Runnable repeatClick = new Runnable() {
        @Override
        public void run() {
            if (RepeatListener.this.downView != null) {
                // With 500 and 100, clicks land at 0, 500, 600, 700 ms and so on after the press.
                RepeatListener.this.handler.removeCallbacksAndMessages(RepeatListener.this.downView);
                RepeatListener.this.handler.postAtTime(this, RepeatListener.this.downView, SystemClock.uptimeMillis() + RepeatListener.this.repeatInterval);
                RepeatListener.this.clickListener.onClick(RepeatListener.this.downView);
            }
        }
    };
}
