// Stand-in for myTarget (com.my.target.ads): a banner view. A load answers loaded, or no ad when the slot id is 0 or
// below, on the main looper; a loaded banner reports shown once it is in a window.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private MyTargetViewListener listener;
    private int slotId;
    private boolean loaded;
    private boolean destroyed;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public String getAdSource() {
        return "myTarget";
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            // Only a slot id of 0 or below gives no ad; any other slot always loads, where
            // myTarget asks its servers.
            if (slotId <= 0) {
                listener.onNoAd("No ad", this);
                return;
            }
            loaded = true;
            listener.onLoad(this);
            if (isAttachedToWindow()) listener.onShow(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !destroyed) listener.onShow(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
