package com.drateno.mas.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.drateno.mas.MasTestSupport;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAd;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdListener;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.ads.api.Bid;

/**
 * Each network present in the tree, started by MAS init from Unity with only that network in the
 * config, serves one of its formats through Unity's show call.
 */
@RunWith(RobolectricTestRunner.class)
public class MasNetworksPresentTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
    }

    private void init(String appKey, String network) throws Exception {
        assertTrue(new JSONObject(MasTestSupport.initFromUnity(activity, appKey)).getBoolean("success"));
        assertTrue(network, Yodo1MasHelper.getInstance().getAdapter(network).isInitSDK());
    }

    /** Shows the loaded rewarded video and returns the codes Unity got for it. */
    private List<Integer> showVideo() throws Exception {
        MasTestSupport.await(UnityYodo1Mas::videoIsReady);
        assertTrue(UnityYodo1Mas.videoIsReady());
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showVideo("ad", "video");
        return codesAfter(1003);
    }

    private List<Integer> showInterstitial() throws Exception {
        MasTestSupport.await(UnityYodo1Mas::interstitialIsReady);
        assertTrue(UnityYodo1Mas.interstitialIsReady());
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showInterstitial("ad", "interstitial");
        return codesAfter(1002);
    }

    private static List<Integer> codesAfter(int resultType) throws Exception {
        MasTestSupport.await(() -> UnityPlayer.getMessages().size() >= 2);
        List<Integer> codes = new ArrayList<>();
        for (String[] message : UnityPlayer.getMessages()) {
            JSONObject json = new JSONObject(message[2]);
            if (json.optInt("resulType") == resultType) {
                codes.add(json.getInt("code"));
            }
        }
        return codes;
    }

    @Test
    public void bigoRewardedVideo() throws Exception {
        init("hlr-mas-bigo-key", "bigo");
        // shown, then closed with the reward earned
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void bigoNativeAdFromItsNextPlacement() throws Exception {
        init("hlr-mas-bigo-key", "bigo");
        MasTestSupport.await(UnityYodo1Mas::nativeIsReady);
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showNativeAd("DratenoMas", 0f, 0f, 300f, 250f, "onNative");
        MasTestSupport.idle();

        assertEquals("{\"resulType\":1005,\"code\":4}", MasTestSupport.lastMessage("onNative"));
    }

    @Test
    public void bigoAppOpenAd() throws Exception {
        init("hlr-mas-bigo-key", "bigo");
        List<String> events = new ArrayList<>();
        Yodo1MasAppOpenAd ad = Yodo1MasAppOpenAd.getInstance();
        ad.setAdListener(new Yodo1MasAppOpenAdListener() {
            public void onAppOpenAdLoaded(Yodo1MasAppOpenAd ad) {
                events.add("loaded");
            }

            public void onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
                events.add("load failed");
            }

            public void onAppOpenAdOpened(Yodo1MasAppOpenAd ad) {
                events.add("opened");
            }

            public void onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
                events.add("open failed");
            }

            public void onAppOpenAdClosed(Yodo1MasAppOpenAd ad) {
                events.add("closed");
            }
        });
        try {
            ad.loadAd(activity);
            MasTestSupport.await(ad::isLoaded);
            ad.showAd(activity);
            MasTestSupport.await(() -> events.contains("closed"));
            assertEquals(List.of("loaded", "opened", "closed"), events);
        } finally {
            ad.setAdListener(null);
            ad.destroy();
        }
    }

    @Test
    public void inMobiInterstitial() throws Exception {
        init("hlr-mas-inmobi-key", "inmobi");
        assertEquals(List.of(4, 0), showInterstitial());
    }

    @Test
    public void ironSourceMaxRewardedVideo() throws Exception {
        init("hlr-mas-ironsource-key", "IRONSOURCE");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void vungleInterstitial() throws Exception {
        init("hlr-mas-vungle-key", "vungle");
        assertEquals(List.of(4, 0), showInterstitial());
    }

    @Test
    public void yandexRewardedVideoAfterAPlacementWithoutFill() throws Exception {
        init("hlr-mas-yandex-key", "yandex");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void mintegralRewardedVideo() throws Exception {
        init("hlr-mas-mintegral-key", "mintegral");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void topOnHyperbidInterstitial() throws Exception {
        init("hlr-mas-topon-key", "TOPON_HYPERBID");
        assertEquals(List.of(4, 0), showInterstitial());
    }

    @Test
    public void tradPlusRewardedVideo() throws Exception {
        init("hlr-mas-tradplus-key", "tradplus");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void placeholderNetworksStartWithoutAds() throws Exception {
        long start = SystemClock.uptimeMillis(); // the clock of the main looper, where init's time limit runs
        init("hlr-mas-placeholders-key", "bidmachine");
        for (String network : new String[]{"kidoz", "moloco", "yso"}) {
            assertTrue(network, Yodo1MasHelper.getInstance().getAdapter(network).isInitSDK());
        }
        // every network answered, so init did not wait for the networks' time limit
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        assertFalse(UnityYodo1Mas.videoIsReady());
    }

    @Test
    public void biddingNetworksTakePartByPrice() throws Exception {
        Bid.getNotices().clear();
        init("hlr-mas-bidding-key", "bigo");
        // Bigo bids 9.5 and 3.5, TradPlus 6.0, Yandex's waterfall placement is worth 2.0
        assertEquals(List.of(4, 1), showVideo());
        assertTrue(Bid.getNotices().toString(), Bid.getNotices().contains("bigo-reward-high@9.5 win:6.0:tradplus"));
        assertTrue(Bid.getNotices().toString(), Bid.getNotices().contains("bigo-reward-low@3.5 loss:9.5:bigo:102"));
    }
}
