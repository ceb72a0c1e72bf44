/*
 * Tests native ads: one shown at a rectangle given from Unity, the failure message when nothing
 * fills, and an AdMob native adapter moving down its list of placements. Shows go through
 * UnityYodo1Mas and their result comes back as a Unity message read with
 * MasTestSupport.lastMessage. The view is found by scanning the activity's content frame. setUp
 * resets the native controller held by Yodo1MasNativeHelper so that no ad or state carries over
 * between tests.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasNativeHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.admob.Yodo1MasAdmobNativeAdapter;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reportad.Yodo1MasAdReportHelper;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasNativeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
        // The reset comes from the banner tests and is applied to the native helper's shared
        // instance.
        Yodo1MasBannerTest.resetController(Yodo1MasNativeHelper.getInstance());
    }

    /**
     * Returns the first NativeAdView among the direct children of the content frame, or null when
     * none is attached; nested views are not searched.
     */
    private NativeAdView nativeView() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof NativeAdView) {
                return (NativeAdView) child;
            }
        }
        return null;
    }

    @Test
    public void nativeAdAppearsAtTheRectangleAndIsRemoved() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        MasTestSupport.await(UnityYodo1Mas::nativeIsReady);
        // Report records are counted before the show so the later check can prove the native ad
        // adds none.
        int records = Yodo1MasAdReportHelper.getInstance().getRecords().size();

        // The arguments are x, y, width and height; the layout below must carry them as margins 40
        // and 600 and a size of 300 by 250.
        UnityYodo1Mas.showNativeAd("DratenoMas", 40f, 600f, 300f, 250f, "onNative");
        // Idle lets posted work finish before the view is looked up.
        MasTestSupport.idle();

        NativeAdView view = nativeView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(600, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        // The headline text comes from the loaded placement, so it names admob-native.
        assertTrue(((TextView) view.getHeadlineView()).getText().toString().contains("admob-native"));
        assertEquals("{\"resulType\":1005,\"code\":4}", MasTestSupport.lastMessage("onNative"));
        // the report dialog names full-screen ads only, so a native ad is no report record
        assertEquals(records, Yodo1MasAdReportHelper.getInstance().getRecords().size());

        UnityYodo1Mas.removeNativeAd();
        // Removal detaches the view from the content frame at once.
        assertEquals(null, nativeView());
        // the next native ad loads
        MasTestSupport.await(UnityYodo1Mas::nativeIsReady);
        assertTrue(UnityYodo1Mas.nativeIsReady());
    }

    @Test
    public void nativeAdWithNoFillReportsTheFailure() throws Exception {
        MasTestSupport.initFromUnity(activity, "hlr-mas-fail-key");
        UnityYodo1Mas.showNativeAd("DratenoMas", 0f, 0f, 300f, 250f, "onNative");
        // Waits for any message, since the failure is not reported at once.
        MasTestSupport.await(() -> MasTestSupport.lastMessage("onNative") != null);

        assertEquals("{\"resulType\":1005,\"code\":-1}", MasTestSupport.lastMessage("onNative"));
        assertFalse(UnityYodo1Mas.nativeIsReady());
        // No view is attached after the failure.
        assertEquals(null, nativeView());
    }

    @Test
    public void nativeWaterfallMovesToTheNextPlacement() throws Exception {
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        List<String> events = new ArrayList<>();
        // The adapter is built directly with two placements and no placement details; the first
        // placement id is one that does not load.
        Yodo1MasAdmobNativeAdapter adapter = new Yodo1MasAdmobNativeAdapter(Arrays.asList(
                new Yodo1MasAdapterBase.AdId("admob", "admob-native-fail", null),
                new Yodo1MasAdapterBase.AdId("admob", "admob-native-2", null)));
        // The callback records load and error events only; the other methods are required by the
        // interface and ignored.
        adapter.callback = new Yodo1MasNativeAdapterBase.Callback() {
            @Override
            public void onNativeAdvertLoad(Yodo1MasNativeAdapterBase a) {
                events.add("loaded " + a.getAdUnitId());
            }

            @Override
            public void onNativeAdvertError(Yodo1MasNativeAdapterBase a, Yodo1MasError error) {
                events.add("error " + error.getCode());
            }

            @Override
            public void onNativeAdvertOpened(Yodo1MasNativeAdapterBase a) {
            }

            @Override
            public void onNativeAdvertClicked(Yodo1MasNativeAdapterBase a) {
            }

            @Override
            public void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase a) {
            }
        };

        adapter.loadNativeAdvert(activity);
        MasTestSupport.idle();

        // Only one event: the failed first placement does not reach onNativeAdvertError, and the
        // load names the second unit.
        assertEquals(Arrays.asList("loaded admob-native-2"), events);
        assertTrue(adapter.isNativeAdvertLoaded());
    }
}
