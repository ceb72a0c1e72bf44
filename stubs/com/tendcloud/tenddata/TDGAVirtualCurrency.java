// Stand-in for TalkingData Game Analytics (4.0.x): charges of real money for game currency and currency rewards. It
// keeps each charge request by order id (marked paid on onChargeSuccess), where a test can read it, and each reward.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TDGAVirtualCurrency {

    public static final class Charge {
        public final String orderId;
        public final String iapId;
        public final double currencyAmount;
        public final String currencyType;
        public final double virtualCurrencyAmount;
        public final String paymentType;
        public boolean paid;

        Charge(String orderId, String iapId, double currencyAmount, String currencyType,
               double virtualCurrencyAmount, String paymentType) {
            this.orderId = orderId;
            this.iapId = iapId;
            this.currencyAmount = currencyAmount;
            this.currencyType = currencyType;
            this.virtualCurrencyAmount = virtualCurrencyAmount;
            this.paymentType = paymentType;
        }
    }

    public record Reward(double virtualCurrencyAmount, String reason) {
    }

    private static final Map<String, Charge> charges = new LinkedHashMap<>();
    private static final List<Reward> rewards = new ArrayList<>();

    public static synchronized void onChargeRequest(String orderId, String iapId, double currencyAmount,
            String currencyType, double virtualCurrencyAmount, String paymentType) {
        charges.put(orderId, new Charge(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount,
                paymentType));
    }

    /** Marks the requested charge with that order id paid; an unknown order id is not kept. */
    public static synchronized void onChargeSuccess(String orderId) {
        Charge charge = charges.get(orderId);
        if (charge != null) {
            charge.paid = true;
        }
    }

    public static synchronized void onReward(double virtualCurrencyAmount, String reason) {
        rewards.add(new Reward(virtualCurrencyAmount, reason));
    }

    public static synchronized Charge getCharge(String orderId) {
        return charges.get(orderId);
    }
}
