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
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
        initWith("hlr-mas-applovin-key", "APPLOVIN");
        // shown, then closed with the reward earned
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void metaRewardedVideoAfterAFailedPlacementOpensOnce() throws Exception {
        initWith("hlr-mas-facebook-key", "facebook");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void fyberRewardedVideo() throws Exception {
        initWith("hlr-mas-fyber-key", "fyber");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void myTargetInterstitial() throws Exception {
        initWith("hlr-mas-mytarget-key", "mytarget");
        // shown, then closed
        assertEquals(List.of(4, 0), showInterstitial());
    }

    @Test
    public void pangleRewardedVideo() throws Exception {
        initWith("hlr-mas-pangle-key", "pangle");
        assertEquals(List.of(4, 1), showVideo());
    }

    @Test
    public void pangleBannerWithTheNetworksBannerRequest() throws Exception {
        for (String name : new String[]{"loading", "showRequested", "loadedAdapter", "shownAdapter"}) {
            Field field = Yodo1MasBannerHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(Yodo1MasBannerHelper.getInstance(), field.getType() == boolean.class ? false : null);
        }
        initWith("hlr-mas-pangle-key", "pangle");
        MasTestSupport.await(UnityYodo1Mas::bannerIsReady);
        assertTrue(UnityYodo1Mas.bannerIsReady());

        UnityYodo1Mas.showBanner("DratenoMas", "onBanner");
        MasTestSupport.idle();

        assertEquals("{\"resulType\":1001,\"code\":4}", MasTestSupport.lastMessage("onBanner"));
        ViewGroup root = activity.findViewById(R.id.drateno_mas_root);
        assertTrue(root.getChildAt(0).isAttachedToWindow());
        UnityYodo1Mas.removeBanner();
    }

    @Test
    public void unityAdsRewardedVideo() throws Exception {
        initWith("hlr-mas-unityads-key", "unityads");
        assertEquals(List.of(4, 1), showVideo());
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

    /** The codes of the messages of one result type that Unity got. */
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
}
