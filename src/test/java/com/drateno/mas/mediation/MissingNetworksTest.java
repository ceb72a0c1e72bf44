package com.drateno.mas.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.mas.MasTestSupport;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAd;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.drateno.mas.reward.Yodo1MasRewardAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AppLovin MAX, Meta, Fyber, myTarget, Pangle and Unity Ads: each inits from Unity's start with
 * an app key that configures only that network, then serves one format through the public ad class.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingNetworksTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
    }

    @Test
    public void appLovinMaxServesRewardedVideo() throws Exception {
        initWith("hlr-mas-applovin-key", "APPLOVIN");
        assertEquals(Arrays.asList("opened", "earned", "closed"), showReward());
    }

    @Test
    public void metaServesRewardedVideoAfterAFailedPlacementAndOpensOnce() throws Exception {
        initWith("hlr-mas-facebook-key", "facebook");
        assertEquals(Arrays.asList("opened", "earned", "closed"), showReward());
    }

    @Test
    public void fyberServesRewardedVideo() throws Exception {
        initWith("hlr-mas-fyber-key", "fyber");
        assertEquals(Arrays.asList("opened", "earned", "closed"), showReward());
    }

    @Test
    public void myTargetServesInterstitial() throws Exception {
        initWith("hlr-mas-mytarget-key", "mytarget");
        assertEquals(Arrays.asList("opened", "closed"), showInterstitial());
    }

    @Test
    public void pangleServesRewardedVideo() throws Exception {
        initWith("hlr-mas-pangle-key", "pangle");
        assertEquals(Arrays.asList("opened", "earned", "closed"), showReward());
    }

    @Test
    public void unityAdsServesRewardedVideo() throws Exception {
        initWith("hlr-mas-unityads-key", "unityads");
        assertEquals(Arrays.asList("opened", "earned", "closed"), showReward());
    }

    @Test
    public void aNetworkThatRefusesItsAppIdIsNotStarted() throws Exception {
        JSONObject result = new JSONObject(MasTestSupport.initFromUnity(activity, "hlr-mas-refused-key"));

        assertFalse(result.getBoolean("success"));
        assertFalse(Yodo1MasHelper.getInstance().getAdapter("unityads").isInitSDK());
    }

    private void initWith(String appKey, String advertCode) throws Exception {
        assertTrue(new JSONObject(MasTestSupport.initFromUnity(activity, appKey)).getBoolean("success"));
        assertTrue(Yodo1MasHelper.getInstance().getAdapter(advertCode).isInitSDK());
    }

    private List<String> showReward() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasRewardAd ad = Yodo1MasRewardAd.getInstance();
        ad.setAdListener(new Yodo1MasRewardAdListener() {
            public void onRewardAdLoaded(Yodo1MasRewardAd ad) { }
            public void onRewardAdFailedToLoad(Yodo1MasRewardAd ad, Yodo1MasError error) { events.add("failed " + error.getCode()); }
            public void onRewardAdOpened(Yodo1MasRewardAd ad) { events.add("opened"); }
            public void onRewardAdFailedToOpen(Yodo1MasRewardAd ad, Yodo1MasError error) { events.add("not opened " + error.getCode()); }
            public void onRewardAdClosed(Yodo1MasRewardAd ad) { events.add("closed"); }
            public void onRewardAdEarned(Yodo1MasRewardAd ad) { events.add("earned"); }
        });
        // MAS may already have loaded it after init; loadAd then keeps that ad.
        ad.loadAd(activity);
        MasTestSupport.await(ad::isLoaded);
        assertTrue(ad.isLoaded());
        ad.showAd(activity);
        MasTestSupport.await(() -> events.contains("closed"));
        return events;
    }

    private List<String> showInterstitial() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasInterstitialAd ad = Yodo1MasInterstitialAd.getInstance();
        ad.setAdListener(new Yodo1MasInterstitialAdListener() {
            public void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad) { }
            public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, Yodo1MasError error) { events.add("failed " + error.getCode()); }
            public void onInterstitialAdOpened(Yodo1MasInterstitialAd ad) { events.add("opened"); }
            public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, Yodo1MasError error) { events.add("not opened " + error.getCode()); }
            public void onInterstitialAdClosed(Yodo1MasInterstitialAd ad) { events.add("closed"); }
        });
        // MAS may already have loaded it after init; loadAd then keeps that ad.
        ad.loadAd(activity);
        MasTestSupport.await(ad::isLoaded);
        assertTrue(ad.isLoaded());
        ad.showAd(activity);
        MasTestSupport.await(() -> events.contains("closed"));
        return events;
    }
}
