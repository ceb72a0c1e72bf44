/*
 * Tests banner ads in MAS at three levels. Through Unity's bridge it checks placement in the
 * shared root layout, hide and remove. Through Yodo1MasBanner.showBanner it checks the layout
 * rules for alignment and offset. Through single adapters it checks the waterfall over placements.
 * setUp starts a fresh MAS and clears the banner helper's state, so no loaded or shown banner
 * carries over from another test. The waterfall tests build adapters directly and record their
 * callbacks as strings. Retrying the next placement is delayed, so those tests move the main
 * looper's clock forward by 1000 ms.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drateno.mas.banner.Yodo1MasBanner;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBannerHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.admob.Yodo1MasAdMobBannerAdapter;
import com.drateno.mas.mediation.ironsource.Yodo1MasIronSourceMaxBannerAdapter;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasBannerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
        resetController(Yodo1MasBannerHelper.getInstance());
    }

    /**
     * Sets the loading and showRequested flags to false, then sets to null every field whose name
     * starts with "loaded" or "shown". It throws if either flag is missing. A primitive field with
     * one of those prefixes would also make set throw.
     */
    static void resetController(Object controller) throws Exception {
        for (String name : new String[]{"loading", "showRequested"}) {
            Field field = controller.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(controller, false);
        }
        for (Field field : controller.getClass().getDeclaredFields()) {
            if (field.getName().startsWith("loaded") || field.getName().startsWith("shown")) {
                field.setAccessible(true);
                field.set(controller, null);
            }
        }
    }

    /**
     * Null until a banner has been shown in this activity, because the root is only added then.
     */
    private ConstraintLayout root() {
        return activity.findViewById(R.id.drateno_mas_root);
    }

    @Test
    public void bannerIsLaidOutAtTheAlignmentHiddenAndRemoved() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        MasTestSupport.await(UnityYodo1Mas::bannerIsReady);
        assertTrue(UnityYodo1Mas.bannerIsReady());

        // top right
        UnityYodo1Mas.setBannerAlign(4);
        UnityYodo1Mas.showBanner("DratenoMas", "onBanner");
        MasTestSupport.idle();

        assertEquals(1, root().getChildCount());
        AdView banner = (AdView) root().getChildAt(0);
        // The ad unit the backend configures for APP_KEY.
        assertEquals("admob-banner", banner.getAdUnitId());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        // Anchored to the root's right edge, with the left constraint left unset.
        assertEquals(R.id.drateno_mas_root, params.rightToRight);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.leftToLeft);
        assertEquals(R.id.drateno_mas_root, params.topToTop);
        // 320 dp converted to pixels: at density 1 that is 320, at density 2 it is 640.
        assertEquals(Math.round(320 * activity.getResources().getDisplayMetrics().density), params.width);
        // The payload is compared as exact JSON text, so the key order and the "resulType"
        // spelling must stay as they are.
        assertEquals("{\"resulType\":1001,\"code\":4}", MasTestSupport.lastMessage("onBanner"));

        // hide takes it away and keeps it loaded; the next show puts the same banner back
        UnityYodo1Mas.hideBanner();
        assertEquals(0, root().getChildCount());
        // Hiding keeps the banner loaded, so it can be shown again without a new load.
        assertTrue(UnityYodo1Mas.bannerIsReady());
        UnityYodo1Mas.showBanner("DratenoMas", "onBanner");
        // The very same AdView object is put back, not a new one.
        assertEquals(banner, root().getChildAt(0));

        UnityYodo1Mas.removeBanner();
        assertEquals(0, root().getChildCount());
        // Removing takes the view out of the window as well as out of the root.
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    public void bannerWithNoFillReportsTheFailure() throws Exception {
        // This key makes the banner load get no fill.
        MasTestSupport.initFromUnity(activity, "hlr-mas-fail-key");
        UnityYodo1Mas.showBanner("DratenoMas", "onBanner");
        MasTestSupport.await(() -> MasTestSupport.lastMessage("onBanner") != null);

        assertEquals("{\"resulType\":1001,\"code\":-1}", MasTestSupport.lastMessage("onBanner"));
        assertFalse(UnityYodo1Mas.bannerIsReady());
        // The root may not exist at all, since no banner was ever added.
        assertTrue(root() == null || root().getChildCount() == 0);
    }

    @Test
    public void alignmentRules() throws Exception {
        // A plain View, so the layout rules are tested without any ad network's view.
        View view = new View(activity);
        float density = activity.getResources().getDisplayMetrics().density;

        // no extra: bottom, centred horizontally, 320x50 dp
        Yodo1MasBanner.showBanner(activity, view, null);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int root = R.id.drateno_mas_root;
        // Order left, right, top, bottom. Top is UNSET, so the banner is held only by its bottom
        // edge.
        assertEquals(Arrays.asList(root, root, ConstraintLayout.LayoutParams.UNSET, root),
                Arrays.asList(params.leftToLeft, params.rightToRight, params.topToTop, params.bottomToBottom));
        // The height is 50 dp converted to pixels.
        assertEquals(Math.round(50 * density), params.height);

        // centred both ways
        Yodo1MasBanner.showBanner(activity, view, new JSONObject().put("arg_banner_align", 0x12));
        params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(root, root, root, root),
                Arrays.asList(params.leftToLeft, params.rightToRight, params.topToTop, params.bottomToBottom));

        // left, bottom; a positive x is a left margin, a negative y a bottom margin
        Yodo1MasBanner.showBanner(activity, view, new JSONObject().put("arg_banner_align", 0x20).put("arg_banner_offset", "10,-30"));
        params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(root, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, root),
                Arrays.asList(params.leftToLeft, params.rightToRight, params.topToTop, params.bottomToBottom));
        // From "10,-30": x 10 becomes a left margin of 10, and y -30 becomes a bottom margin of 30
        // with the sign dropped. Right and top stay 0.
        assertEquals(Arrays.asList(10, 0, 0, 30), Arrays.asList(params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin));
        // a space after the comma is allowed
        Yodo1MasBanner.showBanner(activity, view, new JSONObject().put("arg_banner_align", 0x20).put("arg_banner_offset", "12, -34"));
        params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(12, 0, 0, 34), Arrays.asList(params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin));

        // one banner at a time in the shared root, which sits in the content view
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The same view was shown three times, yet the root holds only one child.
        assertEquals(1, ((ConstraintLayout) content.findViewById(root)).getChildCount());
        // The root stays in the content view and is only emptied.
        Yodo1MasBanner.removeBanner(activity);
        assertEquals(0, ((ConstraintLayout) content.findViewById(root)).getChildCount());
    }

    @Test
    public void bannerWaterfallMovesToTheNextPlacement() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        List<String> events = new ArrayList<>();
        // The first placement gets no fill and the second one loads.
        Yodo1MasAdMobBannerAdapter adapter = new Yodo1MasAdMobBannerAdapter(Arrays.asList(
                new Yodo1MasAdapterBase.AdId("admob", "admob-banner-fail", null),
                new Yodo1MasAdapterBase.AdId("admob", "admob-banner-2", null)));
        adapter.callback = recorder(events);

        adapter.loadBannerAdvert(activity);
        MasTestSupport.idle();
        // the first placement had no fill; the next one loads after a delay
        assertTrue(events.isEmpty());
        // After the first failure the adapter already points at its second, and last, placement.
        assertTrue(adapter.isLastPlacement());
        assertFalse(adapter.isBannerAdvertLoaded());
        // Moves the clock 1 s forward, so the delayed load of the next placement runs.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(events.contains("event 1003"));
        assertEquals("admob-banner-2", ((AdView) adapter.getBannerView()).getAdUnitId());
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void levelPlayBannerWaterfallLoadsTheNextAdUnit() throws Exception {
        List<String> events = new ArrayList<>();
        Yodo1MasIronSourceMaxBannerAdapter adapter = new Yodo1MasIronSourceMaxBannerAdapter(Arrays.asList(
                new Yodo1MasAdapterBase.AdId("IRONSOURCE", "levelplay-banner-fail", null),
                new Yodo1MasAdapterBase.AdId("IRONSOURCE", "levelplay-banner-2", null)));
        adapter.callback = recorder(events);

        adapter.loadBannerAdvert(activity);
        MasTestSupport.idle();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(events.contains("event 1003"));
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void bannerWaterfallReportsTheErrorAfterTheLastPlacement() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        List<String> events = new ArrayList<>();
        Yodo1MasAdMobBannerAdapter adapter = new Yodo1MasAdMobBannerAdapter(Arrays.asList(
                new Yodo1MasAdapterBase.AdId("admob", "admob-banner-fail", null),
                new Yodo1MasAdapterBase.AdId("admob", "admob-banner-fail-2", null)));
        adapter.callback = recorder(events);

        adapter.loadBannerAdvert(activity);
        MasTestSupport.idle();
        // The clock is moved forward twice, so that the steps after both failures have time to
        // run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // The whole callback sequence must be exactly the error and then the FAILED state, with no
        // load event in between.
        assertEquals(Arrays.asList("error -600202", "state FAILED"), events);
    }

    /**
     * Writes each callback as "event", "error" or "state" followed by its value, so order and
     * codes can be compared as plain strings.
     */
    private static Yodo1MasBannerAdapterBase.Callback recorder(List<String> events) {
        return new Yodo1MasBannerAdapterBase.Callback() {
            @Override
            public void onBannerEvent(Yodo1MasBannerAdapterBase adapter, int event, String message) {
                events.add("event " + event);
            }

            @Override
            public void onBannerError(Yodo1MasBannerAdapterBase adapter, Yodo1MasError error) {
                events.add("error " + error.getCode());
            }

            @Override
            public void onBannerAdapterStateChanged(Yodo1MasBannerAdapterBase adapter, Yodo1MasBannerAdapterBase.AdvertAdapterState state) {
                events.add("state " + state);
            }
        };
    }
}
