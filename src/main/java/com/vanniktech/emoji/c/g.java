package com.vanniktech.emoji.c;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class g implements View.OnTouchListener {
    private final long e;
    final android.os.Handler c = new android.os.Handler();
    final long a;
    final View.OnClickListener b;
    View d;

    public g(long initialInterval, long repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (initialInterval < 0L || repeatInterval < 0L) {
            throw new IllegalArgumentException("negative interval");
        } else {
            this.e = initialInterval;
            this.a = repeatInterval;
            this.b = clickListener;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        switch(event.getAction()) {
            case 0:
                this.c.removeCallbacks(this.f);
                this.c.postAtTime(this.f, this.d, SystemClock.uptimeMillis() + this.e);
                this.d = view;
                this.d.setPressed(true);
                this.b.onClick(view);
                handled = true;
                break;
            case 1:
            case 3:
            case 4:
                this.c.removeCallbacksAndMessages(this.d);
                this.d.setPressed(false);
                this.d = null;
                handled = true;
        }

        return handled;
    }

    // Repeats the click while the view stays pressed
    private final Runnable f = new Runnable() {
        @Override
        public void run() {
            if (g.this.d != null) {
                g.this.c.removeCallbacksAndMessages(g.this.d);
                g.this.c.postAtTime(this, g.this.d, SystemClock.uptimeMillis() + g.this.a);
                g.this.b.onClick(g.this.d);
            }
        }
    };
}
