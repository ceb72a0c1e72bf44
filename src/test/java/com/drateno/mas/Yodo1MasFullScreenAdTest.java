/*
 * Drives the full-screen ad formats (rewarded video, interstitial, app-open and rewarded
 * interstitial) through the same calls a Unity game makes, then checks the callbacks that come
 * back. Each test starts from MasTestSupport.freshMas and initialises with an app key whose config
 * decides which networks fill. It then waits for a condition and compares either the messages
 * recorded by UnityPlayer or the events gathered by a recording listener. Ad objects from
 * getInstance are shared, so listeners set on them are replaced or cleared inside the test. One
 * test sorts waterfall ad ids directly and needs no SDK setup.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.mas.appopenad.Yodo1MasAppOpenAd;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdListener;
import com.drateno.mas.appopenad.ui.Yodo1MasAppOpenContainerActivity;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reportad.Yodo1MasAdRecord;
import com.drateno.mas.reportad.Yodo1MasAdReportHelper;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAd;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdListener;
import com.drateno.stub.backend.MasExtraService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasFullScreenAdTest {

    /**
     * Activity returned by freshMas in setUp; every init, load and show in the class runs against
     * it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
    }

    /**
     * Returns the payloads (third element) of the recorded Unity messages whose second element
     * equals method, in the order they were sent. With no match the list is empty, which lets the
     * await conditions below count arrivals.
     */
    private List<String> messages(String method) {
        List<String> list = new ArrayList<>();
        for (String[] message : UnityPlayer.getMessages()) {
            if (message[1].equals(method)) {
                list.add(message[2]);
            }
        }
        return list;
    }

    /**
     * Shared setup for the app-open tests: init with the default key, attach a listener that
     * appends to events, load, and return once isLoaded holds, so events already begins with the
     * load callback.
     */
    private Yodo1MasAppOpenAd loadedAppOpenAd(List<String> events) throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        Yodo1MasAppOpenAd ad = Yodo1MasAppOpenAd.getInstance();
        ad.setAdListener(new RecordingAppOpenListener(events));
        ad.loadAd(activity);
        MasTestSupport.await(ad::isLoaded);
        return ad;
    }

    @Test
    public void rewardedVideoReportsShownThenClosedWithTheReward() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        MasTestSupport.await(UnityYodo1Mas::videoIsReady);
        assertTrue(UnityYodo1Mas.videoIsReady());

        UnityYodo1Mas.showVideo("GameAds", "OnVideo");
        // Waits for two messages because the show and the close arrive as separate callbacks.
        MasTestSupport.await(() -> messages("OnVideo").size() >= 2);

        // Exactly two messages in this order; a missing or repeated callback changes the list
        // string and fails the test.
        assertEquals("[{\"resulType\":1003,\"code\":4}, {\"resulType\":1003,\"code\":1}]", messages("OnVideo").toString());
        // The shown ad does not stay ready after it closes.
        assertFalse(UnityYodo1Mas.videoIsReady());
        // the shown ad is one a user can report
        List<Yodo1MasAdRecord> records = Yodo1MasAdReportHelper.getInstance().getRecords();
        // Only the newest record is checked, so earlier entries in the list do not affect the
        // test.
        assertEquals(Yodo1Mas.AdType.Reward.getValue(), records.get(records.size() - 1).mas_ad_type);
    }

    @Test
    public void rewardedVideoFallsBackToTheNextNetworkOnALoadErrorAndTheHighestPriceWins() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        List<String> paid = new ArrayList<>();
        // The revenue listener records which placement paid; only the ad that was actually shown
        // should appear.
        Yodo1MasRewardAd.getInstance().setAdRevenueListener((ad, value) -> paid.add(value.getNetworkPlacement()));

        MasTestSupport.showVideo();
        // Cleared straight after the show because the reward ad comes from getInstance and would
        // otherwise keep writing into this test's list.
        Yodo1MasRewardAd.getInstance().setAdRevenueListener(null);

        // the 12.0 placement of the AdMob MAX network had no fill, the next network's 8.0 placement loaded and beat
        // the 5.0 bidder
        assertEquals("[admob-reward-high]", paid.toString());
    }

    @Test
    public void theInitConfigSwitchesOnTheConnectivityCheckOfAdRequests() throws Exception {
        // The page count is taken before init so the check looks only at pages opened by this
        // init, whatever earlier tests left in the counter.
        int opened = MasExtraService.pagesOpened();
        // the config of this app key has ad_request_v2_track_enable; its interstitial loads at init
        MasTestSupport.initFromUnity(activity, "hlr-mas-inmobi-key");
        MasTestSupport.await(() -> MasExtraService.pagesOpened() > opened);

        // Repeats the awaited condition so the test fails here if the wait ends without it.
        assertTrue(MasExtraService.pagesOpened() > opened);
    }

    @Test
    public void interstitialReportsShownAndClosedThenPacingRefusesTheNext() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        // The ad must be ready before the show, otherwise the show reports a failure instead, as
        // showingWithNothingLoadedReportsTheFailure checks.
        MasTestSupport.await(UnityYodo1Mas::interstitialIsReady);

        // The third argument is a JSON extra naming the placement; the second show below leaves it
        // out.
        UnityYodo1Mas.showInterstitial("GameAds", "OnInterstitial", "{\"placement\":\"level_end\"}");
        MasTestSupport.await(() -> messages("OnInterstitial").size() >= 2);
        // Two messages in order: the shown one, then the close.
        assertEquals("[{\"resulType\":1002,\"code\":4}, {\"resulType\":1002,\"code\":0}]", messages("OnInterstitial").toString());

        // the reload after the close is refused: the config paces interstitials 60 s apart
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(UnityYodo1Mas.interstitialIsReady());
        UnityYodo1Mas.showInterstitial("GameAds", "OnInterstitial");
        // The refused show appends a third message, index 2, after the two from the first show.
        assertEquals("{\"resulType\":1002,\"code\":-1}", messages("OnInterstitial").get(2));
    }

    @Test
    public void showingWithNothingLoadedReportsTheFailure() throws Exception {
        // This key's config leaves nothing that can fill; idle runs the pending work so the load
        // attempts are over before the shows.
        MasTestSupport.initFromUnity(activity, "hlr-mas-fail-key");
        MasTestSupport.idle();

        UnityYodo1Mas.showVideo("GameAds", "OnVideo");
        UnityYodo1Mas.showInterstitial("GameAds", "OnInterstitial");

        // Asserted right after the show calls with no wait, so each show reports its failure
        // before it returns, and exactly once per call.
        assertEquals("[{\"resulType\":1003,\"code\":-1}]", messages("OnVideo").toString());
        assertEquals("[{\"resulType\":1002,\"code\":-1}]", messages("OnInterstitial").toString());
    }

    @Test
    public void appOpenAdLoadsTheHigherPricedBidderAndShows() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasAppOpenAd ad = loadedAppOpenAd(events);
        ad.showAd(activity);
        // Waits for the close so that both opened and closed are in the list.
        MasTestSupport.await(() -> events.contains("closed"));

        assertEquals("[loaded, opened, closed]", events.toString());
        // The ad that was shown came from the gam_google adapter, which the test name calls the
        // higher-priced bidder.
        assertEquals("gam_google", ad.getCurrentAppOpenAdapter().advertCode);
    }

    @Test
    public void waterfallPutsAppLovinAndAdMobFirstThenTheHigherPrice() {
        List<Yodo1MasAdapterBase.AdId> adIds = new ArrayList<>();
        // Worked case: the upper-case ADMOB and APPLOVIN ids come first, ordered by price 12, 5,
        // 3. The rest, lower-case admob included, follow by price 9, 8, 1. The name match is
        // case-sensitive, so admob8 is not lifted into the first group.
        String[][] given = {{"admob", "8"}, {"ADMOB", "5"}, {"bigo", "9"}, {"APPLOVIN", "3"}, {"ADMOB", "12"}, {"fyber", "1"}};
        for (String[] networkAndPrice : given) {
            Yodo1MasNetworkPlacement placement = new Yodo1MasNetworkPlacement();
            placement.price = Double.parseDouble(networkAndPrice[1]);
            // Each id is the network plus its price, such as ADMOB12, so the sorted order can be
            // read back from the ids alone.
            adIds.add(new Yodo1MasAdapterBase.AdId(networkAndPrice[0], networkAndPrice[0] + networkAndPrice[1], placement));
        }
        // Relies only on AdId's own ordering; no SDK init is needed for this test.
        Collections.sort(adIds);

        List<String> order = new ArrayList<>();
        for (Yodo1MasAdapterBase.AdId adId : adIds) {
            order.add(adId.adId);
        }
        assertEquals("[ADMOB12, ADMOB5, APPLOVIN3, bigo9, admob8, fyber1]", order.toString());
    }

    @Test
    public void loadAndShowOnAnAlreadyLoadedAdShowsIt() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasAppOpenAd ad = loadedAppOpenAd(events);
        // On an ad that is already loaded, loadAndShowAd goes straight to showing: the list holds
        // one loaded event, so no second load callback occurs.
        ad.loadAndShowAd(activity);
        MasTestSupport.await(() -> events.contains("closed"));

        assertEquals("[loaded, opened, closed]", events.toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void appOpenAdOutsideGooglePlayShowsOverItsContainerActivity() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasAppOpenAd ad = loadedAppOpenAd(events);

        ad.showAd(activity);
        // The show starts the container activity instead of drawing over activity; Robolectric
        // records the started intent but does not launch it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yodo1MasAppOpenContainerActivity.class.getName(), intent.getComponent().getClassName());
        // Builds and sets up the container from that intent so its lifecycle runs and the ad can
        // show over it.
        Activity container = Robolectric.buildActivity(Yodo1MasAppOpenContainerActivity.class, intent).setup().get();
        MasTestSupport.await(() -> events.contains("closed"));

        assertEquals("[loaded, opened, closed]", events.toString());
        // After the close the container finishes itself.
        assertTrue(container.isFinishing());
    }

    @Test
    public void rewardedInterstitialLoadsAndShowsWithTheReward() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        List<String> events = new ArrayList<>();
        Yodo1MasRewardedInterstitialAd ad = Yodo1MasRewardedInterstitialAd.getInstance();
        // The listener is attached before loadAd so that the load callbacks are collected.
        ad.setAdListener(new RecordingRewardedInterstitialListener(events));

        ad.loadAd(activity);
        MasTestSupport.await(ad::isLoaded);
        ad.showAd(activity);
        MasTestSupport.await(() -> events.contains("closed"));

        // each network reports its load; the first loaded one is shown
        assertEquals("loaded", events.get(0));
        // Compares from the first opened onward, because an unknown number of loaded events can
        // come before it; the reward must fall between open and close.
        assertEquals("[opened, earned, closed]", events.subList(events.indexOf("opened"), events.size()).toString());
    }

    @Test
    public void rewardedInterstitialWithoutNetworksReportsTheLoadFailure() throws Exception {
        MasTestSupport.initFromUnity(activity, "hlr-mas-fail-key");
        List<String> events = new ArrayList<>();
        // A new instance with its own placement name, so the shared getInstance object and its
        // listener play no part.
        Yodo1MasRewardedInterstitialAd ad = new Yodo1MasRewardedInterstitialAd("bonus");
        ad.setAdListener(new RecordingRewardedInterstitialListener(events));

        ad.loadAd(activity);
        // Advances thirty seconds of main-looper time so the load can run to its end without a
        // wait condition.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        // Exactly one failure callback and no loaded event.
        assertEquals("[failedToLoad]", events.toString());
    }

    /**
     * Turns each callback into a short word appended to the shared list, so a test can compare the
     * whole sequence as one string.
     */
    private static final class RecordingRewardedInterstitialListener implements Yodo1MasRewardedInterstitialAdListener {
        private final List<String> events;

        RecordingRewardedInterstitialListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd ad) {
            events.add("closed");
        }

        @Override
        public void onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd ad) {
            events.add("opened");
        }

        @Override
        public void onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error) {
            events.add("failedToOpen");
        }

        @Override
        public void onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd ad) {
            events.add("earned");
        }

        @Override
        public void onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd ad) {
            events.add("loaded");
        }

        @Override
        public void onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error) {
            events.add("failedToLoad");
        }
    }

    /**
     * Records like the rewarded-interstitial listener, but failure events also carry the error
     * message, so an unexpected failure shows its reason in the assertion output.
     */
    private static final class RecordingAppOpenListener implements Yodo1MasAppOpenAdListener {
        private final List<String> events;

        RecordingAppOpenListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAppOpenAdLoaded(Yodo1MasAppOpenAd ad) {
            events.add("loaded");
        }

        @Override
        public void onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
            events.add("failedToLoad " + error.getMessage());
        }

        @Override
        public void onAppOpenAdOpened(Yodo1MasAppOpenAd ad) {
            events.add("opened");
        }

        @Override
        public void onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
            events.add("failedToOpen " + error.getMessage());
        }

        @Override
        public void onAppOpenAdClosed(Yodo1MasAppOpenAd ad) {
            events.add("closed");
        }
    }
}
