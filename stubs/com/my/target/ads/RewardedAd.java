// Stand-in for myTarget (com.my.target.ads): a rewarded ad for one slot. A load answers loaded, or no ad when the
// slot id is 0 or below; a show reports display, click, reward and dismiss; all on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private final int slotId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedAdListener listener;
    private boolean loaded;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public String getAdSource() {
        return "myTarget";
    }

    public void load() {
        main.post(() -> {
            loaded = slotId > 0;
            if (loaded) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            listener.onDisplay(this);
            listener.onClick(this);
            listener.onReward(new Reward("default"), this);
            listener.onDismiss(this);
        });
    }

    public void dismiss() {
        loaded = false;
    }
}
