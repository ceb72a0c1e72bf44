/*
 * Renders an action button as an ImageView that tints itself with one color while pressed and
 * another while focused, and reports which SwrveActionType it carries. Each overridden entry point
 * (draw, getType, onFocusChanged, onTouchEvent) first asks DexBridge.isSDKEnabled. When that
 * returns false, the method falls back to a plain or neutral result. Otherwise it runs the
 * matching safedk_ method between StartTimeStats startMeasure and stopMeasure calls. The safedk_
 * methods hold the actual behaviour and read the color fields on each touch or focus change.
 */
package com.swrve.sdk.messaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.swrve.sdk.messaging.SwrveActionType;

/**
 * Represents a clickable image that will perform some action.
 */
public class SwrveButtonView extends ImageView {

    /**
     * Action reported by getType; stays null if the private constructor returns early.
     */
    private SwrveActionType type;
    /**
     * Color applied as a tint on ACTION_DOWN; public, so a change takes effect at the next press.
     */
    public int clickColor;
    /**
     * Color applied as a tint when the view gains focus; read on each focus change.
     */
    public int focusColor;

    /**
     * Does the real setup; the StartTimeStats parameter only gives it a signature distinct from
     * the public constructor. When startMeasureIfSDKEnabled returns false, it returns before
     * storing the action or colors and before enabling focus, leaving type null and both colors 0.
     */
    private SwrveButtonView(Context context, SwrveActionType actionType, int focus, int click, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;-><init>(Landroid/content/Context;Lcom/swrve/sdk/messaging/SwrveActionType;II)V");

        if (!DexBridge.startMeasureIfSDKEnabled("com.swrve|Lcom/swrve/sdk/messaging/view/SwrveButtonView;-><init>(Landroid/content/Context;Lcom/swrve/sdk/messaging/SwrveActionType;II)V")) {
            return;
        }

        this.type = actionType;
        this.focusColor = focus;
        this.clickColor = click;

        // Set this on so button views get focused when att on screen
        setFocusable(true);
    }

    /**
     * Delegates to the private constructor, then stops the constructor measurement; stopMeasure
     * runs even when the private constructor took its early return.
     */
    public SwrveButtonView(Context context, SwrveActionType actionType, int focus, int click) {
        this(context, actionType, focus, click, StartTimeStats.getInstance());
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;-><init>(Landroid/content/Context;Lcom/swrve/sdk/messaging/SwrveActionType;II)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveButtonView;-><init>(Landroid/content/Context;Lcom/swrve/sdk/messaging/SwrveActionType;II)V");
    }

    public void safedk_SwrveButtonView_draw_8cca39197df2bbee2d1b25bab7b95c62(Canvas canvas) {
        super.draw(canvas);
    }

    public SwrveActionType safedk_SwrveButtonView_getType_2d73fd257386879c402c8ca2c9f3b042() {
        return this.type;
    }

    /**
     * Returns whatever ImageView's handling returns, so click handling is unaffected and the tint
     * is purely visual.
     */
    public boolean safedk_SwrveButtonView_onTouchEvent_b0e0869efe52017d90cc67e4874ca31d(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setColorFilter with a single color tints using SRC_ATOP, so transparent parts of
                // the image stay transparent.
                this.setColorFilter(clickColor);
                // Forces a redraw so the pressed tint shows at once rather than at the next
                // unrelated redraw.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clears the single shared filter, which also removes a focus tint set in
                // onFocusChanged.
                clearColorFilter();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    protected void safedk_SwrveButtonView_onFocusChanged_90423dafda17b33af6547848281a48c5(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Super runs first so the view's focus state is updated before the tint changes.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setColorFilter(focusColor);
        } else {
            clearColorFilter();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;->draw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            super.draw(canvas);
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.swrve", "Lcom/swrve/sdk/messaging/view/SwrveButtonView;->draw(Landroid/graphics/Canvas;)V");
        safedk_SwrveButtonView_draw_8cca39197df2bbee2d1b25bab7b95c62(canvas);
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveButtonView;->draw(Landroid/graphics/Canvas;)V");
    }

    /**
     * Returns the type of action that will be performed when this button is clicked.
     *
     * @return button action
     */
    public SwrveActionType getType() {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;->getType()Lcom/swrve/sdk/messaging/SwrveActionType;");
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            // When disabled, the result comes from DexBridge.generateEmptyObject rather than the
            // stored field.
            return (SwrveActionType) DexBridge.generateEmptyObject("Lcom/swrve/sdk/messaging/SwrveActionType;");
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.swrve", "Lcom/swrve/sdk/messaging/view/SwrveButtonView;->getType()Lcom/swrve/sdk/messaging/SwrveActionType;");
        SwrveActionType swrveActionType = safedk_SwrveButtonView_getType_2d73fd257386879c402c8ca2c9f3b042();
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveButtonView;->getType()Lcom/swrve/sdk/messaging/SwrveActionType;");
        return swrveActionType;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onFocusChanged(ZILandroid/graphics/Rect;)V");
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.swrve", "Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onFocusChanged(ZILandroid/graphics/Rect;)V");
        safedk_SwrveButtonView_onFocusChanged_90423dafda17b33af6547848281a48c5(gainFocus, direction, previouslyFocusedRect);
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onFocusChanged(ZILandroid/graphics/Rect;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, the view measures as 0 by 0 and takes no space in the layout; otherwise
        // ImageView sizes it from its drawable and specs.
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        // When disabled, ImageView still sees the event, but false is returned, so this view does
        // not claim the gesture and later events of it go elsewhere.
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            super.onTouchEvent(event);
            return false;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.swrve", "Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean onTouchEvent = safedk_SwrveButtonView_onTouchEvent_b0e0869efe52017d90cc67e4874ca31d(event);
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveButtonView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return onTouchEvent;
    }
}
