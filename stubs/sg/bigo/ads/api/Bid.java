// Stand-in for the Bigo Ads SDK bid of a loaded ad: its price and the win/loss notices, which it keeps
// (getNotices) where a test can read them.
package sg.bigo.ads.api;

import java.util.ArrayList;
import java.util.List;

public class Bid {
    private static final List<String> notices = new ArrayList<>();
    private final String slotId;
    private final double price;

    Bid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Only appended to a static list all bids share; the SDK reports these notices to its server.
     */
    public void notifyWin(Double secondPrice, String secondBidder) {
        notices.add(slotId + " win:" + secondPrice + ":" + secondBidder);
    }

    public void notifyLoss(Double winPrice, String winBidder, int reason) {
        notices.add(slotId + " loss:" + winPrice + ":" + winBidder + ":" + reason);
    }

    /** Every notice so far, "<slot> win:<second price>:<second bidder>" or "<slot> loss:<win price>:<winner>:<reason>". */
    public static List<String> getNotices() {
        return notices;
    }
}
