package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.helper.Yodo1MasNativeHelper;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasNativeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
        Yodo1MasBannerTest.resetController(Yodo1MasNativeHelper.getInstance());
    }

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

        UnityYodo1Mas.showNativeAd("DratenoMas", 40f, 600f, 300f, 250f, "onNative");
        MasTestSupport.idle();

        NativeAdView view = nativeView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(600, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        assertTrue(((TextView) view.getHeadlineView()).getText().toString().contains("admob-native"));
        assertEquals("{\"resulType\":1005,\"code\":4}", MasTestSupport.lastMessage("onNative"));

        UnityYodo1Mas.removeNativeAd();
        assertEquals(null, nativeView());
        // the next native ad loads
        MasTestSupport.await(UnityYodo1Mas::nativeIsReady);
        assertTrue(UnityYodo1Mas.nativeIsReady());
    }

    @Test
    public void nativeAdWithNoFillReportsTheFailure() throws Exception {
        MasTestSupport.initFromUnity(activity, "hlr-mas-fail-key");
        UnityYodo1Mas.showNativeAd("DratenoMas", 0f, 0f, 300f, 250f, "onNative");
        MasTestSupport.await(() -> MasTestSupport.lastMessage("onNative") != null);

        assertEquals("{\"resulType\":1005,\"code\":-1}", MasTestSupport.lastMessage("onNative"));
        assertFalse(UnityYodo1Mas.nativeIsReady());
        assertEquals(null, nativeView());
    }
}
