// Stand-in for myTarget (com.my.target.ads): a rewarded ad for one slot. A load answers loaded, or no ad when the
// slot id is 0 or below; a show reports display, click, reward and dismiss; all on the main looper.
package com.my.target.ads;

import android.content.Context;

public class RewardedAd extends FullscreenAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoad() {
        listener.onLoad(this);
    }

    @Override
    void onNoAd(String reason) {
        listener.onNoAd(reason, this);
    }

    @Override
    void showEvents() {
        listener.onDisplay(this);
        // Every show reports a click and a reward by itself, where myTarget reports them only when
        // the user taps or earns it.
        listener.onClick(this);
        listener.onReward(new Reward("default"), this);
        listener.onDismiss(this);
    }
}
