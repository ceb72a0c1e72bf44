/*
 * Starts MAS through MasTestSupport with an app key whose config names one network, then drives
 * one ad format through the Unity bridge and compares the event codes Unity received. setUp builds
 * a fresh MAS and activity for each test, so adapter and ad state do not carry from one network to
 * the next. showVideo and showInterstitial return the codes of the show and close events in order:
 * 4 for shown, then 1 or 0 for a close with or without reward. The last two tests check that
 * networks without ads still finish init quickly, and that bid prices decide which bidding
 * placement wins.
 */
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

    @Test
    public void bigoRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-bigo-key", "bigo");
        // shown, then closed with the reward earned
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void bigoNativeAdFromItsNextPlacement() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-bigo-key", "bigo");
        // The native ad must be ready before showNativeAd is called, and earlier messages are
        // cleared so lastMessage can only return the show's answer.
        MasTestSupport.await(UnityYodo1Mas::nativeIsReady);
        UnityPlayer.clearMessages();
        UnityYodo1Mas.showNativeAd("DratenoMas", 0f, 0f, 300f, 250f, "onNative");
        MasTestSupport.idle();

        // Code 4 marks the ad as shown, as for video; only the result type differs from the
        // video's 1003.
        assertEquals("{\"resulType\":1005,\"code\":4}", MasTestSupport.lastMessage("onNative"));
    }

    @Test
    public void bigoAppOpenAd() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-bigo-key", "bigo");
        // Events are stored in call order, so the final assertion checks their sequence as well as
        // their presence.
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
        // Yodo1MasAppOpenAd comes from getInstance, so the listener is cleared and the ad
        // destroyed in finally; otherwise a failed assertion would leave this test's listener on
        // the shared instance.
        try {
            ad.loadAd(activity);
            // showAd is called only once isLoaded is true, and the test then waits for the close,
            // because both events arrive asynchronously.
            MasTestSupport.await(ad::isLoaded);
            ad.showAd(activity);
            MasTestSupport.await(() -> events.contains("closed"));
            // A load failure or an open failure would appear in the list and break the exact
            // match.
            assertEquals(List.of("loaded", "opened", "closed"), events);
        } finally {
            ad.setAdListener(null);
            ad.destroy();
        }
    }

    @Test
    public void inMobiInterstitial() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-inmobi-key", "inmobi");
        assertEquals(List.of(4, 0), MasTestSupport.showInterstitial());
    }

    @Test
    public void ironSourceMaxRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-ironsource-key", "IRONSOURCE");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void vungleInterstitial() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-vungle-key", "vungle");
        assertEquals(List.of(4, 0), MasTestSupport.showInterstitial());
    }

    @Test
    public void yandexRewardedVideoAfterAPlacementWithoutFill() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-yandex-key", "yandex");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void mintegralRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-mintegral-key", "mintegral");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void topOnHyperbidInterstitial() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-topon-key", "TOPON_HYPERBID");
        assertEquals(List.of(4, 0), MasTestSupport.showInterstitial());
    }

    @Test
    public void tradPlusRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-tradplus-key", "tradplus");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void placeholderNetworksStartWithoutAds() throws Exception {
        long start = SystemClock.uptimeMillis(); // the clock of the main looper, where init's time limit runs
        MasTestSupport.initNetwork(activity, "hlr-mas-placeholders-key", "bidmachine");
        // After init with the placeholders key, each adapter named here must report its SDK as
        // started, even though none of them serves ads.
        for (String network : new String[]{"kidoz", "moloco", "yso"}) {
            assertTrue(network, Yodo1MasHelper.getInstance().getAdapter(network).isInitSDK());
        }
        // every network answered, so init did not wait for the networks' time limit
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        // None of these networks supplies a rewarded video, so the video never becomes ready.
        assertFalse(UnityYodo1Mas.videoIsReady());
    }

    @Test
    public void biddingNetworksTakePartByPrice() throws Exception {
        // Bid.getNotices is static, so it is cleared first and the checks below see only the
        // notices from this init.
        Bid.getNotices().clear();
        MasTestSupport.initNetwork(activity, "hlr-mas-bidding-key", "bigo");
        // Bigo bids 9.5 and 3.5, TradPlus 6.0, Yandex's waterfall placement is worth 2.0
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
        // The prices rank 9.5, 6.0, 3.5 and 2.0. The 9.5 bid wins and is told the next price, 6.0
        // from tradplus. The 3.5 bid loses to bigo's 9.5, and its notice ends with code 102.
        assertTrue(Bid.getNotices().toString(), Bid.getNotices().contains("bigo-reward-high@9.5 win:6.0:tradplus"));
        assertTrue(Bid.getNotices().toString(), Bid.getNotices().contains("bigo-reward-low@3.5 loss:9.5:bigo:102"));
    }
}
