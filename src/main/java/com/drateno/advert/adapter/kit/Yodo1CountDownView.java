/*
 * A TextView that shows a whole number of seconds and, once started, lowers it by one each second
 * until it reaches 0. setCountdownTime sets and shows the start value, and startCountDown
 * schedules the ticks on the view's own message queue.
 */
package com.drateno.advert.adapter.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the seconds left of the video and counts them down once started.
 */
public class Yodo1CountDownView extends TextView {

    private int seconds;

    /**
     * Each run takes one off, shows it, then reposts itself only while above 0: from 3 the view
     * shows 2, 1, 0 at one-second steps and stops. At 0 or below a run changes nothing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                setText(String.valueOf(seconds));
                if (seconds > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public Yodo1CountDownView(Context context) {
        super(context);
    }

    public Yodo1CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(int seconds) {
        this.seconds = seconds;
        setText(String.valueOf(seconds));
    }

    public void startCountDown() {
        // A pending tick is dropped first, so calling this twice does not count two steps per
        // second.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }
}
