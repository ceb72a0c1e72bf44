// Stand-in for TalkingData Game Analytics (4.0.x): items bought with and used from game currency are kept; the
// purchases where a test can read them.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAItem {

    public record Purchase(String item, int number, double price) {
    }

    public record Use(String item, int number) {
    }

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<Use> uses = new ArrayList<>();

    public static synchronized void onPurchase(String item, int number, double price) {
        purchases.add(new Purchase(item, number, price));
    }

    public static synchronized void onUse(String item, int number) {
        uses.add(new Use(item, number));
    }

    public static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }
}
