// Stand-in for the Bigo Ads SDK bid of a loaded ad (its price and the win/loss notices).
package sg.bigo.ads.api;

public class Bid {
    private final double price;
    private String result;

    Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        result = "win:" + secondPrice + ":" + secondBidder;
    }

    public void notifyLoss(Double winPrice, String winBidder, int reason) {
        result = "loss:" + winPrice + ":" + winBidder + ":" + reason;
    }

    /** What the ad was told, "win:..." or "loss:...", or null. */
    public String getResult() {
        return result;
    }
}
