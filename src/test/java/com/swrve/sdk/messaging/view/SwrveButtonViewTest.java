/*
 * Checks that a SwrveButtonView built with two colours tints itself with an SRC_ATOP filter of the
 * second colour while pressed and of the first while focused. It also checks that the button drops
 * the filter when the touch ends or focus leaves.
 */
package com.swrve.sdk.messaging.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.swrve.sdk.messaging.SwrveActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwrveButtonViewTest {

    @Test
    public void tintsWhilePressedAndWhileFocused() {
        // Type Custom, then BLUE, the colour expected on focus, and RED, the colour expected on
        // press.
        SwrveButtonView button = new SwrveButtonView(RuntimeEnvironment.getApplication(), SwrveActionType.Custom,
                Color.BLUE, Color.RED);
        assertEquals(SwrveActionType.Custom, button.getType());

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state;
        // onTouchEvent is called directly, without dispatch.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The comparison relies on PorterDuffColorFilter being equal by colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(button.getColorFilter());

        // onFocusChanged is called directly, with no previous focus rectangle.
        button.onFocusChanged(true, View.FOCUS_DOWN, null);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        button.onFocusChanged(false, View.FOCUS_DOWN, null);
        assertNull(button.getColorFilter());
    }
}
