/*
 * Runs the same single-network init-and-show check as MasNetworksPresentTest for a further set of
 * networks, each starting from the fresh MAS built in setUp. Rewarded video expects codes 4 then
 * 1, and the interstitial expects 4 then 0. The banner test resets private fields of the banner
 * helper singleton by reflection before init, so no banner state from an earlier test remains. The
 * last test checks that init with the refused key reports failure and leaves the unityads adapter
 * unstarted.
 */
package com.drateno.mas.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.drateno.mas.MasTestSupport;
import com.drateno.mas.R;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.helper.Yodo1MasBannerHelper;
import com.drateno.mas.helper.Yodo1MasHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * AppLovin MAX, Meta, Fyber, myTarget, Pangle and Unity Ads: each inits from Unity's start with
 * an app key that configures only that network, then serves one format through Unity's show call.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingNetworksTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
    }

    @Test
    public void appLovinMaxRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-applovin-key", "APPLOVIN");
        // shown, then closed with the reward earned
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void metaRewardedVideoAfterAFailedPlacementOpensOnce() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-facebook-key", "facebook");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void fyberRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-fyber-key", "fyber");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void myTargetInterstitial() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-mytarget-key", "mytarget");
        // shown, then closed
        assertEquals(List.of(4, 0), MasTestSupport.showInterstitial());
    }

    @Test
    public void pangleRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-pangle-key", "pangle");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void pangleBannerWithTheNetworksBannerRequest() throws Exception {
        // The banner helper is a singleton, so its loading and show fields are cleared here before
        // init; leftover state could otherwise change what bannerIsReady and showBanner see.
        // Boolean fields get false and all others null, because a primitive field cannot be set to
        // null.
        for (String name : new String[]{"loading", "showRequested", "loadedAdapter", "shownAdapter"}) {
            Field field = Yodo1MasBannerHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(Yodo1MasBannerHelper.getInstance(), field.getType() == boolean.class ? false : null);
        }
        MasTestSupport.initNetwork(activity, "hlr-mas-pangle-key", "pangle");
        // The assertion repeats the readiness check, so a wait that ended without a banner fails
        // here rather than at the show.
        MasTestSupport.await(UnityYodo1Mas::bannerIsReady);
        assertTrue(UnityYodo1Mas.bannerIsReady());

        UnityYodo1Mas.showBanner("DratenoMas", "onBanner");
        MasTestSupport.idle();

        // Code 4 means shown, and the banner view must also be attached to the window inside the
        // SDK's root container.
        assertEquals("{\"resulType\":1001,\"code\":4}", MasTestSupport.lastMessage("onBanner"));
        ViewGroup root = activity.findViewById(R.id.drateno_mas_root);
        assertTrue(root.getChildAt(0).isAttachedToWindow());
        // The banner is removed so it does not stay on screen for later tests.
        UnityYodo1Mas.removeBanner();
    }

    @Test
    public void unityAdsRewardedVideo() throws Exception {
        MasTestSupport.initNetwork(activity, "hlr-mas-unityads-key", "unityads");
        assertEquals(List.of(4, 1), MasTestSupport.showVideo());
    }

    @Test
    public void aNetworkThatRefusesItsAppIdIsNotStarted() throws Exception {
        // initFromUnity returns the JSON that Unity would receive. success must be false, and the
        // unityads adapter must never have started.
        JSONObject result = new JSONObject(MasTestSupport.initFromUnity(activity, "hlr-mas-refused-key"));

        assertFalse(result.getBoolean("success"));
        assertFalse(Yodo1MasHelper.getInstance().getAdapter("unityads").isInitSDK());
    }
}
