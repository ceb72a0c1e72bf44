// Stand-in for the Yandex Mobile Ads SDK reward (com.yandex.mobile.ads.rewarded.Reward).
package com.yandex.mobile.ads.rewarded;

public class Reward {
    private final int amount;
    private final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
